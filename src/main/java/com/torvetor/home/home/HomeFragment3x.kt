/*
 * Builds a configurable home screen by loading a saved home config and then a remote one through
 * HomeFragment3xVModel, and rendering each into a top area and a page body with
 * ViewManagerFactory. renderTopsType styles the status bar and background, and may show a sized ad
 * banner; renderPageType rebuilds the body modules. Both store their input in topsType and
 * pageType, which later refreshes need before they do anything. Notice data is fetched on create,
 * resume, show and pull-to-refresh, cached in MainScreen.noticeListBean and pushed to two body
 * modules. Jump requests from the launching intent or from NumberUtils go through JumpCallBack to
 * a browser screen or StockNavigator.
 */
package com.torvetor.home.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.stock.FunctionItemInfo
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeConfig3xBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.home.home.bean.PageType
import com.torvetor.home.home.bean.TopsType
import com.torvetor.home.home.viewmodel.HomeFragment3xVModel
import com.torvetor.utils.ViewManagerFactory
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

import app.ui.binding.HomeFragmentBinding
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.trade.delegate.main.BaseTradeFragment
import app.ui.dialog.ElderSwitchDialog
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.FeatureConfig
import com.android.dazhihui.util.NumberUtils
import app.util.PrefsHelper
import app.util.ScreenMetrics
import app.util.StockNavigator
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.jump.JumpHandler
import app.jump.ViewUtils
import com.gyf.immersionbar.ImmersionBar
import lib.image.GlideHolder

/**
 * binding is inflated from skinInflaterLayout, not from the given inflater, and must exist before
 * any binding access; accessing the lateinit field earlier throws
 * UninitializedPropertyAccessException.
 */
class HomeFragment3x : BaseTradeFragment<BasePresenter<*>>() {
    /**
     * These lazy callbacks are single shared instances, reused for every request made outside
     * pull-to-refresh.
     */
    private val configLocalCallBack by lazy {
        ConfigLocalCallBack()
    }

    private val configUrlCallBack by lazy {
        ConfigUrlCallBack()
    }

    private val noticeCallBack by lazy {
        NoticeCallBack()
    }

    private val jumpCallBack by lazy {
        JumpCallBack()
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the fragment
     * does, not the activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HomeFragment3xVModel::class.java)
    }
    /**
     * The last config that was rendered; its header.vs is compared with each remote config to
     * decide whether to re-render.
     */
    private var config: HomeConfig3xBean? = null

    /**
     * Compared with TopsType.baseType: typeImage draws backgroundImg into imageBg, typeVideo shows
     * the layoutAd banner, and any other value draws neither.
     */
    private val typeImage = "0"
    private val typeVideo = "1"

    /**
     * Stay null until the first config renders; until then the click, refresh and notice handlers
     * skip their work.
     */
    private var topsType: TopsType? = null
    private var pageType: PageType? = null

    private lateinit var binding: HomeFragmentBinding

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_home_3x
    }

    /**
     * The root is detached from any existing parent before it is returned, because a view that
     * already has a parent cannot be added to another container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(skinInflaterLayout)
        ViewUtils.removeFromParent(binding.root)
        return binding.root
    }

    /**
     * Clears the listener set in onViewCreated, so the jump listener's lifetime matches the
     * view's.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        NumberUtils.clearJumpListener()
    }

    /**
     * Runs on every resume: it re-applies two page modules and requests fresh notices, even when
     * initData already requested them.
     */
    override fun onResume() {
        super.onResume()
        refreshPageViews() // 页面UI刷新
        viewModel.getNoticeConfig(noticeCallBack)
    }

    /**
     * initData must run first because it sets up the refresh layout and starts the config loads
     * that the later steps depend on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        bindClicks()
        registerSkinChangeListener { _, _, _ -> onSkinChanged() }
        showElderSwitchDialog()
        // A jump passed in the launching intent is handled once here; JumpCallBack ignores it if
        // screen id or type is empty.
        activity?.intent?.extras?.let { bundle ->
            val screenID = bundle.getString("bundle_key_screen_id")
            val type = bundle.getString("type")
            val url = bundle.getString("url")
            jumpCallBack.onJump(screenID, type, url)
            // The extras are removed so that a recreated view does not run the same jump again.
            activity?.intent?.removeExtra("bundle_key_screen_id")
            activity?.intent?.removeExtra("type")
            activity?.intent?.removeExtra("url")
        }
        NumberUtils.setJumpListener(jumpCallBack)
    }

    /**
     * show() is a base-class hook; each time it runs, notices are requested again.
     */
    override fun show() {
        super.show()
        viewModel.getNoticeConfig(noticeCallBack)
    }

    private fun bindClicks() {
        binding.layoutTopContainer.setOnClickListener { onTopClick(it) }
        binding.imageAd.setOnClickListener { onTopsClick(it) }
    }

    /**
     * The saved config is requested before the remote one, so the cached layout can appear first.
     * Notices are fetched here only when the shared MainScreen cache is still empty.
     */
    private fun initData() {
        initRefresh()
        viewModel.getSavedConfig(configLocalCallBack)
        viewModel.getHomeUrlConfig(configUrlCallBack)
        if (MainScreen.noticeListBean == null) {
            viewModel.getNoticeConfig(noticeCallBack)
        }
    }

    /**
     * Top and page rendering sit in separate try blocks, so a bad top config still lets the page
     * body render, and the reverse.
     */
    private fun renderConfig(it: HomeConfig3xBean) {
        try {
            renderTopsType(it.data.topType)
        } catch (e: Exception) {
            AppLogger.logError("Home3x - topType", e)
        }
        try {
            renderPageType(it.data.pageType)
        } catch (e: Exception) {
            AppLogger.logError("Home3x - pageType", e)
        }
    }

    /**
     * The container is cleared even if context is null, in which case it stays empty. Body modules
     * are added without divide lines.
     */
    private fun renderPageType(it: PageType) {
        binding.layoutViewContainer.removeAllViews()
        pageType = it
        try {
            context?.let {
                val args = Bundle()
                args.putBoolean(ViewManagerFactory.instance.showDivideLineKey, false)
                ViewManagerFactory.instance.addViews(it, childFragmentManager, binding.layoutViewContainer, pageType!!.items, args)
            }
        } catch (e: Exception) {
            AppLogger.logError("Home3x - pageType - UI", e)
        }
    }

    /**
     * A colour is used only if it is non-empty and starts with "#". For example "#FF0000" is used,
     * while "red" falls back to defaultColor. A malformed value such as "#12" makes
     * Color.parseColor throw, and the catch then skips the rest of this block, including adding
     * the top item views.
     */
    private fun renderTopsType(it: TopsType) {
        val defaultColor = "#062C6E"
        binding.layoutTopContainer.removeAllViews()
        topsType = it
        // Lets ImmersionBar fit viewStatusBar to the status bar area before it is coloured.
        ImmersionBar.setTitleBar(this, binding.viewStatusBar)
        try {
            // STYLE
            binding.viewStatusBar.setBackgroundColor(
                Color.parseColor(
                    if (it.colour.isNotEmpty() && it.colour.startsWith("#")) {
                        it.colour
                    } else {
                        defaultColor
                    }
                )
            )
            binding.loadAndRefreshView.setBackgroundColor(
                Color.parseColor(
                    if (it.colour.isNotEmpty() && it.colour.startsWith("#")) {
                        it.colour
                    } else {
                        defaultColor
                    }
                )
            )
            // UI
            context?.let { context -> ViewManagerFactory.instance.addViews(context, childFragmentManager, binding.layoutTopContainer, it.items) }
        } catch (e: Exception) {
            AppLogger.logError("Home3x - topType - UI", e)
        }

        try {
            System.currentTimeMillis().toString()
            // BACKGROUND AND AD
            binding.layoutAd.visibility = View.GONE
            if (TextUtils.equals(it.baseType, typeImage)) {
                if (it.backgroundImg.isNotEmpty()) {
                    GlideHolder.HttpClientProvider.requestManager(context)
                        ?.load(it.backgroundImg)
                        ?.into(binding.imageBg)
                } else {
                    binding.imageBg.setBackgroundColor(
                        Color.parseColor(
                            if (it.colour.isNotEmpty() && it.colour.startsWith("#")) {
                                it.colour
                            } else {
                                defaultColor
                            }
                        )
                    )
                }
            } else if (TextUtils.equals(it.baseType, typeVideo)) {
                if (it.backgroundImg.isNotEmpty()) {
                    binding.layoutAd.visibility = View.VISIBLE
                    binding.imageAdBg.setBackgroundColor(
                        Color.parseColor(
                            if (it.colour.isNotEmpty() && it.colour.startsWith("#")) {
                                it.colour
                            } else {
                                defaultColor
                            }
                        )
                    )
                    // 加载图片
                    GlideHolder.HttpClientProvider.requestManager(context)
                        ?.asBitmap()
                        ?.load(it.backgroundImg)
                        ?.skipMemoryCache(true)
                        ?.diskCacheStrategy(DiskCacheStrategy.NONE)
                        ?.into(object : SimpleTarget<Bitmap>() {
                            // The banner height keeps the image's aspect ratio at full screen
                            // width, using integer arithmetic. For example, with a 1080 px screen
                            // and a 750×300 image the height is 1080*300/750 = 432.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val imWidth = resource.width
                                val imHeight = resource.height
                                val imageHeight = ScreenMetrics.screenWidth * imHeight / imWidth
                                val lp = binding.imageAd.layoutParams
                                lp.height = imageHeight
                                binding.imageAd.layoutParams = lp
                                // 加载gif
                                if (it.backgroundImg.endsWith(".gif")) {
                                    val requestOptions = RequestOptions()
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    GlideHolder.HttpClientProvider.requestManager(context)
                                        ?.asGif()
                                        ?.load(it.backgroundImg)
                                        ?.apply(requestOptions)
                                        ?.placeholder(R.drawable.torvetor_3x_home_top_bg_default)
                                        ?.into(binding.imageAd)
                                } else {
                                    binding.imageAd.setImageBitmap(resource)
                                }
                            }
                        })
                }
            }
            // A new one-shot listener is added on each render, so the banner and content offset
            // are recomputed after the new top views are laid out.
            binding.layoutTopContainer.viewTreeObserver.addOnGlobalLayoutListener(BackgroundLayoutListener(it, this))
        } catch (e: Exception) {
            AppLogger.logError("Home3x - topType - AD", e)
        }
    }

    /**
     * Re-applies only the "1100" and "1500" modules. It does nothing before the first config
     * renders.
     */
    private fun refreshPageViews() {
        try {
            pageType?.let {
                var bean = ViewManagerFactory.instance.findBeanInPage("1100", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1100", bean)
                bean = ViewManagerFactory.instance.findBeanInPage("1500", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1500", bean)
            }
        } catch (e: Exception) {
            AppLogger.logError("Home3x - pageType - resume", e)
        }
    }

    /**
     * Used after a skin change. It re-applies a fixed list of modules plus every module whose
     * funcid starts with "3" or "4".
     */
    private fun refreshAllViews() {
        try {
            pageType?.let {
                var bean = ViewManagerFactory.instance.findBeanInPage("1600", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1600", bean)
                bean = ViewManagerFactory.instance.findBeanInPage("1201", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1201", bean)
                bean = ViewManagerFactory.instance.findBeanInPage("1602", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1602", bean)
                bean = ViewManagerFactory.instance.findBeanInPage("1601", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1601", bean)
                bean = ViewManagerFactory.instance.findBeanInPage("1300", it)
                ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1300", bean)
                // 刷新功能号以3或4开头的模块
                for (item in it.items) {
                    // Each module has its own try, so one failing module is logged while the rest
                    // are still refreshed.
                    try {
                        if (item.funcid.startsWith("3") || item.funcid.startsWith("4")) {
                            bean = ViewManagerFactory.instance.findBeanInPage(item.funcid, it)
                            ViewManagerFactory.instance.applyBeanToViewOnMainThread(binding.layoutViewContainer, item.funcid, bean)
                        }
                    } catch (e: Exception) {
                        AppLogger.logError("Home3x - pageType - module " + item.funcid, e)
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logError("Home3x - pageType - resume", e)
        }
    }

    /**
     * Shown at most once: the preference flag is set to true before the dialog opens, so it is
     * never shown again even if the user leaves it without choosing.
     */
    private fun showElderSwitchDialog() {
        if (FeatureConfig.isElderVersionSupported()) {
            if (!PrefsHelper.getInstance(context).getBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG")) {
                PrefsHelper.getInstance(context).putBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG", true)
                val dialog = ElderSwitchDialog()
                dialog.showFrom(activity)
            }
        }
    }

    /**
     * Handles the saved config. Null data only ends the refresh animation.
     */
    inner class ConfigLocalCallBack : ResponseCallback<HomeConfig3xBean?, Result2> {
        override fun onSuccess(data: HomeConfig3xBean?) {
            super.onSuccess(data)
            data?.let {
                config = it
                renderConfig(it)
            }
            binding.loadAndRefreshView.finishRefresh()
        }

        override fun onError(error: Result2) {
            super.onError(error)
        }
    }

    /**
     * Handles the remote config. Its items are marked isFromUrl before the version check, so every
     * rendered remote module carries the flag.
     */
    inner class ConfigUrlCallBack : ResponseCallback<HomeConfig3xBean?, Result2> {
        override fun onSuccess(data: HomeConfig3xBean?) {
            super.onSuccess(data)
            data?.let {
                for (item in it.data.pageType.items) {
                    item.isFromUrl = true
                }
                // With the same header.vs, the remote config re-renders only during a
                // pull-to-refresh; a different version always re-renders. If no config exists yet,
                // null is compared with the remote vs, so a non-null remote vs renders and a null
                // one is skipped.
                if (TextUtils.equals(config?.header?.vs, data.header.vs)) {
                    if (binding.loadAndRefreshView.state == RefreshState.Refreshing) {
                        config = it
                        renderConfig(it)
                        loadMoreJson()
                    }
                } else {
                    config = it
                    renderConfig(it)
                    loadMoreJson()
                }
            }
            // The refresh animation is ended whether or not anything was rendered.
            binding.loadAndRefreshView.finishRefresh()
        }

        override fun onError(error: Result2) {
            super.onError(error)
        }

        /**
         * config has just been set by the caller, so the !! cannot see null here. Each sub-item of
         * a "1100" module whose jumpFunc.funid is "666666" and which has a moreJsonUrl triggers a
         * separate getMoreMenuConfig request.
         */
        private fun loadMoreJson() {
            for (item in config!!.data.pageType.items) {
                if (TextUtils.equals(item.funcid, "1100")) {
                    for (temp in item.items) {
                        if (TextUtils.equals(temp.jumpFunc.funid, "666666") && temp.moreJsonUrl.isNotEmpty()) {
                            viewModel.getMoreMenuConfig(temp.moreJsonUrl)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the result in the shared MainScreen cache even when it is null, then pushes it to the
     * "1000" and "1001" modules if a page has rendered.
     */
    inner class NoticeCallBack : ResponseCallback<HomeNoticeListBean?, Result2> {
        override fun onSuccess(data: HomeNoticeListBean?) {
            super.onSuccess(data)
            MainScreen.noticeListBean = data
            try {
                pageType?.let {
                    val bean = ViewManagerFactory.instance.findBeanInPage("1000", it)
                    ViewManagerFactory.instance.dispatchDataOnMainThread(binding.layoutViewContainer, "1000", bean)
                    val bean1 = ViewManagerFactory.instance.findBeanInPage("1001", it)
                    ViewManagerFactory.instance.dispatchDataOnMainThread(binding.layoutViewContainer, "1001", bean1)
                }
            } catch (e: Exception) {
                AppLogger.logError("Home3x - pageType - resume", e)
            }
        }

        override fun onError(error: Result2) {
            super.onError(error)
        }
    }

    /**
     * Both screenId and type must be non-empty. For type "0", three screen ids open
     * BrowserActivity with the url as "nexturl" and the title hidden, and other ids go to
     * StockNavigator.openUrl. For other types, tryNavigate is attempted with the url, and if it
     * returns false, navigate is called with the function id alone.
     */
    inner class JumpCallBack : NumberUtils.JumpListener {
        override fun onJump(screenId: String?, type: String?, url: String?) {
            if (!TextUtils.isEmpty(screenId) && !TextUtils.isEmpty(type)) {
                if ("0" == type) {
                    when (screenId) {
                        "22012", "22018", "40034" -> {
                            // 这些页面在浏览器中打开
                            if (null != activity && !TextUtils.isEmpty(url)) {
                                val bundle = Bundle()
                                bundle.putString("nexturl", url)
                                bundle.putBoolean("ISSHOWTITLE", false)
                                bundle.putBoolean("isNeedVisibleRefresh", false)
                                val intent = Intent()
                                intent.putExtras(bundle)
                                intent.setClass(activity!!, BrowserActivity::class.java)
                                startActivity(intent)
                            }
                        }
                        else -> {
                            StockNavigator.openUrl(activity, url, "")
                        }
                    }
                } else {
                    val functionItemInfo = FunctionItemInfo()
                    functionItemInfo.funid = screenId
                    functionItemInfo.linkurl = url
                    if (!StockNavigator.tryNavigate(activity, NumberUtils.toFuncId(screenId), functionItemInfo.linkurl)) {
                        StockNavigator.navigate(activity, null, NumberUtils.toFuncId(screenId))
                    }
                }
            }
        }
    }

    /**
     * This is a nested class, not an inner one, so it reaches the fragment only through the
     * reference passed in.
     */
    private class BackgroundLayoutListener(private val type: TopsType, private val fragment: HomeFragment3x) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The banner height is the top container's measured height; for the video type it is
         * increased by Functions.dpToPx(110f) on phone, tablet or foldable devices, and by
         * Functions.dpToPx(125f) otherwise. The body's top margin is set to that height so the
         * content starts below the banner. The listener removes itself, so it runs once per
         * registration.
         */
        override fun onGlobalLayout() {
            var tempHeight = fragment.binding.layoutTopContainer.measuredHeight
            if (TextUtils.equals(type.baseType, fragment.typeVideo)) {
                var statusHeight = 0
                if (DeviceUtils.isPhone() || DeviceUtils.isTablet() || DeviceUtils.isFoldable()) {
                    statusHeight = Functions.dpToPx(110f)
                } else {
                    statusHeight = Functions.dpToPx(125f)
                }
                tempHeight = tempHeight + statusHeight
            }
            // 设置广告高度
            val lp = fragment.binding.layoutAd.layoutParams as RelativeLayout.LayoutParams
            lp.height = tempHeight
            fragment.binding.layoutAd.layoutParams = lp
            // 重新设置内容容器的上边距
            val lp1 = fragment.binding.layoutViewContainer.layoutParams as RelativeLayout.LayoutParams
            lp1.topMargin = lp.height
            fragment.binding.layoutViewContainer.layoutParams = lp1
            fragment.binding.layoutTopContainer.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }

    private fun onTopClick(view: View) {

    }

    /**
     * Opens the jumpFunc from the current top config; it does nothing before any config or when
     * detached from an activity.
     */
    private fun onTopsClick(view: View) {
        topsType?.let {
            activity?.let { current -> JumpHandler.openJumpFunc(current, it.jumpFunc) }
        }
    }

    /**
     * Uses new callback instances for each pull. ConfigUrlCallBack's Refreshing check passes while
     * this pull is still in progress.
     */
    private fun onRefresh(it: RefreshLayout) {
        viewModel.getHomeConfig(ConfigLocalCallBack(), ConfigUrlCallBack())
        viewModel.getNoticeConfig(noticeCallBack)
    }

    /**
     * Only pull-to-refresh is enabled; load-more stays off.
     */
    private fun initRefresh() {
        binding.loadAndRefreshView.setEnableRefresh(true)
        binding.loadAndRefreshView.setEnableLoadMore(false)
        binding.loadAndRefreshView.setOnRefreshListener { onRefresh(it) }
    }

    /**
     * After a skin change, the modules are re-applied so they pick up the new skin.
     */
    private fun onSkinChanged() {
        refreshAllViews()
    }
}
