package app.ui.font

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.android.dazhihui.R
import app.ui.dialog.BaseDialog

/**
 * Asks before leaving the large-font (elder) mode: confirm goes back to the normal font, cancel
 * keeps it. Without a listener confirm restores the normal font itself.
 */
class ElderExitDialog : BaseDialog() {
    interface Listener {
        fun onDismiss()
        fun onBlackConfirm()
    }

    private var listener: Listener? = null
    private var tipVisibility = View.VISIBLE

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Visibility of the tip line under the question. */
    fun setVisibilityValue(visibility: Int) {
        tipVisibility = visibility
    }

    override fun inflateLayout(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.torvetor_dialog_elder_exit, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvTip).visibility = tipVisibility
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            listener?.onBlackConfirm() ?: run {
                TypeFaceManager.instance.setNormal()
                dismiss()
            }
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            listener?.onDismiss() ?: dismiss()
        }
    }
}
