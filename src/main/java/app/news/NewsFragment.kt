/*
 * Shows one news tab from a home configuration in one of three modes, chosen by the selected
 * item's navigationtype: an embedded web page, the last five items of a supplied JSON news list,
 * or the last five news items for the user's self-selected stocks fetched by a JSON POST.
 * onViewCreated must run before bindConfig, because it finds the views, builds both adapters and
 * attaches the click handlers. bindConfig stores the config and position that those handlers read
 * later. Web views are torn down each time a page loads and when the view is destroyed.
 */
package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.news.request.NewsRepository
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.legacy.HttpHeaders

import com.android.dazhihui.R
import com.android.dazhihui.network.packet.http.HttpMethod
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.MyWebView
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.news.NewsConstant
import com.torvetor.news.NewsDetailActivity
import com.torvetor.news.adapter.JsonNewsAdapter
import com.torvetor.news.adapter.NewsOptionStyleOneAdapter
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.OptionNewsRequestBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.SelfStockNewsList
import com.torvetor.pojo.JumpFunc

import com.google.gson.GsonBuilder

import app.util2.ActivityNavigator


class NewsFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private var webViewContainer: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyText: TextView? = null
    private var allButton: TextView? = null
    private var newsAdapter: JsonNewsAdapter? = null
    /**
     * Built in onViewCreated but attached to recyclerView only when mode 2 is bound.
     */
    private var optionAdapter: NewsOptionStyleOneAdapter? = null
    private var homeConfig: HomeConfigCommonBean? = null
    /**
     * Index into homeConfig.items set by bindConfig, used by the click handlers to find the screen
     * id and navigation name.
     */
    private var position: Int = 0

    private fun onWebViewTouch(v: View?, event: MotionEvent?): Boolean {
        (v as WebView).parent.requestDisallowInterceptTouchEvent(true)
        // Returning false lets the WebView still handle the touch, while the line above stops
        // parent containers from stealing its scroll gestures.
        return false
    }

    private fun loadSelfStockNews() {
        val stocks = SelfSelectedStockManager.getInstance().selfStockVec
        // With no self-selected stocks nothing is requested and the current views stay as they
        // are.
        if (stocks.size == 0) return
        val tempStr = StringBuilder()
        for (stock in stocks) {
            tempStr.append(stock.code).append(",")
        }
        // Drops the trailing comma, e.g. codes 600000 and 000001 give "600000,000001"; the empty
        // check above guarantees there is a character to remove.
        tempStr.deleteCharAt(tempStr.length - 1)
        val param = OptionNewsRequestBean("", tempStr.toString(), 2, 1)
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of omitting them.
        val json = GsonBuilder().serializeNulls().create().toJson(param)
        val url = NewsConstant.groupNewsUrl
        val callback = object : ResponseCallback<SelfStockNewsList, Result2> {
            override fun onResponse(data: SelfStockNewsList) {
                try {
                    // Keeps only the last five entries, e.g. eight items leave indices 3 to 7; any
                    // exception here falls back to the empty state.
                    val temp = data.data.takeLast(5).toMutableList()
                    // List equality skips a redraw when the fetched items match what is already
                    // shown.
                    if (optionAdapter?.data != temp) {
                        optionAdapter?.replaceData(temp)
                    }
                    emptyLayout?.visibility = View.GONE
                    allButton?.visibility = View.VISIBLE
                } catch (e: Exception) {
                    showEmpty()
                }
            }
            override fun onFailure(errMsg: Result2) {
                super.onFailure(errMsg)
                // A failed request clears both lists and shows the empty message.
                showEmpty()
            }
        }
        // The JSON body travels to the request as UTF-8 bytes through setTag, while the header
        // object goes through setParams.
        val data = json.toByteArray(Charsets.UTF_8)
        val headers = HttpHeaders()
        headers.addHeader("Content-Type", "application/json")    //添加header参数
        HttpRequest.Builder<SelfStockNewsList>()
            .setUrl(url)
            .setParams(headers)
            .setMethod(HttpMethod.POST)
            .setTag(data)
            .setDataClass(SelfStockNewsList::class.java)
            .setListeners(SuccessCallbackWrapper(callback), ErrorCallbackWrapper(callback))
            .start()
    }

    /**
     * Both newsAdapter's and optionAdapter's lists are cleared in place and redrawn.
     */
    fun showEmpty() {
        // Also hides the "all" button, so there is no way to jump to the full list while empty.
        emptyLayout?.visibility = View.VISIBLE
        allButton?.visibility = View.GONE
        emptyText?.text = "暂无消息"
        newsAdapter?.data?.clear()
        newsAdapter?.notifyDataSetChanged()
        optionAdapter?.data?.clear()
        optionAdapter?.notifyDataSetChanged()
    }

    private fun destroyWebViews() {
        val container = webViewContainer ?: return
        // Children are captured before removeAllViews so each WebView can still be destroyed after
        // it is detached; other child views are only removed.
        val views = (0 until container.childCount).map { container.getChildAt(it) }
        container.removeAllViews()
        views.forEach { (it as? WebView)?.destroy() }
    }

    private fun loadWebPage(url: String?) {
        // Clears any earlier page first, so the container holds at most one WebView.
        destroyWebViews()
        val mWebView = MyWebView(context)
        webViewContainer?.addView(mWebView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        mWebView.run {
            val webSettings: WebSettings = settings
            // Wide viewport plus overview mode zooms the page out to fit the container width.
            webSettings.useWideViewPort = true
            webSettings.loadWithOverviewMode = true
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            // Routes touches through onWebViewTouch so the page keeps its scroll gestures inside
            // scrolling parents.
            setOnTouchListener { v, event ->
                onWebViewTouch(v, event)
            }
            loadUrl(url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerNews)
        webViewContainer = view.findViewById(R.id.webViewContainer)
        emptyLayout = view.findViewById(R.id.layoutEmpty)
        emptyText = view.findViewById(R.id.tvEmpty)
        allButton = view.findViewById(R.id.btnAll)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        newsAdapter = JsonNewsAdapter("3x-home")
        recyclerView?.adapter = newsAdapter
        // Mode 1 shows newsAdapter by default; bindConfig swaps in this adapter for mode 2.
        optionAdapter = NewsOptionStyleOneAdapter(0, "3x-home")

        // Must follow the adapter and button lookups, since the listeners are set on those objects
        // through null-safe calls.
        bindClickListeners()
    }

    override fun onDestroyView() {
        // Web views are destroyed while their container still exists, before the framework drops
        // the view hierarchy.
        destroyWebViews()
        super.onDestroyView()
    }

    /**
     * 绑定配置
     */
    fun bindConfig(config: HomeConfigCommonBean?, position: Int, list: List<JsonNewsData>?) {
        this.homeConfig = config
        this.position = position
        // When items is non-null, position must be a valid index into it or get throws; a null
        // config or items leaves item null and no branch matches.
        val item = config?.items?.get(position)

        // A null item or a navigationtype other than 1, 2 or 4 leaves every view as it was.
        when {
            item?.navigationtype == 4 -> {
                // WebView 类型
                recyclerView?.visibility = View.GONE
                allButton?.visibility = View.GONE
                webViewContainer?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                // item is known non-null here because its navigationtype matched 4.
                loadWebPage(item.linkurl)
            }

            item?.navigationtype == 1 -> {
                recyclerView?.visibility = View.VISIBLE
                allButton?.visibility = View.VISIBLE
                webViewContainer?.visibility = View.GONE
                emptyLayout?.visibility = View.GONE

                // A null list gives a null temp, so the adapter keeps its previous items; a
                // three-item list is shown whole.
                val temp = list?.let {
                    it.takeLast(5).toMutableList()
                }
                if (newsAdapter?.data != temp && temp != null) {
                    newsAdapter?.replaceData(temp)
                }
            }

            item?.navigationtype == 2 -> {
                recyclerView?.visibility = View.VISIBLE
                webViewContainer?.visibility = View.GONE
                // Puts optionAdapter in the list; its items and the empty or "all" views are then
                // set only by the response handling in loadSelfStockNews.
                recyclerView?.adapter = optionAdapter
                loadSelfStockNews()
            }
        }
    }

    private fun bindClickListeners() {
        allButton?.setOnClickListener {
            val bundle = Bundle()
            // The screen id is put in the bundle only when a config with items exists.
            if (homeConfig != null && homeConfig!!.items != null && position <= homeConfig!!.items!!.size) {
                bundle.putString("bundle_key_screen_id", homeConfig!!.items!![position].id)
            }
            // The jump happens only when a current activity is known; otherwise the click does
            // nothing.
            ActivityLifecycleTracker.getCurrentActivity()?.let { activity ->
                JumpHandler.navigator.jump(activity, JumpFunc("CS", "", "70600", ""), bundle)
            }
        }

        newsAdapter?.setOnItemClickListener { adapter, view, position ->
            val news = adapter.data[position] as JsonNewsData
            // URLs ending in .json open the native detail screen; any other URL opens
            // BrowserActivity with the tab's navigation name.
            if (news.url.endsWith(".json")) {
                context?.let {
                    NewsDetailActivity.startWithAdvert(it, news.url, news.id, news.title, homeConfig?.items?.get(this@NewsFragment.position)?.navigationname, "", "", "", "")
                }
            } else {
                ActivityNavigator.startActivity(context, BrowserActivity::class.java, hashMapOf(
                    "nexturl" to news.url,
                    "names" to homeConfig?.items?.get(this@NewsFragment.position)?.navigationname))
            }
            // When saveNewsId returns false, the read is recorded and only that row is redrawn.
            if (!NewsRepository.saveNewsId(news.id)) {
                NewsRepository.recordNewsRead(news.id)
                newsAdapter?.notifyItemChanged(position)
            }
        }

        optionAdapter?.setOnItemClickListener { adapter, view, position ->
            val news = adapter.data[position] as SelfStockNewsData
            // Type codes "1" to "5" map to string resources; any other code gives an empty label.
            val type = when (news.type) {
                "1" -> resources.getString(R.string.news_xxdl)
                "2" -> resources.getString(R.string.news_yjbg)
                "3" -> resources.getString(R.string.news_gsxw)
                "4" -> resources.getString(R.string.news_gsgg)
                "5" -> resources.getString(R.string.news_zxyq)
                else -> ""
            }
            context?.let {
                // Unlike the JSON list, this passes the item's source, countId, stockcode and
                // advTypeShare to the detail screen.
                NewsDetailActivity.startWithAdvert(it, news.url, news.id, news.title, type, news.source, news.countId, news.stockcode, news.advTypeShare)
            }

            val newsId = news.id
            // Same read marking as the JSON list, but redraws the row in optionAdapter.
            if (!NewsRepository.saveNewsId(newsId)) {
                NewsRepository.recordNewsRead(newsId)
                optionAdapter?.notifyItemChanged(position)
            }
        }
    }
}
