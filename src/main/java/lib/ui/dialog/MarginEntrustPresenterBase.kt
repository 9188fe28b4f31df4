/*
 * The builder inflates a layout into a full-width dialog anchored to the bottom; the built object
 * can only dismiss it. The builder keeps the last dialog it built, and its option setters and show
 * act on that dialog, so they do nothing before build().
 */
package lib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ThemeManager

/**
 * 底部布局对话框：shows one layout (its dark variant in the night skin) at the bottom of the screen. The layout is
 * inflated by build(), which hands it to the view-created listener at once; getBuilder() sets the dialog's options
 * before each show().
 */
class MarginEntrustPresenterBase private constructor(private val builder: Builder, private val dialog: Dialog) {

    fun getBuilder(): Builder = builder

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }

    class Builder(private val context: Context, private val layoutId: Int) {
        private var darkLayoutId = 0
        private var viewCreatedListener: ((View) -> Unit)? = null
        /**
         * A later build() replaces this, and from then on the setters no longer touch the earlier
         * dialog.
         */
        private var built: MarginEntrustPresenterBase? = null

        fun setDarkLayout(layoutId: Int): Builder {
            darkLayoutId = layoutId
            return this
        }

        fun setOnViewCreatedListener(listener: (View) -> Unit): Builder {
            viewCreatedListener = listener
            return this
        }

        /**
         * Before build() the setting is dropped, not stored for later.
         */
        fun setCancelable(cancelable: Boolean): Builder {
            built?.dialog?.setCancelable(cancelable)
            built?.dialog?.setCanceledOnTouchOutside(cancelable)
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            built?.dialog?.setOnDismissListener(listener)
            return this
        }

        fun show() {
            built?.dialog?.show()
        }

        fun build(): MarginEntrustPresenterBase {
            // The dark layout is used only when it is nonzero and night mode is on at build time.
            val layout = if (darkLayoutId != 0 && ThemeManager.isNightMode()) darkLayoutId else layoutId
            val view = LayoutInflater.from(context).inflate(layout, null)
            val dialog = Dialog(context)
            dialog.setContentView(view)
            dialog.window?.let {
                // A transparent window lets the layout's own background show; full width, wrapped
                // height and bottom gravity give a bottom sheet.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setGravity(Gravity.BOTTOM)
                it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Runs before any show, and only if the listener was set before build().
            viewCreatedListener?.invoke(view)
            return MarginEntrustPresenterBase(this, dialog).also { built = it }
        }
    }
}
