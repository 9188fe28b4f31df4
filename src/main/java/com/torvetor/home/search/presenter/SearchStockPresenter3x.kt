/*
 * Drives the search screen's result list: a search word and result type choose either keyword HTTP
 * searches or a quote-packet lookup by code. Each response becomes titled sections of
 * MultiItemEntity rows, with divider rows between them, passed to MultiItemView.showItems.
 * beginSearch sets the shared fields searchWord, searchType, pageNo and isGlobalSearch, and every
 * later request, fallback and loadNextPage reads them, so beginSearch must run first. Code lookups
 * fall back to keyword searches when the packet fails or returns nothing usable. Item clicks save
 * history and open stock, fund, board or news screens, and SelfSelectedStockManager supplies the
 * self-selected flags.
 */
package com.torvetor.home.search.presenter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.ThemeManager
import app.delegate.dispatch.AppConfig
import app.net.EventBus
import d.c.a.s.callback.CompositeListener
import d.c.a.s.callback.CallbackListener
import app.net.packet.NetRequest2
import d.c.a.s.b.request.BatchRequest
import d.c.a.s.b.request.RequestCallbacks
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.legacy.HttpHeaders
import app.util.FeatureConfig
import app.util.StockNavigator
import app.event.SearchHistoryEvent
import app.more.config.MoreConfigManager
import app.search.SearchConstants
import app.search.stock.StockBeanParser
import app.search.version.SearchVersionHelper
import app.search.view.MultiItemView
import app.news.request.NewsRepository
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.stock.FundStockChartScreen
import com.android.dazhihui.util.Functions
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.search.BatchAddOptionActivity
import com.torvetor.home.search.bean.OnExchangeFunds
import com.torvetor.home.search.bean.SearchAllBean3x
import com.torvetor.home.search.bean.SearchDivideLine
import com.torvetor.home.search.bean.SearchFunctionBean3x
import com.torvetor.home.search.bean.SearchFunctionBeanList3x
import com.torvetor.home.search.bean.SearchFundBean3x
import com.torvetor.home.search.bean.SearchNewsBean3x
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.bean.SearchStockBase
import com.torvetor.home.search.bean.SearchStockBean3x
import com.torvetor.home.search.bean.SearchStockListBase
import com.torvetor.home.search.bean.SearchTitle
import com.torvetor.home.search.utils.AddOptionStockBean
import com.torvetor.home.search.utils.OptionStockManageHelper3x
import com.torvetor.news.NewsDetailActivity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.util2.ActivityNavigator
import java.net.URLEncoder
import java.util.Vector

/**
 * Rows are told apart only by itemType: 1 is cast to SearchStockBean3x, 11 to OnExchangeFunds and
 * 3 to SearchNewsBean3x throughout this class. A row whose itemType disagrees with its class
 * throws ClassCastException at the cast.
 */
class SearchStockPresenter3x : BasePresenter<MultiItemView>(), CallbackListener<Any?> {
    /**
     * Last word handed to beginSearch, kept even when empty. It suppresses repeated searches and
     * is reused by loadNextPage and by the code-lookup fallbacks.
     */
    private var searchWord = ""
    /**
     * Result tab being searched. searchWithLocal and searchRemote switch on it, and only
     * searchWithLocal accepts 100.
     */
    private var searchType = SearchResultType.ALL.type
    /**
     * Page counter: beginSearch resets it to 1 and loadNextPage raises it. In this class only the
     * news request body reads it.
     */
    private var pageNo = 1
    /**
     * Chooses searchWithLocal over searchRemote. When it is false, stock and fund searches with
     * exactly one result open the detail screen directly.
     */
    private var isGlobalSearch = true
    private val searchUrl = "https://ssapi.stockapp.example/stock/query?q="
    /**
     * Created from AppConfig on first use. Its exitSelfStock decides each row's isMineStock.
     */
    private val selfStockManager: SelfSelectedStockManager by lazy {
        AppConfig.getInstance().selfStockManager
    }
    /**
     * Built on first use with the presenter's context and fragmentManager, so it must not be
     * touched before those are available.
     */
    val optionStockHelper: OptionStockManageHelper3x by lazy {
        OptionStockManageHelper3x(context, fragmentManager)
    }
    /**
     * Config map keyed by function id. filterFunctions keeps only functions found here, and
     * searchByCode looks packet codes up in it.
     */
    private val localMenu: Map<String, HomeConfigDetailBean> by lazy {
        MoreConfigManager.getConfigMap()
    }

    /**
     * Builders are shared across calls. Each search re-sets the URL, type and sign on the same
     * builder and attaches a new callback, so a later call of the same kind overwrites the earlier
     * settings.
     */
    val stockRequest by lazy { HttpRequest.Builder<SearchStockListBase<SearchStockBean3x>>() }
    val fundRequest by lazy { HttpRequest.Builder<SearchStockBase<SearchFundBean3x>>() }
    val allRequest by lazy { HttpRequest.Builder<SearchStockBase<SearchAllBean3x>>() }
    val functionRequest by lazy { HttpRequest.Builder<SearchStockListBase<SearchFunctionBean3x>>() }
    val newsRequest by lazy { HttpRequest.Builder<SearchStockListBase<SearchNewsBean3x>>() }


    /** 保存搜索历史 */
    fun saveSearchHistory(history: String) {
        SearchConstants.addHistory(history)
        // Posting after the write lets subscribers read the updated history.
        EventBus.post(SearchHistoryEvent(0))
    }

    /** 添加自选股 */
    fun addItemToOptions(data: MultiItemEntity) {
        // Item types 1 and 11 carry a display name and a ucode. Any other type yields null, and
        // the call does nothing.
        val bean = when (data.itemType) {
            1 -> {
                data as SearchStockBean3x
                AddOptionStockBean(data.name, data.ucode)
            }

            11 -> {
                data as OnExchangeFunds
                AddOptionStockBean(data.fundName, data.ucode)
            }

            else -> null
        }
        bean?.let { optionStockHelper.addStock(it) }
    }

    fun removeItemFromOptions(data: MultiItemEntity) {
        // Builds the same key as addItemToOptions, so a row added through one can be removed
        // through the other.
        val bean = when (data.itemType) {
            1 -> {
                data as SearchStockBean3x
                AddOptionStockBean(data.name, data.ucode)
            }

            11 -> {
                data as OnExchangeFunds
                AddOptionStockBean(data.fundName, data.ucode)
            }

            else -> null
        }
        bean?.let { optionStockHelper.removeStock(it) }
    }

    fun batchAddOptions(data: List<MultiItemEntity>, type: Int) {
        // Keeps only rows whose itemType equals type, in list order. If none match, a toast is
        // shown and no screen opens.
        val tmp = mutableListOf<MultiItemEntity>()
        data.forEach {
            if (it.itemType == type) {
                tmp.add(it)
            }
        }
        if (tmp.isEmpty()) {
            ToastUtils.showShort("没有可添加的股票")
            return
        }

        val addList = mutableListOf<AddOptionStockBean>()
        // Only type 1 rows are converted, each carrying its typeName and current isMineStock flag
        // along with its name and ucode.
        when (type) {
            1 -> {
                tmp.forEach {
                    val item = it as SearchStockBean3x
                    addList.add(
                        AddOptionStockBean(
                            item.name,
                            item.ucode,
                            item.typeName,
                            item.isMineStock
                        )
                    )
                }
            }
        }
        BatchAddOptionActivity.start(view.activity, addList)
    }

    /** 清空搜索历史 */
    fun clearSearchHistory() {
        SearchConstants.clearHistory()
        EventBus.post(SearchHistoryEvent(0))
    }

    /** 清空上一次搜索关键词 */
    fun clearSearchWord() {
        // Resetting to empty lets the next beginSearch with any non-empty word run, even if that
        // word matches the previous one.
        searchWord = ""
    }

    /** 设置自选股标记 */
    fun refreshMineStockFlags(list: List<MultiItemEntity>?) {
        // A null list is ignored. Titles, dividers and other row types fall through the when
        // untouched, so whole mixed section lists can be passed.
        list?.forEach {
            when (it.itemType) {
                1 -> {
                    it as SearchStockBean3x
                    it.isMineStock = selfStockManager.exitSelfStock(it.ucode)
                }

                11 -> {
                    it as OnExchangeFunds
                    it.isMineStock = selfStockManager.exitSelfStock(it.ucode)
                }
            }
        }
    }

    /** 开始搜索 */
    fun beginSearch(
        type: Int,
        searchWord: String,
        loadTop: Boolean,
        isGlobalSearch: Boolean = true,
    ) {
        // A repeated word returns before anything changes, so calling again with the same word but
        // a new type or isGlobalSearch is ignored until clearSearchWord runs. Example:
        // beginSearch(STOCK, "600", ...) followed by beginSearch(FUND, "600", ...) keeps the stock
        // results.
        if (TextUtils.equals(this.searchWord, searchWord)) return
        this.searchWord = searchWord
        // The list is cleared before the empty check, so an empty word leaves an empty view and
        // stores "" as the last word.
        view?.showEmpty()
        if (TextUtils.isEmpty(searchWord)) return
        // A new word always restarts at page 1.
        pageNo = 1
        this.searchType = type
        this.isGlobalSearch = isGlobalSearch
        if (isGlobalSearch) {
            searchWithLocal(loadTop)
        } else {
            searchRemote(loadTop)
        }
    }

    /** 加载下一页 */
    fun loadNextPage() {
        // Re-runs the current type with loadTop false, so no loading view is shown. Searches other
        // than news send the same request again, since only the news body carries pageNo.
        pageNo++
        if (isGlobalSearch) {
            searchWithLocal(false)
        } else {
            searchRemote(false)
        }
    }

    /**
     * Stocks and on-exchange funds save their name to history before opening the detail screen.
     * News rows open the article with their list position, and other item types are ignored.
     */
    fun onItemClicked(multiItemEntity: MultiItemEntity, position: Int) {
        when (multiItemEntity.itemType) {
            1 -> {
                multiItemEntity as SearchStockBean3x
                saveSearchHistory(multiItemEntity.name)
                openStockDetail(multiItemEntity.ucode, multiItemEntity.name, multiItemEntity.typeName)
            }

            11 -> {
                multiItemEntity as OnExchangeFunds
                saveSearchHistory(multiItemEntity.fundName)
                openStockDetail(multiItemEntity.ucode, multiItemEntity.fundName, multiItemEntity.fundType)
            }

            3 -> {
                openNewsDetail(multiItemEntity as SearchNewsBean3x, position)
            }
        }
    }

    /**
     * Keyword path used by global search. Type 100 goes to the quote-packet lookup, and a type
     * matching no branch sends nothing.
     */
    fun searchWithLocal(loadTop: Boolean) {
        when (searchType) {
            SearchResultType.ALL.type -> searchAll(searchWord, loadTop)
            SearchResultType.STOCK.type -> searchStocks(searchWord, loadTop)
            SearchResultType.FUND.type -> searchFund(searchWord, loadTop)
            SearchResultType.NEWS.type -> searchNews(searchWord, 20, loadTop)
            SearchResultType.FUNCTION.type -> searchFunction(searchWord, loadTop)
            100 -> searchByCode(searchWord)
        }
    }

    /**
     * Path for non-global search: stock and fund tabs try the quote-packet lookup first and fall
     * back to keyword search. Other tabs match searchWithLocal, and type 100 has no branch here.
     */
    fun searchRemote(loadTop: Boolean) {
        when (searchType) {
            SearchResultType.ALL.type -> searchAll(searchWord, loadTop)
            SearchResultType.STOCK.type -> searchStockByCode(searchWord, loadTop)
            SearchResultType.FUND.type -> searchFundByCode(searchWord, loadTop)
            SearchResultType.NEWS.type -> searchNews(searchWord, 20, loadTop)
            SearchResultType.FUNCTION.type -> searchFunction(searchWord, loadTop)
        }
    }

    /** 股票搜索 */
    private fun searchStocks(word: String, loadTop: Boolean, isQuickStart: Boolean = false) {
        // The word is URL-encoded as UTF-8 and appended to the stock search URL.
        val req = stockRequest.setDataType(SearchStockTypeToken().type)
            .setUrl(SearchConstants.searchStockUrl + URLEncoder.encode(word, "UTF-8"))
            .setSign()
        // Every request in this class passes this or null by loadTop in the same way. Only the
        // first page of a new search, where beginSearch forwards loadTop, can drive the loading
        // view; loadNextPage always passes false.
        req.setCallback(object : CompositeListener<SearchStockListBase<SearchStockBean3x>>(if (loadTop) this else null) {
            // After the base handling, this override replaces the view's rows with an empty list.
            override fun onSuccess(result: Result2?) {
                super.onSuccess(result)
                view?.showItems(ArrayList())
            }

            // Parsed responses are routed into onData, which calls the base dispatchData itself
            // before building rows, so the base handling still runs once.
            override fun dispatchData(result: SearchStockListBase<SearchStockBean3x>) {
                onData(result)
            }

            /** 数据处理 */
            override fun onData(data: SearchStockListBase<SearchStockBean3x>) {
                super.dispatchData(data)
                val dataList = ArrayList<MultiItemEntity>()
                val list = data.result
                // The title and rows are added only for a non-empty result. count 1 and expand
                // taken from isQuickStart are passed to SearchTitle as they stand.
                if (list.isNotEmpty()) {
                    val title = SearchTitle(
                        "股票",
                        expand = isQuickStart,
                        count = 1,
                    )
                    dataList.add(title)
                    dataList.addAll(list)
                    // Flags are set after the rows join dataList, and refreshMineStockFlags skips
                    // the title in the list.
                    refreshMineStockFlags(dataList)
                }
                //非全局搜索且只有一条结果时直接打开详情
                if (!isGlobalSearch) {
                    // The list is still shown after the detail screen opens. With zero or several
                    // results, nothing opens.
                    if (list.size == 1) {
                        val stock = list[0]
                        openStockDetail(stock.ucode, stock.name, stock.typeName)
                    }
                }
                //全局搜索时附加功能应用结果
                if (isGlobalSearch) {
                    val functionList = mutableListOf<SearchFunctionBean3x>()
                    // addElderVersion gets the word and an empty list before the check, so only
                    // entries it adds can produce a function section here.
                    SearchVersionHelper.addElderVersion(word, functionList)
                    if (functionList.isNotEmpty()) {
                        val filterList = filterFunctions(functionList)
                        if (filterList.isNotEmpty()) {
                            // A divider goes in only when stock rows come before it, so the
                            // function section can stand alone at the top.
                            if (dataList.isNotEmpty()) {
                                dataList.add(SearchDivideLine())
                            }
                            dataList.add(
                                SearchTitle(
                                    "功能应用",
                                    true,
                                    searchType = SearchResultType.FUNCTION,
                                )
                            )
                            dataList.add(
                                SearchFunctionBeanList3x(filterList)
                            )
                        }
                    }
                }
                view?.showItems(dataList)
            }
        }).start()
    }

    /** 基金搜索 */
    private fun searchFund(word: String, loadTop: Boolean) {
        // Same builder pattern as searchStocks, against the fund URL with the word UTF-8 encoded.
        val req =
            fundRequest.setDataType(SearchFundTypeToken().type)
                .setUrl(SearchConstants.searchFundUrl + URLEncoder.encode(word, "UTF-8")).setSign()
        req.setCallback(object : CompositeListener<SearchStockBase<SearchFundBean3x>>(if (loadTop) this else null) {
            override fun onSuccess(result: Result2?) {
                super.onSuccess(result)
                view?.showItems(ArrayList())
            }

            override fun dispatchData(result: SearchStockBase<SearchFundBean3x>) {
                onData(result)
            }

            /** 数据处理 */
            override fun onData(data: SearchStockBase<SearchFundBean3x>) {
                super.dispatchData(data)
                val dataList = ArrayList<MultiItemEntity>()
                // On-exchange funds come first under their own title. Self-selected flags are
                // refreshed before the off-exchange rows are appended, so only this part is
                // checked.
                val onFundList = data.result.onExchangeFundsList
                if (onFundList.isNotEmpty()) {
                    dataList.add(SearchTitle("场内基金"))
                    dataList.addAll(onFundList)
                    refreshMineStockFlags(dataList)
                }
                //非全局搜索且只有一条结果时直接打开详情
                if (!isGlobalSearch && onFundList.size == 1) {
                    openStockDetail(
                        onFundList[0].ucode, onFundList[0].fundName, onFundList[0].fundType
                    )
                }
                val offFundList = data.result.offExchangeFundsList
                if (offFundList.isNotEmpty()) {
                    // Example: 2 on-exchange and 3 off-exchange funds give title, 2 rows, divider,
                    // title, 3 rows, 9 rows in all. With no on-exchange funds, the divider is left
                    // out.
                    if (dataList.isNotEmpty()) {
                        dataList.add(SearchDivideLine())
                    }
                    dataList.add(SearchTitle("场外基金"))
                    dataList.addAll(offFundList)
                }
                view?.showItems(dataList)
            }
        }).start()
    }

    /** 全局搜索 */
    fun searchAll(word: String, loadTop: Boolean) {
        // brokerCode from FeatureConfig.getFlag() is appended to the query string unencoded, after
        // the encoded word.
        val req = allRequest.setDataType(SearchAllTypeToken().type)
            .setUrl(SearchConstants.searchAllUrl + URLEncoder.encode(word, "UTF-8") + "&brokerCode=" + FeatureConfig.getFlag())
            .setSign()
        req.setCallback(object : CompositeListener<SearchStockBase<SearchAllBean3x>>(if (loadTop) this else null) {
            override fun onSuccess(result: Result2?) {
                super.onSuccess(result)
                view?.showItems(ArrayList())
            }

            override fun dispatchData(result: SearchStockBase<SearchAllBean3x>) {
                onData(result)
            }

            /** 数据处理 */
            override fun onData(data: SearchStockBase<SearchAllBean3x>) {
                super.dispatchData(data)
                // showAllResults builds the rows and receives the original word, which it also
                // passes to addElderVersion.
                showAllResults(word, data.result)
            }
        }).start()
    }

    /**
     * Sections appear in the fixed order stocks, funds, news, functions. A later section gets a
     * divider only if something came before it, and each title carries the searchType of its
     * section.
     */
    private fun showAllResults(word: String, data: SearchAllBean3x) {
        val dataList = ArrayList<MultiItemEntity>()
        //股票
        val stockList = data.stocks
        if (stockList.isNotEmpty()) {
            dataList.add(
                SearchTitle(
                    "股票", true, searchType = SearchResultType.STOCK
                )
            )
            dataList.addAll(stockList)
            refreshMineStockFlags(dataList)
        }
        //基金
        val funds = data.funds
        // One fund title covers both the on- and off-exchange lists; it is added when either list
        // has rows.
        if (funds.onExchangeFundsList.isNotEmpty() || funds.offExchangeFundsList.isNotEmpty()) {
            if (dataList.isNotEmpty()) {
                dataList.add(SearchDivideLine())
            }
            dataList.add(
                SearchTitle(
                    "基金理财", true, searchType = SearchResultType.FUND
                )
            )
        }
        //场内基金
        val onFunds = funds.onExchangeFundsList
        // Fund rows are added without a check, but they are empty exactly when the title was
        // skipped, so fund rows never appear without the title.
        dataList.addAll(onFunds)
        //场外基金
        val offFunds = funds.offExchangeFundsList
        dataList.addAll(offFunds)
        // Runs over the whole list again, re-checking the stock rows as well as the new fund rows.
        refreshMineStockFlags(dataList)
        //资讯
        val newsList = data.information
        if (newsList.isNotEmpty()) {
            if (dataList.isNotEmpty()) {
                dataList.add(SearchDivideLine())
            }
            dataList.add(
                SearchTitle(
                    "资讯", true, searchType = SearchResultType.NEWS
                )
            )
        }
        // News rows follow the same rule: an empty list adds nothing, so rows and title appear
        // together.
        dataList.addAll(newsList)
        //功能应用
        val functionList = data.functions
        // data.functions goes to addElderVersion before the check, so anything it adds counts
        // toward the section.
        SearchVersionHelper.addElderVersion(word, functionList)
        if (functionList.isNotEmpty()) {
            val list = filterFunctions(functionList)
            if (list.isNotEmpty()) {
                if (dataList.isNotEmpty()) {
                    dataList.add(SearchDivideLine())
                }
                dataList.add(
                    SearchTitle(
                        "功能应用",
                        true,
                        searchType = SearchResultType.FUNCTION,
                    )
                )
                // At most 20 functions are shown: with 25 filtered entries, subList(0, 20) keeps
                // the first 20. The 2 is passed to SearchFunctionBeanList3x as it stands.
                dataList.add(
                    SearchFunctionBeanList3x(
                        if (list.size > 20) list.subList(0, 20) else list,
                        2
                    )
                )
            }
        }
        view?.showItems(dataList)
    }

    /** 功能搜索 */
    fun searchFunction(word: String, loadTop: Boolean) {
        // The POST body is this map as JSON: the word, the broker flag as text, terminal 0 and the
        // theme manager's version.
        val params = GsonUtils.toJson(
            mapOf(
                Pair("functionName", word),
                Pair("brokerCode", FeatureConfig.getFlag().toString()),
                Pair("terminal", 0),
                Pair("version", ThemeManager.getInstance().version)
            )
        )
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        // Headers go in through setParams and the body bytes through setTag. toByteArray encodes
        // the JSON as UTF-8.
        val req =
            functionRequest.setDataType(SearchFunctionTypeToken().type).setMethod(HttpMethod.POST)
                .setParams(headers).setUrl(SearchConstants.searchFunctionUrl)
                .setTag(params.toByteArray()).setSign()
        req.setCallback(object : CompositeListener<SearchStockListBase<SearchFunctionBean3x>>(if (loadTop) this else null) {
            override fun onSuccess(result: Result2?) {
                super.onSuccess(result)
                view?.showItems(ArrayList())
            }

            override fun dispatchData(result: SearchStockListBase<SearchFunctionBean3x>) {
                onData(result)
            }

            /** 数据处理 */
            override fun onData(data: SearchStockListBase<SearchFunctionBean3x>) {
                super.dispatchData(data)
                val dataList = ArrayList<MultiItemEntity>()
                // addElderVersion may add to the server list before filtering. If nothing is left
                // after filterFunctions, an empty list is shown.
                SearchVersionHelper.addElderVersion(word, data.result)
                if (data.result.isNotEmpty()) {
                    val list = filterFunctions(data.result)
                    if (list.isNotEmpty()) {
                        dataList.add(SearchTitle("功能应用"))
                        dataList.add(SearchFunctionBeanList3x(list))
                    }
                }
                view?.showItems(dataList)
            }
        }).start()
    }

    /** 资讯搜索 */
    fun searchNews(word: String, pageSize: Int, loadTop: Boolean) {
        // Reads the shared pageNo, so after loadNextPage the body asks for the next page of
        // pageSize items. searchWithLocal and searchRemote both pass 20.
        val option = OptionNewsRequestBean(word, pageNo, pageSize)
        // serializeNulls writes null fields into the JSON as explicit nulls instead of leaving
        // them out.
        val json = GsonBuilder().serializeNulls().create().toJson(option)
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        val req =
            newsRequest.setMethod(HttpMethod.POST).setParams(headers).setDataType(SearchNewsTypeToken().type)
                .setUrl("https://zxff.stockcloud.example/v0/query/stock/news/list").setSign()
                .setTag(json.toByteArray())
        req.setCallback(object : CompositeListener<SearchStockListBase<SearchNewsBean3x>>(if (loadTop) this else null) {
            override fun onSuccess(result: Result2?) {
                super.onSuccess(result)
                view?.showItems(ArrayList())
            }

            override fun dispatchData(result: SearchStockListBase<SearchNewsBean3x>) {
                onData(result)
            }

            /** 数据处理 */
            override fun onData(data: SearchStockListBase<SearchNewsBean3x>) {
                super.dispatchData(data)
                // Each response shows only that page's rows, with no title or divider.
                val list = ArrayList<MultiItemEntity>()
                list.addAll(data.result)
                view?.showItems(list)
            }
        }).start()
    }

    /** 通过行情包按代码查询股票、基金和功能，失败时改用股票搜索 */
    fun searchByCode(word: String) {
        // Packet id 3346 carries the word upper-cased, so "abc" is sent as "ABC".
        val reqPacket = RequestPacket(3346)
        reqPacket.putString(word.uppercase())
        // No loadTop listener is passed here, so this lookup never drives the loading view.
        val builder = BatchRequest.Builder().withPackets(listOf(reqPacket))
            .withListener(object : RequestCallbacks() {
                // A failure event falls back to keyword stock search with the current searchWord
                // and isQuickStart false.
                override fun notifyEvent(result: Result2?) {
                    super.notifyEvent(result)
                    searchStocks(searchWord, false, false)
                }

                override fun notifyResponse(response: ResponsePacket) {
                    super.notifyResponse(response)
                    // A missing or empty body and a count of -1 also fall back to searchStocks.
                    val body = response.data.body
                    val functionId = response.data.functionId
                    if (body != null && body.isNotEmpty()) {
                        val reader = PacketReader(body)
                        val count = reader.readCount()
                        if (count == -1) {
                            searchStocks(searchWord, false, false)
                            return
                        }
                        val stocks = mutableListOf<SearchStockBean3x>()
                        val funds = mutableListOf<OnExchangeFunds>()
                        val functions = mutableListOf<SearchFunctionBean3x>()
                        // Function candidates start with whatever addElderVersion adds for the
                        // word, and packet records are appended after them.
                        SearchVersionHelper.addElderVersion(word, functions)

                        // Fields must be read in this exact order for every record: code, name,
                        // type, and, when the function id is 3346, an int, two shorts and a long,
                        // of which only the long is kept as priceType. Skipping a read would
                        // misalign every following record.
                        for (i in 0 until count) {
                            val code = reader.readString() ?: ""
                            val name = reader.readString() ?: ""
                            val type = reader.readInt()
                            var priceType: Long = 0
                            if (functionId == 3346) {
                                reader.readInt()
                                reader.readShort()
                                reader.readShort()
                                priceType = reader.readLong()
                            }
                            val context = context
                            // The type code picks the row kind: codes in fundTypeCodes become
                            // on-exchange funds, codes in otherTypeCodes become functions, and all
                            // others become stocks.
                            if (StockBeanParser.fundTypeCodes.contains(type)) {
                                val onF = OnExchangeFunds()
                                onF.ucode = code
                                onF.fundName = name
                                onF.fundCode = Functions.getRealCode(code)
                                onF.fundType = StockBeanParser.getTypeName(context, type, code, priceType)
                                funds.add(onF)
                            } else if (StockBeanParser.otherTypeCodes.contains(type)) {
                                val bean = SearchFunctionBean3x()
                                // The packet code is looked up in localMenu. When it is found, the
                                // record's name and a copy of the menu's jumpFunc fill the bean;
                                // otherwise the bean is added with its defaults, and
                                // filterFunctions later decides whether it stays.
                                val localFunction = localMenu[code]
                                if (localFunction != null) {
                                    bean.funName = name
                                    bean.jumpFunc = localFunction.jumpFunc.copy()
                                }
                                functions.add(bean)
                            } else {
                                val bean = SearchStockBean3x()
                                bean.ucode = code
                                bean.name = name
                                bean.code = Functions.getRealCode(code)
                                bean.typeName = StockBeanParser.getTypeName(context, type, code, priceType)
                                stocks.add(bean)
                            }
                        }
                        // Builds stock, fund and function sections in that order, with the same
                        // divider rule as showAllResults. No row auto-opens here, whatever
                        // isGlobalSearch is.
                        val dataList = ArrayList<MultiItemEntity>()
                        if (stocks.isNotEmpty()) {
                            dataList.add(
                                SearchTitle(
                                    "股票",
                                    true,
                                    searchType = SearchResultType.STOCK,
                                )
                            )
                            dataList.addAll(stocks)
                            refreshMineStockFlags(dataList)
                        }
                        if (funds.isNotEmpty()) {
                            if (dataList.isNotEmpty()) {
                                dataList.add(SearchDivideLine())
                            }
                            dataList.add(
                                SearchTitle(
                                    "基金理财",
                                    true,
                                    searchType = SearchResultType.FUND,
                                )
                            )
                            dataList.addAll(funds)
                            refreshMineStockFlags(dataList)
                        }
                        if (functions.isNotEmpty()) {
                            val filterList = filterFunctions(functions)
                            if (filterList.isNotEmpty()) {
                                if (dataList.isNotEmpty()) {
                                    dataList.add(SearchDivideLine())
                                }
                                dataList.add(
                                    SearchTitle(
                                        "功能应用",
                                        true,
                                        searchType = SearchResultType.FUNCTION,
                                    )
                                )
                                dataList.add(
                                    SearchFunctionBeanList3x(filterList)
                                )
                            }
                        }
                        view?.showItems(dataList)
                    } else {
                        // A null or empty body falls back in the same way.
                        searchStocks(searchWord, false, false)
                    }
                }
            })
        addRequest(builder.execute2())
    }

    /** 通过行情包按代码查询场内基金，失败或无结果时改用基金搜索 */
    fun searchFundByCode(word: String, loadTop: Boolean) {
        // Same 3346 packet as searchByCode. The fallbacks call searchFund with the same loadTop,
        // so the loading view stays tied to the first page.
        val reqPacket = RequestPacket(3346)
        reqPacket.putString(word.uppercase())
        val builder = BatchRequest.Builder().withPackets(listOf(reqPacket))
        addRequest(builder.withListener(object : RequestCallbacks(if (loadTop) this else null) {
            override fun notifyEvent(result: Result2?) {
                super.notifyEvent(result)
                searchFund(searchWord, loadTop)
            }

            override fun notifyResponse(response: ResponsePacket) {
                super.notifyResponse(response)
                val body = response.data.body
                if (body != null && body.isNotEmpty()) {
                    val reader = PacketReader(body)
                    val count = reader.readCount()
                    if (count == -1) {
                        searchFund(searchWord, loadTop)
                        return
                    }
                    // StockBeanParser.parseFunds reads all count records. An empty result falls
                    // back to keyword fund search instead of showing nothing.
                    val funds = StockBeanParser.parseFunds(
                        context, reader, response.data.functionId, count, selfStockManager
                    )
                    if (funds.isEmpty()) {
                        searchFund(searchWord, loadTop)
                        return
                    }
                    val dataList = ArrayList<MultiItemEntity>()
                    if (funds.isNotEmpty()) {
                        dataList.add(SearchTitle("场内基金"))
                        dataList.addAll(funds)
                        refreshMineStockFlags(dataList)
                    }
                    //非全局搜索且只有一条结果时直接打开详情
                    if (!isGlobalSearch && funds.size == 1) {
                        openStockDetail(funds[0].ucode, funds[0].fundName, funds[0].fundType)
                    }
                    view?.showItems(dataList)
                } else {
                    searchFund(searchWord, loadTop)
                }
            }
        }).execute2())
    }

    /** 通过行情包按代码查询股票，失败时改用股票搜索 */
    fun searchStockByCode(word: String, loadTop: Boolean) {
        // Same packet lookup for stocks. A failure, a -1 count or an empty body falls back to
        // searchStocks with the same loadTop.
        val reqPacket = RequestPacket(3346)
        reqPacket.putString(word.uppercase())
        val builder = BatchRequest.Builder().withPackets(listOf(reqPacket))
        addRequest(builder.withListener(object : RequestCallbacks(if (loadTop) this else null) {
            override fun notifyEvent(result: Result2?) {
                super.notifyEvent(result)
                searchStocks(searchWord, loadTop)
            }

            override fun notifyResponse(response: ResponsePacket) {
                super.notifyResponse(response)
                val body = response.data.body
                if (body != null && body.isNotEmpty()) {
                    val reader = PacketReader(body)
                    val count = reader.readCount()
                    if (count == -1) {
                        searchStocks(searchWord, loadTop)
                        return
                    }
                    // Unlike the fund lookup, zero parsed stocks do not fall back; an empty list
                    // is shown.
                    val stocks = StockBeanParser.parseStockBeans(
                        context, reader, response.data.functionId, count, selfStockManager
                    )
                    val dataList = ArrayList<MultiItemEntity>()
                    if (stocks.isNotEmpty()) {
                        // This title uses expand false and count 1, while keyword searchStocks
                        // passes its isQuickStart flag as expand.
                        dataList.add(SearchTitle("股票", expand = false, count = 1))
                        dataList.addAll(stocks)
                        refreshMineStockFlags(dataList)
                    }
                    //非全局搜索且只有一条结果时直接打开详情
                    if (!isGlobalSearch && stocks.size == 1) {
                        openStockDetail(stocks[0].ucode, stocks[0].name, stocks[0].typeName)
                    }
                    view?.showItems(dataList)
                    // Returning here leaves the fallback below for the missing or empty body only.
                    return
                }
                searchStocks(searchWord, loadTop)
            }
        }).execute2())
    }

    /**
     * Keeps, in input order, each function whose jumpFunc.funid is a localMenu key or equals
     * "10000001". Example: ids A (in localMenu), B (absent) and "10000001" leave A and "10000001".
     * The result is a new list, so the input is not changed.
     */
    private fun filterFunctions(funList: List<SearchFunctionBean3x>): MutableList<SearchFunctionBean3x> {
        val list = mutableListOf<SearchFunctionBean3x>()
        funList.forEach {
            val funId = it.jumpFunc.funid
            if (localMenu.containsKey(funId) || funId == "10000001") {
                list.add(it)
            }
        }
        return list.toMutableList()
    }

    private fun openStockDetail(code: String, name: String, type: String) {
        //代码为空,直接返回
        if (code.isEmpty()) return
        // The checks are substring tests in this order, so a code containing both "BI" and "OF"
        // opens the board screen.
        if (code.contains("BI")) {
            // Board and stock screens get a StockVo under "stock_vo", with the other two arguments
            // 1 and false as they stand.
            val vo = StockVo(name, code, 1, false)
            val bundle = Bundle()
            bundle.putParcelable("stock_vo", vo)

            StockNavigator.startBoardScreen(activityContext, vo, bundle)
        } else if (code.contains("OF")) {
            val props = hashMapOf<String, Any>(
                Pair("code", code), Pair("name", name)
            )
            // is_currency is added only when type equals the MONEYFUND string resource text
            // exactly.
            if (TextUtils.equals(type, StringUtils.getString(R.string.MONEYFUND))) {
                props["is_currency"] = true
            }
            ActivityNavigator.start(
                view?.activity, FundStockChartScreen::class.java, props
            )
        } else {
            val vo = StockVo(name, code, 1, false)
            // The stock screen receives a one-element Vector and index 0, so it opens on this
            // stock alone.
            val list = Vector<StockVo>()
            list.add(vo)
            val bundle = Bundle()
            bundle.putParcelable("stock_vo", vo)

            StockNavigator.startStockScreen(context, list, 0, bundle)
        }
    }

    fun openNewsDetail(data: SearchNewsBean3x, position: Int) {
        val isSaved = NewsRepository.saveNewsId(data.id)
        if (!isSaved) {
            NewsRepository.recordNewsRead(data.id)
        }
        // The view gets the clicked position before the article screen starts.
        view.showPageIndex(position)
        // Category codes "1" to "5" map to string resources; any other value gives an empty
        // category.
        val category = when (data.category) {
            "1" -> context.resources.getString(R.string.news_xxdl)
            "2" -> context.resources.getString(R.string.news_yjbg)
            "3" -> context.resources.getString(R.string.news_gsxw)
            "4" -> context.resources.getString(R.string.news_gsgg)
            "5" -> context.resources.getString(R.string.news_zxyq)
            else -> ""
        }
        var routerUrl = data.url
        // When the URL contains "wap", everything before its first occurrence is replaced by a
        // fixed host prefix. Example: "x/y/wap/n1" becomes prefix + "wap/n1". URLs without "wap"
        // are used as they are.
        val index = data.url.indexOf("wap")
        if (index >= 0) {
            routerUrl = "https://mnews.stockapp.example/" + data.url.substring(index)
        }
        // activityContext is cast to Activity, so it must be an Activity here. The four trailing
        // empty strings are passed as they stand.
        NewsDetailActivity.startWithAdvert(
            activityContext as Activity,
            routerUrl,
            data.id,
            data.title,
            category,
            "",
            "",
            "",
            ""
        )
    }

    /** 通知切换到指定的搜索结果子页面 */
    fun switchSearchSubpage(page: SearchResultType, fragmentManager: FragmentManager) {
        val bundle = Bundle()
        bundle.putParcelable("SWITCH_SEARCH_SUBPAGE", page)
        // Delivered through the Fragment Result API: only a listener registered on this same
        // FragmentManager under "SWITCH_SEARCH_SUBPAGE" receives it. A new result replaces any
        // pending one with that key.
        fragmentManager.setFragmentResult("SWITCH_SEARCH_SUBPAGE", bundle)
    }

    // Requests sent with loadTop report to the presenter: the loading view shows while one runs.
    override fun onRequest(request: NetRequest2?) {
        showLoading()
    }

    /**
     * Success, data and cancel all hide the loading view, so any of them ends the loading state
     * started by onRequest.
     */
    override fun onSuccess(result: Result2?) {
        hideLoading()
    }

    override fun onData(data: Any?) {
        hideLoading()
    }

    override fun cancel() {
        hideLoading()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Reading each lazy builder here creates any builder that was never used, before onStart
        // is called on it.
        stockRequest.onStart()
        fundRequest.onStart()
        allRequest.onStart()
        functionRequest.onStart()
        newsRequest.onStart()
    }

    /**
     * Gson TypeToken subclasses capture the full generic response type at runtime. Each is handed
     * to setDataType on its matching builder.
     */
    class SearchStockTypeToken : TypeToken<SearchStockListBase<SearchStockBean3x>>()
    class SearchFundTypeToken : TypeToken<SearchStockBase<SearchFundBean3x>>()
    class SearchAllTypeToken : TypeToken<SearchStockBase<SearchAllBean3x>>()
    class SearchFunctionTypeToken : TypeToken<SearchStockListBase<SearchFunctionBean3x>>()
    class SearchNewsTypeToken : TypeToken<SearchStockListBase<SearchNewsBean3x>>()
}
