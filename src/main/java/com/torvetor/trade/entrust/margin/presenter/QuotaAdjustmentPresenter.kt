/*
 * Sends three margin quota requests: current quota info (12326), quota detail (12352) and a quota
 * adjustment order (12420). Each is queued with addRequest, and results go to the view. Only the
 * adjustment takes caller values and shows a loading indicator, and it reports failures through
 * onRequestFailed rather than onErrorMessage.
 */
package com.torvetor.trade.entrust.margin.presenter

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.entrust.margin.bean.Bean12326
import com.torvetor.trade.entrust.margin.bean.Bean12352
import com.torvetor.trade.entrust.margin.bean.Bean12420
import d.c.a.s.b.query.DataRequest.Builder as DataRequestBuilder
import lib.stock.quotation.market.contract.margin.QuotaAdjustmentView

class QuotaAdjustmentPresenter : BasePresenter<QuotaAdjustmentView>() {
    /**
     * Field 1028 is fixed at 0. Success goes to onBean12326Received and errors to onErrorMessage.
     */
    fun requestQuotaInfo() {
        addRequest(
            DataRequestBuilder<Bean12326>()
                .setDialog(view)
                .setDataClass(Bean12326::class.java)
                    .setPriority(12326)
                    .putParam("1028", 0)
                    .withListeners({ view?.onBean12326Received(it) }, { view?.onErrorMessage(it) })
                    .execute4()
        )
    }

    /**
     * Sends no fields beyond the request type itself.
     */
    fun requestQuotaDetail() {
        addRequest(
            DataRequestBuilder<Bean12352>()
                .setDialog(view)
                .setDataClass(Bean12352::class.java)
                    .setPriority(12352)
                    .withListeners({ view?.onBean12352Received(it) }, { view?.onErrorMessage(it) })
                    .execute4()
        )
    }

    /**
     * The four strings go into 1026, 1475, 1485 and 1876 without any check. creditSymbol is
     * optional.
     */
    fun requestAdjust(
        str1026: String,
        str1475: String,
        str1485: String,
        str1876: String,
        creditSymbol: String?
    ) {
        addRequest(
            DataRequestBuilder<Bean12420>()
                .setDialog(view)
                .setShowLoading(true)
                .setDataClass(Bean12420::class.java)
                    .setPriority(12420)
                    .putParam("1026", str1026)
                    .putParam("1475", str1475)
                    .putParam("1485", str1485)
                    .putParam("1876", str1876)
                    .setExtraParams { builder ->
                        if (creditSymbol == null || creditSymbol.length == 0) {
                            // A null or empty creditSymbol leaves 6225 out entirely rather than
                            // sending an empty value.
                            return@setExtraParams
                        }
                        builder.putParam("6225", creditSymbol)
                    }
                    .withListeners({ view?.onOrderSubmitted(it) }, { view?.onRequestFailed(it) })
                    .execute4()
        )
    }
}
