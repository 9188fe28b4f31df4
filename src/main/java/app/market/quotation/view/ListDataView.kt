/*
 * View contract that receives fuzzy-match search results for display.
 */
package app.market.quotation.view

import app.market.quotation.model.FuzzyMatchItem
import app.mvp.view.BaseView2

interface ListDataView : BaseView2 {

    /**
     * 搜索结果
     */
    fun onSearchResult(list: List<FuzzyMatchItem>)

}
