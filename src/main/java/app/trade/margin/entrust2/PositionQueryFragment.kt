/*
 * Position query page that returns 12130 from getDefaultRequestID and empties its view cache when
 * its view is destroyed.
 */
package app.trade.margin.entrust2

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.query.base.PositionBaseFragment

class PositionQueryFragment : PositionBaseFragment<BasePresenter2<BaseView2>>() {

    private val viewCache = mutableMapOf<Int, View>()
    override fun clearViewCache() = viewCache.clear()
    override fun getDefaultRequestID() = 12130

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
