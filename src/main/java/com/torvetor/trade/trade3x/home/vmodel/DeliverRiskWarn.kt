/*
 * Passes the success value of a result, or null on failure, to the risk-warning callback as
 * Trade13144Bean.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade13144Bean

fun deliverRiskWarn(
    callback: TradeHomeFragment3x.WarnRisk13144Callback,
    result: Result<Any?>,
) {
    callback.onSuccess(result.getOrNull() as Trade13144Bean?)
}
