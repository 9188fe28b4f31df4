/*
 * Receives the two parsed quotation replies: the detail with its deal pairs, and the basic
 * security data.
 */
package app.market.quotation.request

import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData

interface MarketQuotationsModelCallBack {

    //行情详情
    fun onModelLoaded(detail: MarketQuotationsDetail)


    //行情基本数据
    fun onInfoLoaded(quotationData: QuotationData)

}
