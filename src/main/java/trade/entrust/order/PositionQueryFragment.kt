/*
 * Differs from PositionBaseFragment only in supplying 11146 as its default request ID; all
 * querying and display come from the base class.
 */
package trade.entrust.order

import com.torvetor.trade.entrust.query.base.PositionBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2

/**
 *  持仓查询页面
 */
class PositionQueryFragment : PositionBaseFragment<BasePresenter2<BaseView2>>() {
    override fun getDefaultRequestID(): Int = 11146

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
