/*
 * Builds a new Handler bound to the main looper on each call, so posted work runs on the main
 * thread.
 */
package com.torvetor.trade.login

import android.os.Handler
import android.os.Looper

internal object FastLoginHandlerFactory : Function0<Handler> {

    override fun invoke(): Handler = Handler(Looper.getMainLooper())

}
