/*
 * Lists rows for the request ID passed in arguments and lets the user pick one to repay. For
 * request 12368, tapping a row opens a detail dialog. Confirming the dialog copies that row's
 * fields into a result Bundle, returns RESULT_OK to the host activity and finishes. Before a query
 * is sent, transformDataHolder adds fields that depend on the request ID and on special_flag. A
 * "SelectRow" argument marks a row as selected when the table is built.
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

class ArrearsFragment :
        TradeTableBaseFragment<BasePresenter2<BaseView2>, CardBaseAdapter<out BaseCardViewHolder2>>() {

    /**
     * Read lazily from the fragment arguments. It is false when the key or the arguments
     * themselves are missing.
     */
    private val specialFlag by lazy { arguments?.getBoolean("special_flag", false) ?: false }
    /**
     * Defaults to -1 when absent. The value is passed to setSelectRows without being checked.
     */
    private val selectRow by lazy { arguments?.getInt("SelectRow", -1) ?: -1 }

    @SuppressLint("ResourceType")
    override fun showDetailDialog(item: TradeTableLayoutGroup.RowItem?, position: Int) {
        // Only request 12368 has a detail dialog. Taps under any other request ID do nothing.
        when (requestID) {
            12368 -> {
                // Display names come from entry 3 when more than three entries exist, otherwise
                // from entry 0. Values are keyed by entry 1. The names and values are paired by
                // index, so the two lists must line up.
                val headColumnNames = if (headerNamesAndFields.size > 3) {
                    headerNamesAndFields[3]
                } else {
                    headerNamesAndFields[0]
                }
                val headColumnFields = headerNamesAndFields[1]
                // Each value is looked up by its field key. For example, a null or "" value shows
                // as "--", and any other value is passed through TradeHelper.changeWithFields and
                // then trimmed.
                val list = headColumnFields.map {
                    getmTradeData(position)[it].run {
                        if (isNullOrEmpty()) "--" else TradeHelper.changeWithFields(it, this).trim()
                    }
                }

                // The third list passed to setItems holds one 0 for each field.
                FundsDetail3xStyleDialog()
                        .setImageRes(R.drawable.torvetor_3x_fund_dialog_xq)
                        .setWeights(1f, 1.5f)
                        .setItems(headColumnNames.toList(), list, List(headColumnFields.size){0})
                        .setCancel(resources.getString(R.string.torvetor_3x_trade_funds_dialog_cancel), null)
                        .setConfirm("还款", RepaymentCallback(position, this))
                        .showDialog((context as FragmentActivity).supportFragmentManager)
            }
        }
    }

    /**
     * requireArguments throws if the fragment has no arguments, and getInt returns 0 if the key is
     * missing.
     */
    override fun getDefaultRequestID() = requireArguments().getInt("RequestID")

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        // The value returned by super is not used. The packet that was passed in is changed and
        // returned.
        super.transformDataHolder(dataHolder)
     when (requestID) {
            12368 -> {
                // For 12368, field 6207 is set only when special_flag is true.
                if (specialFlag) {
                    dataHolder.setString("6207", "2")
                }
            }
            // For 12892, three fixed values are always written. Packets for any other request ID
            // go through unchanged.
            12892 -> {
                dataHolder.setString("1026", "1")
                dataHolder.setString("2315", "0")
                dataHolder.setInt("1028", 0)
            }
        }
        return dataHolder
    }

    override fun initTableLayout() {
        super.initTableLayout()
        // When no row was passed in, this receives a list holding only -1.
        tradeTableLayoutGroup.setSelectRows(arrayListOf(selectRow))
    }

    /**
     * Stores the position and reads the row from the fragment only at confirm time. The position
     * must therefore still point to the same row when the user confirms.
     */
    class RepaymentCallback(private val position: Int, private val fragment: ArrearsFragment) : OnConfirmListener {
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
            if (!TextUtils.isEmpty(fragment.getmTradeData(position)["1463"])) {
                b.putString("aslsosssineed_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1463"]))
            } else {
                b.putString("aslsosssineed_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1469"]))
            }
            b.putString("name_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1037"]))
            b.putString("deadline_repayment", Functions.toSafeString(fragment.getmTradeData(position)["1929"]))
            intent.putExtras(b)
            // If the fragment is no longer attached to an activity, no result is set, but finish
            // is still called.
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
            fragment.finish()
        }
    }
}
