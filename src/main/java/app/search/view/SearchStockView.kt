/*
 * Describes a stock search screen that supplies searchWord and shows stock, hot, self-selected or
 * search-result lists, a detail request, or an error message.
 */
package app.search.view

import com.torvetor.home.search.bean.SearchStockBean
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2

interface SearchStockView : BaseView2 {

    override fun hideLoading()

    val searchWord: String

    fun showStockList(list: List<SearchStockBean>)

    fun showHotStocks(list: List<SearchStockBean>)

    fun showSelfStocks(list: List<SearchStockBean>)

    fun showSearchResults(list: List<SearchStockBean>)

    fun showStockDetail(request: NetRequest2)

    fun showError(errorMsg: String)
}
