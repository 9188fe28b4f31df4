/*
 * Drives a collateral transfer screen by sending trade requests through DataRequest.Builder and
 * handing each parsed reply to the attached TransferCollateralView. Every trade request is built
 * the same way: tied to the view as its dialog, loading shown, cache storage and cache reads off,
 * then run with execute4 and passed to add. submitTransfer chains into requestVerifyInfo from its
 * reply callback, so the verify query only follows a submit reply. Stock search and quotation
 * lookups go through two lazily created helpers, and the companion functions fill extra parameters
 * from the shared MarginTradeConstants.records list.
 */
package com.torvetor.trade.entrust.margin.presenter

import d.c.a.s.b.query.DataRequest
import app.trade.TradeHelper
import app.appropriateness.AppropriatenessManager
import app.trade.margin.entrust.MarginTradeConstants
import app.util.DeviceUtils
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import app.market.quotation.request.FuzzyMatchCallBack
import app.market.quotation.request.FuzzyMatchHandler
import app.market.quotation.request.MarketQuotationsModelCallBack
import app.market.quotation.request.MarketQuotationsRequester
import lib.platform.trade.entrust.view.margin.TransferCollateralView
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12124
import com.android.dazhihui.ui.model.trade.Bean22028
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.margin.bean.Bean12150

/**
 * 转入担保品 presenter
 *
 * @ClassName: TransferCollateralPresenter
 */
class TransferCollateralPresenter : BasePresenter<TransferCollateralView>() {

    /**
     * Sends nothing unless the user is logged in, stockCode has at least 6 characters and
     * TradeHelper.accounts is non-empty. ryzzIndex must then be a valid index into accounts:
     * element 1 of that entry goes to 1019 and element 0 to 1021. Parameter 1026 is "1" when
     * posStrFlag is 0 and "2" for any other value.
     */
    fun requestCollateralInfo(posStrFlag: Int, stockCode: String?, moneyCount: String?, positonIndex: Int, ryzzIndex: Int) {
        if (!TradeHelper.isLoggedIn()) return
        if (stockCode == null || stockCode.isEmpty()) return
        if (stockCode.length < 6) return
        if (TradeHelper.accounts == null || TradeHelper.accounts.isEmpty()) return

        val request = DataRequest.Builder<Bean12150>()
            .setDialog(view) // 是否使用对话框
            .setShowLoading(true)
            .setCacheable(false) // 是否启用缓存存储
            .setCache(false) //设置是否读取缓存优先
            .setDataClass(Bean12150::class.java)
            .setPriority(12150)
            .putParam("1026", if (posStrFlag == 0) "1" else "2")
            .putParam("1019", TradeHelper.accounts[ryzzIndex][1])
            .putParam("1021", TradeHelper.accounts[ryzzIndex][0])
            .putParam("1003", "")
            .putParam("1036", stockCode)
            .putParam("1040", moneyCount)
            .setExtraParams { builder ->
                fillCollateralParams(positonIndex, builder)
            }
            .withAll({
                // The view is read when the reply arrives and may be null by then, in which case
                // nothing is shown.
                if (view != null) {
                    view.onTransferSuccess(it)
                }
            }, { if (view != null) view.showAccountInfo(it) }, null, null)
            .execute4()
        add(request)
    }

    /**
     * Passes the raw input to fuzzyMatchingModel and forwards the match list only if a view is
     * attached when the callback runs.
     */
    fun queryFuzzyMatches(input: String?) {
        fuzzyMatchingModel.requestFuzzyMatch(input, object : FuzzyMatchCallBack {
            override fun onMatched(data: List<FuzzyMatchItem>) {
                val view = this@TransferCollateralPresenter.view
                if (view != null) {
                    view.onStockSearchResults(data)
                }
            }
        })
    }

    /**
     * Created on first access and then reused for every quotation request from this presenter.
     */
    val marketQuotationsModel: MarketQuotationsRequester by lazy {
        MarketQuotationsRequester()
    }

    /**
     * isCheck comes first but has a default, so callers that omit it must name the later
     * arguments. Only onInfoLoaded reaches the view; the detail passed to onModelLoaded is
     * ignored.
     */
    fun requestStockDynamics(isCheck: Boolean = false, stockCode: String?, marketType: String?, stockType: String?) {
        marketQuotationsModel.requestQuotationsByCode(isCheck, stockCode, marketType, stockType, object : MarketQuotationsModelCallBack {
            override fun onInfoLoaded(result: QuotationData) {
                val view = this@TransferCollateralPresenter.view
                view?.onStockStaticLoaded(result)
            }

            override fun onModelLoaded(stockDynamicsData: MarketQuotationsDetail) {

            }
        })
    }


    //获取转入担保品页面金额数据
    fun requestTransferInfo(account: String?, stockCode: String?) {
        // Unlike the other trade requests here, this one has no login, code length or account
        // checks, so a short or empty stockCode is still sent.
        val request = DataRequest.Builder<Bean11102>()
            .setDialog(view) //是否使用对话框
            .setShowLoading(true)
            .setCacheable(false) //是否启用缓存存储
            .setCache(false) //设置是否读取缓存优先
            .setDataClass(Bean11102::class.java)
            .setPriority(11102)
            .putParam("1003", Functions.nonNull(account))
            .putParam("1036", stockCode)
            .withAll({
                if (view != null) {
                    view.onStockInfoLoaded(it)
                }
            }, null, null, null)
            .execute4()
        add(request)
        // Runs in the same call that queues the request, not in the reply callback, so the state
        // is cleared whether or not a reply comes.
        AppropriatenessManager.getInstance().clearState()
    }

    /**
     * Like marketQuotationsModel, built on first use and shared by every queryFuzzyMatches call.
     */
    val fuzzyMatchingModel: FuzzyMatchHandler by lazy {
        FuzzyMatchHandler()
    }

    /**
     * Uses the same guards as requestCollateralInfo, but account and exchangeType are sent
     * directly as 1021 and 1019 rather than read from TradeHelper.accounts.
     */
    fun submitTransfer(posStrFlag: Int, account: String?, exchangeType: String?, stockCode: String?, quantity: String?) {

        if (!TradeHelper.isLoggedIn()) return
        if (stockCode == null || stockCode.isEmpty()) return
        if (stockCode.length < 6) return
        if (TradeHelper.accounts == null || TradeHelper.accounts.isEmpty()) return
        val request = DataRequest.Builder<Bean12124>()
            .setDialog(view) // 是否使用对话框
            .setShowLoading(true)
            .setCacheable(false) // 是否启用缓存存储
            .setCache(false) //设置是否读取缓存优先
            .setDataClass(Bean12124::class.java)
            .setPriority(12124)
            .putParam("1021", Functions.nonNull(account))
            .putParam("1019", Functions.nonNull(exchangeType))
            .putParam("1036", stockCode)
            .putParam("1041", Functions.nonNull(quantity))
            .setExtraParams { builder ->
                fillSubmitParams(posStrFlag, builder)
            }
            .withAll({
                if (view != null) {
                    view.setMaxTransferable(it.str1462)
                }
                // Verification is requested only here, with the same account and stockCode, after
                // str1462 is handed to the view; requestVerifyInfo checks the guards again.
                requestVerifyInfo(account, stockCode)
            }, null, null, null)
            .execute4()
        add(request)
    }

    //获取校验信息
    fun requestVerifyInfo(account: String?, stockCode: String?) {
        // These checks also apply when this method is called directly rather than from
        // submitTransfer.
        if (!TradeHelper.isLoggedIn()) return
        if (stockCode == null || stockCode.isEmpty()) return
        if (stockCode.length < 6) return
        if (TradeHelper.accounts == null || TradeHelper.accounts.isEmpty()) return

        val request = DataRequest.Builder<Bean22028>()
            .setDialog(view) // 是否使用对话框
            .setShowLoading(true)
            .setCacheable(false) // 是否启用缓存存储
            .setCache(false) //设置是否读取缓存优先
            .setDataClass(Bean22028::class.java)
            .setPriority(22028)
            .putParam("1021", Functions.nonNull(account))
            .putParam("1036", stockCode)
            .putParam("1026", "1")
            .putParam("2315", "")
            .withAll({
                if (view != null) {
                    view.showAvailableAmount(it.str6203)
                }
            }, null, null, null)
            .execute4()
        add(request)
    }

    companion object {
        /**
         * When records is non-null, positonIndex must be a valid index into it; when it is null,
         * 1661 and 1715 are both sent as empty strings. Example: positonIndex 2 sends the quantity
         * and remark of the third record.
         */
        private fun fillCollateralParams(positonIndex: Int, builder: DataRequest.Builder<*>
        ) {
            val recordList: List<MarginTradeConstants.MarginRecord>? = MarginTradeConstants.records

            builder.putParam("1661", if (recordList != null) recordList[positonIndex].quantity else "")
            builder.putParam("1715", if (recordList != null) recordList[positonIndex].remark else "")
        }

        /**
         * posStrFlag 0 sets 1026 to "7", copies name, status and orderNo from the first record
         * when records is non-null (so it must then be non-empty), and adds 1552 "0" only with
         * Level 2 enabled. posStrFlag 1 sets only 1026 to "8"; any other value adds nothing.
         */
        private fun fillSubmitParams(posStrFlag: Int, builder: DataRequest.Builder<*>) {
            if (posStrFlag == 0) {
                builder.putParam("1026", "7")
                val recordList: List<MarginTradeConstants.MarginRecord>? = MarginTradeConstants.records
                if (recordList != null) {
                    builder.putParam("1016", recordList[0].name)
                    builder.putParam("1005", recordList[0].status)
                    builder.putParam("1030", recordList[0].orderNo)
                }
                if (DeviceUtils.isLevel2Enabled()) {
                    builder.putParam("1552", "0")
                }
            }
            if (posStrFlag == 1) {
                builder.putParam("1026", "8")
            }
        }
    }
}
