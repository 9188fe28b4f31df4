/*
 * Market screen with four tabs, built from the Tab entries FenXi, HangQing, BiaoDi and TiaoKuan
 * and shown as a strip centred in the top bar. init reads the tab type and sub type from the
 * intent and loads the tab names before calling the base init. That order matters because
 * setupTabs, findTabIndex and createFragmentAt all dereference tabNames with !!. A position
 * becomes a fragment either by reusing one tagged with that position or by mapping the tab name
 * back to a Tab and building that tab's fragment. The current fragment is shown again on resume
 * and receives look-face changes.
 */
package com.torvetor.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.fragment.EmptyMarketFragment
import app.market.fragment.MarketContainerFragment
import app.jump.JumpHandler
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.widget.NewTabIndicatorLayout

class MarketNewKeZhuanZhaiScreen : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    /**
     * This default is overwritten in init whenever an intent exists, where a missing extra gives
     * 0.
     */
    private var tabType: Int = Tab.FenXi.type
    private var tabLayout: NewTabIndicatorLayout? = null
    private var tabNames: MutableList<String>? = null
    /**
     * Passed to the TiaoKuan tab's container fragment as child_index.
     */
    private var subType: Int = 0
    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    fun setupTabs() {
        // A tab type that matches nothing falls back to position 0.
        val index: Int = findTabIndex(tabType)
        tabLayout =
            NewTabIndicatorLayout(this).also { layout: NewTabIndicatorLayout ->
                layout.setChangeSelectedTextSize(true)
                layout.setTextColorAttr(R.attr.skin_option_edit_tab_color)
                layout.setTabTitles(tabNames, index)
                layout.setOnTabReselectedListener(NewTabIndicatorLayout.OnTabReselectedListener { position: Int ->
                    switchFragment(
                        position
                    )
                })
            }
        switchFragment(index)
        // The strip takes two thirds of the screen width, with the integer division done first: a
        // 1000 px screen gives 333 * 2 = 666.
        topBar.setCenterView(
            tabLayout,
            ThemeManager.getInstance().screenWidth / 3 * 2
        )
    }

    override fun createFragment(
        supportFragmentManager: FragmentManager,
        position: Int,
    ): BaseFragment<out BasePresenter2<*>>? {
        // Reuses a fragment already registered under the position's string tag instead of building
        // a new one.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(position.toString())
        if (fragment != null) {
            return fragment as BaseFragment<out BasePresenter2<*>>
        }
        return createFragmentAt(position)
    }

    override fun setupContent() {
        topBar.backButton.setOnClickListener {
            finish()
        }

        topBar.getRightButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
            .setOnClickListener {
                JumpHandler.jump(null)
            }
        setupTabs()
    }

    fun createFragmentForTab(tab: Tab?): BaseFragment<out BasePresenter2<*>>? {
        var bundle: Bundle
        tab ?: return null
        // The first three tabs differ only in the MarketVo passed to EmptyMarketFragment, and each
        // asks it to refresh after creation. TiaoKuan instead gets a MarketContainerFragment with
        // IsShowDzhHeader false and subType as child_index.
        when (tab) {
            Tab.FenXi -> {
                bundle = Bundle()
                bundle.putParcelable(
                    "market_vo",
                    MarketVo("综合分析", false, false, 0)
                )
                bundle.putBoolean("refreshAfterCreate", true)
                return EmptyMarketFragment.newInstance(bundle)
            }

            Tab.HangQing -> {
                bundle = Bundle()
                bundle.putParcelable(
                    "market_vo",
                    MarketVo("可转债", false, false, 77)
                )
                bundle.putBoolean("refreshAfterCreate", true)
                return EmptyMarketFragment.newInstance(bundle)
            }

            Tab.BiaoDi -> {
                bundle = Bundle()
                bundle.putParcelable(
                    "market_vo",
                    MarketVo("转债正股", false, false, 78)
                )
                bundle.putBoolean("refreshAfterCreate", true)
                return EmptyMarketFragment.newInstance(bundle)
            }

            Tab.TiaoKuan -> {
                bundle = Bundle()
                bundle.putParcelable(
                    "market_vo",
                    MarketVo("条款跟踪", true, false, 0)
                )
                bundle.putBoolean("IsShowDzhHeader", false)
                bundle.putInt("child_index", subType)
                val fragment = MarketContainerFragment()
                fragment.setBundle(bundle)
                return fragment
            }

            else -> {}
        }
        // Reached only for a Tab value that has no case above.
        return null
    }

    fun createFragmentAt(index: Int): BaseFragment<out BasePresenter2<*>>? {
        // Throws for an index outside the four loaded names.
        val name: String? = tabNames!![index]
        return createFragmentForTab(name?.let { Tab.findByName(it) })
    }

    override fun changeLookFace(lookface: LookFace) {
        super.changeLookFace(lookface)
        val fragment: BaseFragment<*>? = currentFragment
        // The new look face is forwarded only to the current fragment.
        if (fragment != null) {
            fragment.changeLookFace(lookface)
        }
    }

    /**
     * Returns the position of the first tab name equal to the Tab's name for this type. It returns
     * 0 when the type matches no Tab or no name matches.
     */
    fun findTabIndex(type: Int): Int {
        val tab = Tab.findByType(type)
        if (tab != null) {
            val name = tab.name
            for (i in tabNames!!.indices) {
                if (name == tabNames!![i]) {
                    return i
                }
            }
        }
        return 0
    }



    override fun init(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            // Example: start(context, type, 2) makes setupTabs open the tab found for type and
            // gives the TiaoKuan fragment child_index 2.
            tabType = intent.getIntExtra("type", 0)
            this.subType = intent.getIntExtra("subType", 0)
        }
        this.loadTabNames()
        super.init(savedInstanceState)
    }

    fun loadTabNames() {
        // The order here fixes each tab's position, which createFragment also uses as the lookup
        // tag.
        tabNames = ArrayList()
        tabNames!!.add(Tab.FenXi.sName)
        tabNames!!.add(Tab.HangQing.sName)
        tabNames!!.add(Tab.BiaoDi.sName)
        tabNames!!.add(Tab.TiaoKuan.sName)
    }

    override fun onResume() {
        super.onResume()
        currentFragment?.show()
    }

    companion object {
        fun start(context: Context, type: Int, subType: Int) {
            val intent =
                Intent(context, MarketNewKeZhuanZhaiScreen::class.java)
            intent.putExtra("type", type)
            intent.putExtra("subType", subType)
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a context that is not an
            // Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
