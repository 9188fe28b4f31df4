/*
 * A simplified home screen built from a view binding: a grid of eight shortcut cards, a search
 * bar, a notice strip, a news list of at most five items and an optional embedded web page.
 * HomeElderPresenter loads the data and calls back into showNews, showElderNotices, showNotices
 * and showError, which fill the views. One shared onClick dispatcher maps each tapped view to a
 * trade function, a stock page or another activity. onCreateView must set the binding before
 * onViewCreated creates the adapter, starts the first fetches and binds the cards and listeners;
 * later refreshes come from onFragmentChanged.
 */
package app.news

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ThemeManager
import app.config.AppConstants
import app.home.notice.HomeNoticeView
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.jump.ViewUtils
import app.net.FragmentTarget
import app.net.RequestSender
import app.news.binding.ItemBinder
import com.android.dazhihui.ui.widget.DzhHeader
import app.trade.delegate.main.BaseTradeFragment
import app.trade.TradeHelper
import app.ui.base.TabIds
import app.ui.binding.HomeElderPageBinding
import app.ui.binding.GridCardBinding
import app.ui.dialog.JsBridge
import app.ui.font.ElderSwitchDialog
import app.util.AppConfig
import app.util.FeatureConfig
import app.util.StockNavigator
import app.util2.ActivityNavigator
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.widget.MyWebView
import com.torvetor.home.home.bean.HomeElderNoticeListBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.home.home.presenter.HomeElderPresenter
import com.torvetor.message.message3x.MessageListActivity3x
import com.torvetor.news.NewsDetailActivity
import com.torvetor.news.NewsMoreListActivity
import com.torvetor.news.adapter.NewsListAdapter
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.home.set3x.SettingActivity3x
import com.torvetor.pojo.JumpFunc
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * Fragment that is its own presenter view and the click listener for every tappable view in the
 * layout, so all navigation lives in onClick.
 */
class ElderHomeFragment : BaseTradeFragment<HomeElderPresenter>(), HomeNoticeView,
    View.OnClickListener {

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException, so
     * every view-touching method depends on that call having run.
     */
    private lateinit var binding: HomeElderPageBinding

    /**
     * getPresenter returns this instance to the base class, which receives the callbacks below.
     */
    private val elderPresenter = HomeElderPresenter()

    /**
     * Null until initNewsList runs; showNews uses safe calls, so news that arrives before then is
     * dropped rather than failing.
     */
    private var newsAdapter: NewsListAdapter? = null

    /**
     * 适老化版弹框
     */
    private var popupFragment: ElderSwitchDialog? = null

    /**
     * Caps the list at the first five items, so eight fetched items show items 0 to 4. A null list
     * clears the adapter with an empty list instead of leaving stale rows.
     */
    override fun showNews(newsList: List<NewsBaseBean>?) {
        newsList?.let {
            newsAdapter?.replaceItems(it.take(5).toMutableList())
        } ?: newsAdapter?.replaceItems(ArrayList())
    }

    /**
     * initNewsList runs before refreshData so the adapter exists when the first news result comes
     * back. Cards and listeners are bound afterwards because they only touch views that already
     * exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNewsList()
        refreshData()
        bindElderCards()
        bindClickListeners()
    }

    /**
     * Each registered view is told apart in onClick by identity, so a view added here also needs
     * its own branch there, or its taps do nothing.
     */
    private fun bindClickListeners() {
        binding.apply {
            imgTitleLeftElder.setOnClickListener(this@ElderHomeFragment)

            layoutSearch.setOnClickListener(this@ElderHomeFragment)
            tvSwitch.setOnClickListener(this@ElderHomeFragment)
            layoutNotice.setOnClickListener(this@ElderHomeFragment)
            imageNoticeNext.setOnClickListener(this@ElderHomeFragment)
            tvNotice.setOnClickListener(this@ElderHomeFragment)

            cardBuy.root.setOnClickListener(this@ElderHomeFragment)
            cardSell.root.setOnClickListener(this@ElderHomeFragment)
            cardNewStock.root.setOnClickListener(this@ElderHomeFragment)
            cardConvertBond.root.setOnClickListener(this@ElderHomeFragment)
            cardSelfStock.root.setOnClickListener(this@ElderHomeFragment)
            cardHoldStock.root.setOnClickListener(this@ElderHomeFragment)
            cardStock.root.setOnClickListener(this@ElderHomeFragment)
            cardNews.root.setOnClickListener(this@ElderHomeFragment)
            btnNewMore.setOnClickListener(this@ElderHomeFragment)
        }
    }

    /**
     * Card n gets background, key string and value string number n, in the order buy, sell, new
     * stock, convertible bond, self stock, held stock, stock and news (1 to 8).
     */
    private fun bindElderCards() {
        binding.apply {
            cardBuy.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg1, null)
            cardBuy.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key1)
            cardBuy.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value1)

            cardSell.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg2, null)
            cardSell.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key2)
            cardSell.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value2)

            cardNewStock.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg3, null)
            cardNewStock.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key3)
            cardNewStock.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value3)

            cardConvertBond.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg4, null)
            cardConvertBond.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key4)
            cardConvertBond.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value4)

            cardSelfStock.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg5, null)
            cardSelfStock.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key5)
            cardSelfStock.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value5)

            cardHoldStock.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg6, null)
            cardHoldStock.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key6)
            cardHoldStock.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value6)

            cardStock.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg7, null)
            cardStock.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key7)
            cardStock.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value7)

            cardNews.root.background = ResourcesCompat.getDrawable(resources, R.drawable.torvetor_home_elder_grid_card_bg8, null)
            cardNews.tvKey.text = resources.getString(R.string.torvetor_elder_home_card_key8)
            cardNews.tvValue.text = resources.getString(R.string.torvetor_elder_home_card_value8)
        }
    }

    /**
     * Sets up the vertical news list and its click handler, then asks the presenter for the notice
     * strip once. Notices are loaded here rather than in refreshData, so onFragmentChanged does
     * not reload them.
     */
    private fun initNewsList() {
        newsAdapter = NewsListAdapter(requireContext())
        binding.rcNews.adapter = newsAdapter

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rcNews.layoutManager = layoutManager

        newsAdapter?.setItemClickListener(object : ItemBinder<NewsBaseBean> {
            override fun bind(data: NewsBaseBean, position: Int) {
                super.bind(data, position)
                // Every item must be a JsonNewsData, or the cast throws. When canOpenLink is false
                // for the id, openLink records it and the row is rebound so the adapter can redraw
                // it.
                if (!elderPresenter.canOpenLink((data as JsonNewsData).id)) {
                    elderPresenter.openLink(data.id)
                    newsAdapter?.notifyItemChanged(position)
                }
                // URLs containing ".json" open the native detail screen. Any other URL opens the
                // browser screen with the URL under "nexturl" and the news tab name under "names",
                // which may be null.
                if (data.url.contains(".json")) {
                    NewsDetailActivity.startWithAdvert(activity as Activity, data.url, data.id, data.title,
                        presenter.findNewsTabItem()?.navigationname, "", "", "", "")
                } else {
                    val intent =
                        Intent(activity, com.android.dazhihui.ui.screen.BrowserActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("nexturl", data.url)
                    bundle.putString("names", presenter.findNewsTabItem()?.navigationname)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        })
        presenter.loadNoticeOrBulletin()
    }

    /**
     * Runs on view creation and whenever onFragmentChanged reports isChange as false. It reloads
     * the news list and the home config, but not the notices.
     */
    override fun refreshData() {
        presenter.fetchNewsList()
        presenter.loadHomeConfig()
    }

    /**
     * 显示顶部适老化切换弹框
     */
    private fun showPopup() {
        // The dialog is created once and positioned from where the title icon sits on screen at
        // that moment. For example, a rect.top of 150 px with a 60 px status bar gives a top
        // margin of 90 px. Later layout changes do not move it.
        if (popupFragment == null) {
            popupFragment = ElderSwitchDialog()
            val rect = Rect()
            binding.imgTitleLeftElder.getGlobalVisibleRect(rect)
            popupFragment?.setMargins(rect.top - ImmersionBar.getStatusBarHeight(requireContext()), rect.left)
        }
        // Skips showing again while the dialog is already on screen, so repeated taps do not stack
        // copies.
        if (!popupFragment!!.isVisible) {
            popupFragment!!.showFrom(activity)
        }
    }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_home_elder_page

    override fun getPresenter(): HomeElderPresenter? {
        return elderPresenter
    }

    /**
     * Filled only by showElderNotices and showNotices and never reset to null here, so onClick
     * acts on whichever notice data was stored last.
     */
    private var elderNotice: HomeElderNoticeListBean? = null
    private var normalNotice: HomeNoticeListBean? = null

    /**
     * `when` compares v against each view, so a view not listed here is ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.imgTitleLeftElder -> {
                // The tap opens the settings screen when the new market style is supported.
                // Otherwise it depends on the flag value: either a fragment request with id 5052,
                // or resetting MainScreen and switching it to tab 0. That last path casts the host
                // to MainScreen and throws if it is anything else.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    ActivityNavigator.startActivity(context, SettingActivity3x::class.java)
                } else {
                    if (FeatureConfig.getFlag() == 8650) {
                        RequestSender.send(FragmentTarget(activity, 5052))
                    } else {
                        (activity as MainScreen).resetScreens()
                        (activity as MainScreen).switchTab(0)
                    }
                }
            }
            binding.layoutSearch -> {
                JumpHandler.openSearchStock(null)
            }
            binding.tvSwitch -> {
                showPopup()
            }
            // The two branches are independent. If both notice kinds have been stored, both
            // screens are started, one after the other.
            binding.imageNoticeNext -> {
                elderNotice?.let {
                    val bundle = Bundle()
                    bundle.putInt("screenType", 1)
                    bundle.putString("name", "公告内容")
                    bundle.putString("url", FeatureConfig.getNoticeListUrl())
                    ActivityNavigator.startActivityWithBundle(activity, NewsMoreListActivity::class.java, bundle)
                }
                normalNotice?.let {
                    ActivityNavigator.startActivityWithMap(
                        context, MessageListActivity3x::class.java,
                        mapOf("msgTypeKey" to "系统公告")
                    )
                }
            }
            // Opens the first notice's URL; showElderNotices stores the list only when it is
            // non-empty, so data[0] exists here.
            binding.tvNotice -> {
                elderNotice?.let {
                    ActivityNavigator.startActivityWithString(
                        activity,
                        BrowserActivity::class.java,
                        "nexturl",
                        it.data[0].url
                    )
                }
                normalNotice?.let {
                    // Eleven values fill the detail URL template in order: five message fields,
                    // account key, account id, user id (empty when null), client id, night mode as
                    // "1" or "0", and the flag. The template must have a matching specifier for
                    // each.
                    var pushUrl = String.format(AppConfig.MESSAGE_DETAIL_URL,
                        it.data.normalPublicMsg.source_id,
                        it.data.normalPublicMsg.source,
                        it.data.normalPublicMsg.ifGlobal,
                        it.data.normalPublicMsg.push_range,
                        it.data.normalPublicMsg.popType,
                        ThemeManager.current().accountKey(),
                        TradeHelper.getAccountId(),
                        AppConstants.userId ?: "",
                        ThemeManager.current().clientId(),
                        if (DzhHeader.isNightMode()) "1" else "0",
                        FeatureConfig.getFlag()
                    )
                    // A non-empty URL on the message replaces the composed one.
                    if (!TextUtils.isEmpty(it.data.normalPublicMsg.url)) pushUrl = it.data.normalPublicMsg.url
                    ActivityNavigator.startActivityWithString(
                        context, BrowserActivity::class.java, "nexturl", pushUrl
                    )
                }
            }
            binding.cardBuy.root -> {
                TradeHelper.openFunction(resources.getString(R.string.trade_function_id_80001))
            }
            binding.cardSell.root -> {
                TradeHelper.openFunction(resources.getString(R.string.trade_function_id_80002))
            }
            binding.cardNewStock.root -> {
                TradeHelper.openFunction(resources.getString(R.string.trade_function_id_80009))
            }
            binding.cardConvertBond.root -> {
                TradeHelper.openFunction(resources.getString(R.string.trade_function_id_80011))
            }
            binding.cardSelfStock.root -> {
                StockNavigator.openPage(activity, null, 8)
            }
            binding.cardHoldStock.root -> {
                StockNavigator.openPage(activity, null, 20003)
            }
            // Opens MainScreen on the stock tab at fragment index 1, sub index 0, passed through
            // the bundle keys shown.
            binding.cardStock.root -> {
                val bundle = Bundle()
                bundle.putInt("TAB_ID", TabIds.STOCK)
                bundle.putInt("fragment_index", 1)
                bundle.putInt("fragment_sub_index", 0)
                ActivityNavigator.startActivityWithBundle(activity, MainScreen::class.java, bundle)
            }
            binding.cardNews.root -> {
                StockNavigator.openPage(activity, null, 129)
            }
            // Passes the news tab index as "fragment_index" to the jump function. Nothing happens
            // if the tracker has no current activity.
            binding.btnNewMore -> {
                val bundle = Bundle()
                bundle.putInt("fragment_index", presenter.findNewsTabIndex())
                ActivityLifecycleTracker.getCurrentActivity()?.run {
                    JumpHandler.openJumpFuncWithBundle(this, JumpFunc("CS", "", "70600", ""), bundle)
                }
            }
        }
    }

    /**
     * Inflates without attaching, and detaches the root from any parent before returning it. The
     * fragment manager adds the returned view to its container, and adding a view that already has
     * a parent throws IllegalStateException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeElderPageBinding.inflate(inflater, container, false)
        ViewUtils.removeFromParent(binding.root)
        return binding.root
    }

    /**
     * Reloads only when isChange is false; a true value leaves the content as it is.
     */
    override fun onFragmentChanged(isChange: Boolean) {
        super.onFragmentChanged(isChange)
        if (!isChange) {
            refreshData()
        }
    }

    /**
     * Does nothing unless the flag equals 8650 and the URL is non-empty. In that case it shows the
     * web view on a white background and loads the URL into it.
     */
    override fun showError(url: String) {
        if (FeatureConfig.getFlag() == 8650 && url.isNotEmpty()) {
            binding.webView.apply {
                visibility = View.VISIBLE
                setBackgroundColor(Color.WHITE)
                setLayerType(View.LAYER_TYPE_NONE, null)
                // Wide viewport with overview mode makes the page fit the view width, and
                // single-column layout reflows text into that width.
                val webSettings = binding.webView.settings
                webSettings.let {
                    it.useWideViewPort = true
                    it.loadWithOverviewMode = true
                    it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                }
                loadUrl(url)

                // the page reports its content height, the web view is resized to it
                val jsBridge = JsBridge(
                    getActivity(),
                    binding.webView,
                    object : JsBridge.HeightCallback {
                        // The page sends its height in dp as a string. toFloat throws on
                        // non-numeric text, and dp2px converts, e.g. "300" to 900 px at density 3.
                        // The resize goes through runOnUiThread because layout changes must happen
                        // on the main thread and the callback may arrive off it. It is skipped
                        // when the fragment has no activity.
                        override fun onHeight(height: String) {
                            activity?.runOnUiThread{
                                binding.webView.layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(
                                        height.toFloat()
                                    )
                                )
                            }
                        }
                    })
                addWebViewListener(ElderWebViewClient())
                // Stops the ancestors from taking over the gesture so the page can scroll inside
                // the outer list. Returning false lets the web view still handle the event itself.
                setOnTouchListener { v, event ->
                    binding.root.parent.requestDisallowInterceptTouchEvent(true)
                    false
                }
                // Makes the bridge reachable from page scripts under the name "app".
                addJavascriptInterface(jsBridge, "app")
            }
        }
    }

    /**
     * Shows the first notice title and stores the list. An empty or null list hides the strip and
     * keeps whatever was stored before.
     */
    override fun showElderNotices(noticeList: HomeElderNoticeListBean?) {
        noticeList?.let {
            if (it.data.size > 0) {
                binding.layoutNotice.visibility = View.VISIBLE
                binding.tvNotice.text = noticeList.data[0].title
                elderNotice = noticeList
            } else binding.layoutNotice.visibility = View.GONE
        } ?: let { binding.layoutNotice.visibility = View.GONE }
    }

    /**
     * The strip is hidden when the list, its message or the message title is missing or empty.
     * This shares tvNotice with showElderNotices, so whichever callback runs last sets the visible
     * text.
     */
    override fun showNotices(noticeList: HomeNoticeListBean?) {
        if (noticeList == null || noticeList.data.normalPublicMsg == null || TextUtils.isEmpty(noticeList.data.normalPublicMsg.title)) {
            binding.layoutNotice.visibility = View.GONE
        } else {
            binding.layoutNotice.visibility = View.VISIBLE
            binding.tvNotice.text = noticeList.data.normalPublicMsg.title
            normalNotice = noticeList
        }
    }

    /**
     * Web view listener for the embedded page; URL override decisions are left to the parent
     * listener.
     */
    class ElderWebViewClient : MyWebView.WebViewListener() {

        override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
            return super.shouldOverrideUrl(view, url)
        }
    }
}

/** The card binding names its key and value views after their ids (tvGridKey, tvGridValue). */
private val GridCardBinding.tvKey get() = gridKey
/**
 * Lets the card setup in bindElderCards use tvKey and tvValue while reading the binding's gridKey
 * and gridValue views.
 */
private val GridCardBinding.tvValue get() = gridValue
