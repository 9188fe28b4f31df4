/*
 * Shows one child fragment per market tab under a NewTitleIndicator. initTabs runs from
 * onViewCreated: it picks the titles and market type codes from the launching intent and the
 * client type, builds menuItems (when unset) and menuNames, chooses the first tab from the
 * intent's "type" extra and calls switchToTab. switchToTab hides the previous child and adds or
 * shows the chosen one. Children are found in the child FragmentManager by their position string
 * as tag and are created on first use. refresh is forwarded to whichever child is current.
 */
package app.market.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.DeviceConfig
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.GGTMenuVo
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.market.MarketNewGGTScreen
import com.torvetor.market.widget.NewTitleIndicator

class MarketGgtFragment : BaseFragment<BasePresenter2<BaseView2>>() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * titles and marketTypes are parallel: titles[i] pairs with marketTypes[i], which becomes that
     * item's urlPath. Any replacement must keep both arrays the same length.
     */
    private var titles = arrayOf("沪港通", "深港通", "沪股通", "深股通")
    private var marketTypes = intArrayOf(207, 2314, 58, 59)
    private val menuNames: MutableList<String> = mutableListOf()
    /**
     * Stays null until initTabs fills it. getOrCreateFragment and createFragment dereference it
     * with !!, so they must run after initTabs.
     */
    private var menuItems: MutableList<GGTMenuVo.MenuItem>? = null
    private var selectedIndex: Int = 0
    var tabIndicator: NewTitleIndicator? = null
    /**
     * Assigned in initTabs before the first switchToTab call, which needs it.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * The child currently shown; null before the first switch.
     */
    private var currentFragment: BaseFragment<*>? = null

    companion object {
        fun create() = MarketGgtFragment()
    }

    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        this.tabIndicator?.updateLookFace()
    }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_market_ggt

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabs()
    }

    override fun refresh() {
        currentFragment?.refresh()
    }

    private fun initTabs() {
        // 1. intent 带 showAh 时追加 AH股
        activity?.intent?.let { intent ->
            if (intent.getBooleanExtra("showAh", false)) {
                titles = arrayOf("沪港通", "深港通", "沪股通", "深股通", "AH股")
                // The AH tab pairs with type 0, which is also the "type" extra value that selects
                // it.
                marketTypes = intArrayOf(207, 2314, 58, 59, 0)
            }
        }

        // 2. 客户端类型为 8664 时只显示沪港通、深港通
        if (DeviceConfig.getClientType() == 8664) {
            titles = arrayOf("沪港通", "深港通")
            marketTypes = intArrayOf(207, 2314)
        }

        // 3. 构造 menuItems（尚未设置时用 titles+marketTypes 构造）
        if (menuItems == null) {
            menuItems = java.util.ArrayList<GGTMenuVo.MenuItem>().apply {
                for (i in titles.indices) {
                    add(GGTMenuVo.MenuItem().apply {
                        fname = titles[i]
                        urlPath = marketTypes[i].toString()
                    })
                }
            }
        }

        // 4. 生成菜单名称
        menuNames.clear()
        // menuNames keeps the order of menuItems, so one index addresses both, as well as the
        // indicator's tabs.
        menuItems?.forEach { menuNames.add(it.fname) }

        // 5. 根据 intent type 计算默认选中位置
        activity?.intent?.let { intent ->
            val type = intent.getIntExtra("type", -1)
            // Example: with showAh and type 58, the index of "沪股通" is 2. On an 8664 client, 58
            // finds no name, indexOf gives -1, and the next line resets it to 0. A missing extra
            // (-1) keeps the previous value.
            selectedIndex = when (type) {
                207 -> menuNames.indexOf("沪港通")
                2314 -> menuNames.indexOf("深港通")
                58 -> menuNames.indexOf("沪股通")
                59 -> menuNames.indexOf("深股通")
                0 -> menuNames.indexOf("AH股")
                else -> selectedIndex
            }
            if (selectedIndex < 0) selectedIndex = 0
        }

        fragmentManager = childFragmentManager

        tabIndicator = mRootView.findViewById<View>(R.id.market_tab) as NewTitleIndicator
        (tabIndicator as NewTitleIndicator).setTabDisplayNumber(4)
        (tabIndicator as NewTitleIndicator).setChangeSelectedTextSize(true)
        (tabIndicator as NewTitleIndicator).setTitles(menuNames, selectedIndex)
        (tabIndicator as NewTitleIndicator).setOnTabReselectedListener(onTabReselectedListener)

        switchToTab(selectedIndex)
    }

    /**
     * Each callback position is passed straight to switchToTab.
     */
    private val onTabReselectedListener = NewTitleIndicator.OnTabReselectedListener { position ->
        switchToTab(position)
    }

    private fun switchToTab(position: Int) {
        val previousFragment = currentFragment
        // A null from createFragment, which happens when urlPath is not an integer, throws
        // NullPointerException here.
        val fragment = getOrCreateFragment(fragmentManager, position)!!
        currentFragment = fragment
        // 隐藏上一个 fragment，再显示或添加当前 fragment
        val ft = fragmentManager.beginTransaction()
        if (previousFragment != null) {
            // beforeHidden is called on the old child before its hide is queued in the same
            // transaction.
            previousFragment.beforeHidden()
            ft.hide(previousFragment)
        }

        // The first visit adds the child tagged with its position, which lets findFragmentByTag
        // return it later. Later visits show it and call its show().
        if (!fragment.isAdded) {
            ft.add(R.id.fragment_container, fragment, "" + position)
        } else {
            ft.show(fragment)
            currentFragment!!.show()
        }

        ft.commit()
    }

    /**
     * As a side effect, this sets the host activity's bottom view visibility, which requires the
     * activity to be a MarketNewGGTScreen. The AH tab and a non-numeric urlPath map to 0, so the
     * bottom view is hidden for them. A tab with urlPath "2314", for example, shows it.
     */
    private fun getOrCreateFragment(fm: FragmentManager, position: Int): BaseFragment<*>? {
        val menuId = if (menuItems!![position].fname == "AH股") {
            0
        } else {
            try {
                menuItems!![position].urlPath.toInt()
            } catch (e: Exception) {
                0
            }
        }
        // 只有这些市场显示底部视图
        if (menuId == 42 || menuId == 207 || menuId == 2314 || menuId == 58 || menuId == 59) {
            (activity as MarketNewGGTScreen).bottomView.visibility = View.VISIBLE
        } else {
            (activity as MarketNewGGTScreen).bottomView.visibility = View.GONE
        }
        var fragment = fm.findFragmentByTag("" + position) as BaseFragment<*>?
        if (fragment == null) {
            fragment = createFragment(position)
        }
        return fragment
    }

    /**
     * The AH tab gets a MarketAhFragment with an empty bundle. Other tabs get an
     * EmptyMarketFragment carrying a MarketVo built from the title and the parsed urlPath, with
     * the popup-menu flag set. A parse failure is swallowed, and the function then returns null.
     */
    private fun createFragment(position: Int): BaseFragment<*>? {
        var fragment: BaseFragment<*>? = null
        var bundle: Bundle?
        if (menuItems!![position].fname == "AH股") {
            fragment = MarketAhFragment.newInstance(Bundle())
        } else {
            try {
                bundle = Bundle()
                var title: String? = menuItems!![position].fname
                val type: Int = menuItems!![position].urlPath.toInt()
                bundle.putParcelable(
                    "market_vo",
                    MarketVo(title, false, false, type)
                )
                bundle.putBoolean("isNotShowMenuPopupWindow", true)
                fragment = EmptyMarketFragment.newInstance(bundle)
            } catch (e: Exception) {
            }
        }
        return fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    fun clearViews() {
        viewCache.clear()
    }
}
