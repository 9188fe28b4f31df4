package dialog.listener

import lib.callback.ActionCallback

/**
 * A dialog button: the press arrives as onClick.
 */
interface DialogButtonListener : ActionCallback {
    fun onClick() {}

    override fun onAction() = onClick()
}
