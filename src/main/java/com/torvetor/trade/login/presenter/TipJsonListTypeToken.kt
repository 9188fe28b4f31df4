/*
 * Gson type token that keeps the List<TipJson> element type so a JSON array parses into TipJson
 * objects.
 */
package com.torvetor.trade.login.presenter

import com.android.dazhihui.ui.delegate.domain.TipJson
import com.google.gson.reflect.TypeToken as TypeReference

class TipJsonListTypeToken : TypeReference<List<TipJson>>()
