/*
 * Shows four pages, one per entry of tabTitles, in a ViewPager tied to a TabLayout. onViewCreated
 * sets up the pager adapter, links the tabs to it, and then replaces each tab's view with an
 * inflated, skin-colored TextView. TabTextSizeListener later switches that TextView between 16 and
 * 14 sp as the selection changes. Each page is a SubplotParamSettingItemFragment built from its
 * position.
 */
package com.torvetor.market.klineindicator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.dazhihui.R
import com.google.android.material.tabs.TabLayout

class SubplotParamSettingFragment : BaseFragment<BasePresenter2<*>>() {

    val mTabLayout : TabLayout by lazy { mRootView.findViewById<TabLayout>(R.id.tabLayout) }
    val mPager : ViewPager by lazy { mRootView.findViewById<ViewPager>(R.id.pager) }

    private val tabTitles = arrayOf("副图1", "副图2", "副图3", "副图4")

    override fun getLayoutId(): Int = R.layout.torvetor_setting_subplot_param_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Behavior 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
        // the visible page is resumed.
        val adapter = SubplotPagerAdapter(supportFragmentManager, 1)
        // With four titles the limit is 3, so every page stays in memory once it has been created.
        mPager.offscreenPageLimit = tabTitles.size - 1
        mPager.adapter = adapter
        mTabLayout.setupWithViewPager(mPager)

        // Tabs exist only after setupWithViewPager, so this loop must follow it, and each tab's
        // text comes from getPageTitle.
        val count = mTabLayout.tabCount
        for (i in 0 until count) {
            // A null tab returns from the whole method, which skips the remaining tabs and the
            // listener registration below.
            val tabAt = mTabLayout.getTabAt(i) ?: return
            val customView = LayoutInflater.from(context).inflate(R.layout.torvetor_tab_news_home, null) as TextView
            SkinUtils.setTextColor(customView, SkinBuilder.getInstance().getAttrColor(R.attr.skin_tab_menu_color))
            // The tab that starts out selected gets 16 sp, which matches what TabTextSizeListener
            // sets on selection.
            customView.textSize = if (tabAt.isSelected) 16f else 14f
            customView.text = tabAt.text
            tabAt.setCustomView(customView)
        }

        // This is registered after every tab has its custom TextView, because the listener casts
        // customView and requires it to be non-null.
        mTabLayout.addOnTabSelectedListener(TabTextSizeListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class SubplotPagerAdapter(
        fm: FragmentManager,
        behavior: Int
    ) : FragmentStatePagerAdapter(fm, behavior) {

        override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]

        override fun getCount(): Int = tabTitles.size

        override fun getItem(position: Int): Fragment = SubplotParamSettingItemFragment.newInstance(position)
    }

    class TabTextSizeListener: TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // !! throws if customView gives no view.
            val tv_child = tab.customView as TextView?
            tv_child!!.textSize = 16f
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // This mirrors onTabSelected, and the deselected tab's text goes back to 14 sp.
            val tv_child = tab.customView as TextView?
            tv_child!!.textSize = 14f
        }

    }

}
