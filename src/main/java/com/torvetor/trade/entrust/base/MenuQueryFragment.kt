/*
 * Base for query pages with a horizontal tab menu above frame_layout, where each tab's child
 * fragment is tagged "Fragment<index>". Subclasses supply the titles through getMenuTitles and the
 * children through createFragment. The starting tab comes from the "tab_index" argument. When
 * there are no titles, the menu is hidden and tab 3 is shown instead. refresh and reloadTable act
 * only when the visible child is a TradeTableBaseFragment.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.delegate.main.BaseTradeFragment
import app.trade.entrust.adapter.ItemClickListener
import app.trade.entrust.adapter.QueryMenuAdapter
import app.ui.binding.MenuQueryBinding
import app.util.DensityUtil2
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment

abstract class MenuQueryFragment<T : BasePresenter2<out BaseView2>> : BaseTradeFragment<T>(),
    ItemClickListener {

    /**
     * Defaults to 0 when there are no arguments or the key is absent.
     */
    private val tabIndex: Int by lazy {
        arguments?.getInt("tab_index", 0) ?: 0
    }
    /**
     * Null if no activity exists when first read, which leaves the menu without an adapter. Clicks
     * come back through onItemClick.
     */
    private val queryMenuAdapter: QueryMenuAdapter? by lazy {
        // 初始化 Adapter
        activity?.let {
            QueryMenuAdapter(it, getMenuTitles(), tabIndex, this@MenuQueryFragment, isCompact)
        }
    }
    /**
     * Cleared in onDestroyView, so the next showTab treats the manager's surviving children as
     * leftovers to hide.
     */
    var currentFragment: Fragment? = null
    lateinit var binding: MenuQueryBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = MenuQueryBinding.inflate(inflater, container, false)
        if (getMenuTitles().isNotEmpty()) {
            // Compact mode fixes the menu height at 30dp.
            if (isCompact) {
                binding.menu.layoutParams = binding.menu.layoutParams.apply {
                    this.height = DensityUtil2.dip2px(30f)
                }
            }
            binding.menu.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            queryMenuAdapter?.let { binding.menu.adapter = it }
            showTab(tabIndex)
        } else {
            //没有菜单时隐藏菜单栏，展示固定的tab
            binding.menu.visibility = View.GONE
            // Index 3 is passed straight to createFragment, so subclasses with no titles must
            // handle it.
            showTab(3)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentFragment = null
    }

    /** The menu's items take the look's colours when bound: bound again in the new look. */
    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        if (this::binding.isInitialized) binding.menu.adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(view: View?, position: Int) {
        showTab(position)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each time the page is shown again, the visible table is refreshed.
            refresh()
        }
    }

    override fun refresh() {
        if (currentFragment is TradeTableBaseFragment<*, *>)
            (currentFragment as TradeTableBaseFragment<*, *>).refresh()
    }

    open fun reloadTable() {
        if (currentFragment is TradeTableBaseFragment<*, *>)
            (currentFragment as TradeTableBaseFragment<*, *>).updateStyleVisibility()
    }

    /**
     * Read when the view and the adapter are created, so an override must not depend on later
     * state.
     */
    protected open val isCompact: Boolean = false

    protected abstract fun getMenuTitles(): List<String>

    /**
     * Returns early when createFragment gives null or the tab is already shown. commit() throws
     * IllegalStateException if it is called after the state has been saved.
     */
    private fun showTab(index: Int) {
        val fragmentManager = childFragmentManager
        var fragment: Fragment? = fragmentManager.findFragmentByTag("Fragment$index")
        if (fragment == null) {
            fragment = createFragment(index)
        }
        // Repeated clicks on the visible tab do nothing.
        if (fragment == null || fragment == currentFragment) return
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment!!)
        } else {
            // After the view is recreated, any tab left visible by the manager is hidden first.
            fragmentManager.fragments
                .filter { it != fragment && it.tag?.startsWith("Fragment") == true }
                .forEach { transaction.hide(it) }
        }
        if (!fragment.isAdded) {
            transaction.add(R.id.frame_layout, fragment, "Fragment$index")
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        currentFragment = fragment
    }

    abstract fun createFragment(index: Int): Fragment?
}
