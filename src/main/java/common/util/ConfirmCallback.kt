package common.util

import lib.callback.ActionCallback

/**
 * The confirm action of a notice or promo dialog.
 */
interface ConfirmCallback : ActionCallback {
    fun onConfirm() {}

    override fun onAction() = onConfirm()
}
