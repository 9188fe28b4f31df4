/*
 * View contract for self-stock screens; showDialog defaults to BaseView2's showLoading, and the
 * other members must be implemented.
 */
package app.market.selfstock

import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.stock.SelfStock
import java.util.Vector

interface SelfStockView : BaseView2{
    abstract fun dismissDialog()
    fun showDialog() = showLoading()

    fun setSelfStocks(selfStocks: Vector<SelfStock>)
    fun getSelfStocks(): Vector<SelfStock>
    fun notifyUpdate()
    fun finish()
}
