/*
 * Shows a news home screen with one pager page and one tab per entry of a lazily built news title
 * list. The view is inflated in onCreateView, then onViewCreated builds the pager adapter before
 * the tabs, because setupTabs hands the title list to that adapter and picks the starting tab.
 * Reselecting a tab goes through handleTabNavigation, which may open a browser or an external
 * viewer for link-type titles and then moves the pager back. currentIndex is the shared state that
 * show, refresh and the lifecycle forwarding use to find the child page that receives each call.
 */
package com.torvetor.news

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.model.stock.NewsTitleVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.util.Functions
import com.torvetor.market.widget.NewTabIndicatorLayout
import app.ui.binding.NewsHome3xBinding
import app.ui.base.BaseFragment
import app.util.StockNavigator
import app.news.tabs.NewsTabPagerAdapter
import app.jump.ViewUtils
import app.mvp.presenter.BasePresenter2
import app.ui.statusbar.StatusBarHelper
import app.feature.log.core.AppLog
import com.android.dazhihui.ui.widget.MyViewPager

/**
 * 资讯首页
 */
class NewsHomeFragment3x : BaseFragment<BasePresenter<*>>() {
    /**
     * Assigned in onCreateView, so every method that reads it must run after the view has been
     * created.
     */
    private lateinit var binding: NewsHome3xBinding

    /**
     * toList makes a copy, so the tab order stays fixed for this fragment even if the source
     * changes afterwards.
     */
    private val newsTitleList: List<NewsTitleVo.NewsTitleItem> by lazy {
        NewsConstant.getNewsTitles().toList()
    }

    /**
     * Stays null until setupViewPager runs.
     */
    private var pagerAdapter: NewsTabPagerAdapter? = null
    /**
     * Index of the tab treated as current. Only handleTabNavigation changes it, and the link paths
     * that open another screen leave it unchanged so the pager can be moved back.
     */
    private var currentIndex: Int = 0

    companion object {}

    /**
     * Codes matched against each title's navigationtype. This class only gives TYPE_BROWSER_NEWS
     * and TYPE_HTG special handling.
     */
    enum class NewsType(var type: Int) {
        TYPE_JSON(1),
        TYPE_SELF_STOCK(2),
        TYPE_NEW_STOCK(3),
        TYPE_BROWSER_NEWS(4),
        TYPE_HTG(5),
        TYPE_JSON_FASTNEWS(6),
        TYPE_A_STOCK(7),
        TYPE_HU_STOCK(8)
    }

    private fun handleTabNavigation(index: Int) {
        // With an empty list, or 5 titles and index 5, nothing is recorded or opened.
        if (newsTitleList.size <= 0 || newsTitleList.size <= index) {
            return
        }
        val newsTitle = newsTitleList[index]
        Functions.recordCountId("", newsTitle.countid)
        // The "自选" tab becomes current and is refreshed straight away, before the link-type check
        // below.
        if (newsTitle.navigationname == "自选") {
            currentIndex = index
            refreshCurrentFragment()
        }
        if (newsTitle.navigationtype == NewsType.TYPE_BROWSER_NEWS.type || newsTitle.navigationtype == NewsType.TYPE_HTG.type) {
            val url = newsTitle.linkurl
            // [0] 打开方式, [1] 链接地址
            val strTmpBrowse = StockNavigator.parseLinkUrl(url, "")
            var strBrowse: String? = strTmpBrowse[1]
            if (newsTitle.navigationtype == NewsType.TYPE_HTG.type) {
                val selfSelectedStockManager =
                    SelfSelectedStockManager.getInstance()
                // For the HTG type, the self-selected stock manager rewrites the link before it is
                // opened.
                strBrowse = selfSelectedStockManager.appendSpecialBrowseStockVector(strBrowse)
            } else if (newsTitle.navigationtype == NewsType.TYPE_BROWSER_NEWS.type && newsTitle.navigationname == "新股") {
                // This appends the flag with the right separator: "a/b" becomes "a/b?kjsg=1" and
                // "a/b?id=2" becomes "a/b?id=2&kjsg=1".
                strBrowse = strBrowse!! + if (strBrowse.contains("?")) {
                    "&kjsg=1"
                } else {
                    "?kjsg=1"
                }
            }
            val type = strTmpBrowse[0]
            // Mode "0" opens the in-app browser with the title's count id, and "1" hands the link
            // to the system through ACTION_VIEW. Any other mode treats the tab as an ordinary
            // page.
            if (type == "0") {
                val bundle = Bundle()
                bundle.putString("nexturl", strBrowse)
                bundle.putInt("BROWSER_COUNT_ID", newsTitle.countid)
                val intent = Intent(activity, BrowserActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                // currentIndex was not updated on this path, so after 500 ms the pager returns to
                // the tab that was current before the link tab was chosen.
                binding.viewPager.postDelayed({ binding.viewPager.currentItem = currentIndex }, 500)
            } else if (type == "1") {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(strBrowse)
                startActivity(intent)
                binding.viewPager.postDelayed({ binding.viewPager.currentItem = currentIndex }, 500)
            } else {
                currentIndex = index
            }
        } else {
            currentIndex = index
        }
        // Runs for link tabs too. Position 2 reports 5002, and positions 5 and above report
        // nothing.
        when (index) {
            0 -> DzhApplication.getApplicationInstance().onStatusChanged(5000)
            1 -> DzhApplication.getApplicationInstance().onStatusChanged(5001)
            2 -> DzhApplication.getApplicationInstance().onStatusChanged(5002)
            3 -> DzhApplication.getApplicationInstance().onStatusChanged(5003)
            4 -> DzhApplication.getApplicationInstance().onStatusChanged(5004)
        }
    }

    /**
     * Returns the position of the first title whose titleID matches the bundled screen id and
     * removes the key, so the request is used once. With no key or no match it returns
     * currentIndex.
     */
    private fun findTabIndexByScreenId(): Int {
        val id = bundle?.getString("bundle_key_screen_id") ?: return currentIndex
        val size = newsTitleList.size
        for (i in 0 until size) {
            if (TextUtils.equals(newsTitleList[i].titleID, id)) {
                bundle.remove("bundle_key_screen_id")
                return i
            }
        }
        return currentIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_news_home_3x
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the activity's inflater rather than the one passed in.
        binding = NewsHome3xBinding.inflate(LayoutInflater.from(activity), container, false)
        ViewUtils.removeFromParent(binding.root)
        return binding.root
    }

    /**
     * Forwards only to the current page, and only when it is a BaseFragment that is already added.
     */
    override fun onFragmentChanged(isLazyLoad: Boolean) {
        super.onFragmentChanged(isLazyLoad)
        val fragment = pagerAdapter?.getFragmentAt(currentIndex)
        if (fragment != null && fragment is BaseFragment<*> && fragment.isAdded) {
            fragment.onFragmentChanged(isLazyLoad)
        }
    }

    /**
     * Same rule as onFragmentChanged: only an added BaseFragment at currentIndex receives the
     * bottom tab change.
     */
    override fun onMainBtmTabChange(
        fromIndex: Int,
        toIndex: Int,
        fromView: BaseFragment<out BasePresenter2<*>>?
    ) {
        super.onMainBtmTabChange(fromIndex, toIndex, fromView)
        val fragment = pagerAdapter?.getFragmentAt(currentIndex)
        if (fragment != null && fragment is BaseFragment<*> && fragment.isAdded) {
            fragment.onMainBtmTabChange(fromIndex, toIndex, fromView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters, because setupTabs passes the titles to pagerAdapter through a safe
        // call, which would silently do nothing while the adapter is still null.
        setupViewPager()
        setupTabs()
    }

    /**
     * Returns early without an activity or while it is finishing, and refreshes only when
     * currentIndex is below the adapter's count. Any exception is logged, not rethrown.
     */
    fun refreshCurrentFragment() {
        try {
            if (activity == null || requireActivity().isFinishing) {
                return
            }
            var fragment: Fragment? = null
            if (pagerAdapter!!.count > currentIndex) {
                fragment = pagerAdapter?.getFragmentAt(currentIndex)
            }
            if (fragment is BaseFragment<*>) {
                fragment.refresh()
            }
        } catch (e: Exception) {
            AppLog.error("资讯首页", "强制刷新错误： $e")
        }
    }

    /**
     * The target tab comes from the bundled screen id, and screenPosition and mIndex are only
     * passed to super.
     */
    override fun setSubFragmentIndex(screenPosition: Int, mIndex: Int) {
        super.setSubFragmentIndex(screenPosition, mIndex)
        val index = findTabIndexByScreenId()
        try {
            // The count id is recorded here only when the target equals currentIndex.
            if (index == currentIndex && newsTitleList.size > 0) {
                Functions.recordCountId("", newsTitleList[index].countid)
            }
            binding.viewPager.currentItem = index
        } catch (e: Exception) {
            AppLog.error("资讯首页", "切换tab错误： $e")
        }
    }

    /**
     * Forwards show to the current page and records its count id, then calls super. Errors are
     * logged.
     */
    override fun show() {
        try {
            var fragment: Fragment? = null
            if (pagerAdapter!!.count > currentIndex) {
                fragment = pagerAdapter?.getFragmentAt(currentIndex)
            }
            if (fragment is BaseFragment<*>) {
                fragment.show()
                if (newsTitleList.size > 0) {
                    Functions.recordCountId("", newsTitleList[currentIndex].countid)
                }
            }
            super.show()
        } catch (e: Exception) {
            AppLog.error("资讯首页", "展示错误： $e")
        }
    }

    /**
     * Each title's navigationname becomes a tab label. Selection starts at 0 and the pager is then
     * moved to the index requested by the screen id.
     */
    private fun setupTabs() {
        val index = findTabIndexByScreenId()

        binding.tabLayout.changeSelectedTextSize = true
        binding.tabLayout.setTextColorAttr(R.attr.skin_option_edit_tab_color)
        val arrayList = ArrayList<String>()
        for (newsTitle in newsTitleList) {
            arrayList.add(newsTitle.navigationname)
        }

        binding.tabLayout.setTabTitles(arrayList, 0)
        binding.tabLayout.tabReselectedListener =
            NewTabIndicatorLayout.OnTabReselectedListener { position ->
                requireView().findViewById<MyViewPager>(R.id.viewPager)!!.currentItem = position
                handleTabNavigation(position)
            }

        // 关联ViewPager
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        pagerAdapter?.setNewsTitles(newsTitleList)
        binding.viewPager.currentItem = index

        if (newsTitleList.size > 0) {
            // Uses currentIndex, not the index just selected, so the recorded count id can belong
            // to a different tab than the one shown.
            Functions.recordCountId("", newsTitleList[currentIndex].countid)
        }
    }

    private fun setupViewPager() {
        StatusBarHelper.fitStatusBar(this, binding.content)
        pagerAdapter = NewsTabPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // Keeps up to six pages on each side of the visible one alive.
        binding.viewPager.offscreenPageLimit = 6
        // The 1000 ms spin and the refresh start together, and the animation does not wait for the
        // refresh to finish.
        binding.ivRefresh.setOnClickListener {
            val animator =
                ObjectAnimator.ofFloat(
                    binding.ivRefresh,
                    "rotation",
                    0f,
                    360f
                )
            animator.duration = 1000
            animator.start()
            refreshCurrentFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
