/*
 * Lists owed bonds in one of two modes chosen by the "source" argument. With source 0, a tapped
 * row is redrawn and passed to an optional listener. With source 1, a detail dialog opens, and its
 * confirm button returns the row's fields to the host activity and finishes. The request ID and
 * the extra packet fields also depend on source and special_flag. The table refreshes whenever the
 * fragment becomes visible again, and it attaches to a nested layout taken from its parent.
 */
package com.torvetor.trade.entrust.query

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.EntrustBaseFragment
import com.torvetor.trade.entrust.margin.CertificateFragment
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import common.util.ConfirmCallback as OnConfirmListener
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.util.DeviceUtils
import trade.entrust.card.BaseCardViewHolder2
import java.util.Hashtable

class OwingBondsFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>,
        CardBaseAdapter<out BaseCardViewHolder2>>() {

    /**
     * Defaults to 0 when absent.
     */
    private val source by lazy { arguments?.getInt("source", 0) ?: 0 }
    private val specialFlag by lazy { arguments?.getBoolean("special_flag", false) ?: false }
    private val selectRow by lazy { arguments?.getInt("SelectRow", -1) ?: -1 }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(item: TradeTableLayoutGroup.RowItem?, position: Int) {
        // A source other than 0 or 1 makes taps do nothing.
        if (source == 0) {
            // A copy is taken before clearData, so the rows that are re-added come from a snapshot
            // rather than from the live model.
            val dataModel = ArrayList(tradeTableLayoutGroup.dataModel)
            tradeTableLayoutGroup.clearData()
            tradeTableLayoutGroup.addData(dataModel, 0)
            // When no listener is set, the selection is not reported.
            listener?.onRowSelected(getmTradeData(position))
        } else if (source == 1) {
            // Display names come from entry 3 when more than three entries exist, otherwise from
            // entry 0. Values are keyed by entry 1 and paired with the names by index.
            val headColumnNames = if (headerNamesAndFields.size > 3) {
                headerNamesAndFields[3]
            } else {
                headerNamesAndFields[0]
            }
            val headColumnFields = headerNamesAndFields[1]
            val list = headColumnFields.map {
                getmTradeData(position)[it].run {
                    // A null or "" value shows as "--". Any other value is formatted by
                    // TradeHelper.changeWithFields and trimmed.
                    if (isNullOrEmpty()) "--" else TradeHelper.changeWithFields(it, this).trim()
                }
            }

            FundsDetail3xStyleDialog()
                    .setImageRes(R.drawable.torvetor_3x_fund_dialog_xq)
                    .setWeights(1f, 1.5f)
                    .setItems(headColumnNames.toList(), list, List(headColumnFields.size){0})
                    .setCancel(resources.getString(R.string.torvetor_3x_trade_funds_dialog_cancel), null)
                    .setConfirm("还券", OwingBondsRepaymentCallback(position, this))
                    .showDialog((context as FragmentActivity).supportFragmentManager)
        }
    }

    override fun getDefaultRequestID(): Int {
        // With source 1, the ID comes from the arguments. It is 0 when the key is missing, and
        // requireArguments throws when there are no arguments.
        return if (source == 1) {
            requireArguments().getInt("RequestID")
        } else {
            when {
                // Example: source 0 with special_flag false and isAltOwingBondsQuery false gives
                // 12028. If either of the two is true, the ID is 12370.
                !specialFlag && !DeviceUtils.isAltOwingBondsQuery() -> 12028
                else -> 12370
            }
        }
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // source == 1 is checked first, so the special_flag branch applies only to other sources.
        // With source 1 and no flag, nothing is added.
        when {
            source == 1 -> {
                if (specialFlag) {
                    dataHolder.setString("6207", "2")
                }
            }
            specialFlag -> {
                dataHolder.setString("6207", "2")
            }
            else -> {
                // This branch runs only for sources other than 1 when special_flag is false. It
                // writes "" for 1019 and 1036 and "0" for 1026.
                dataHolder.setString("1019", "")
                dataHolder.setString("1036", "")
                dataHolder.setString("1026", "0")
            }
        }
        return dataHolder
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Data is reloaded each time the fragment is shown again after being hidden.
        if (!hidden) {
            refresh()
        }
    }

    override fun initTableLayout() {
        super.initTableLayout()
        tradeTableLayoutGroup.setSelectRows(arrayListOf(selectRow))
        // The nested layout depends on the parent's type. A parent of any other type sets none.
        if (parentFragment is EntrustBaseFragment<*>) {
            tradeTableLayoutGroup.setNestedLinearLayout((parentFragment as EntrustBaseFragment<*>).binding.nestedLayout)
        }
        if (parentFragment is CertificateFragment) {
            tradeTableLayoutGroup.setNestedLinearLayout((parentFragment as CertificateFragment).binding.rootContainer)
        }

    }

    /**
     * Builds the same result as the arrears repayment callback, plus code_repayment from field
     * 1036.
     */
    class OwingBondsRepaymentCallback(private val position: Int, private val fragment: OwingBondsFragment) : OnConfirmListener {
        override fun onConfirm() {
            super.onConfirm()
            val intent = Intent()
            val b = Bundle()
            b.putInt("SelectRow", position)
            b.putString("total_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1463"]))
            // Principal and interest come from fields 1512/1986 when
            // DeviceUtils.useAltRepaymentFields is true, otherwise from 1830/1921.
            if (DeviceUtils.useAltRepaymentFields()) {
                b.putString("principal_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1512"]))
                b.putString("interest_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1986"]))
            } else {
                b.putString("principal_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1830"]))
                b.putString("interest_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1921"]))
            }
            b.putString("alsocontractnum_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1911"]))
            b.putString("alsoserialnum_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1221"]))
            // Field 1463 is used when it is non-empty. If it is null or "", field 1469 is used
            // instead.
            if (!TextUtils.isEmpty(fragment.getmTradeData(position)["1463"])){
                b.putString("aslsosssineed_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1463"]))
            }else {
                b.putString("aslsosssineed_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1469"]))
            }
            b.putString("code_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1036"]))
            b.putString("name_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1037"]))
            b.putString("deadline_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1929"]))
            intent.putExtras(b)
            // If no activity is attached, no result is set, but finish is still called.
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
            fragment.finish()
        }
    }

    /**
     * Used only in source 0 mode, where it receives the tapped row's field table.
     */
    interface OnRowSelectListener {
        fun onRowSelected(row: Hashtable<String, String>)
    }
    /**
     * Set by the host. It stays null unless assigned.
     */
    var listener: OnRowSelectListener? = null

    companion object
}
