/*
 * Logs any exception that escapes a coroutine carrying this element, through AppLogger; it
 * registers under the CoroutineExceptionHandler key, the key coroutines use to find their handler.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.util.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError("Message VModel Coroutine Exception :", exception)
    }

}
