/*
 * Shows a full-screen dialog, dimmed to 0.7, that offers fingerprint login. onViewCreated looks up
 * the views and then attaches the clicks, since bindClickListeners does nothing while the views
 * are null. Close reports cancel, finish reports cancel and calls
 * FingerLoginUtils.clearFingerLogin, and confirm reports confirm, clears, opens the fingerprint
 * login through JumpHandler, then dismisses. Every action ends by dismissing the dialog.
 */
package trade.login.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.DeviceUtils
import com.android.dazhihui.R
import com.torvetor.trade.login.util.FingerLoginUtils
import app.jump.JumpHandler
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder

class FingerLoginDialog : BaseDialog2() {
    /**
     * When null, clicks still clear, navigate and dismiss, but no callback runs.
     */
    private var listener: FingerLoginListener? = null
    private var confirmView: TextView? = null
    private var finishView: TextView? = null
    private var closeView: ImageView? = null

    interface FingerLoginListener {
        fun onCancel()
        fun onConfirm()
    }

    companion object {
        @JvmStatic
        fun newInstance(): FingerLoginDialog = FingerLoginDialog()
    }

    private fun onCloseClicked(view: View) {
        listener?.onCancel()
        dismissDialog()
    }

    private fun onFinishClicked(view: View) {
        listener?.onCancel()
        FingerLoginUtils.clearFingerLogin()
        dismissDialog()
    }

    private fun onConfirmClicked(view: View) {
        listener?.onConfirm()
        FingerLoginUtils.clearFingerLogin()
        // requireContext throws if the dialog is no longer attached, so this must run before
        // dismissDialog.
        JumpHandler.openFingerLogin(requireContext())
        dismissDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_dialog_3x_finger_login
    }

    fun bindClickListeners() {
        closeView?.setOnClickListener { onCloseClicked(it) }
        finishView?.setOnClickListener { onFinishClicked(it) }
        confirmView?.setOnClickListener { onConfirmClicked(it) }
    }

    /**
     * Returns this so the listener can be chained after newInstance.
     */
    fun setOnFingerLoginListener(onListener: FingerLoginListener): FingerLoginDialog {
        this.listener = onListener
        return this
    }

    fun initView(view: View) {
        confirmView = view.findViewById(R.id.tvConfirm)
        finishView = view.findViewById(R.id.tvFinish)
        closeView = view.findViewById(R.id.imageClose)
        // On tablets the close icon is hidden, leaving finish and confirm as the only actions.
        if (DeviceUtils.isTablet()) {
            closeView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        setDimAmount(0.7f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        bindClickListeners()
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
    }
}
