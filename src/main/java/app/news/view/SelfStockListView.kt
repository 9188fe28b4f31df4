/*
 * View contract for an editable self-selected stock list: it receives stocks and their news,
 * toggles edit mode, and reports selection count, total stocks and whether all are selected.
 */
package app.news.view

import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.stock.SelfStock
import com.torvetor.news.bean.SelfStockNewsList
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.util.Vector

/**
 * 自选股列表视图接口
 */
interface SelfStockListView : BaseView2 {
    fun setSelfStocks(stocks: Vector<SelfStock>)
    fun setEditMode(enabled: Boolean)
    fun showSelfStockNews(newsList: SelfStockNewsList)
    fun getRefreshState(): RefreshState
    fun isEditMode(): Boolean
    fun isAllSelected(): Boolean
    fun getSelectedCount(): Int
    fun getStockCount(): Int
    fun reloadData()
    fun setLoading(loading: Boolean)
    fun hideLoading2()
}
