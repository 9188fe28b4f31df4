/*
 * Supplies a new FastLoginAccountAdapter on every invocation, as a no-argument factory function.
 */
package com.torvetor.trade.login

import com.torvetor.trade.login.adapter.FastLoginAccountAdapter

internal object FastLoginAccountAdapterFactory : Function0<FastLoginAccountAdapter> {

    override fun invoke(): FastLoginAccountAdapter = FastLoginAccountAdapter()
}
