/*
 * Hosts the news home screen: a row of news tabs whose titles come from NewsConstant, shown either
 * in a normal layout (viewPager driven by the header's tabIndicator) or in an elder layout
 * (viewPagerElder paired with tabLayoutElder), chosen by TypeFaceManager.isElder(). onViewCreated
 * builds both adapters, toggles layout visibility, configures the tab strip, loads titles and only
 * then attaches the page listener; a type-face change reruns the visibility and title steps. Both
 * modes share one currentIndex, which the lifecycle, skin, refresh and show callbacks use to fetch
 * the active child fragment from the adapter matching the mode and forward the event to it.
 * Selecting a tab records a count, may open a browser page instead of switching, and reports a
 * status code for the first five positions.
 */
package com.torvetor.news

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.MyViewPager
import com.android.dazhihui.util.Functions
import com.torvetor.support.skinmanage.QMUISkinManager
import com.google.android.material.tabs.TabLayout
import app.event.TypeFaceEvent
import app.ui.binding.NewsHomeBinding
import app.ui.base.BaseFragment
import app.ui.base.ChartBrowserFragment
import app.ui.font.TypeFaceManager
import app.news.tabs.ElderNewsPagerAdapter
import app.util.FeatureConfig
import app.util.StockNavigator
import app.jump.ViewUtils
import app.news.DialogBuilder
import app.mvp.presenter.BasePresenter2
import com.blankj.utilcode.util.ColorUtils
import common.util.DensityUtil
import app.ui.statusbar.StatusBarHelper
import app.callback.log.core.Logger

class NewsHomeFragment : BaseFragment<BasePresenter<*>>() {
    /**
     * Each constant holds the integer compared against NewsTitleItem.getNavigationtype(); in this
     * class only TYPE_BROWSER_NEWS and TYPE_HTG get special handling in onTabSelected, and every
     * other value simply makes the tapped tab the current one.
     */
    enum class NewsType(var type: Int) {
        TYPE_JSON(1), //接口请求标题
        TYPE_SELF_STOCK(2), //自选股
        TYPE_NEW_STOCK(3), //新股
        TYPE_BROWSER_NEWS(4), //H5
        TYPE_HTG(5), //hu模板
        TYPE_JSON_FASTNEWS(6), //促发请求标题，然后展示快讯
        TYPE_A_STOCK(7), //A 股
        TYPE_HU_STOCK(8) //沪股
    }

    /**
     * 普惠模式下使用的适配器
     */
    private var normalAdapter: ElderNewsPagerAdapter? = null

    /**
     * 长辈模式下使用的适配器
     */
    private var elderAdapter: ElderNewsPagerAdapter? = null

    /**
     * 当前的选中的tab下标，这个全局的，全局只有一个就行
     */
    private var currentIndex: Int = 0

    /**
     * 长辈模式下 viewPagerElder 上当前挂着的 tab 联动监听
     */
    private var elderPageListener: TabLayout.TabLayoutOnPageChangeListener? = null

    companion object {

    }

    /**
     * Spins the refresh button one full turn, 0 to 360 degrees over 1000 ms, then asks the active
     * child page to reload through forceRefresh; the animation runs even when forceRefresh finds
     * nothing to refresh.
     */
    private fun onRefreshClick(view: View) {
        val animator = ObjectAnimator.ofFloat(binding.value.refreshButton, "rotation", 0f, 360f)
        animator.setDuration(1000)
        animator.start()
        forceRefresh()
    }


    /**
     * 同步普惠模式下界面跟内存数据中的显示
     */
    private fun syncNormalPager() {
        // Called 500 ms after the in-app browser opens: currentIndex still holds the tab shown
        // before the tap, so the strip is moved back to it.
        binding.value.header.tabIndicator.setCurrentItem(currentIndex)
    }

    /**
     * 同步长辈模式下界面跟内存数据中的显示
     */
    private fun syncElderPager() {
        // Elder counterpart of syncNormalPager, putting viewPagerElder back on currentIndex after
        // the browser opens.
        binding.value.viewPagerElder.setCurrentItem(currentIndex)
    }

    /**
     * Runs after an external VIEW intent is launched and restores the strip to currentIndex.
     */
    private fun syncNormalPagerExternal() {
        binding.value.header.tabIndicator.setCurrentItem(currentIndex)
    }

    /**
     * Runs after an external VIEW intent is launched and restores viewPagerElder to currentIndex.
     */
    private fun syncElderPagerExternal() {
        binding.value.viewPagerElder.setCurrentItem(currentIndex)
    }

    /**
     * Skin-change callback registered in setupPageListener; picks the active child from the
     * adapter for the current mode and tells it fragmentChanged(false) only if it is visible.
     * Requires initAdapters to have run first, because the adapter is dereferenced with !!.
     */
    private fun applySkinRefresh(
        manager: QMUISkinManager,
        first: Int, second: Int
    ) {
        val fragment: Any?
        if (TypeFaceManager.isElder()) {
            // The index must be below the page count: with 3 pages and currentIndex 3, 3 > 3 fails
            // and no child is notified.
            if (elderAdapter!!.getCount() > currentIndex) {
                fragment = elderAdapter?.getFragmentAt(currentIndex)
            } else {
                fragment = null
            }
        } else {
            if (normalAdapter!!.getCount() > currentIndex) {
                fragment = normalAdapter?.getFragmentAt(currentIndex)
            } else {
                fragment = null
            }
        }
        if (fragment is BaseFragment<*>) {
            if (fragment.isVisible) {
                fragment.fragmentChanged(false)
            }
        }
    }

    /**
     * tab切换的回调
     */
    private fun onTabSelected(position: Int) {
        // Positions outside titles, including any position when titles is empty, are ignored. The
        // fragment fetched next is the page being left, because currentIndex is only updated
        // further down.
        if (titles.size > 0 && titles.size > position) {

            //第一步，处理之前的fragment切换逻辑。根据老年机还是普惠去拿不同的fragment
            val fragment: Any?
            if (TypeFaceManager.isElder()) {
                fragment = elderAdapter?.getFragmentAt(currentIndex)
            } else {
                fragment = normalAdapter?.getFragmentAt(currentIndex)
            }
            // The leaving page gets onTabLeave(true) or onPageLeave(true) depending on its type;
            // other child types get no leave call.
            if (fragment is DialogBuilder) {
                fragment.onTabLeave(true)
            } else if (fragment is ChartBrowserFragment) {
                fragment.onPageLeave(true)
            }

            //第二步，根据点击了的tab去处理各个情况
            val item = titles[position]
            // Records the tapped tab's count id with an empty first argument, before deciding
            // whether the tab opens a page or becomes current.
            Functions.recordCount("", item.getCountid())

            // Browser and HTG tabs may not become the current page: the code reads urls[0] as the
            // open mode and urls[1] as the address, and only a mode other than "0" or "1" lets the
            // tab be selected normally.
            if (item.getNavigationtype() == NewsType.TYPE_BROWSER_NEWS.type
                || item.getNavigationtype() == NewsType.TYPE_HTG.type
            ) {
                val urls = StockNavigator.splitLinkUrl(item.linkurl, "")
                var result = urls[1]
                if (item.getNavigationtype() == NewsType.TYPE_HTG.type) {
                    // For HTG tabs the address is replaced by whatever
                    // appendSpecialBrowseStockVector returns for it.
                    result = SelfSelectedStockManager.getInstance().appendSpecialBrowseStockVector(result)
                } else if (item.getNavigationtype() == NewsType.TYPE_BROWSER_NEWS.type && TextUtils.equals(
                        item.getNavigationname(),
                        "新股"
                    )
                ) {
                    // Appends the flag with the right separator, matched on the tab name: "/p"
                    // becomes "/p?kjsg=1" and "/p?a=b" becomes "/p?a=b&kjsg=1".
                    result += if (result.contains("?")) "&kjsg=1" else "?kjsg=1"
                }
                if (urls[0] == "0") {
                    // BrowserActivity receives the address under "nexturl" and the tab's count id
                    // under "BROWSER_COUNT_ID".
                    val bundle = Bundle()
                    bundle.putString("nexturl", result)
                    bundle.putInt("BROWSER_COUNT_ID", item.getCountid())
                    val intent = Intent(this.activity, BrowserActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)

                    //延迟把两个viewpager切回当前的tab
                    binding.value.header.tabIndicator.postDelayed({ syncNormalPager() }, 500)
                    // The pagers have already moved to the tapped tab; after 500 ms both are reset
                    // to currentIndex, which was not changed, so the previous page is shown again
                    // when the user comes back.
                    binding.value.viewPagerElder.postDelayed({ syncElderPager() }, 500)
                } else if (urls[0] == "1") {
                    // Hands the address to whichever app handles ACTION_VIEW for that URI; the
                    // pagers are reset afterwards exactly as for the in-app browser.
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_VIEW)
                    val content_url = Uri.parse(result)
                    intent.setData(content_url)
                    startActivity(intent)

                    binding.value.header.tabIndicator.postDelayed({ syncNormalPagerExternal() }, 500)
                    binding.value.viewPagerElder.postDelayed({ syncElderPagerExternal() }, 500)
                } else {
                    // Any other mode flag makes a browser-type tab behave like an ordinary page.
                    currentIndex = position
                }
            } else {
                currentIndex = position
            }

            // Reports depend on position, not tab type: positions 0 to 4 send 5000 to 5004
            // (position plus 5000), higher positions send nothing, and the report goes out even
            // when a browser page was opened.
            when (position) {
                0 -> DzhApplication.getApplicationInstance()
                    .onStatusChanged(5000)

                1 -> {
                    DzhApplication.getApplicationInstance()
                        .onStatusChanged(5001)
                }

                2 -> {
                    DzhApplication.getApplicationInstance()
                        .onStatusChanged(5002)
                }

                3 -> {
                    DzhApplication.getApplicationInstance()
                        .onStatusChanged(5003)
                }

                4 -> {
                    DzhApplication.getApplicationInstance()
                        .onStatusChanged(5004)
                }
            }
        }
    }

    //--------------换肤相关----------
    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        // Skips all work until the view exists, the fragment is attached and an activity is
        // present; then the header and tab strip are refreshed and the face is passed to the
        // active child found with the same bounds check as applySkinRefresh.
        if (mRootView != null && isAdded && activity != null) {
            binding.value.header.refresh()
            binding.value.header.tabIndicator.refreshTheme()
            //通知当前的子fragment换肤
            val fragment: Any?
            if (TypeFaceManager.isElder()) {
                if (elderAdapter!!.getCount() > currentIndex) {
                    fragment = elderAdapter?.getFragmentAt(currentIndex)
                } else {
                    fragment = null
                }
            } else {
                if (normalAdapter!!.getCount() > currentIndex) {
                    fragment = normalAdapter?.getFragmentAt(currentIndex)
                } else {
                    fragment = null
                }
            }
            if (fragment is BaseFragment<*>) {
                fragment.changeLookFace(face)
            }
        }
    }

    override fun changeStatusBar(face: LookFace?) {
        super.changeStatusBar(face)
        // LookFace.WHITE gets the white header background; every other face, null included, gets
        // the black one.
        if (face == LookFace.WHITE) {
            binding.value.statusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color))
        } else {
            binding.value.statusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color))
        }
    }

    /**
     * Inflated once on first access through the skin-aware inflater and kept for the fragment's
     * lifetime, so the same view tree is reused across view recreation.
     */
    private val binding: Lazy<NewsHomeBinding> = lazy {
        NewsHomeBinding.inflate(
            getSkinInflaterLayout()
        )
    }

    /**
     * 新闻tab 数据源
     */
    private var titles: List<NewsTitleVo.NewsTitleItem> = arrayListOf()

    override fun getLayoutId() = R.layout.torvetor_fragment_news_home
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Because the lazily built root outlives a destroyed view, it is detached from its
        // previous parent first; a view can have only one parent, so adding it to the new
        // container would otherwise fail.
        ViewUtils.removeFromParent(binding.value.root)
        return binding.value.root
    }

    /**
     * Forwards the visibility change to the active child of the current mode only when that child
     * is added; if the adapter is still null no call is made.
     */
    override fun onFragmentChanged(isVisiable: Boolean) {
        super.onFragmentChanged(isVisiable)
        val fragment: Any?
        if (TypeFaceManager.isElder()) {
            fragment = elderAdapter?.getFragmentAt(currentIndex)
        } else {
            fragment = normalAdapter?.getFragmentAt(currentIndex)
        }
        if (fragment is BaseFragment<*>) {
            if (fragment.isAdded) {
                fragment.onFragmentChanged(isVisiable)
            }
        }
    }

    override fun onMainBtmTabChange(
        mainIndex: Int,
        subIndex: Int,
        subFragment: BaseFragment<out BasePresenter2<*>>?
    ) {
        // Passes the bottom-tab change on to the active child under the same added check as
        // onFragmentChanged.
        super.onMainBtmTabChange(mainIndex, subIndex, subFragment)
        val fragment: Any?
        if (TypeFaceManager.isElder()) {
            fragment = elderAdapter?.getFragmentAt(currentIndex)
        } else {
            fragment = normalAdapter?.getFragmentAt(currentIndex)
        }
        if (fragment is BaseFragment<*>) {
            if (fragment.isAdded) {
                fragment.onMainBtmTabChange(mainIndex, subIndex, subFragment)
            }
        }
    }

    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        // Swaps the visible layout before reloading titles, so setupTabs rebuilds the tabs for the
        // mode that is now showing; currentIndex carries over unless the bundle's fragment_index
        // replaces it.
        updateViewVisibility()

        this.loadTitles()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: adapters must exist before setupTabs hands them titles, and the strip
        // must be bound to viewPager before setupTabs drives it. The page listener is added last,
        // so setCurrentItem calls made while building tabs do not reach onTabSelected through it.
        initAdapters()
        updateViewVisibility()
        setupTabStrip()

        loadTitles()

        setupPageListener()
    }

    /**
     * 强制刷新
     */
    private fun forceRefresh() {
        // Quietly does nothing without a live, non-finishing activity or when currentIndex is past
        // the page count; only ChartBrowserFragment and DialogBuilder children are refreshed, and
        // any exception is logged instead of propagated.
        try {
            val activity: Activity? = activity
            if (activity == null) {
                return
            }
            if (activity.isFinishing) {
                return
            }

            val fragment: Any?
            if (TypeFaceManager.isElder()) {
                if (elderAdapter!!.getCount() > currentIndex) {
                    fragment = elderAdapter?.getFragmentAt(currentIndex)
                } else {
                    return
                }
            } else {
                if (normalAdapter!!.getCount() > currentIndex) {
                    fragment = normalAdapter?.getFragmentAt(currentIndex)
                } else {
                    return
                }
            }
            if (fragment is ChartBrowserFragment) {
                fragment.refresh()
            } else if (fragment is DialogBuilder) {
                fragment.refresh()
            }
        } catch (e: Exception) {
            Logger.error("资讯首页", "强制刷新错误： $e")
        }
    }

    /**
     * 设置子fragment的显示
     */
    override fun setSubFragmentIndex(
        mainIndex: Int,
        subIndex: Int
    ) {
        super.setSubFragmentIndex(mainIndex, subIndex)

        // mainIndex is used as the news tab index. Negative values are ignored; with titles
        // present an out-of-range index falls back to 0, so 6 tabs and mainIndex 9 select tab 0.
        // With empty titles the index is passed on unchanged.
        try {
            if (mainIndex < 0) {
                return
            }
            var newsIndex: Int = mainIndex
            if (titles.size > 0 && newsIndex >= titles.size) {
                newsIndex = 0
            }
            // When the target already equals currentIndex the count is recorded here; for a
            // different tab, recording happens in onTabSelected.
            if (newsIndex == currentIndex) {
                //新闻tab上次看到哪个/最后一个看到哪个都做个记录
                if (titles.size > 0) {
                    Functions.recordCount("", titles[newsIndex].getCountid())
                }

            }
            //直接切换两个viewpager过去
            binding.value.header.tabIndicator.setCurrentItem(newsIndex)
            // Both pagers are moved so the target is shown in either mode; the elder pager is
            // looked up with requireView(), which throws without a view, and that is caught and
            // logged below.
            requireView().findViewById<MyViewPager>(R.id.viewPagerElder).setCurrentItem(newsIndex)
        } catch (e: Exception) {
            Logger.error("资讯首页", "切换tab错误： $e")
        }
    }

    override fun show() {
        // Only the active child is shown, and its count is recorded only when it is a
        // BaseFragment; the parent's show and the header refresh run afterwards, and any error is
        // logged.
        try {
            //只显示当前的内部的那个具体的tab/子fragment
            val fragment: Any?
            if (TypeFaceManager.isElder()) {
                if (elderAdapter!!.getCount() > currentIndex) {
                    fragment = elderAdapter?.getFragmentAt(currentIndex)
                } else {
                    fragment = null
                }
            } else {
                if (normalAdapter!!.getCount() > currentIndex) {
                    fragment = normalAdapter?.getFragmentAt(currentIndex)
                } else {
                    fragment = null
                }
            }
            if (fragment is BaseFragment<*>) {
                fragment.show()
                //新闻tab上次看到哪个/最后一个看到哪个都做个记录
                if (titles.size > 0) {
                    Functions.recordCount("", titles[currentIndex].getCountid())
                }
            }

            super.show()
            binding.value.header.refresh()
        } catch (e: Exception) {
            Logger.error("资讯首页", "展示错误： $e")
        }
    }

    /**
     * 设置tab栏并确定当前页面
     */
    private fun setupTabs() {

        // fragment_index from the arguments is used only when in range: with 5 titles an index of
        // 7 is ignored and currentIndex keeps its value.
        val bundle = getBundle()
        val pos = bundle?.getInt("fragment_index") ?: 0

        //传入的下标在范围内才使用
        if (titles.size > 0 && pos >= 0 && pos < titles.size) {
            currentIndex = pos
        }
        // Elder tabs are rebuilt from scratch each call; the selected tab uses 24 dp text with no
        // top padding, the others 18 dp text with 5 dp top padding, matching what the tab listener
        // below applies on selection changes.
        if (TypeFaceManager.isElder()) {
            binding.value.tabLayoutElder.removeAllTabs()
            titles.forEachIndexed { index: Int, navigationTitle ->
                val tabLayoutBean = binding.value.tabLayoutElder.newTab()
                val tabView =
                    LayoutInflater.from(context).inflate(
                        R.layout.torvetor_tab_news_home,
                        null
                    )
                val tvTab = tabView.findViewById<TextView>(R.id.tvTab)
                tvTab.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    if (index == currentIndex) 24.0f else 18.0f
                )
                tvTab.setPadding(
                    0,
                    if (index == currentIndex) 0 else DensityUtil.dpToPx(5f),
                    0,
                    0
                )
                tvTab.setText(navigationTitle.navigationname)
                tabLayoutBean.customView = tabView
                binding.value.tabLayoutElder.addTab(tabLayoutBean)
            }

            elderAdapter?.setNewsTitles(titles)

            // setupTabs runs again on every type-face change, so the previous page listener is
            // removed first; otherwise listeners would pile up on viewPagerElder.
            elderPageListener?.let { binding.value.viewPagerElder.removeOnPageChangeListener(it) }
            val pageListener = TabLayout.TabLayoutOnPageChangeListener(
                binding.value.tabLayoutElder
            )
            elderPageListener = pageListener
            binding.value.viewPagerElder.addOnPageChangeListener(
                pageListener
            )
            // The base listener moves viewPagerElder when a tab is tapped; the overrides resize
            // the tab text and then pass the position to this fragment's onTabSelected.
            binding.value.tabLayoutElder.setOnTabSelectedListener(object :
                TabLayout.ViewPagerOnTabSelectedListener(
                    binding.value.viewPagerElder
                ) {
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    super.onTabUnselected(tab)
                    if (tab != null) {
                        val tabView = tab.customView
                        if (tabView != null) {
                            val tvTab = tabView as TextView
                            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                            tvTab.setPadding(0, DensityUtil.dpToPx(5f), 0, 0)
                        }
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    super.onTabSelected(tab)
                    val tabView = tab.customView
                    if (tabView != null) {
                        val tvTab = tabView as TextView
                        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        tvTab.setPadding(0, 0, 0, 0)
                    }
                    this@NewsHomeFragment.onTabSelected(tab.position)
                }
            })
        } else {
            // The pager is positioned before the adapter gets titles; since ViewPager clamps to
            // its page count, an empty adapter leaves it on 0, and the indicator is then moved
            // explicitly when the pager's item differs from currentIndex.
            binding.value.viewPager.setCurrentItem(currentIndex)

            normalAdapter?.setNewsTitles(titles)

            if (currentIndex != binding.value.viewPager.getCurrentItem()) {
                binding.value.header.tabIndicator.setCurrentItem(currentIndex)
            }
            binding.value.header.tabIndicator.notifyTabsChanged()
        }
        // Reapplies the current face so freshly built tabs and the active child match the theme.
        changeLookFace(mLookFace)

        if (titles.size > 0) {
            // Records the count for the tab that ends up current after the rebuild.
            Functions.recordCount("", titles[currentIndex].getCountid())
        }
    }

    /**
     * 加载标签列表，长辈模式最多显示7个
     */
    private fun loadTitles() {
        // Elder titles are used only when elder mode and the new market style are both on, capped
        // at 7 entries (9 titles keep the first 7); otherwise the normal titles are used even in
        // elder mode. setupTabs then rebuilds the tabs.
        if (TypeFaceManager.isElder() && FeatureConfig.isMarketNewStyleSupported()) {
            titles = NewsConstant.getElderTitles().toMutableList()
            if (titles.size > 7) {
                titles = titles.subList(0, 7)
            }

        } else {
            titles = NewsConstant.getNewsTitles().toMutableList()
        }
        setupTabs()
    }

    private fun setupPageListener() {
        // Skin changes go to applySkinRefresh; page selections on the normal strip go to
        // onTabSelected, while elder selections arrive through the tab listener set in setupTabs.
        registerSkinChangeListener { manager, first, second ->
            applySkinRefresh(
                manager, first, second
            )
        }
        binding.value.header.tabIndicator.setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    private fun setupTabStrip() {
        // Binds the indicator to the normal viewPager, showing 5 tabs at a time with transparent
        // background, no foreground bitmap and larger text for the selected tab, then schedules a
        // redraw.
        binding.value.header.tabIndicator.setTabDisplayNumber(5)
        binding.value.header.tabIndicator.setViewPager(binding.value.viewPager)
        binding.value.header.tabIndicator.setDrawForegroudBitmap(false)
        binding.value.header.tabIndicator.setTransparent(true)
        binding.value.header.tabIndicator.setChangeSelectedTextSize(true)
        binding.value.header.tabIndicator.setTabPadding(16, 15)
        binding.value.header.tabIndicator.postInvalidate()
    }

    private fun updateViewVisibility() {
        // Exactly one of the two layouts is visible at a time, matching the current type-face
        // mode.
        if (TypeFaceManager.isElder()) {
            binding.value.normalLayout.visibility = View.GONE
            binding.value.elderLayout.visibility = View.VISIBLE
        } else {
            binding.value.normalLayout.visibility = View.VISIBLE
            binding.value.elderLayout.visibility = View.GONE
        }
    }

    private fun initAdapters() {
        // Both adapters share childFragmentManager and each is attached to its own pager; the
        // status bar view is styled and the refresh button wired here, so this must run before any
        // adapter lookup.
        binding.value.header.setup(activity, 3, null)

        normalAdapter = ElderNewsPagerAdapter(childFragmentManager)
        elderAdapter = ElderNewsPagerAdapter(childFragmentManager)

        binding.value.viewPager.setAdapter(normalAdapter)
        binding.value.viewPagerElder.setAdapter(elderAdapter)

        StatusBarHelper.applyTo(this, binding.value.statusBar)
        binding.value.refreshButton.setOnClickListener { v -> onRefreshClick(v) }
    }

    private fun placeholder() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
