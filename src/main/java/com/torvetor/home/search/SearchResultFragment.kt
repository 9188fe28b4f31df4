/*
 * Hosts the search-result subpages under a tab strip, with one child fragment per
 * SearchResultType, and relays fragment-result events between its parent and those children.
 * Search and clear events from the parent manager are sent again on the child manager, under keys
 * ending in each type's value. A request to switch subpage, from either side, moves the tab strip.
 * onViewCreated builds the tabs in enum order and shows ALL. showSubpage then swaps children by
 * hiding them and capping their lifecycle rather than replacing them, so each subpage keeps its
 * state and can be found again by its tag.
 */
package com.torvetor.home.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.market.widget.NewTabIndicatorLayout
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager

class SearchResultFragment: BaseFragment<BasePresenter<*>>() {

    companion object {
        fun create(): SearchResultFragment {
            return SearchResultFragment()
        }
    }

    private val tabIndicator by lazy { mRootView.findViewById<NewTabIndicatorLayout>(R.id.tab_indicator) }
    private var currentFragment: BaseFragment<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragmentManager.setFragmentResultListener(
            "GO_SEARCHSearchResultFragment",
            this
        ) { key, result ->
            //父级收到搜索事件,用childFragmentManager转发给所有子级
            val word = result.getString("SEARCH_WORDS")
            // The same bundle goes to every type, even subpages not yet added. AndroidX stores a
            // result that has no started listener, so a child that registers later still receives
            // it.
            SearchResultType.values().forEach {
                childFragmentManager.setFragmentResult("GO_SEARCH${it.type}", result)
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "CLEAR_SEARCHSearchResultFragment",
            this
        ) { key, result ->
            //父级收到清除搜索事件,用childFragmentManager转发给所有子级
            SearchResultType.values().forEach {
                //子级此时未必存在
                if (childFragmentManager.findFragmentByTag(it.type.toString()) != null)
                    childFragmentManager.setFragmentResult("CLEAR_SEARCH${it.type}", result)
            }
        }
        // Both managers are watched, so either a child subpage or the outer screen can ask for a
        // switch. The index is the position in values(), which matches the tab order set in
        // onViewCreated.
        childFragmentManager.setFragmentResultListener("SWITCH_SEARCH_SUBPAGE", this) { key, result ->
            //子级收到切换子页面事件
            val type = result.getParcelable<SearchResultType>("SWITCH_SEARCH_SUBPAGE")
            if (type != null) {
                val index = SearchResultType.values().indexOf(type)
                // 切页会触发两边事件，设置index不一样时才触发
                if (index != tabIndicator.selectedTabIndex)
                    tabIndicator.selectTab(index)
            }
        }
        parentFragmentManager.setFragmentResultListener("SWITCH_SEARCH_SUBPAGE", this) { key, result ->
            //父级收到切换子页面事件
            val type = result.getParcelable<SearchResultType>("SWITCH_SEARCH_SUBPAGE")
            if (type != null) {
                val index = SearchResultType.values().indexOf(type)
                // 切页会触发两边事件，设置index不一样时才触发
                if (index != tabIndicator.selectedTabIndex)
                    tabIndicator.selectTab(index)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabIndicator.run {
            setChangeSelectedTextSize(true)
            setTextSize(if (TypeFaceManager.isElder()) 17f else 15f)
            setTextColorAttr(R.attr.skin_tab_menu_color)
            // Tab i shows values()[i], so the first tab is ALL.
            tabIndicator.setTabTitles(SearchResultType.values().toMutableList().map { it.title }, 0)
            tabIndicator.setOnTabReselectedListener {
                showSubpage(SearchResultType.values()[it])
            }
        }
        showSubpage(SearchResultType.ALL)
    }

    /**
     * Only the visible subpage is refreshed; before the first showSubpage call this does nothing.
     */
    override fun refresh() {
        currentFragment?.refresh()
    }

    /**
     * An existing child tagged with the type is reused, so switching back keeps its data. The
     * previous subpage is capped at STARTED, which pauses it, and the new one at RESUMED, which
     * runs its onResume; the function page starts its search there.
     */
    fun showSubpage(type:SearchResultType){
        val oldFragment = currentFragment
        val transaction = childFragmentManager.beginTransaction()

        val newFragment = findOrCreateSubpage(childFragmentManager, type)
        currentFragment = newFragment
        if (oldFragment != null){
            oldFragment.beforeHidden()
            transaction.setMaxLifecycle(oldFragment, Lifecycle.State.STARTED)
            transaction.hide(oldFragment)
        }
        if (newFragment.isAdded){
            transaction.show(newFragment)
        }else{
            // The tag is type.type as text, because findOrCreateSubpage and the clear handler look
            // children up by that string.
            transaction.add(R.id.fragmentContent, newFragment,"${type.type}")
        }
        transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
        currentFragment?.show()
        transaction.commit()
    }

    /**
     * This when is an expression over an enum, so adding a type without a branch stops
     * compilation.
     */
    private fun findOrCreateSubpage(
        fragmentManager: FragmentManager,
        type: SearchResultType
    ) = fragmentManager.findFragmentByTag(type.type.toString()) as BaseFragment<*>? ?: when(type) {
        SearchResultType.ALL -> SearchResultAllFragment.createInstance()
        SearchResultType.STOCK -> SearchResultStockFragment.newInstance()
        SearchResultType.FUND -> SearchResultFundFragment.newInstance()
        SearchResultType.NEWS -> SearchResultNewsFragment.newInstance()
        SearchResultType.FUNCTION -> SearchResultFunctionFragment.create()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_search_result
    }

}
