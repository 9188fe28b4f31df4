/*
 * Receives an operation type together with the position it applies to.
 */
package app.trade.search

import com.torvetor.trade.entrust.query.base.OperationType

/**
 * 操作监听器
 */
interface OperationListener {
    fun onOperation(type: OperationType, position: Int)
}
