/*
 * A full-screen dialog that offers to switch the font face back to normal. It inflates one of two
 * layouts depending on the device flag. Once the view exists, it binds the views, applies the
 * stored visibility and margins to the lead block, and wires the two buttons. Callers must call
 * setVisibilityValue and setMargins before the view is created, because bindViews reads them only
 * once. With no Listener set, dismiss just closes the dialog, while switch resets the face to
 * normal through TypeFaceManager and then closes.
 */
package app.ui.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.dialog.BaseDialog as DialogBuilder
import app.util.DeviceConfig
import com.android.dazhihui.R

class ElderSwitchDialog : DialogBuilder() {

    private lateinit var layoutLead: ViewGroup

    private lateinit var tvDismiss: TextView

    private lateinit var tvSwitch: TextView

    private var marginTop: Int = 0

    private var marginLeft: Int = 0

    /**
     * The default of 0 equals View.VISIBLE, so the lead block shows unless the caller passes
     * another value.
     */
    private var visibility: Int = 0

    interface Listener {
        fun onDismiss()
        fun onSwitch()
    }

    private var listener: Listener? = null

    // Device flag 8650 uses its own layout variant
    override fun inflateLayout(inflater: LayoutInflater) =
        if (DeviceConfig.getFlag() == 8650) {
            inflater.inflate(R.layout.torvetor_dialog_home_elder_switch_jz, null)
        } else {
            inflater.inflate(R.layout.torvetor_dialog_home_elder_switch, null)
        }

    private fun setListeners() {
        tvDismiss.setOnClickListener {
            onDismissClicked(it)
        }

        tvSwitch.setOnClickListener {
            onSwitchClicked(it)
        }
    }

    private fun onDismissClicked(view: View) {
        if (listener != null) {
            // When a listener is set, closing the dialog is left to it, and the dialog stays open
            // until the listener acts.
            listener!!.onDismiss()
        } else {
            dismiss()
        }
    }

    private fun onSwitchClicked(view: View) {
        if (listener != null) {
            listener!!.onSwitch()
        } else {
            // setNormal saves nothing if normal is already the current face, but the dialog still
            // closes.
            TypeFaceManager.setNormal()
            dismiss()
        }
    }

    private fun bindViews(view: View) {
        layoutLead = view.findViewById(R.id.layoutLead)

        tvDismiss = view.findViewById(R.id.tvDismiss)
        tvSwitch = view.findViewById(R.id.tvSwitch)

        layoutLead.visibility = visibility
        // Margins apply only when the lead block is visible and the flag is not 8650; the cast
        // requires the lead block's parent in the inflated layout to be a RelativeLayout.
        if (layoutLead.visibility == View.VISIBLE && DeviceConfig.getFlag() != 8650) {
            (layoutLead.layoutParams as RelativeLayout.LayoutParams).also {
                it.topMargin = marginTop
                it.leftMargin = marginLeft
                layoutLead.layoutParams = it
            }
        }

        if (DeviceConfig.isMarketNewStyleSupported()) {
            val tvLead = view.findViewById<TextView>(R.id.tvLead)
            tvLead.text = resources.getString(R.string.torvetor_elder_3x_home_switch_dialog_lead)
        }
    }

    fun setVisibilityValue(value: Int) {
        visibility = value
    }

    fun setMargins(top: Int, left: Int) {
        marginTop = top
        marginLeft = left
    }

    fun setListener(value: Listener?) {
        listener = value
    }

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart so the window can be resized to fill the screen; if there is no
        // dialog or window, the safe calls do nothing.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindViews must run first, because setListeners uses the lateinit text views that it
        // assigns.
        bindViews(view)
        setListeners()
    }
}
