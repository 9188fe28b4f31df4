/*
 * Code-search table for request 12252. When the host is a MarginCommonStockCopy, tapping a row
 * opens a detail dialog that can hand the row's 1036 and 1037 values to that activity's
 * showFragment. createAdapter builds a CurrencyAdapter only inside a TargetActivity or a
 * TradeTableBaseActivity. In hosts other than MarginCommonStockCopy, the base detail dialog is
 * used.
 */
package app.entrust.query.fragment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.search.CodeSearchBaseFragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy
import com.torvetor.trade.entrust.query.TargetActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import dialog.listener.DialogButtonListener
import app.trade.TradeHelper
import trade.entrust.card.CurrencyAdapter

class MarginCopyTradeTableFragment : CodeSearchBaseFragment<BasePresenter2<BaseView2>,CurrencyAdapter>() {
    override fun createAdapter(): CurrencyAdapter? {
        // Any other host, or no activity at all, gets a null adapter.
        return if (activity !is TargetActivity && activity !is TradeTableBaseActivity) {
            null
        } else activity?.let { CurrencyAdapter(it, headerNamesAndFields) }
    }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(rowItem: TradeTableLayoutGroup.RowItem?, position: Int) {
        val activity = activity
        if (activity is MarginCommonStockCopy) {
            hideKeyboard()
            // With more than three header lists, index 3 holds the dialog titles; otherwise the
            // first list is used. Values are always read using the field names in list 1.
            val titles = if (headerNamesAndFields.size > 3) headerNamesAndFields[3] else headerNamesAndFields[0]
            val fields = headerNamesAndFields[1]
            val contents: MutableList<String> = ArrayList<String>()
            val crossAlignType: MutableList<Int> = ArrayList<Int>()
            for (`str`: String in fields) {
                // Each field's value comes from the row map of the tapped position, so contents
                // follows the order of fields.
                var text = getmTradeData(position)[`str`] as String?
                if (TextUtils.isEmpty(text)) {
                    // Null or empty values show as "--" and skip formatting.
                    text = "--"
                } else {
                    text = TradeHelper.changeWithFields(`str`, text).trim()
                }
                contents.add(text)
                // One alignment entry of 0 per field keeps crossAlignType the same length as
                // contents.
                crossAlignType.add(0)
            }
            FundsDetail3xStyleDialog().setImageRes(R.drawable.torvetor_3x_fund_dialog_xq).setWeights(1.0f, 1.5f).setItems(titles.toList(), contents, crossAlignType)
                    .setCancel(resources.getString(R.string.torvetor_3x_trade_funds_dialog_cancel), null)
                    .setConfirm("融资买入", object : DialogButtonListener {
                        override fun onClick() {
                            super.onClick()
                            // Checked again at click time, because the fragment may no longer sit
                            // in that activity when the button is pressed.
                            if (this@MarginCopyTradeTableFragment.activity is MarginCommonStockCopy) {
                                val activity2 = this@MarginCopyTradeTableFragment.activity as MarginCommonStockCopy
                                // The row values are read again from getmTradeData(position) at
                                // click time rather than captured when the dialog opened.
                                activity2.showFragment(0, getmTradeData(position)["1036"] as String?,
                                        getmTradeData(position)["1037"] as String?, null)
                            }
                        }
                    }).showDialog((context as FragmentActivity).supportFragmentManager)
        } else {
            super.showDetailDialog(rowItem, position)
        }
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getDefaultRequestID(): Int = 12252



    /**
     * 清空 View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
