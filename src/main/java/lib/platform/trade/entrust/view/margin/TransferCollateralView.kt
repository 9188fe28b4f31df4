package lib.platform.trade.entrust.view.margin

import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.trade.Bean11102
import com.torvetor.trade.entrust.margin.bean.Bean12150
import d.c.a.s.response.Result2

/**
 * 担保品划转: what TransferCollateralPresenter tells its page.
 */
interface TransferCollateralView : BaseView2 {
    /** 11102: market (1021), name (1037) and rate (1181) of the code */
    fun onStockInfoLoaded(bean11102: Bean11102?)

    fun onStockSearchResults(fuzzyMatchItem: List<FuzzyMatchItem>)

    /** 2939: the quote's static data of the stock */
    fun onStockStaticLoaded(stock: QuotationData?)

    /** 12124: the most that can be transferred (1462) */
    fun setMaxTransferable(maxTransferable: String?)

    /** 22028: the unit of the quantity (6203) */
    fun showAvailableAmount(unit: String?)

    /** The transfer order failed */
    fun showAccountInfo(result: Result2?)

    /** 12150: the transfer order was taken; 1042 is its number */
    fun onTransferSuccess(bean12150: Bean12150?)
}
