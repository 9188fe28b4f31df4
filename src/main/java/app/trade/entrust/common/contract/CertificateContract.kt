package app.trade.entrust.common.contract

import app.market.quotation.model.QuotationData
import app.market.quotation.view.ListDataView
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.margin.bean.Bean12026
import d.c.a.s.response.Result2

/**
 * 直接还券: what CertificatePresenter tells its page. Search results come through
 * ListDataView.onSearchResult.
 */
interface CertificateContract {

    interface IView : ListDataView {
        /** 11102: market and name of the code searched */
        fun onStockInfo(bean: Bean11102?)

        /** 12124: the most that can be repaid (1462) and what must be repaid (1568) */
        fun onRepayInfo(bean12124: Bean12124)

        /** 2939: the quote's static data of the stock */
        fun onStockStaticData(stockStaticData: QuotationData?)

        /** 12026: the repayment order was taken; 1042 is its contract number */
        fun onEntrustSuccess(bean12026: Bean12026)

        fun onError(errorBean: Result2)
    }
}
