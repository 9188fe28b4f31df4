/*
 * Callback contract, extending ListDataView, that reports loaded fuzzy-match items (the list may
 * be null) and the end of a refresh.
 */
package app.entrust.query.core

import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.view.ListDataView

interface EntrustQueryCallback : ListDataView {

    /** 数据加载成功 */
    fun onDataLoaded(data: List<FuzzyMatchItem>?)

    /** 刷新完成 */
    fun onRefreshFinished()

}
