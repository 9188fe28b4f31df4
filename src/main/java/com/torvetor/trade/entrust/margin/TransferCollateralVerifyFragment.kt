/*
 * Builds a password form in code and sends a login request with the typed password for the current
 * login's account. On success, it sets the companion's static flags and replaces its activity with
 * TransferCollateralActivity. When needVerify is false, the form is skipped and passed() runs once
 * the view's queued message is handled. The flags are process-wide and outlive this fragment;
 * nothing here resets them to false.
 */
package com.torvetor.trade.entrust.margin

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.network.packet.TradeResponse
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.model.RequestPacket
import com.android.dazhihui.ui.delegate.model.TradePacket

/**
 * Asks once per session for the credit account's trade password before the collateral transfer
 * ("str1738" 24 is the second login). The password is checked with a login request (11100) for the
 * current account; when it passes, the flags stay set and TransferCollateralActivity opens with the
 * same extras. needVerify is false for accounts the login found exempt.
 */
class TransferCollateralVerifyFragment : BaseTradeFragment<BasePresenter2<BaseView2>>() {
    /**
     * This field is held so that verify can read the typed text outside onCreateView.
     */
    private var passwordEdit: EditText? = null
    /**
     * Only the reply to this request is handled; replies to earlier attempts are ignored.
     */
    private var request: TradeRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        // Converts 16 dp to pixels. Example: a density of 2.0 gives 32 px of padding on each side.
        val pad = (16 * resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        val edit = EditText(context)
        edit.hint = "请输入信用账户交易密码"
        edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        root.addView(edit)
        passwordEdit = edit
        val confirm = Button(context)
        confirm.text = "确定"
        confirm.setOnClickListener { verify() }
        root.addView(confirm)
        if (!needVerify) {
            // passed() is posted rather than called directly, so the activity switch happens after
            // onCreateView has returned the view.
            root.post { passed() }
        }
        return root
    }

    private fun verify() {
        val password = passwordEdit?.text?.toString().orEmpty()
        val login = DelegateLoginManager.getInstance().currentLogin
        // An empty password and a missing current login both end here with the same toast, and
        // nothing is sent.
        if (password.isEmpty() || login == null) {
            showShortToast("请输入密码")
            return
        }
        // The account number goes into both 1016 and 1019. A null department is sent as an empty
        // string.
        val packet = TradeHelper.newPacket("11100").put("1016", login.getAccount())
            .put("1019", login.getAccount()).put("1005", login.getDepart() ?: "")
            .put("1030", password).put("1021", login.getAccountType()).put("1552", "1")
        val request = TradeRequest(RequestPacket(packet.toBytes()))
        this.request = request
        registRequestListener(request)
        sendRequest(request, true)
    }

    override fun handleResponse(request: NetRequest2?, resp: NetResponse?) {
        super.handleResponse(request, resp)
        if (request !== this.request) return
        // A response that is not a TradeResponse, or that has no packet, is ignored without a
        // message.
        val response: RequestPacket = (resp as? TradeResponse)?.getPacket() ?: return
        val reply: TradePacket = TradePacket.parse(response.getData())
        if (reply.isSuccess()) {
            passed()
        } else {
            // On failure the form stays on screen, so the user can retry with another password.
            showShortToast(reply.getMessage())
        }
    }

    private fun passed() {
        verified = true
        verifyPassed = true
        isTransferCollateralShown = true
        // The flags are set even when the fragment is already detached; in that case no screen is
        // opened.
        val activity = activity ?: return
        val intent = Intent(activity, TransferCollateralActivity::class.java)
        // The fragment's arguments are forwarded, so the transfer screen receives the same extras
        // as this one.
        arguments?.let { intent.putExtras(it) }
        startActivity(intent)
        // Finishing here removes the password screen, so going back from the transfer does not
        // return to it.
        activity.finish()
    }

    companion object {
        @JvmField
        var verified = false

        @JvmField
        var verifyPassed = false

        @JvmField
        var isTransferCollateralShown = false

        @JvmField
        var needVerify = true
    }
}
