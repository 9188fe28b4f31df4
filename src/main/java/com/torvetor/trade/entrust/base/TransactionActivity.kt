/*
 * Base activity for transaction screens that shows the selected account label on one top-bar
 * button and switches another button's icon by query style. It is the ItemSelectListener that
 * TradeOperateFragment notifies, and it masks the account number before display. The icon is
 * refreshed in every onResume, so a style change made elsewhere appears when the screen returns.
 * Subclasses implement showFragment to choose content by type and optional stock details.
 */
package com.torvetor.trade.entrust.base

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain

abstract class TransactionActivity<T : BasePresenter2<out BaseView2>> : SubtitleTabLayoutActivity<T>(), TradeEntrustMain.ItemSelectListener {
    companion object {
        @JvmField
        var stockCodeKey = "stock_code"
        @JvmField
        var stockNameKey = "stock_name"
        @JvmField
        var stockPriceKey = "stock_price"
        @JvmField
        var accountKey = "account"
        @JvmField
        var accountTypeKey = "account_type"
        @JvmField
        var numberKey = "number"
    }

    @JvmField
    var stockCode: String? = null
    @JvmField
    var stockName: String? = null
    @JvmField
    var stockPrice: String? = null
    @JvmField
    var accountName: String? = null
    @JvmField
    var accountType: String? = null
    @JvmField
    var number: String? = null

    var viewCache4: MutableMap<Int, View> = mutableMapOf()

    abstract fun showFragment(type: Int, stockCode: String? = null, stockName: String? = null, stockPrice: String? = null)

    /**
     * The button is looked up on each call, and nothing changes if it is missing or is not an
     * AppCompatImageButton. QueryStyle.NEW selects the card icon and any other style selects the
     * list icon.
     */
    fun updateRightButtonIcon() {
        if (binding.topBar.findViewById<View>(R.id.topbar_right_button_id2) is AppCompatImageButton) {
            val iconButton = binding.topBar.findViewById<View>(R.id.topbar_right_button_id2) as AppCompatImageButton
            if (iconButton != null) {
                val imageId: Int = if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) {
                    R.drawable.ic_torvetor_trade_card // 使用较新的样式
                } else {
                    R.drawable.ic_torvetor_trade_list // 使用列表样式
                }
                iconButton.setImageResource(imageId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateRightButtonIcon()
    }

    /**
     * A null or empty label falls back to the first TradeHelper.accountItems entry, formatted as
     * market and number, when that entry has at least two values.
     */
    override fun onItemSelected(itemName: String?) {
        var itemName1 = itemName
        if (binding.topBar.findViewById<View>(R.id.topbar_right_button_id1) is Button) {
            if (itemName1 == null || itemName1.isEmpty()) {
                if (TradeHelper.accountItems != null && TradeHelper.accountItems.isNotEmpty()) {
                    TradeHelper.accountItems[0]?.run {
                        if (size >= 2)
                            itemName1 = "${TradeHelper.formatMarket(this[0])} ${this[1]}"
                    }
                }
            }
            val iconButton = binding.topBar.findViewById<View>(R.id.topbar_right_button_id1) as Button
            if (iconButton != null && itemName1 != null) {
                // Only a label with exactly one space is masked. For example, "X 1234567890" gives
                // size 7, the regex (\w{7})(\w{3}) matches the whole number, and the label becomes
                // "X-**890". With fewer than three characters after the space nothing matches, so
                // the number stays as is while the space still becomes a hyphen.
                val regex = itemName1!!.split(" ")
                if (regex.size == 2) {
                    var size = regex[1].length - 3
                    if (size < 0) size = 0
                    itemName1 = regex[0] + "-" + "(\\w{$size})(\\w{3})".toRegex().replace(regex[1], "**$2")
                }
                iconButton.text = itemName1
            }
        }
    }
}
