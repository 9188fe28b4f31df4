/*
 * Builds quote request packets for the recently browsed list, the self-selected list and
 * stock-code search, then decodes their replies into SearchStockBean lists for the view; it also
 * issues HTTP requests for keyword search and the customer hotline. Each packet method chooses its
 * packet id by FeatureConfig.isBjStockExchangeSupported() (2990/3346 when true, 2955/2943
 * otherwise) and hands a NioRequest to view.showStockDetail. handleStockPacket routes replies by
 * packet type and then by a leading short. marketFlags, startPos and selfStockManager are shared
 * by requests and decoding. Adding or removing a self stock goes through GroupManager when
 * grouping is enabled and through the self-stock manager otherwise, followed by a broadcast.
 */
package com.torvetor.home.search.presenter

import android.content.Context
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage
import com.android.dazhihui.ui.widget.ToastMaker
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchHuiListBean
import com.torvetor.home.search.bean.SearchStockBean
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import app.AdvertPrefs
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.delegate.dispatch.AppConfig
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.util.AppLogger
import app.util.FeatureConfig
import app.ui.font.TypeFaceManager
import app.search.stock.SearchStockBeanFactory
import app.search.view.SearchStockView
import app.util2.ToastUtils2
import java.net.URLEncoder
import java.util.Locale

class SearchStockPresenter : BasePresenter<SearchStockView>() {

    /**
     * Written as the short after the sub-type in 2955 requests; nothing in this class changes it,
     * so it stays 0.
     */
    private var startPos: Int = 0
    /**
     * Written as an int in 2990 requests and passed to the factory when decoding 106/107 lists, so
     * both ends use the same value.
     */
    private val marketFlags = 536870912
    /**
     * Prefix for the HTTP keyword search; requestSearchHui appends the URL-encoded keyword.
     */
    private val searchUrl: String = "https://api.example/stock/query?q="
    /**
     * Fetched once when the presenter is created; supplies the code vectors for requests and is
     * passed to every factory call.
     */
    private val selfStockManager: SelfSelectedStockManager = AppConfig.getInstance().getSelfStockManager()

    /**
     * 2955/2990：最近浏览(106)或自选(107)列表；2943/3346：代码搜索结果
     */
    fun handleStockPacket(context: Context, response: NetResponse?) {
        // Any exception while decoding is logged and swallowed, so a malformed packet leaves the
        // view unchanged.
        try {
            if (response == null) return
            // Only ResponsePacket is handled; other NetResponse types fall through silently.
            when (response) {
                is ResponsePacket -> {
                    // Both list packet types start with a short sub-type matching what
                    // requestBrowseStocks (106) or requestSelfStocks (107) wrote; any other
                    // sub-type is dropped.
                    if (2955 == response.getData().type || 2990 == response.getData().type) {
                        val data = response.getData().data
                        if (data != null && data.isNotEmpty()) {
                            val reader = PacketReader(data)
                            // Reading the sub-type advances the reader, so the factory continues
                            // from the list payload that follows it.
                            val subType = reader.readShort().toInt()
                            when (subType) {
                                106 -> showRecentList(context, reader, response.getData().type)
                                107 -> showSelfList(context, reader, response.getData().type)
                            }
                        } else if (TypeFaceManager.isElder()) {
                            view?.showSearchResults(
                                listOf(
                                    SearchStockBean(SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT)
                                )
                            )
                        }
                    } else if (3346 == response.getData().type || 2943 == response.getData().type) {
                        val data = response.getData().data
                        // Non-empty search data is decoded; an empty body in elder mode yields a
                        // single TYPE_SEARCH placeholder via showSelfStocks.
                        if (data != null && data.isNotEmpty()) handleSearchResponse(context, response.getData().type, PacketReader(data))
                        else if (TypeFaceManager.isElder()) {
                            view?.showSelfStocks(
                                listOf(
                                    SearchStockBean(SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH)
                                )
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            AppLogger.logError("搜索页-行情数据请求失败：", ex)
        }
    }

    /**
     * Recent items go to showSearchResults, self-selected items to showStockList, and code-search
     * items to showSelfStocks.
     */
    private fun showRecentList(context: Context, data: PacketReader, requestId: Int) {
        view?.showSearchResults(
            SearchStockBeanFactory
                .readStockListWithType(
                    context, data, requestId, marketFlags,
                    SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_RECENT, selfStockManager
                )
        )
    }

    private fun showSelfList(context: Context, data: PacketReader, requestId: Int) {
        view?.showStockList(
            SearchStockBeanFactory
                .readStockListWithType(
                    context, data, requestId, marketFlags,
                    SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SELF,
                    selfStockManager
                )
        )
    }

    /**
     * The first short is a market id; it is passed through to the factory unchanged.
     */
    private fun handleSearchResponse(context: Context, requestId: Int, resp: PacketReader) {
        val marketId = resp.readShort().toInt()
        // A market id of -1 with HuiSou support also starts the HTTP keyword search, whose result
        // arrives later through showHotStocks while the packet list is shown now.
        if (marketId == -1 && FeatureConfig.isHuiSouSupported())
            requestSearchHui()
        view?.showSelfStocks(
            SearchStockBeanFactory
                .readStockList(
                    context,
                    resp, requestId, marketId, selfStockManager
                )
        )
    }

    /**
     * 根据股票代码请求行情
     */
    fun requestStockByCode(code: String) {
        // The reply to either id is decoded by the 3346/2943 branch of handleStockPacket.
        val request: RequestPacket = if (FeatureConfig.isBjStockExchangeSupported())
            RequestPacket(3346)
        else
            RequestPacket(2943)
        // Locale.ROOT keeps the uppercase mapping independent of the device language.
        request.writeString(code.uppercase(Locale.ROOT))
        view?.showStockDetail(NioRequest(request))
    }

    /**
     * 搜股接口
     */
    fun requestSearchHui() {
        val keyword = view.searchWord
        // Keywords under three characters send nothing: "60" is skipped, "600" is sent.
        if (keyword.isEmpty() || keyword.length < 3) return
        // Encoding as UTF-8 form data turns a space into "+" and non-ASCII characters into %XX
        // bytes.
        val suffixUrl = searchUrl + URLEncoder.encode(keyword, "UTF-8")
        val callback = object :
            ResponseCallback<SearchHuiListBean, Result2> {
            override fun onSuccess(data: SearchHuiListBean) {
                super.onSuccess(data)
                view?.showHotStocks(SearchStockBeanFactory
                    .fromSearchHuiList(data, selfStockManager))
            }

            // Only the default handling runs here, so a failed search shows nothing.
            override fun onError(errData: Result2) {
                super.onError(errData)
            }
        }
        // SearchResultListener forwards parsed data to onSuccess and SearchErrorListener forwards
        // the Result2 to onError.
        HttpRequest.Builder<SearchHuiListBean>().setUrl(suffixUrl)
            .setDataClass(SearchHuiListBean::class.java)
            .setListeners(
                SearchResultListener(callback),
                SearchErrorListener(callback)
            ).start()

    }

    /**
     * 客服热线数据
     */
    fun requestCustomerHotline() {
        val callback = object :
            ResponseCallback<BeanKfrx, Result2> {
            override fun onSuccess(data: BeanKfrx) {
                super.onSuccess(data)
                // The first phone number is passed to view.showError; an empty list gives a toast
                // instead.
                if (data.phone.isNotEmpty() && data.phone.size > 0) {
                    view?.showError(data.phone[0])
                } else {
                    ToastMaker.showToast(getContext(), "客服热线为空！")
                }
            }

            override fun onError(errData: Result2) {
                super.onError(errData)
                ToastMaker.showToast(getContext(), "客服热线请求失败！")
            }
        }
        // Same listener wiring as the search request, with the URL supplied by FeatureConfig.
        HttpRequest.Builder<BeanKfrx>().setUrl(FeatureConfig.getKfrxUrl())
            .setDataClass(BeanKfrx::class.java)
            .setListeners(
                KfrxResultListener(callback),
                KfrxErrorListener(callback)
            ).start()
    }

    /**
     * 请求浏览过的股票列表
     */
    fun requestBrowseStocks() {
        // The 2990 layout is short 106, int marketFlags, code vector; the 2955 layout is short
        // 106, short startPos, code vector. The reply's sub-type 106 routes it to showRecentList.
        val request: RequestPacket = if (FeatureConfig.isBjStockExchangeSupported()) {
            RequestPacket(2990).apply {
                writeShort(106)
                writeInt(marketFlags)
                writeStringVector(selfStockManager.browseStockCodeVector)
            }
        } else {
            RequestPacket(2955).apply {
                writeShort(106)
                writeShort(startPos)
                writeStringVector(selfStockManager.browseStockCodeVector)
            }
        }
        view?.showStockDetail(NioRequest(request))
    }

    /**
     * 请求自选股数据
     */
    fun requestSelfStocks() {
        // Same two layouts as requestBrowseStocks but with sub-type 107 and the self-selected
        // codes, so the reply reaches showSelfList.
        val request: RequestPacket = if (FeatureConfig.isBjStockExchangeSupported()) {
            RequestPacket(2990).apply {
                writeShort(107)
                writeInt(marketFlags)
                writeStringVector(selfStockManager.selfStockCodeVector)
            }
        } else {
            RequestPacket(2955).apply {
                writeShort(107)
                writeShort(startPos)
                writeStringVector(selfStockManager.selfStockCodeVector)
            }
        }
        view?.showStockDetail(NioRequest(request))
    }

    /**
     * Adds the bean's stock to the self-selected list when ucode is non-empty.
     */
    fun addSelfStock2(data: SearchStockBean) {
        if (data.ucode.length > 0) {
            // For HTTP-sourced items with both fields set, the name is cached under
            // "keyboard_selfstock_name" keyed by ucode.
            if (data.name.length > 0 && data.ucode.length > 0 && data.isHttpItem) {
                AdvertPrefs.getInstance()
                    .putString("keyboard_selfstock_name", data.ucode, data.name)
            }
            if (FeatureConfig.isSelfGroupingEnabled()) {
                // With one group the stock is added directly unless the first group is full; with
                // several groups the group-management screen opens so the user can choose.
                if (GroupManager.getInstance().hasSingleGroup()) {
                    if (GroupManager.getInstance().isFirstGroupFull()) {
                        ToastUtils2.show(getContext(), getContext().resources.getString(R.string.self_group_first_max_tip))
                    } else {
                        GroupManager.getInstance().addStock(data.ucode, data.name)
                        AppConfig.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast()
                        ToastUtils2.show(getContext(), "添加自选股成功!")
                    }
                } else {
                    SelfGroupStockManage.start(
                        getContext(),data.ucode, data.name
                    )
                }
            } else {
                // Without grouping, the toast and broadcast happen only when addSelfStock reports
                // success.
                if (AppConfig.getInstance().getSelfStockManager().addSelfStock(data.ucode, data.name)) {
                    ToastUtils2.show(getContext(), "添加自选股成功!")
                    AppConfig.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast()
                }
            }

        } else {
            // With an empty ucode, the only effect is hiding the loading indicator when the self
            // list already holds 100 or more entries.
            if (selfStockManager.selfStockVectorSize >= 100) {
                view?.hideLoading()
            }
        }
    }

    /**
     * Mirrors addSelfStock2's branching but does not check ucode before removing.
     */
    fun removeSelfStock2(data: SearchStockBean) {
        if (FeatureConfig.isSelfGroupingEnabled()) {
            if (GroupManager.getInstance().hasSingleGroup()) {
                GroupManager.getInstance().removeStock(data.ucode)
                AppConfig.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast()
                ToastUtils2.show(getContext(), "删除自选股成功!")
            } else {
                SelfGroupStockManage.start(getContext(), data.ucode, data.name)
            }
        } else {
            AppConfig.getInstance().getSelfStockManager().removeSelfStock(data.ucode)
            AppConfig.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast()
            ToastUtils2.show(getContext(), "删除自选股成功!")
        }
    }


    /**
     * Adapts the HTTP library's data callback to ResponseCallback.onSuccess; a null callback makes
     * it a no-op.
     */
    class SearchResultListener<R>(private val callback: ResponseCallback<R, *>?) :
        DataListener<R> {

        private fun dispatchSuccess(result: R) {
            callback?.onSuccess(result)
        }

        override fun onData(data: R) {
            dispatchSuccess(data)
        }
    }

    /**
     * The library reports failures through this SuccessListener, so its onSuccess passes the
     * Result2 to the callback's onError.
     */
    class SearchErrorListener(private val callback: ResponseCallback<*, Result2>?) :
        SuccessListener {

        override fun onSuccess(t: Result2) {
            callback?.onError(t)
        }
    }

    /**
     * Same forwarding as SearchResultListener, used for the hotline request.
     */
    class KfrxResultListener<R>(private val callback: ResponseCallback<R, *>?) :
        DataListener<R> {

        private fun dispatchSuccess(result: R) {
            callback?.onSuccess(result)
        }

        override fun onData(data: R) {
            dispatchSuccess(data)
        }
    }

    /**
     * Same forwarding as SearchErrorListener, used for the hotline request.
     */
    class KfrxErrorListener(private val callback: ResponseCallback<*, Result2>?) :
        SuccessListener {

        override fun onSuccess(t: Result2) {
            callback?.onError(t)
        }
    }
}
