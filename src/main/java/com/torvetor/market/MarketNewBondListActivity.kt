/*
 * Bond list screen that picks one of three list fragments by a mode value and titles itself from
 * the launch extras. The two start helpers write the mode both into the intent and into a shared
 * companion field, and screenMode prefers the intent value. createHeaderFragment stores the intent
 * extras, and setupContent later reads that stored copy to choose the title. So a title is set
 * only if the header fragment was created first.
 */
package com.torvetor.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.trade.TradeHelper
import app.market.fragment.BondListFragment
import app.market.fragment.BondListFragment2
import app.market.fragment.BondTypeListFragment
import app.jump.JumpHandler
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class MarketNewBondListActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    private var extras: Bundle? = null
    private val defaultTitle: String = "沪深京债券"
    /**
     * Lazy, so the mode is resolved once per instance on first use. Example: an intent without
     * MODE_KEY, started after a startWithTitle call in the same process, yields 3 and therefore
     * BondListFragment2.
     */
    private val screenMode: Int by lazy { intent.getIntExtra(MODE_KEY, mode) }

    override fun createHeaderFragment(): BaseFragment<*>? {
        extras = intent.extras
        // The mode is read from this instance's intent. If the intent carries none, the shared
        // companion mode is used, which defaults to 1, MODE_TYPE.
        return when (screenMode) {
            MODE_TYPE -> BondTypeListFragment.newInstance(extras)
            MODE_ALL -> BondListFragment.newInstance()
            MODE_ALL_WITH_HIDE -> BondListFragment2.newInstance(extras)
            else -> null
        }
    }

    override fun setupContent() {
        topBar.backButton.setOnClickListener {
            finish()
        }

        // The search button is added only in mode 3, which is the mode startWithTitle sets.
        if (screenMode == MODE_ALL_WITH_HIDE) {
            topBar.getRightButton(R.attr.skin_iv_market_search, R.id.topbar_right_button_id1)
                .setOnClickListener {
                    JumpHandler.jump(null)
                }
        }
        val extras = this.extras
        // With no extras the top bar title is left untouched. A null or empty title falls back to
        // a default that depends on whether trading is enabled.
        if (extras != null) {
            val title = extras.getString(Type.TITLE_KEY)
            if (title == null || title.isEmpty()) {
                if (TradeHelper.isTradeEnabled()) {
                    topBar.setTitle(defaultTitle)
                } else {
                    topBar.setTitle("沪深债券")
                }
            } else {
                topBar.setTitle(title)
            }
        }
    }

    object Type {
        const val BOND_TYPE_KEY = "BOND_TYPE_KEY"
        const val TITLE_KEY = "TITLE_KEY"
        const val MARKET_TYPE_KEY = "MARKET_TYPE_KEY"
    }


    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    companion object {
        // Set by the start helpers; used when the intent carries no mode.
        private var mode: Int = 1
        private const val MODE_KEY = "MODE_KEY"
        private const val MODE_TYPE: Int = 1
        private const val MODE_ALL: Int = 2
        private const val MODE_ALL_WITH_HIDE: Int = 3

        /**
         * Both helpers add FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which
         * Android requires when starting an activity from such a context. A null title is stored
         * as null and leads to the default title.
         */
        fun startWithBondType(context: Context, type: Int, marketType: Int, title: String?) {
            mode = MODE_TYPE
            val intent = Intent(context, MarketNewBondListActivity::class.java)
            intent.putExtra(MODE_KEY, MODE_TYPE)
            intent.putExtra(Type.BOND_TYPE_KEY, type)
            intent.putExtra(Type.MARKET_TYPE_KEY, marketType)
            intent.putExtra(Type.TITLE_KEY, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startWithTitle(context: Context, title: String?) {
            mode = MODE_ALL_WITH_HIDE
            val intent = Intent(context, MarketNewBondListActivity::class.java)
            intent.putExtra(MODE_KEY, MODE_ALL_WITH_HIDE)
            intent.putExtra(Type.TITLE_KEY, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
