/*
 * Creates a default-constructed TradeLoginDataFromBundle on every invocation, as a no-argument
 * factory.
 */
package com.torvetor.trade.login

import com.torvetor.trade.login.bean.TradeLoginDataFromBundle

internal object FastLoginTradeLoginDataFactory : Function0<TradeLoginDataFromBundle> {

    override fun invoke(): TradeLoginDataFromBundle = TradeLoginDataFromBundle()

}
