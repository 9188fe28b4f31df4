/*
 * Hosts a ViewPager with one list page per chart tab (minute, daily, weekly and monthly K) and a
 * control that switches between one and two columns. The column choice is stored in preferences,
 * forced to single column in elder mode, and sent to every page as a fragment result keyed by that
 * page's tab type. The results are published in onCreate, before any page exists, and again on
 * each toggle. Each page registers a listener on its own key through its parent fragment manager,
 * which is this fragment's childFragmentManager.
 */
package com.torvetor.market.option

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.dazhihui.R
import com.torvetor.market.widget.NewTabIndicatorLayout
import common.util.PrefsUtil

class OptionStockMoreMinuteFragment : BaseFragment<BasePresenter2<*>>(), View.OnClickListener {

    companion object {
        /**
         * The int is stored under "PARAMS" and passed unchanged to every page, where the list
         * fragment uses it as its starting scroll position.
         */
        fun newInstance(params: Int): OptionStockMoreMinuteFragment {
            return OptionStockMoreMinuteFragment().apply {
                arguments = Bundle().apply { putInt("PARAMS", params) }
            }
        }
    }

    private val mGroupSwitch by lazy { mRootView.findViewById<Group>(R.id.group_switch) }
    private val mIvSwitch by lazy { mRootView.findViewById<AppCompatImageView>(R.id.iv_switch) }
    private val mTabIndicator by lazy { mRootView.findViewById<NewTabIndicatorLayout>(R.id.tab_indicator) }
    private val mTvSwitch by lazy { mRootView.findViewById<TextView>(R.id.tv_switch) }
    private val mViewpager by lazy { mRootView.findViewById<ViewPager>(R.id.viewpager) }

    /**
     * tabTitles and tabTypes are matched by index: the pager's page count comes from tabTitles,
     * while page i is built with tabTypes[i], so both arrays must stay the same length.
     */
    private val tabTitles = arrayOf("分时", "日K", "周K", "月K")
    private val tabTypes = arrayOf(0, 1, 2, 3)

    private var tabIndex = 0
    private var singleColumn = false
    private var params = 0

    /**
     * Called when the user taps the tab that is already selected, so it moves the pager back to
     * that page.
     */
    private fun selectTab(tab: Int) {
        tabIndex = tab
        mViewpager.currentItem = tab
    }

    override fun getLayoutId() = R.layout.torvetor_fragment_option_stock_more_minute

    /**
     * The text and the icon share this handler. The label always names the mode the user would
     * switch to, so single column shows "双列". The new state is saved and then pushed to every
     * page.
     */
    override fun onClick(v: View?) {
        singleColumn = !singleColumn
        if (singleColumn) {
            mTvSwitch.text = "双列"
            PrefsUtil.saveBoolean("SINGLE_COLUMN", true)
        } else {
            mTvSwitch.text = "单列"
            PrefsUtil.saveBoolean("SINGLE_COLUMN", false)
        }
        // A separate key is used for each tab type, such as "SINGLE_COLUMN2" for the weekly page,
        // because each page listens only on the key built from its own tabType.
        tabTypes.forEach { type ->
            childFragmentManager.setFragmentResult("SINGLE_COLUMN$type", Bundle().apply {
                putBoolean("SINGLE_COLUMN", singleColumn)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            params = getInt("PARAMS", 0)
        }
        // Elder mode overrides the saved preference with single column but does not write that
        // choice back.
        singleColumn = PrefsUtil.getBoolean("SINGLE_COLUMN", false)
        if (TypeFaceManager.isElder()) {
            singleColumn = true
        }
        // No page exists yet, so FragmentManager holds each result until a listener for that key
        // registers, which delivers the starting column mode to each page.
        tabTypes.forEach { type ->
            childFragmentManager.setFragmentResult("SINGLE_COLUMN$type", Bundle().apply {
                putBoolean("SINGLE_COLUMN", singleColumn)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE hides the toggle but keeps its space in the layout.
        if (TypeFaceManager.isElder()) {
            mGroupSwitch.visibility = View.INVISIBLE
        }
        mTvSwitch.setOnClickListener(this)
        mIvSwitch.setOnClickListener(this)
        mTvSwitch.text = if (singleColumn) "双列" else "单列"
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed
        // and the other pages are paused. This drives the list pages' onResume and onPause widget
        // handling.
        mViewpager.adapter = TabPagerAdapter(childFragmentManager, 1)
        // The limit equals the tab count, so all four pages stay alive and keep their column
        // listeners registered.
        mViewpager.offscreenPageLimit = tabTitles.size
        mTabIndicator.apply {
            setChangeSelectedTextSize(true)
            setTextSize(if (TypeFaceManager.isElder()) 17f else 15f)
            setTextColorAttr(R.attr.skin_tab_menu_color)
            setTabTitles(listOf(*tabTitles), 0)
            setupWithViewPager(mViewpager)
            setOnTabReselectedListener { this@OptionStockMoreMinuteFragment.selectTab(it) }
        }
    }

    inner class TabPagerAdapter(fragmentManager: FragmentManager, behavior: Int)
        : FragmentStatePagerAdapter(fragmentManager, behavior) {

        override fun getCount() = tabTitles.size

        override fun getItem(position: Int): Fragment {
            return OptionStockMoreMinuteListFragment.newInstance(params, tabTypes[position])
        }

        override fun getPageTitle(position: Int) = tabTitles[position]
    }
}
