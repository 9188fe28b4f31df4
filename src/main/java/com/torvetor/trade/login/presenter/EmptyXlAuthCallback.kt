/*
 * An open GeerCallback that overrides nothing, for calls whose results are ignored.
 */
package com.torvetor.trade.login.presenter

import com.torvetor.trade.geer.GeerCallback

open class EmptyXlAuthCallback : GeerCallback {}
