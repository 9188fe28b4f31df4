/*
 * Lists stocks available for short selling, with a code search taken from the base class. Tapping
 * a row opens a detail dialog showing each column's formatted value. Confirming the dialog moves
 * the user to the short-sell screen for that row's stock.
 */
package app.entrust.query.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import lib.callback.ActionCallback
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.trade.search.CodeSearchBaseFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import trade.entrust.card.CurrencyAdapter

class FundsSellFragment :
        CodeSearchBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun getDefaultRequestID(): Int {
        // Fixed query ID used for the short-sell stock list.
        return 12154
    }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(item: TradeTableLayoutGroup.RowItem?, position: Int) {
        // Closes the search keyboard so it does not cover the detail dialog.
        hideKeyboard()
        // Names come from entry 3 when more than three entries exist, else from entry 0; entry 1
        // holds the field codes.
        val keyNames = if (headerNamesAndFields.size > 3)
            headerNamesAndFields[3]
        else
            headerNamesAndFields[0]
        val keyCodes = headerNamesAndFields[1]
        var leftTitles: MutableList<String> = mutableListOf<String>()
        var leftColorType: MutableList<Int> = mutableListOf<Int>()
        for (i in keyCodes.indices) {
            var value = getmTradeData(position)[keyCodes[i]]
            // Null or empty values show as "--". Other values are formatted by field code and
            // trimmed. Every item gets colour type 0.
            if (TextUtils.isEmpty(value)) {
                value = "--"
            } else {
                value = TradeHelper.changeWithFields(keyCodes[i], value)
                value = value.trim().toString()
            }
            leftTitles.add(value)
            leftColorType.add(0)
        }
        FundsDetail3xStyleDialog()
                .setImageRes(R.drawable.torvetor_3x_fund_dialog_xq)
                .setWeights(1.0f, 1.5f)
                .setItems(keyNames.toList(), leftTitles, leftColorType)
                .setCancel(
                        resources.getString(R.string.torvetor_3x_trade_funds_dialog_cancel),
                        null
                )
                .setConfirm("融券卖出", object : ActionCallback {
                    override fun onAction() {
                        super.onAction()
                        // Inside MarginCommonStockCopy, it switches to tab 0 in place, passing
                        // both code and name. Otherwise it starts that activity with trade_type 1,
                        // tab_index 0 and only the stock code.
                        if (activity is MarginCommonStockCopy) {
                            (activity as MarginCommonStockCopy).showFragment(0, getmTradeData(position)["1036"], getmTradeData(position)["1037"], null)
                        } else {
                            val intent = Intent(activity, MarginCommonStockCopy::class.java)
                            val b = Bundle()
                            b.putInt("trade_type", 1)
                            b.putInt("tab_index", 0)
                            b.putString(
                                    TransactionActivity.stockCodeKey,
                                    getmTradeData(position)["1036"]
                            )
                            intent.putExtras(b)
                            activity?.startActivity(intent)
                        }
                    }
                })
                .showDialog((context as FragmentActivity).supportFragmentManager)
    }
}
