/*
 * Submits a margin repayment (Bean12026, 1026 = 5) and loads repayment data (Bean12124) for the
 * view. Both return silently unless trading is ready. Account and code fields start empty.
 * setRepaymentParams can fill 1019 and 1021 from TradeHelper.brokerInfos, and adds 6207, contract
 * fields and 1558 based on the repayment type, feature flag and device mode. After a successful
 * submission, loadData runs again with the same isForbidden.
 */
package com.torvetor.trade.entrust.margin.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.margin.bean.Bean12026
import d.c.a.s.b.query.DataRequest.Builder as DataRequestBuilder
import app.trade.TradeHelper
import app.util.DeviceUtils
import app.util.FeatureConfig
import lib.stock.quotation.market.contract.margin.RepaymentView

class RepaymentPresenter : BasePresenter<RepaymentView>() {
    /**
     * money goes into 1041, price into 1028 and mContractInfo into 1221. type picks the contract
     * handling in checkType, and str1990 carries the contract list.
     */
    fun requestRepayment(
        isForbidden: Boolean,
        type: String,
        money: String,
        price: Int = 0,
        mContractInfo: String?,
        mType6207: String?,
        str1990: String = ""
    ) {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        addRequest(
            DataRequestBuilder<Bean12026>()
                .setDialog(view)
                .setDataClass(Bean12026::class.java)
                .setPriority(12026)
                .putParam("1019", "")
                .putParam("1021", "")
                .putParam("1003", "")
                .putParam("1036", "")
                .putParam("1041", money)
                .putParam("1040", "")
                .putParam("1028", price)
                .putParam("1221", mContractInfo)
                .putParam("1026", 5)
                .setExtraParams { builder ->
                    setRepaymentParams(isForbidden, type, str1990, mType6207, builder)
                }
                .withListeners({
                    // Repayment data is requested again before the view hears of the submission.
                    loadData(isForbidden)
                    view?.onEntrustSubmitted(it)
                }, { view?.onErrorResult(it) })
                .execute4()
        )
    }

    /**
     * Requests repayment data with 1041 "0" and 1026 "5". Only 6207 is added, and only when
     * isForbidden is set.
     */
    fun loadData(
        isForbidden: Boolean
    ) {
        if (!TradeHelper.isTradeReady()) {
            return
        }
        addRequest(
            DataRequestBuilder<Bean12124>()
                .setDialog(view)
                .setShowLoading(true)
                .setDataClass(Bean12124::class.java)
                .setPriority(12124)
                .putParam("1019", "")
                .putParam("1021", "")
                .putParam("1036", "")
                .putParam("1041", "0")
                .putParam("1026", "5")
                .setExtraParams { builder ->
                    setFixedFlag(isForbidden, builder)
                }
                .withListeners({ view?.onBeanLoaded(it) }, { view?.onError(it) })
                .execute4()
        )
    }

    /**
     * Returns true unconditionally.
     */
    fun isSupportDesignatedContract(): Boolean {
        return true
    }

    companion object {
        /**
         * Puts 6207 "2" when forbidden, then contract fields. Then, if the flag is not 10 and
         * level-2 mode is off, extra fields follow. Flag 20 fills 1019 and 1021 from the first
         * complete broker entry, puts 1558 = 0 and returns. Example: [[null,"T1"],["S2","T2"]]
         * skips entry 0 and gives 1019 "T2" and 1021 "S2". For other flags, 1558 = 0 unless level
         * 2 is off.
         */
        private fun setRepaymentParams(
            isForbidden: Boolean,
            title: String,
            mNewContract1990: String,
            mType6207: String?,
            builder: DataRequestBuilder<*>
        ) {
            if (isForbidden) {
                builder.putParam("6207", "2")
            }
            checkType(title, mNewContract1990, mType6207, builder)
            if (FeatureConfig.getMarginGtFlag() != 10 && !DeviceUtils.isLevel2Mode()) {
                if (FeatureConfig.getMarginGtFlag() == 20) {
                    // Use the first broker entry that has both account values
                    var i = 0
                    // If no entry has both values, 1019 and 1021 keep the empty strings set in
                    // requestRepayment, but 1558 is still put.
                    while (i < TradeHelper.brokerInfos.size) {
                        if (TradeHelper.brokerInfos[i][0] != null && TradeHelper.brokerInfos[i][1] != null) {
                            builder.putParam("1019", TradeHelper.brokerInfos[i][1])
                            builder.putParam("1021", TradeHelper.brokerInfos[i][0])
                            break
                        }
                        i++
                    }
                    builder.putParam("1558", 0)
                    return
                }
                if (!DeviceUtils.isLevel2Off()) {
                    builder.putParam("1558", 0)
                }
            }
        }

        private fun checkType(
            title: String,
            mNewContract1990: String,
            mType6207: String?,
            builder: DataRequestBuilder<*>
        ) {
            // Only the "指定合约还款" title adds contract fields; any other title leaves them as
            // requestRepayment set them.
            when (title) {
                "指定合约还款" -> {
                    if (DeviceUtils.isLevel2Mode()) {
                        // Several comma-separated contracts go into 1990, a single one into 1221
                        val strings = mNewContract1990.split(",")
                        // "A,B" splits into 2 parts, so 1990 becomes "A,B," and 1221 is cleared.
                        // "A" goes to 1221. An empty string splits into one empty part, so 1221
                        // gets "".
                        if (strings.size > 1) {
                            builder.putParam("1990", "$mNewContract1990,")
                            builder.putParam("1221", "")
                        } else {
                            builder.putParam("1221", mNewContract1990)
                        }
                    } else {
                        // Outside level-2 mode, 1990 takes mType6207 rather than the contract
                        // list, and null becomes "".
                        builder.putParam("1990", mType6207 ?: "")
                    }
                }
            }
        }

        /**
         * Used only by loadData.
         */
        private fun setFixedFlag(
            isForbidden: Boolean,
            builder: DataRequestBuilder<*>
        ) {
            if (isForbidden) {
                builder.putParam("6207", "2")
            }
        }
    }
}
