/*
 * Callbacks a margin entrust screen implements to receive an entrust result, account and quotation
 * data, a fuzzy-match list, a query result, and errors carried as Result2.
 */
package trade.margin.view

import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import d.c.a.s.response.Result2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.margin.bean.Bean12026

interface MarginEntrustView : BaseView2 {
    fun onEntrustResult(result: Bean12026)

    fun onAccountInfo(info: Bean11102)

    fun onTradeInfo(info: QuotationData)

    fun onRecordList(data: List<FuzzyMatchItem>)

    fun onQueryResult(result: Bean12124)

    fun onError(error: Result2)
}
