package com.trade.ui.renew.dialog

import android.app.AlertDialog
import android.content.Context
import app.trade.TradeHelper

/**
 * 申购额度: the account's new-stock quotas of Shanghai and Shenzhen and its new-bond quota, as the
 * renew screen fetched them (-1: not fetched yet). Closing it refreshes a host that is an
 * OnRefreshListener.
 */
class RenewDialog(private val context: Context) {

    private fun quotaText(quota: Int): String = if (quota < 0) "--" else "$quota 股"

    fun show() {
        val message = "上海市场新股申购额度：${quotaText(TradeHelper.shNewStockQuota)}\n" +
                "深圳市场新股申购额度：${quotaText(TradeHelper.szNewStockQuota)}\n" +
                "新债申购额度：${if (TradeHelper.newBondQuota < 0) "--" else TradeHelper.newBondQuota.toString()}"
        AlertDialog.Builder(context)
            .setTitle("申购额度")
            .setMessage(message)
            .setPositiveButton("确定", null)
            .setOnDismissListener { (context as? OnRefreshListener)?.onRefresh() }
            .show()
    }
}
