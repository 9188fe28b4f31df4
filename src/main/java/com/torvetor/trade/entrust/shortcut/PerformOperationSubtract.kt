/*
 * Function object returning the BigDecimal difference x minus y, in that argument order.
 */
package com.torvetor.trade.entrust.shortcut

import java.math.BigDecimal

object PerformOperationSubtract : (BigDecimal, BigDecimal) -> BigDecimal {
    override fun invoke(x: BigDecimal, y: BigDecimal): BigDecimal {
        return x.subtract(y)
    }
}
