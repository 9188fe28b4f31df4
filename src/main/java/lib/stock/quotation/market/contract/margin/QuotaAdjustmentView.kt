package lib.stock.quotation.market.contract.margin

import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.margin.bean.Bean12326
import com.torvetor.trade.entrust.margin.bean.Bean12352
import com.torvetor.trade.entrust.margin.bean.Bean12420
import d.c.a.s.response.Result2

/**
 * 授信额度调整: what QuotaAdjustmentPresenter tells its page.
 */
interface QuotaAdjustmentView : BaseView2 {
    /** 12326: the quotas as the older query gives them */
    fun onBean12326Received(bean: Bean12326)

    /** 12352: the quotas with the total one */
    fun onBean12352Received(bean: Bean12352)

    /** A quota query failed */
    fun onErrorMessage(bean: Result2)

    /** The adjustment failed */
    fun onRequestFailed(bean: Result2)

    /** 12420: the adjustment was taken; 1042 is its number */
    fun onOrderSubmitted(backMsg: Bean12420)
}
