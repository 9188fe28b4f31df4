/*
 * Shows a market list screen. A MarketContainerFragment fills the body, and the top bar gets back,
 * search and refresh buttons plus a title built from the MarketVo in the launch extras. onCreate
 * stores intent.extras before calling super.onCreate, so extras is already set for anything the
 * base onCreate runs. The same fragment is refreshed on every onResume and on each tap of the
 * refresh button.
 */
package com.torvetor.market

import android.os.Bundle
import android.text.TextUtils
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.MarketManager
import com.android.dazhihui.ui.model.stock.MarketVo
import com.torvetor.base.CardUIBaseActivity
import app.jump.JumpHandler.JumpUtils
import app.market.fragment.MarketContainerFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.DensityUtil2

open class MarketNewListActivity: CardUIBaseActivity<BasePresenter2<BaseView2>>(){
    private var extras: Bundle? = null
    private var bkStockCode: String? = null
    private var bkStockName: String? = null
    /**
     * Holds the fragment made in createHeaderFragment so that onResume and the refresh button can
     * reach it. It stays null until createHeaderFragment runs.
     */
    private var listFragment: BaseFragment<out BasePresenter2<*>>? = null
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        val fragment = MarketContainerFragment()
        listFragment = fragment
        // With no launch extras, the fragment is returned without a bundle.
        extras?.let {
            fragment.setBundle(it)
        }
        return fragment
    }
    override fun setupContent() {
        val bundle = extras
        bundle?.let {
            val vo = it.getParcelable<MarketVo>("market_vo")
            // A missing key gives "" rather than null, so TextUtils.isEmpty in updateTitle treats
            // an absent code and an empty code alike.
            bkStockCode = it.getString("bkStockCode", "")
            bkStockName = it.getString("bkStockName", "")
            // This must come after the two reads above, because updateTitle checks bkStockCode and
            // may use bkStockName as the title.
            updateTitle(vo)
            topBar.getBackView().setOnClickListener {
                finish()
            }
            topBar.addRightImage(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1).setOnClickListener {
                JumpUtils.openSearch(null)
            }
            topBar.addRightImageSized(
                R.attr.skin_iv_topbar_refresh,
                false,
                R.id.topbar_right_button_id2,
                DensityUtil2.dpToPx(30f),
                DensityUtil2.dpToPx(30f)
            ).setOnClickListener {
                listFragment!!.refresh()
            }
        }
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        extras = intent.extras
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        listFragment?.refresh()
    }

    /**
     * Picks the title in order. If vo is a menu with more than one child in MarketManager, the
     * title is its name, swapped for bkStockName on "成分股资金" with a code, and for "沪深京市场" on
     * "沪深市场". Otherwise the title is vo.name or a fixed name chosen by id, falling back to "市场列表".
     * Example: a non-menu vo with id 20314 gives "深证期权", and a null vo gives "市场列表".
     */
    fun updateTitle(vo: MarketVo?) {
        var title: String? = ""
        // A menu with zero or one child falls through to the else branch and is titled like any
        // other entry.
        if (vo != null && vo.isMenu && MarketManager.get().getChildList(vo.name) != null && MarketManager.get()
                .getChildList(vo.name).size > 1
        ) {
            title = vo.name
            // 成分股资金页面，标题用 bkStockName
            if (!TextUtils.isEmpty(bkStockCode) && "成分股资金" == vo.name) {
                title = bkStockName
            }
            if (TextUtils.equals(title, "沪深市场")) {
                title = "沪深京市场"
            }
        } else {
            if (vo != null) {
                title = vo.name
                if (vo.id == 20296) {
                    title = "上证期权"
                } else if (vo.id == 20314) {
                    title = "深证期权"
                } else if (vo.id == 18003 || vo.id == 20297) {
                    title = "股指期权"
                }
            }
            // This covers both a null vo and a vo whose name is empty.
            if (TextUtils.isEmpty(title)) {
                title = "市场列表"
            }
        }
        topBar.setTitle(title)
    }
}
