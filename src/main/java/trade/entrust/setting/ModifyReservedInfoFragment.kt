/*
 * Lets the user edit one text value and submit it to the trade server after a confirmation dialog.
 * onCreateView prefills the input from Security.u, and the confirm button opens a two-item dialog
 * whose confirm item builds and sends a trade packet. handleResponse matches the reply to the
 * stored request. On success it writes the text back into Security.u and shows the server's
 * message in a dialog whose confirm closes the screen. On failure it shows the packet's error text
 * in a dialog that leaves the screen open.
 */
package trade.entrust.setting

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.market.quotation.model.TradeDialogMenu
import app.ui.font.TypeFaceManager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import app.ui.binding.ReservedInfoBinding
import app.util.Level2Checker
import app.mvp.presenter.BasePresenter2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import com.android.dazhihui.network.packet.TradeResponse
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.delegate.main.BaseTradeFragment
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.android.dazhihui.ui.delegate.screen.trade.Security
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import app.util.DensityUtil2
import java.lang.ref.WeakReference

class ModifyReservedInfoFragment : BaseTradeFragment<BasePresenter2<*>>() {

    /**
     * Holds the request sent by the latest submit, so handleResponse can pick its reply out of
     * other responses. Each submit replaces it, so only the newest submit's reply is handled.
     */
    private var modifyRequest: TradeRequest? = null
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var bind: ReservedInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = ReservedInfoBinding.inflate(inflater, container, false)
        // Runs after inflation because adaptScreen reads its views from bind.
        adaptScreen()
        if (!TextUtils.isEmpty(Security.u)) {
            bind.reservedInformationContent.setText(Security.u)
            // Puts the cursor after the prefilled text; for example, a 6-character value places it
            // at index 6.
            bind.reservedInformationContent.setSelection(Security.u.length)
        }
        bind.confirm.setOnClickListener(::onSubmitClick)
        return bind.root
    }

    /**
     * Only a zero-length input is rejected with a toast; text made only of spaces passes, since
     * TextUtils.isEmpty checks length alone. The cancel item has no listener, so only the confirm
     * item leads to a request.
     */
    private fun onSubmitClick(view: View) {
        if (TextUtils.isEmpty(bind.reservedInformationContent.text.toString())) {
            Toast.makeText(context, "预留信息不能为空", Toast.LENGTH_SHORT).show()
        } else {
            TradeBaseDialog.Builder()
                .title("温馨提示").subtitle("请确认是否提交修改？")
                .addMenu(
                    TradeDialogMenu.Builder().setName("取消").build()
                )
                .addMenu(
                    TradeDialogMenu.Builder()
                        .setName("确认")
                        .setColor(
                            DzhApplication.getAppInstance().resources.getColor(
                                R.color.torvetor_3x_trade_dialog_place_order_confirm_color
                            )
                        )
                        .setOnClickListener(::onConfirmSubmit)
                        .build()
                )
                .activity(WeakReference(activity))
                .build()
                .show()
        }
    }

    /**
     * Reads the field again at confirm time rather than when the first button was tapped.
     */
    private fun onConfirmSubmit(view: View?) {
        sendModifyRequest(bind.reservedInformationContent.text.toString())
    }

    /**
     * In elder mode the input becomes 18sp, the tip 16sp, and the confirm button 48dp tall with
     * 24sp text. The layoutParams are assigned back so the new height takes effect.
     */
    fun adaptScreen() {
        if (TypeFaceManager.isElder()) {
            bind.reservedInformationContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            bind.reservedInformationContentTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val params = bind.confirm.layoutParams
            params.height = DensityUtil2.dp2px(48f)
            bind.confirm.layoutParams = params
            bind.confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
    }

    /**
     * Builds a packet of type "13036" with the text under field "9007" and wraps its bytes in a
     * single RequestPacket. The request is kept in modifyRequest, registered with
     * registRequestListener, and then sent.
     */
    fun sendModifyRequest(info: String) {
        val out = TradeHelper.createPacket("13036")
        out.putField("9007", info)
        val requestPackets = arrayOf(RequestPacket(out.toBytes()))
        modifyRequest = TradeRequest(*requestPackets)
        registRequestListener(modifyRequest)
        sendRequest(modifyRequest, true)
    }

    /**
     * The superclass handles every response first. Only a reply whose request equals modifyRequest
     * is processed here.
     */
    override fun handleResponse(baseRequest: NetRequest2?, response: NetResponse?) {
        super.handleResponse(baseRequest, response)

        if (baseRequest == modifyRequest) {
            val res = response as TradeResponse
            val tradePack = res.getPacket()
            // When checkResponse returns false, nothing more is done here.
            if (RequestPacket.checkResponse(tradePack, context)) {
                val packet = TradePacket.getFrom(tradePack.getData())
                if (packet.isSuccess()) {
                    // Copies the field's current text into Security.u, the same field that
                    // onCreateView and the settings screen read.
                    Security.u = bind.reservedInformationContent.text.toString()
                    // Field "1208" is read from row 0 when Level2Checker reports enabled, and with
                    // the plain single-argument read otherwise.
                    val message = if (Level2Checker.isLevel2Enabled()) {
                        packet.getFieldValue(0, "1208")
                    } else {
                        packet.getFieldValue("1208")
                    }
                    // The success dialog has a single confirm item, which closes the screen
                    // through onDialogConfirm.
                    TradeBaseDialog.Builder()
                        .title("温馨提示").subtitle(Functions.formatMessage(message))
                        .addMenu(
                            TradeDialogMenu.Builder()
                                .setName("确认")
                                .setColor(
                                    DzhApplication.getAppInstance().resources.getColor(
                                        R.color.torvetor_3x_trade_dialog_place_order_confirm_color
                                    )
                                )
                                .setOnClickListener(::onDialogConfirm)
                                .build()
                        )
                        .activity(WeakReference(activity))
                        .build()
                        .show()
                } else {
                    // The failure dialog's single confirm item has no listener, so the screen
                    // stays open for another attempt.
                    TradeBaseDialog.Builder()
                        .title("温馨提示").subtitle(packet.getErrorMessage())
                        .addMenu(
                            TradeDialogMenu.Builder()
                                .setName("确认")
                                .setColor(
                                    DzhApplication.getAppInstance().resources.getColor(
                                        R.color.torvetor_3x_trade_dialog_place_order_confirm_color
                                    )
                                )
                                .build()
                        )
                        .activity(WeakReference(activity))
                        .build()
                        .show()
                }
            }
        }
    }

    private fun onDialogConfirm(view: View?) {
        finish()
    }
}
