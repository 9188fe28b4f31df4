/*
 * Callbacks for a collateral transfer screen: a detail result, account and quotation data, a
 * fuzzy-match list, two plain-text message callbacks, and a failure callback carrying a Result2.
 */
package trade.margin.view

import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import d.c.a.s.response.Result2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.trade.Bean11102
import com.torvetor.trade.entrust.margin.bean.Bean12150

interface TransferCollateralView : BaseView2 {
    fun onDetailResult(result: Bean12150)
    fun onAccountInfo(info: Bean11102)
    fun onTradeInfo(info: QuotationData)
    fun onRecordList(data: List<FuzzyMatchItem>)
    fun showMessage(message: String)
    fun showTip(message: String)
    fun onFailure(error: Result2)
}
