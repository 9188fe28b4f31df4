package com.torvetor.trade.login.presenter

import com.android.dazhihui.ui.delegate.domain.TipJson
import base.lib.json.reflect.TypeReference

/**
 * Keeps List<TipJson> at runtime so the parser builds typed elements.
 */
class TipJsonListTypeToken : TypeReference<List<TipJson>>()
