/*
 * Callback carrying a cancel action's type, row position and row values.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.CancelTheOrderType

interface OnCancelActionListener {
    fun onCancelAction(type: CancelTheOrderType, position: Int, data: List<String>)
}
