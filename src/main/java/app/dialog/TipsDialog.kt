/*
 * Specializes the tip dialog with a message and an optional action button. The setters only store
 * text and the listener; onCreate selects the layout, and convertView, after the base class has
 * inflated it, fills tv_message and, only when button text was set, shows tv_btn_message and wires
 * its click. Instances come from Factory.create and are configured by chaining before show.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.dazhihui.R

class TipsDialog : BaseTipsDialog() {
    private var message: String? = null
    private var buttonText: String? = null
    private var buttonListener: OnButtonClickListener? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object Factory {
        fun create(): TipsDialog = TipsDialog()
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
        super.convertView(holder, dialog)
        val containerView = holder.containerView
        val tvMessage = containerView.findViewById<TextView>(R.id.tv_message)!!
        val tvButton = containerView.findViewById<TextView>(R.id.tv_btn_message)!!
        // A null message leaves the text view empty.
        tvMessage.text = message
        // Without button text the button keeps whatever visibility the layout gives it.
        buttonText?.also {
            tvButton.visibility = View.VISIBLE
            tvButton.text = it
            tvButton.setOnClickListener { view ->
                // The dialog closes unless the listener returns false
                val dismiss = buttonListener?.onButtonClick(this, view) ?: true
                if (dismiss) {
                    // The timer is cancelled first so the scheduled dismiss does not run after
                    // this manual one.
                    autoDismissTimer?.cancel()
                    dismissDialog()
                }
            }
        }
    }

    fun setButtonText(message: String): TipsDialog {
        this.buttonText = message
        return this
    }

    fun setMessage(message: String): TipsDialog {
        this.message = message
        return this
    }

    fun setOnButtonClickListener(onButtonClick: OnButtonClickListener): TipsDialog {
        this.buttonListener = onButtonClick
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the base layoutId of 0 before convertView inflates it.
        setLayoutId(R.layout.torvetor_tips_style_3x_dialog)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface OnButtonClickListener {
        /**
         * Return true to close the dialog after the click, false to keep it open.
         */
        fun onButtonClick(dialog: TipsDialog, view: View): Boolean
    }
}
