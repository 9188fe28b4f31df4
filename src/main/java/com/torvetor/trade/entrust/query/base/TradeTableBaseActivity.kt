/*
 * A host activity for trade query screens that reads a title and request ID from its intent,
 * chooses a table fragment by that ID and shows it in frame_layout. The top bar offers back,
 * refresh and, except for a few IDs, a card/list style toggle. The style is stored in the
 * ThemeManager singleton; this activity keeps a local copy, swaps the toggle icon and asks the
 * fragment to update. Refresh and style updates reach the fragment only when it is a
 * TradeTableBaseFragment. The single lazily created fragment is the same instance those buttons
 * act on.
 */
package com.torvetor.trade.entrust.query.base

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import app.ThemeManager
import app.ui.binding.TradeTableBaseBinding2
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.entrust.query.fragment.BalanceListFragment
import app.entrust.query.fragment.BaseEntrustFragment
import app.entrust.query.fragment.CalendarArgumentTradeTableFragment
import app.entrust.query.fragment.CalendarEntrustFragment
import app.entrust.query.fragment.CalendarEntrustFragment2
import app.entrust.query.fragment.CalendarHoldingFragment
import app.entrust.query.fragment.CalendarOrderFragment
import app.entrust.query.fragment.CalendarPlainTradeTableFragment
import app.entrust.query.fragment.CalendarRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSecondRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSimpleFragment
import app.entrust.query.fragment.CalendarSwitchFragment
import app.entrust.query.fragment.CalendarTradeTableFragment
import app.entrust.query.fragment.CalendarTypeFragment
import app.entrust.query.fragment.FundsSellFragment
import app.entrust.query.fragment.HoldingQueryFragment
import app.entrust.query.fragment.MarginCopyTradeTableFragment
import app.entrust.query.fragment.OrderEntrustFragment
import app.entrust.query.fragment.PlainQueryFragment
import app.entrust.query.fragment.TradeCodeQueryFragment
import app.entrust.query.fragment.TradeListFragment
import app.entrust.query.fragment.TradeQueryListFragment
import app.entrust.query.fragment.TradeTableFragment
import app.entrust.query.fragment.ZeroFundsTradeTableFragment
import app.trade.query.TradeQueryFragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.query.ArrearsFragment
import com.torvetor.trade.entrust.query.OwingBondsFragment
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar

/**
 * 表格基类Activity
 */
open class TradeTableBaseActivity : DelegateBaseActivity<BasePresenter2<BaseView2>>() {

    /**
     * Makes the status bar transparent with light icons and adds a top margin to binding.content
     * so the content starts below the status bar.
     */
    override fun changeStatusBar(style: LookFace?) {
        ImmersionBar.with(this).keyboardEnable(true).transparentStatusBar().statusBarDarkFont(false).init()
        ImmersionBar.setTitleBarMarginTop(this, binding.content)
    }

    /**
     * Inflated on first use, which is the setContentView call in onCreate.
     */
    val binding: TradeTableBaseBinding2 by lazy {
        TradeTableBaseBinding2.inflate(
            layoutInflater
        )
    }

    val titleText: String? by lazy { intent.extras?.getString("Title") }
    /**
     * The type is nullable Int. Without extras it is 0, which matches no branch in createFragment,
     * so no fragment is shown.
     */
    val requestID by lazy { if (intent.extras != null) intent.extras?.getInt("RequestID", 0) else 0 }

    /**
     * Read once at construction and refreshed after each toggle, so it mirrors the global style.
     */
    private var queryStyle: QueryStyle = ThemeManager.getInstance().queryStyle

    /**
     * Created once, so the refresh and toggle handlers act on the fragment that was added in
     * onCreate.
     */
    val currentFragment: Fragment? by lazy { createFragment() }

    /**
     * Only some branches receive the intent extras as fragment arguments (for example 11148,
     * 12024, 12368/12892, 12370, 12510 and 12522); the others start without arguments. Any
     * unlisted ID yields null.
     */
    open fun createFragment(): Fragment? {
        return when (requestID) {
            11136 -> CalendarRequestTradeTableFragment()
            11142 -> CalendarSecondRequestTradeTableFragment()
            11148 -> CalendarSwitchFragment().apply {
                arguments = intent.extras
            }

            11150 -> CalendarEntrustFragment2()

            11152 -> CalendarArgumentTradeTableFragment()

            12024 -> CalendarTypeFragment().apply {
                arguments = intent.extras
            }
            12028 -> HoldingQueryFragment()

            12126 -> OrderEntrustFragment()

            12144 -> CalendarRequestTradeTableFragment()

            12146 -> CalendarSecondRequestTradeTableFragment()

            12148 -> CalendarEntrustFragment2()

            12154 -> FundsSellFragment()

            12240 ->
                PlainQueryFragment()
            12252 ->
                MarginCopyTradeTableFragment()

            12320 ->
                CalendarEntrustFragment()
            12322 ->
                CalendarOrderFragment()
            12324 ->
                CalendarHoldingFragment()
            12152 ->
                BaseEntrustFragment()

            12368, 12892 ->
                ArrearsFragment().apply {
                    arguments = intent.extras
                }

            12370 ->
                OwingBondsFragment().apply {
                    arguments = intent.extras
                }

            12412 ->
                CalendarArgumentTradeTableFragment()

            12320 ->
                CalendarSimpleFragment()

            12510 -> CalendarSwitchFragment().apply {
                arguments = intent.extras
            }
            12522 -> CalendarTypeFragment().apply {
                arguments = intent.extras
            }
            22052 ->  ZeroFundsTradeTableFragment()
            22054 ->
                TradeListFragment()

            22106 ->
                BalanceListFragment()

            22244 ->
                TradeTableFragment()
            22246 ->
                CalendarTradeTableFragment()

            22110 -> TradeCodeQueryFragment()

            1 -> CalendarPlainTradeTableFragment()

            22248 -> TradeQueryListFragment()
            22156->TradeQueryFragment()
            else -> null
        }
    }

    // 不需要展示卡片的requestID
    private val styleSwitchExcludedIds:List<Int> = listOf(12368,12892,12370,12154)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the top bar can be configured below.
        setContentView(binding.rootView)
        binding.topBar.setTitle(titleText)
        binding.topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Fragments other than TradeTableBaseFragment ignore the refresh tap.
        binding.topBar.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1).setOnClickListener {
            if(currentFragment is TradeTableBaseFragment<*, *>){
                (currentFragment as TradeTableBaseFragment<*, *>).refresh()
            }
        }
        // These IDs get no style toggle button at all.
        if(!styleSwitchExcludedIds.contains(requestID)){
            // The NEW style shows the card icon; any other style shows the list icon.
            binding.topBar.addRightImageButton(if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list,
                false,R.id.topbar_right_button_id2, SizeUtils.dp2px(30f), SizeUtils.dp2px(30f)).setOnClickListener{
                // 1 minus the current value swaps the two styles, for example 1 becomes 0. The
                // change is global through ThemeManager, not just for this screen.
                ThemeManager.getInstance().setQueryStyle(1 - ThemeManager.getInstance().queryStyle.getValue())
                queryStyle = ThemeManager.getInstance().queryStyle
                // The button is looked up again by its ID because no reference to it is kept.
                binding.topBar.findViewById<AppCompatImageButton>(R.id.topbar_right_button_id2).setImageResource(
                    if (queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list
                )
                if(currentFragment is TradeTableBaseFragment<*, *>){
                    (currentFragment as TradeTableBaseFragment<*, *>).updateStyleVisibility()
                }
            }
        }
        // replace drops any fragment already in the container. commitAllowingStateLoss commits
        // even after state has been saved, at the cost of that transaction possibly not being
        // restored.
        currentFragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout,it).commitAllowingStateLoss()
        }
    }

    /**
     * Returning true opts this screen into skin changes.
     */
    override fun supportSkinChange(): Boolean {
        return true
    }

    companion object
}
