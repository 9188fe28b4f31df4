/*
 * Shows a three-tab market screen whose tabs ("行情", "资金", "财务") each hold a MarketTabFragment2 set
 * to one of three first-menu types. init reads the launch mode and child index before super.init,
 * then setupTabs maps the mode to a tab position, puts the tab indicator into the top bar and
 * switches to that tab. createFragment reuses a fragment already registered under the tab index as
 * its tag, and builds a new one only when none is found.
 */
package com.torvetor.market

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.widget.NewTabIndicatorLayout
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.fragment.MarketTabFragment2
import app.jump.JumpHandler.JumpUtils

class NewSelfStockMoreListScreen : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    private var tabLayout: NewTabIndicatorLayout? = null
    private val tabTitles = arrayOf("行情", "资金", "财务")
    /**
     * Holds one of the FIRST_TYPE constants. It defaults to FIRST_TYPE_GROUP when the intent has
     * no "mode".
     */
    private var mode = 0
    /**
     * Only the second tab's fragment receives this, as its currentIndex.
     */
    private var childIndex = 0
    /**
     * There is no header fragment. The content comes from createFragment, one fragment per tab.
     */
    override fun createHeaderFragment(): BaseFragment<*>? {
        return null
    }

    override fun createFragment(
        fm: FragmentManager,
        index: Int
    ): BaseFragment<*>? {
        // The tag is the index as text, so a fragment registered under "1" is reused for tab 1
        // instead of being rebuilt.
        val fragment = fm.findFragmentByTag(index.toString())
        return fragment as BaseFragment<*>? ?: createFragmentForTab(
            index
        )
    }

    fun createFragmentForTab(index: Int): BaseFragment<*>? {
        var fragment: BaseFragment<*>? = null
        // Any index outside 0–2 returns null.
        when (index) {
            0 -> {
                val hangqingFragment = MarketTabFragment2()
                hangqingFragment.firstMenuType = FIRST_TYPE_SELF
                fragment = hangqingFragment
            }
            1 -> {
                val fragmentCapital = MarketTabFragment2()
                fragmentCapital.firstMenuType = FIRST_TYPE_GROUP
                fragmentCapital.currentIndex = childIndex
                fragment = fragmentCapital
            }
            2 -> {
                val fragmentFinance = MarketTabFragment2()
                fragmentFinance.firstMenuType = FIRST_TYPE_ECONOMY
                fragment = fragmentFinance
            }
        }
        return fragment
    }

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { finish() }
        topBar.addRightImage(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener { JumpUtils.openSearch(null) }
    }

    override fun init(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            // Both values are read before super.init so they are set before setupTabs and
            // createFragmentForTab use them.
            mode = intent.getIntExtra("mode", FIRST_TYPE_GROUP)
            childIndex = intent.getIntExtra("child_index", 0)
        }
        super.init(savedInstanceState)
        setupTabs()
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setupTabs() {
        var modeIndex = 0
        // An unrecognised mode leaves modeIndex at 0. Example: mode 1006 gives index 2, the "财务"
        // tab.
        when (mode) {
            FIRST_TYPE_SELF -> modeIndex = 0
            FIRST_TYPE_GROUP -> modeIndex = 1
            FIRST_TYPE_ECONOMY -> modeIndex = 2
        }
        tabLayout = NewTabIndicatorLayout(this)
        tabLayout?.apply {
            setChangeSelectedTextSize(true)
            setTextColorAttr(R.attr.skin_option_edit_tab_color)
            setTabTitles(tabTitles.toList(), modeIndex)
            // Reselecting a tab switches to it again by index.
            setOnTabReselectedListener { index -> switchFragment(index) }
            topBar.setCenterView(this)
        }
        switchFragment(modeIndex)
    }

    companion object {
        private const val FIRST_TYPE_SELF = 1002
        private const val FIRST_TYPE_GROUP = 1004
        private const val FIRST_TYPE_ECONOMY = 1006
    }
}
