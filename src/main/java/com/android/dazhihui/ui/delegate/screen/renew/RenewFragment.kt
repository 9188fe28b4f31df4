/*
 * Shows a tabbed trade screen. The tab titles come from a string array chosen by the "Type"
 * argument and a margin flag. Selecting a tab swaps child fragments inside one frame. onCreate
 * reads the type, and onCreateView fills the menu, registers this class as its listener and
 * selects selectedIndex. showTab gets each tab's fragment from the presenter and reuses it through
 * its title tag. For "BJNewStock" a top bar is inflated whose buttons open purchase or browser
 * screens, and the presenter fills its title through setTopTitle.
 */
package com.android.dazhihui.ui.delegate.screen.renew

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOBatchPurchase
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOPurchase
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.TradeTopFastMenuSelector
import com.torvetor.trade.renew.presenter.RenewFragmentPresenter
import app.ui.binding.RenewBinding2 as FragmentRenewBinding
import app.ui.binding.ThreeTradeSharePurchaseTopLayoutBinding
import com.android.dazhihui.ui.delegate.config.FeatureFlags
import app.ui.base.BaseFragment as BaseMvpFragment
import com.torvetor.trade.renew.presenter.RenewFragmentView as MvpView

class RenewFragment : BaseMvpFragment<RenewFragmentPresenter>(), MvpView, TradeTopFastMenuSelector.OnMenuSelectedListener {

    /**
     * titles and showTab must not run before this is set. onCreate sets it only when arguments
     * exist, and uses "SH_SZ_NEW_STOCK" if the "Type" key is missing.
     */
    lateinit var type: String
    // Tab titles depend on the trade type and on whether margin trading is enabled
    val titles by lazy {
        // For example, "NewDebt" with the flag at 0 gives ConvertibleBondMenu. Any other nonzero
        // flag gives the margin menu. Every type other than the two named ones, including the
        // default, falls to the newstock arrays.
        when (type) {
            "BJNewStock" -> resources.getStringArray(R.array.ThreeTradeSharePurchaseMenu)
            "NewDebt" -> if (FeatureFlags.THREE_MARKET_TRADE_ENABLE_MARGIN == 0) {
                resources.getStringArray(R.array.ConvertibleBondMenu)
            } else {
                resources.getStringArray(R.array.MarginConvertibleBondMenu)
            }
            else -> {
                // This branch needs the flag to be exactly 1. Even then, the margin array is used
                // only when it has entries, and an empty one falls back to newstock_two.
                if (FeatureFlags.THREE_MARKET_TRADE_ENABLE_MARGIN == 1) {
                    resources.getStringArray(R.array.newstock_two_margin).let {
                        if (!it.isNullOrEmpty())
                            resources.getStringArray(R.array.newstock_two_margin)
                        else
                            resources.getStringArray(R.array.newstock_two)
                    }
                } else {
                    resources.getStringArray(R.array.newstock_two)
                }
            }
        }
    }
    /**
     * The child now on screen. showTab compares against it to skip reselection and hides it before
     * showing another.
     */
    var currentFragment: Fragment? = null
    /**
     * Keyed by Int. It is emptied through clearViewCache when the view is destroyed.
     */
    val viewCache by lazy {
        mutableMapOf<Int, View>()
    }
    /**
     * Tab selected when the view is created. showTab does not change it.
     */
    var selectedIndex = 0
    private lateinit var binding: FragmentRenewBinding
    private lateinit var topLayoutBinding: ThreeTradeSharePurchaseTopLayoutBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString("Type", "SH_SZ_NEW_STOCK")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRenewBinding.inflate(inflater, container, false)
        binding.also {
            if ("BJNewStock" == type) {
                // The listener is set before inflate(), so the binding is assigned and the buttons
                // are wired when inflate returns. loadTopTitle is requested only after the binding
                // exists.
                it.viewStub.setOnInflateListener { viewStub, view ->
                    topLayoutBinding = ThreeTradeSharePurchaseTopLayoutBinding.bind(view).apply {
                        // The batch button stays at its layout visibility unless this resource
                        // flag is true.
                        if (resources.getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)) {
                            batchPurchaseButton.visibility = View.VISIBLE
                            batchPurchaseButton.setOnClickListener(::startBatchPurchase)
                        }
                        ipoPurchaseButton.setOnClickListener(::startIpoPurchase)
                        newsButton.setOnClickListener(::openNewsPage)
                    }
                    presenter.loadTopTitle()
                }
                it.viewStub.inflate()
            }
            // Titles are set before selectMenu, so the selected index maps to a title.
            it.tradeFastMenu.setMenuList(titles)
            it.tradeFastMenu.setOnCheckedChangeListener(this)
            it.tradeFastMenu.selectMenu(selectedIndex)
        }
        return binding.root
    }

    private fun startBatchPurchase(view: View) {
        startActivity(Intent(activity, ThreeTradeIPOBatchPurchase::class.java))
    }

    private fun startIpoPurchase(view: View) {
        startActivity(Intent(activity, ThreeTradeIPOPurchase::class.java))
    }

    private fun openNewsPage(view: View) {
        val bundle = Bundle().apply {
            putString("nexturl", "http://static.example/news/20200318/13.shtml")
        }
        startActivity(Intent(activity, BrowserActivity::class.java).apply {
            putExtras(bundle)
        })
    }

    override fun getPresenter(): RenewFragmentPresenter {
        return RenewFragmentPresenter()
    }

    override fun onMenuChecked(button: CompoundButton?, index: Int, isChecked: Boolean) {
        showTab(index)
    }

    /**
     * topLayoutBinding is bound only for "BJNewStock", so this works only for that type.
     */
    override fun setTopTitle(title: String) {
        topLayoutBinding.titleText.text = title
    }

    fun showTab(index: Int) {
        childFragmentManager?.let {
            // The title doubles as the fragment tag. A tab's fragment is found again instead of
            // being recreated, and two equal titles would share one fragment.
            var f = it.findFragmentByTag(titles[index])

            if (f == null) {
                f = presenter.createFragment(titles[index], type)
            }
            // If the presenter returns null or the shown tab is reselected, the screen stays as it
            // is.
            if (f == null || f == currentFragment) {
                return@let
            }
            val transaction: FragmentTransaction? = it.beginTransaction()
            val current = currentFragment
            if (current != null)
                transaction?.hide(current)
            // On first showing the fragment is added to frame_layout under its title tag. Later
            // showings only unhide it, so it keeps its state.
            if (!f.isAdded) {
                transaction?.add(R.id.frame_layout, f, titles[index])
            } else {
                transaction?.show(f)
            }
            transaction?.commit()
            currentFragment = f
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
