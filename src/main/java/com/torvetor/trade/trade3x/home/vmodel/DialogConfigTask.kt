/*
 * Suspends the caller while hopping to the IO dispatcher and back, yielding Unit.
 */
package com.torvetor.trade.trade3x.home.vmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DialogConfigTask {

    suspend fun run() = withContext(Dispatchers.IO) {

    }
}
