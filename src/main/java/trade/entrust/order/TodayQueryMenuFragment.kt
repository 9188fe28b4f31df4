/*
 * Builds a three-tab menu page on the menu query base class: getMenuTitles supplies the tab
 * titles, and createFragment builds the child fragment for a tab index. onItemClick and
 * onHiddenChanged keep the host activity's second top-bar right button hidden only while the "更多"
 * tab is selected.
 */
package trade.entrust.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.torvetor.trade.entrust.base.MenuQueryFragment
import com.torvetor.trade.entrust.common.TradeCommonStock
import com.torvetor.trade.entrust.mvp.fragment.MoreFragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import app.ui.font.TypeFaceManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper

/**
 * 当日委托页面
 * */
class TodayQueryMenuFragment : MenuQueryFragment<BasePresenter2<BaseView2>>() {
    override fun getMenuTitles(): List<String> {
            val titles = listOf(
                "当日成交",
                "当日委托",
                "更多"
            )
            return titles
        }

    override fun onItemClick(view: View?, position: Int) {
        // Runs before the base handling, so the button state changes before the tab switch is
        // processed.
        updateRightButton(position)
        super.onItemClick(view, position)
    }

    override fun createFragment(position: Int): Fragment? {
        var fragment: Fragment? = null
        val args = Bundle()
        // Selects by title rather than by index, so tabs can be reordered in getMenuTitles without
        // touching this mapping; a title with no branch leaves fragment null and nothing gets
        // arguments.
        when (getMenuTitles()[position]) {
            "当日成交" -> fragment = ArgumentQueryFragment()
            "当日委托" -> fragment = ArgumentTradeTableFragment()
            "已清仓" -> fragment = ClearedPositionFragment()
            "更多" -> {
                fragment = MoreFragment()
                // Only the "更多" child receives ENTRUST_MODE, taken from TradeHelper.entrustTabId
                // when it is created; the other children get an empty Bundle.
                args.putInt("ENTRUST_MODE", TradeHelper.entrustTabId)
            }
        }
        fragment?.setArguments(args)
        return fragment
    }

    /**
     * Compact layout is used whenever elder font mode is on.
     */
    override val isCompact: Boolean
        get() = TypeFaceManager.isElder()

    /**
     * rightBtn stays null unless the host is a TradeCommonStock, so the safe calls below do
     * nothing for other hosts; any exception, such as an out-of-range position, is swallowed and
     * leaves the button unchanged.
     */
    private fun updateRightButton(position: Int) {
        var rightBtn: View? = null
        try {
            if (activity is TradeCommonStock) {
                rightBtn = (activity as TradeCommonStock).binding.topBar.findViewById(R.id.topbar_right_button_id2)
            }
            if (getMenuTitles()[position] == "更多") {
                rightBtn?.visibility = View.GONE
            } else {
                rightBtn?.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && currentFragment is MoreFragment) {
            // Passes the last index because "更多" is last in getMenuTitles: with 3 titles this is
            // index 2, which hides the button again when the page is shown. Reordering the titles
            // requires changing this.
            updateRightButton(getMenuTitles().size - 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
