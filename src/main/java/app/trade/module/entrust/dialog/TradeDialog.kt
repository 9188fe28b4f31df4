package app.trade.module.entrust.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import java.lang.ref.WeakReference

/**
 * The window of the shortcut trade sheet. The sheet is not touch-modal, so the screen behind stays
 * usable: keys other than back go on to that activity while it is alive; back closes the sheet.
 */
class TradeDialog(
    private val activityRef: WeakReference<Activity>,
    context: Context,
    theme: Int
) : Dialog(context, theme) {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing && activity.dispatchKeyEvent(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
