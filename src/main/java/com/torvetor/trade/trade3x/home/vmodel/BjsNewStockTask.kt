/*
 * Starts a new stock query only when both feature switches are on. It passes a non-empty result
 * list to the callback only when batch entrust is enabled in resources, the menu retry count is 1
 * and the prompt flag for the current trade type reads 1, and it then writes 0 to that flag. The
 * start, finish and cancel events do nothing, so the callback hears nothing when the list is empty
 * or any condition fails.
 */
package com.torvetor.trade.trade3x.home.vmodel

import android.content.Context
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock
import d.c.a.s.callback.ResponseCallback
import app.trade.TradeHelper
import app.trade.delegate.main.MenuState
import app.trade.risk.NewStockQuery
import app.net.TradeConstants
import app.util.FeatureConfig

class BjsNewStockTask(
    private val context: Context,
    private val callback: ResponseCallback<List<ThreeTradeNewStock>, Any>
) {
    fun run() {
        if (!FeatureConfig.isThreeMarketStock20200107Supported() || !FeatureConfig.isBjStockExchangeSupported()) {
            return
        }
        NewStockQuery().apply {
            setListener(object : NewStockQuery.NewStockQueryListener {
                override fun onStart() {
                }

                override fun onFinish() {
                }

                override fun onCancel() {
                }

                override fun onNewStocks(newStockList: List<ThreeTradeNewStock>) {
                    // An empty list returns before any flag is read or written.
                    if (newStockList.isEmpty()) return
                    if (context.resources.getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)) {
                        if (MenuState.retryCount == 1) {
                            if (TradeHelper.getFlag(
                                    "${TradeHelper.tradeType}",
                                    TradeConstants.PROMPT_FLAG_KEY,
                                    "1"
                                ) == 1
                            ) {
                                callback.onSuccess(newStockList)
                                TradeHelper.putFlag("${TradeHelper.tradeType}", TradeConstants.PROMPT_FLAG_KEY, "0", "1")
                            }
                        }
                    }
                }
            })
            // Query type for the Bjs new stock list
            query(4097)
        }
    }
}
