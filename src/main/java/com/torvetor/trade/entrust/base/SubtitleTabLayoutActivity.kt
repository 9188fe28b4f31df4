/*
 * Base activity that builds a title bar, a tab strip from provideTabTitles and a frame that shows
 * one fragment at a time. init sets the content view, registers a listener that passes selections
 * to onTabSelected, then adds the tabs. Subclasses react by calling showTab, which finds or
 * creates the fragment tagged with the tab title and swaps it in. currentFragment is the only
 * record of which fragment is showing.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.google.android.material.tabs.TabLayout

import app.core.base.databinding.ActivityTransactionBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.util.DensityUtil2
import app.ui.font.TypeFaceManager
import app.ui.statusbar.StatusBarHelper

abstract class SubtitleTabLayoutActivity<T : BasePresenter2<out BaseView2>> : DelegateBaseActivity<T>() {

    val binding: ActivityTransactionBinding by lazy { ActivityTransactionBinding.inflate(layoutInflater) }

    /**
     * Computed once. The titles double as fragment tags in showTab, so two equal titles would
     * share one fragment.
     */
    val tabTitles: Array<String> by lazy {
        provideTabTitles()
    }

    abstract fun provideTabTitles(): Array<String>

    val keyBoard: KeyBoardLayout by lazy {
        binding.keyBoard
    }

    var currentFragment: Fragment? = null

    /**
     * 子类实现的Fragment方法
     */
    abstract fun createFragment(title: String): Fragment?

    override fun changeStatusBar(lookFace: LookFace?) {
        // lookFace is not used: the bar is always transparent with a dark font.
        val statusBarHelper : StatusBarHelper = StatusBarHelper.with(this)
        statusBarHelper.darkFont(true).transparentBar().
        fitsWindow(false).build()
        StatusBarHelper.setTitleBar(this, binding.statusBarView)
    }

    open fun useCustomTabView(): Boolean {
        return TypeFaceManager.isEnabled()
    }



    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun init(bundle: Bundle?) {
        super.init(bundle)
        setContentView(binding.root)
        binding.titleBar.getBackView().setOnClickListener { finish() }
        // Only onTabSelected forwards; onTabReselected and onTabUnselected do nothing.
        binding.tab.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                this@SubtitleTabLayoutActivity.onTabSelected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        }
        )
        // This path fixes the strip at 40dp and needs torvetor_layout_tab_item to hold an
        // AppCompatTextView with id name, or the cast or customView!! throws.
        if (useCustomTabView()) {
            val layoutParams = binding.tab.layoutParams
            layoutParams.height = DensityUtil2.dpToPx(40f)
            binding.tab.layoutParams = layoutParams
            for (i in tabTitles.indices) {
                val tab: TabLayout.Tab = binding.tab.newTab()
                tab.setCustomView(R.layout.torvetor_layout_tab_item)
                val view: View = tab.customView!!
                (view.findViewById<View>(R.id.name) as AppCompatTextView).text = tabTitles[i]
                binding.tab.addTab(tab)
            }
        } else {
            for (i in tabTitles.indices) {
                val tab: TabLayout.Tab = binding.tab.newTab()
                // 消费长按事件
                tab.view.setOnLongClickListener { true }
                tab.setText(tabTitles[i])
                binding.tab.addTab(tab)
            }
        }

    }

    abstract fun onTabSelected(tab: TabLayout.Tab?)

    open fun onTabRefresh() {

    }

    /**
     * A title not yet in the manager goes to createFragment. A null result, or the fragment
     * already showing, does nothing. Otherwise the current fragment is hidden, not removed, so its
     * state survives, and the new one is added once and only shown after that.
     */
    fun showTab(position : Int) {
        val fm: FragmentManager = supportFragmentManager
        var fragment: Fragment? = fm.findFragmentByTag(tabTitles[position])
        if(fragment == null) {
            fragment = createFragment(tabTitles[position]);
        }
        if(fragment != null && fragment != currentFragment) {
            val transaction = fm.beginTransaction()
            if(currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            if(!fragment.isAdded)
                transaction.add(R.id.frame_layout, fragment!!, tabTitles[position])
            else
                transaction.show(fragment)
            // Allows the commit after the activity state is saved, but the change can be lost if
            // the activity is restored.
            transaction.commitAllowingStateLoss()
            currentFragment = fragment
        }

    }
}
