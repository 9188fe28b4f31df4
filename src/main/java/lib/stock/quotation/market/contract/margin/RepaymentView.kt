package lib.stock.quotation.market.contract.margin

import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.margin.bean.Bean12026
import d.c.a.s.response.Result2

/**
 * 直接还款: what RepaymentPresenter tells its page.
 */
interface RepaymentView : BaseView2 {
    /** 12124: what can be repaid (1462) and what must be (1568) */
    fun onBeanLoaded(bean: Bean12124)

    /** 12026: the repayment order was taken; 1042 is its contract number */
    fun onEntrustSubmitted(response: Bean12026)

    /** The balance query failed */
    fun onError(error: Result2)

    /** The repayment order failed */
    fun onErrorResult(error: Result2)
}
