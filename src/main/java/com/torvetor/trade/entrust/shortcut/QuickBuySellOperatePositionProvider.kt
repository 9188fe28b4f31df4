/*
 * No-argument factory that returns a new OperatePositionFragment on every invocation.
 */
package com.torvetor.trade.entrust.shortcut

import com.torvetor.trade.entrust.base.OperatePositionFragment

object QuickBuySellOperatePositionProvider : () -> OperatePositionFragment {
    override fun invoke(): OperatePositionFragment {
        return OperatePositionFragment()
    }
}
