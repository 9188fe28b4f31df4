/*
 * Lists orders that can still be cancelled, then runs the cancel flow. Tapping a row, or the
 * adapter's cancel callback, opens a confirmation dialog. That dialog can offer plain cancel or
 * cancel-and-buy/sell, depending on the row's 1026 value and the parent fragment. cancelOrder
 * saves the row's order fields, builds a cancel packet and sends it, keeping the request in
 * cancelRequest. handleResponse matches the reply against that request and shows the result.
 * Confirming the result either reloads the list or opens the trade screen with the saved fields,
 * based on the type carried in the request extra.
 */
package app.entrust.query.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.click.ClickGuard
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.market.quotation.model.TradeDialogMenu
import app.trade.hint.TradeRouter
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.query.CancelTheOrderType
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.trade.entrust.shortcut.QuickBuySellCancelFragment
import trade.entrust.card.CancelOrderAdapter
import java.lang.ref.WeakReference
import java.util.Hashtable

/**
 * 撤单基类
 * */
open class CancelOrderFragment :
        TradeTableBaseFragment<BasePresenter2<BaseView2>, CancelOrderAdapter>(), OnCancelActionListener {
    /**
     * Order fields from the row most recently sent for cancelling. They are read only when a
     * successful cancel-and-buy/sell is confirmed, and are overwritten by every cancelOrder call.
     */
    private var orderNo: String? = null
    private var stockCode: String? = null
    private var stockName: String? = null
    private var exchangeType: String? = null
    private var price: String? = null
    private var quantity: String? = null

    /**
     * Last cancel request sent; handleResponse compares incoming requests against it to pick out
     * cancel replies.
     */
    private var cancelRequest: TradeRequest? = null

    override fun getDefaultRequestID(): Int {
        // Account type 0 lists orders with 11132, other account types with 12140. cancelOrder also
        // switches on this value.
        return if (TradeHelper.accountType == 0) 11132 else 12140
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // Blank code (1036) and blank buy/sell flag (1026) in the list query, written after the
        // base transform.
        dataHolder.put("1036", "")
        dataHolder.put("1026", "")
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 10, 0, 0)
    }

    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        // The base class handles the list replies first; only the reply to the current
        // cancelRequest is handled below.
        super.handleResponse(request, response)
        //撤单请求响应
        if (response is PacketResponse && request == cancelRequest) {
            val pr = response.getPacket()
            // A missing packet or empty payload counts as a connection failure. A centred toast is
            // shown and no dialog opens.
            if (pr == null || pr.data == null || pr.data.isEmpty()) {
                val toast = Toast.makeText(activity, "连接失败，请重试!", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val tradePackage = TradePacket.parse(pr.data)
            if (tradePackage.isSuccess()) {
                // Uses the server text in field 1208 of row 0 when present, otherwise a default
                // "order submitted" message.
                var message = if (TextUtils.isEmpty(tradePackage.getString(0, "1208"))) {
                    "撤单已报！"
                } else {
                    tradePackage.getString(0, "1208")
                }
                TradeBaseDialog.Builder()
                        .title("提示信息")
                        .subtitle(message)
                        .menuLayout(1)
                        .addMenu(
                                TradeDialogMenu
                                        .Builder()
                                        .setName(getString(R.string.confirm))
                                        .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                                        .setOnClickListener {
                                            // Passes the matched cancel request so onConfirmClick
                                            // can read the cancel type stored in its extra.
                                            onConfirmClick(request, it)
                                        }
                                        .build()
                        )
                        .largeTitle(TypeFaceManager.isElder())
                        .activity(WeakReference(context as FragmentActivity))
                        .build()
                        .show()
            } else {
                // A failed cancel only shows the server message; the list is not refreshed.
                showMessage(tradePackage.getMessage())
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    private fun onConfirmClick(request: NetRequest2?, v: View) {
        // The extra is the CancelTheOrderType set in cancelOrder before sending.
        val type: CancelTheOrderType = request?.getExtra() as CancelTheOrderType
        when (type) {
            CancelTheOrderType.KILL_BUY, CancelTheOrderType.KILL_SELL -> {
                // Stops if the fragment is no longer attached. Otherwise it opens the trade screen
                // prefilled with the order fields saved in cancelOrder.
                activity ?: return
                TradeRouter.startTradeActivity(
                        requireActivity(),
                        orderNo,
                        stockCode,
                        stockName,
                        price,
                        quantity,
                        exchangeType,
                        request?.getExtra() as CancelTheOrderType,
                )
            }
            CancelTheOrderType.KILL -> {
                // A plain cancel just reloads the list so the cancelled order's new state shows.
                refresh()
            }
            else -> {
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(item: TradeTableLayoutGroup.RowItem?, position: Int) {
        // Returns early when ClickGuard reports a repeated fast click, so only one dialog opens.
        ClickGuard.isFastClick() && return
        showCancelDialog(position)
    }

    @SuppressLint("ResourceType")
    private fun showCancelDialog(position: Int) {
        // Display names come from entry 3 when more than three entries exist, otherwise from entry
        // 0. Entry 1 always holds the field codes used to read row values.
        val keyNames = if (headerNamesAndFields.size > 3)
            headerNamesAndFields[3]
        else
            headerNamesAndFields[0]
        val keyCodes = headerNamesAndFields[1]
        val dialogModel = DialogModel.create()

        for (i in keyCodes.indices) {
            // toString on a missing key yields the text "null", which the check below turns into
            // "--".
            val value = getmTradeData(position)[keyCodes[i]].toString()
            var content = TradeHelper.changeWithFields(keyCodes[i], value)
            val title = keyNames[i]
            // Empty, the literal "null" or whitespace-only values all show as "--".
            if (TextUtils.isEmpty(content) || TextUtils.equals(content, "null") || TextUtils.equals("$content".trim(), "")) {
                content = "--"
            }
            dialogModel.add(title, content)
        }
        // 确认弹框
        var builder = TradeBaseDialog.Builder().title("您确认撤单吗？")
        // The plain-cancel button is always first; optional buttons are appended after it and the
        // cancel button goes last.
        val builder2 = builder.fromDialogModel(dialogModel) // 设置弹框内容
                .menuLayout(1)
                .addMenu(
                        TradeDialogMenu
                                .Builder()
                                .setName("确认")
                                .setOnClickListener {
                                    onKillClick(position, it)
                                }
                                .build()
                )
        // Cancel-and-buy/sell buttons are offered only when not hosted inside
        // QuickBuySellCancelFragment.
        if (parentFragment !is QuickBuySellCancelFragment) {
            val btnName = getmTradeData(position)["1026"].toString()
            if (!TextUtils.isEmpty(btnName)) {
                // Row flag 1026 "0" adds cancel-and-buy and "1" adds cancel-and-sell. Any other
                // value, including "null" from a missing key, adds no extra button.
                when (btnName) {
                    "0" -> {
                        val buttonName = getString(R.string.cancelandbuy)
                        builder2.addMenu(
                                TradeDialogMenu
                                        .Builder().setName(buttonName)
                                        .setOnClickListener {
                                            onKillBuyClick(position, it)
                                        }
                                        .build()
                        )
                    }
                    "1" -> {
                        val buttonName = getString(R.string.cancelandsell)
                        builder2.addMenu(
                                TradeDialogMenu
                                        .Builder().setName(buttonName)
                                        .setOnClickListener {
                                            onKillSellClick(position, it)
                                        }
                                        .build()
                        )
                    }
                }
            }
        }
        // The cancel button has no click listener; tapping it only closes the dialog.
        builder2.addMenu(
                TradeDialogMenu
                        .Builder()
                        .setName(getString(R.string.cancel))
                        .setColor(resources.getColor(R.color.torvetor_3x_entrust_interface_default_hint_text_color))
                        .build()
        )
                .largeTitle(TypeFaceManager.isElder())
                .activity(WeakReference(context as FragmentActivity))
                .build()
                .show()
    }

    /**
     * 确认撤单弹框点击撤单
     */
    private fun onKillClick(position: Int, v: View) {
        val info = getmTradeData(position)
        cancelOrder(info, CancelTheOrderType.KILL)
    }

    /**
     * 确认撤单弹框点击撤单+买入
     */
    private fun onKillBuyClick(position: Int, v: View) {
        val info = getmTradeData(position)
        cancelOrder(info, CancelTheOrderType.KILL_BUY)
    }

    /**
     * 确认撤单弹框点击撤单+卖出
     */
    private fun onKillSellClick(position: Int, v: View) {
        val info = getmTradeData(position)
        cancelOrder(info, CancelTheOrderType.KILL_SELL)
    }

    /**
     * Adapter callback; type and data are not used, and the same confirmation dialog opens as for
     * a row tap.
     */
    override fun onCancelAction(type: CancelTheOrderType, position: Int, data: List<String>) {
        ClickGuard.isFastClick() && return
        showCancelDialog(position)
    }

    /**
     * 撤单
     *
     * @param info 数据
     */
    private fun cancelOrder(info: Hashtable<String, String>, type: CancelTheOrderType) {
        // Without a trade login nothing is sent, and the saved order fields keep their previous
        // values.
        if (!TradeHelper.isTradeLogin()) {
            return
        }
        // Saved before sending so that a later confirmed cancel-and-buy/sell can prefill the trade
        // screen.
        orderNo = Functions.nonNull(info["6291"]) // 委托编号
        stockCode = Functions.nonNull(info["1036"]) // 证券代码
        stockName = Functions.nonNull(info["1037"]) // 证券简称
        exchangeType = Functions.nonNull(info["1041"]) // 交易市场
        price = Functions.nonNull(info["1019"]) // 委托价格
        quantity = Functions.nonNull(info["1021"]) // 委托数量
        val tradePackage: TradePacket
        // This class returns 11132 or 12140, so the 12180 and 22156 branches apply only when a
        // subclass returns those IDs.
        when (getDefaultRequestID()) {
            12180 -> {
                tradePackage = TradeHelper.createTradePacket("12182")
                tradePackage.put("1036", Functions.nonNull(info["1036"]))  // 证券代码
                tradePackage.put("1042", Functions.nonNull(info["1042"]))  // 交易单元
                tradePackage.put("1019", Functions.nonNull(info["1019"]))  // 委托价格
                tradePackage.put("1021", Functions.nonNull(info["1021"]))  // 委托数量
                tradePackage.put("1800", Functions.nonNull(info["1800"]))  // 股东代码
            }
            22156 -> {
                tradePackage = TradeHelper.createTradePacket("22154")
                tradePackage.put("1036", Functions.nonNull(info["1036"]))  // 证券代码
                tradePackage.put("1019", Functions.nonNull(info["1019"]))  // 委托价格
                tradePackage.put("1021", Functions.nonNull(info["1021"]))  // 委托数量
                tradePackage.put("1800", Functions.nonNull(info["1800"]))  // 股东代码
            }
            else -> {
                // Default cancel: 11114 for account type 0, otherwise 12136, with business flag
                // 1212 set to "1" and the buy/sell flag copied from the row.
                tradePackage = TradeHelper.createTradePacket(
                        if (TradeHelper.accountType == 0) "11114" else "12136")
                tradePackage.put("1212", "1")// 业务标识
                tradePackage.put("1036", Functions.nonNull(info["1036"]))  // 证券代码
                tradePackage.put("1037", Functions.nonNull(info["1037"]))  // 证券简称
                tradePackage.put("1026", Functions.nonNull(info["1026"]))  // 买卖标志
                tradePackage.put("1042", Functions.nonNull(info["1042"]))  // 交易单元
                tradePackage.put("1019", Functions.nonNull(info["1019"]))  // 委托价格
                tradePackage.put("1003", Functions.nonNull(info["1003"]))  // 资金帐号
                tradePackage.put("1800", Functions.nonNull(info["1800"]))  // 股东代码
            }
        }
        //撤单请求
        val request = TradeRequest(RequestPacket(tradePackage.getBytes()))
        // Replacing this reference means a reply to an older cancel request no longer matches in
        // handleResponse.
        cancelRequest = request
        // Carries the cancel type through to the reply, where onConfirmClick chooses between
        // refresh and the trade screen.
        request.setExtra(type)
        registRequestListener(request)
        sendRequest(request, true)
    }

    override fun createAdapter(): CancelOrderAdapter? {
        // No adapter is created when hosted in QuickBuySellCancelFragment.
        if (parentFragment is QuickBuySellCancelFragment) {
            return null
        }
        return activity?.let {
            CancelOrderAdapter(it, headerNamesAndFields).apply {
                // Row cancel actions from the adapter come back through onCancelAction.
                setCancelTheOrderListener(this@CancelOrderFragment)
            }
        }
    }

}
