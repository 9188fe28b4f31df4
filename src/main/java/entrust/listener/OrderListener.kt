/*
 * Callback pair fired when an order is confirmed or cancelled.
 */
package entrust.listener

interface OrderListener {
    fun onConfirm()
    fun onCancel()
}
