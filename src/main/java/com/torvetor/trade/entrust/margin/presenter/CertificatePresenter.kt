/*
 * Builds and queues margin repayment requests for one stock: a repayment order (Bean12026), a
 * repayment amount query (Bean12124) and a stock info query (Bean11102). It also runs fuzzy stock
 * search and quotation loading through two lazily created helpers. Each request goes through
 * addRequest, and its result or error is passed to the attached view through `view?.`, so no call
 * is made when no view is set. submitRepay and queryRepayAmount share the same guards. Their 6207
 * field is added by two helper methods that follow identical rules.
 */
package com.torvetor.trade.entrust.margin.presenter

import android.text.TextUtils
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12124
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.margin.bean.Bean12026
import d.c.a.s.b.query.DataRequest.Builder as DataRequestBuilder
import app.appropriateness.AppropriatenessManager
import app.trade.TradeHelper
import app.util.DeviceUtils
import app.trade.entrust.common.contract.CertificateContract.IView as CertificateView
import app.market.quotation.request.FuzzyMatchCallBack
import app.market.quotation.request.FuzzyMatchHandler
import app.market.quotation.request.MarketQuotationsModelCallBack
import app.market.quotation.request.MarketQuotationsRequester
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData

class CertificatePresenter : BasePresenter<CertificateView>() {
    fun submitRepay(
        isForbidden: Boolean,
        stockAccount: String?,
        tradeAccount: String?,
        stockCode: String?,
        entrustPrice: String?,
        entrustNo: String?,
        mType6207: String?,
        mDefaultType6207: String?
    ) {
        // Returns without sending anything when trading is not ready, and the view gets no
        // callback either way.
        if (!TradeHelper.isTradeReady()) {
            return
        }
        // All three identifiers are required, and a null in any of them drops the request
        // silently. entrustPrice and entrustNo are not checked here.
        if (stockAccount == null || tradeAccount == null || stockCode == null) {
            return
        }
        // 1026 is fixed at "6" and 1041 at "0" next to the account, code, price and entrust
        // number. The extra-params step receives mDefaultType6207 as its 6207 value. Success goes
        // to onEntrustSuccess and failure to onError.
        addRequest(
            DataRequestBuilder<Bean12026>()
                .setDialog(view)
                .setDataClass(Bean12026::class.java)
                .setPriority(12026)
                .putParam("1026", "6")
                .putParam("1019", tradeAccount)
                .putParam("1021", stockAccount)
                .putParam("1036", stockCode)
                .putParam("1041", "0")
                .putParam("1040", entrustPrice)
                .putParam("1588", 0)
                .putParam("1221", entrustNo)
                .setExtraParams { builder ->
                    setupTradeParams(isForbidden, mDefaultType6207, builder)
                }
                .withListeners({ view?.onEntrustSuccess(it) }, { view?.onError(it) })
                .execute4()
        )
    }

    companion object {
        /**
         * Decides field 6207 in two steps. isForbidden first puts "2". Then, on level-2-capable
         * devices, 6207 is put again from mType6207, or "2" when that is empty. Example:
         * forbidden, level 2 supported, mType6207 "1" puts "2" and then "1". If the call is not
         * forbidden and level 2 is unsupported, no 6207 is put at all.
         */
        private fun setupTradeParams(
            isForbidden: Boolean,
            mType6207: String?,
            builder: DataRequestBuilder<*>
        ) {
            if (isForbidden) {
                builder.putParam("6207", "2")
            }
            if (DeviceUtils.isLevel2Supported()) {
                // TextUtils.isEmpty is true for both null and "", so both fall back to "2".
                if (!TextUtils.isEmpty(mType6207)) {
                    builder.putParam("6207", mType6207)
                } else {
                    builder.putParam("6207", "2")
                }
            }
        }
    }

    /**
     * Uses the same trade-ready and null guards as submitRepay, then asks for the repayable amount
     * with a loading indicator. The result goes to onRepayInfo.
     */
    fun queryRepayAmount(
        isForbidden: Boolean,
        stockAccount: String?,
        tradeAccount: String?,
        stockCode: String?,
        mType6207: String?
    ) {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        if (stockAccount == null || tradeAccount == null || stockCode == null) {
            return
        }
        // Sends the same 1026 "6" and 1041 "0" as the order, but no price or entrust number. Here
        // mType6207 itself feeds 6207.
        addRequest(
            DataRequestBuilder<Bean12124>()
                .setDialog(view)
                .setShowLoading(true)
                .setDataClass(Bean12124::class.java)
                .setPriority(12124)
                .putParam("1019", tradeAccount)
                .putParam("1021", stockAccount)
                .putParam("1036", stockCode)
                .putParam("1041", "0")
                .putParam("1026", "6")
                .setExtraParams { builder ->
                    setupBalanceParams(isForbidden, mType6207, builder)
                }
                .withListeners({ view?.onRepayInfo(it) }, { view?.onError(it) })
                .execute4()
        )
    }

    /**
     * Same logic as setupTradeParams; if only one of them is changed, the query and the order will
     * send different 6207 values.
     */
    private fun setupBalanceParams(
        isForbidden: Boolean,
        mType6207: String?,
        builder: DataRequestBuilder<*>
    ) {
        if (isForbidden) {
            builder.putParam("6207", "2")
        }
        if (DeviceUtils.isLevel2Supported()) {
            if (!TextUtils.isEmpty(mType6207)) {
                builder.putParam("6207", mType6207)
            } else {
                builder.putParam("6207", "2")
            }
        }
    }

    /**
     * Created on first access, then reused for every search.
     */
    val fuzzyMatchingModel: FuzzyMatchHandler by lazy {
        FuzzyMatchHandler()
    }

    /**
     * The keyword is passed on unchanged, null included, and matches go to onSearchResult.
     */
    fun searchStock(keyword: String?) {
        fuzzyMatchingModel.requestFuzzyMatch(keyword, object : FuzzyMatchCallBack {
            override fun onMatched(data: List<FuzzyMatchItem>) {
                view?.onSearchResult(data)
            }
        })
    }

    val marketQuotationsModel: MarketQuotationsRequester by lazy {
        MarketQuotationsRequester()
    }

    fun requestStockData(
        isForbidden: Boolean,
        stockAccount: String?,
        tradeAccount: String?,
        stockCode: String?
    ) {
        // Only the static quotation data reaches the view, through onStockStaticData. The dynamic
        // detail callback does nothing.
        marketQuotationsModel.requestQuotationsByCode(isForbidden, stockAccount, tradeAccount, stockCode, object : MarketQuotationsModelCallBack {
            override fun onInfoLoaded(content: QuotationData) {
                view?.onStockStaticData(content)
            }

            override fun onModelLoaded(stockDynamicsData: MarketQuotationsDetail) {
            }
        })
    }

    /**
     * Has no trade-ready guard, unlike the other requests. Caching is turned off, and only a
     * success callback is given, so errors get no view callback here.
     */
    fun queryStockInfo(content1003: String?, content1036: String?) {
        addRequest(
            DataRequestBuilder<Bean11102>()
                .setDialog(view)
                .setShowLoading(true)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean11102::class.java)
                .setPriority(11102)
                .putParam("1003", Functions.formatValue(content1003))
                .putParam("1036", content1036)
                .withAll({ view?.onStockInfo(it) }, null, null, null)
                .execute4()
        )
        // Runs as soon as the request is queued, not inside its success callback.
        AppropriatenessManager.getInstance().clearState()
    }

    /**
     * Returns true unconditionally.
     */
    fun supportDesignatedContract(): Boolean {
        return true
    }
}
