/*
 * Shows a three-tab menu of query pages and builds each tab's fragment on demand by matching the
 * tab's title text. Clicking a tab, or becoming visible again while the 更多 page is current, sets
 * the header's second right button: hidden on 更多 and shown otherwise, but only when the host
 * activity is MarginCommonStock. The 更多 page gets the entrust mode plus "menu" and "tab_index"
 * copied from this fragment's own arguments. The view cache is emptied when the view is destroyed.
 */
package app.trade.margin.entrust2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.trade.entrust.base.MenuQueryFragment
import com.torvetor.trade.entrust.margin.MarginCommonStock
import com.torvetor.trade.entrust.mvp.fragment.MoreFragment

class EntrustMenuFragment: MenuQueryFragment<BasePresenter2<BaseView2>>() {

    private val viewCache = mutableMapOf<Int, View>()
    private val menuItems: MutableList<String> = mutableListOf(
        "当日成交",
        "当日委托",
        "更多"
    )

    override fun getMenuTitles(): MutableList<String> {
        return menuItems
    }

    override val isCompact: Boolean get() {
        return TypeFaceManager.isElder()
    }

    override fun onItemClick(
        view: View?,
        position: Int
    ) {
        // The button is updated before the superclass handles the click, so it already matches the
        // chosen tab.
        updateRightButton(position)
        super.onItemClick(view, position)
    }

    // “更多”页面显示时隐藏顶栏右侧第二个按钮
    fun updateRightButton(position: Int) {
        // Any exception, such as an out-of-range position, is swallowed, and the button keeps its
        // old visibility.
        try {
            val activity = activity
            var rightButton: View? = null
            if (activity is MarginCommonStock) {
                rightButton = activity.binding.header.findViewById(R.id.topbar_right_button_id2)
            }
            // Matching is by title text, so renaming the title in menuItems without changing this
            // literal leaves the button always visible.
            if (getMenuTitles()[position] == "更多") {
                rightButton?.visibility = View.GONE
            } else {
                rightButton?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && currentFragment is MoreFragment) {
            // size - 1 is 2, the index of 更多, which is the last of the three titles.
            updateRightButton(getMenuTitles().size - 1)
        }
    }

    override fun createFragment(position: Int): Fragment? {
        val bundle = Bundle()
        var fragment: Fragment? = null
        val title = getMenuTitles()[position]
        // A title with no branch here leaves fragment null, so null is returned.
        when (title) {
            "当日成交" -> {
                fragment = ArgumentQueryFragment()
            }

            "当日委托" -> {
                fragment = ArgumentTradeTableFragment()
            }

            "更多" -> {
                fragment = MoreFragment()
                bundle.putInt("ENTRUST_MODE", TradeHelper.entrustMode)
                val args = arguments
                if (args != null) {
                    // The defaults, -1 for "menu" and 0 for "tab_index", apply when a key is
                    // absent; with no arguments at all, neither key is put.
                    bundle.putInt("menu", args.getInt("menu", -1))
                    bundle.putInt("tab_index", args.getInt("tab_index", 0))
                }
            }
        }
        fragment?.arguments = bundle
        return fragment
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
