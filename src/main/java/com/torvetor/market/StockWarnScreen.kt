/*
 * Shows a stock warning screen with two tabs, one for adding a warning and one listing existing
 * warnings, switched through a tab indicator in the top bar. init fills tabNames before calling
 * super.init, so the list exists before any tab or fragment code reads it with !!. A tab index
 * becomes a fragment by taking the name at that index, matching it to a Tab by sName, and building
 * AddWarningFragment or WarningSetFragment. A fragment already registered under the index as its
 * tag is reused.
 */
package com.torvetor.market

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.blankj.utilcode.util.ThreadUtils
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.widget.NewTabIndicatorLayout
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.home.AddWarningFragment as AddWarnFragment
import app.market.fragment.WarningSetFragment
import java.util.ArrayList

/**
 * 个股预警页面
 */
class StockWarnScreen : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    /**
     * The order of the names sets the tab indexes: 0 is AddWarn and 1 is MyWarn.
     */
    private var tabNames: MutableList<String>? = null
    private var tabLayout: NewTabIndicatorLayout? = null

    override fun createFragment(
        fm: FragmentManager,
        index: Int
    ): BaseFragment<*>? {
        val fragment = fm.findFragmentByTag(index.toString())
        return fragment as BaseFragment<*>? ?: createFragmentAt(
            index
        )
    }

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { finish() }
        setupTabs()
    }

    /**
     * Example: index 1 gives "我的预警", then Tab.MyWarn, then a new WarningSetFragment. An index past
     * the list size throws.
     */
    fun createFragmentAt(index: Int): BaseFragment<*>? {
        val name = tabNames!![index]
        val tab: Tab? = Tab.findByName(name)
        return createFragmentForTab(tab)
    }

    fun createFragmentForTab(tab: Tab?): BaseFragment<*>? {
        var fragment: BaseFragment<*>? = null
        // A name with no matching Tab yields a null fragment.
        if (tab != null) {
            when (tab) {
                Tab.AddWarn -> {
                    fragment = AddWarnFragment()
                }
                Tab.MyWarn -> {
                    fragment = WarningSetFragment()
                }
            }
        }
        return fragment
    }

    fun onTabReselected(index: Int) {
        switchFragment(index)
    }

    /**
     * The skin change is also forwarded to the fragment currently shown.
     */
    override fun changeLookFace(lookface: LookFace) {
        super.changeLookFace(lookface)
        currentFragment?.changeLookFace(lookface)
    }

    override fun init(savedInstanceState: Bundle?) {
        loadTabNames()
        super.init(savedInstanceState)
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    fun loadTabNames() {
        tabNames = ArrayList()
        tabNames!!.add(Tab.AddWarn.sName)
        tabNames!!.add(Tab.MyWarn.sName)
    }

    /**
     * This acts only when the My Warn tab's WarningSetFragment is the current fragment; otherwise
     * it does nothing.
     */
    fun refreshMyWarn() {
        val fragment = currentFragment
        if (fragment is WarningSetFragment) {
            fragment.refreshList()
        }
    }

    fun setupTabs() {
        tabLayout = NewTabIndicatorLayout(this).apply {
            setChangeSelectedTextSize(true)
            setTextColorAttr(R.attr.skin_option_edit_tab_color)
            setTabTitles(tabNames!!, 0)
            setOnTabReselectedListener { index: Int -> onTabReselected(index) }
        }
        // Tab 0 is shown first, matching the selected index 0 given to setTabTitles.
        switchFragment(0)
        topBar.addCenterView(tabLayout!!, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun selectTab(index: Int) {
        tabLayout!!.selectTab(index)
    }

    /**
     * The selection is posted through ThreadUtils to the UI thread. selectTab uses tabLayout!!, so
     * setupTabs must have run first.
     */
    fun selectTabDelayed(index: Int) {
        ThreadUtils.runOnUiThread { selectTab(index) }
    }

    /**
     * sName is both the tab title and the lookup key used by findByName.
     */
    enum class Tab(
        var sName: String,
        var type: Int
    ) {
        AddWarn("添加预警", 1),
        MyWarn("我的预警", 2);

        companion object {
            /**
             * This is a linear scan over the values, and an unknown name returns null.
             */
            fun findByName(name: String): Tab? {
                Tab.values().forEach {
                    if (name == it.sName) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
