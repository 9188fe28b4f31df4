package app.search.view

import com.chad.library.adapter.base.entity.MultiItemEntity
import app.mvp.view.BaseView2

/**
 * View contract for screens that show a multi-type list.
 * All callbacks do nothing by default.
 */
interface MultiItemView : BaseView2 {

    /**
     * Empty defaults let implementers override only the callbacks they use.
     */
    fun showItems(dataList: List<MultiItemEntity>) {}

    fun showPageIndex(index: Int) {}

    fun showEmpty() {}
}
