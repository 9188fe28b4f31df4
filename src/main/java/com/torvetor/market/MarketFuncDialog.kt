/*
 * Shows a dialog of extra market functions for one security, laid out as a grid split across one
 * or two swipeable pages. setStock picks a mode from the security's code, type and market type.
 * convertView then binds the views, builds funcItems for that mode and installs a pager adapter
 * that hands each page up to 12 items as MarketFuncFragment arguments. The footer buttons open
 * settings, switch between the white and black look face, or add a desktop shortcut, and every
 * click then dismisses the dialog. The instance stays on the event bus from onCreate to onDismiss.
 * setStock must run before the view is converted and before pages are created, and setListener
 * must run before the skin button is tapped.
 */
package com.torvetor.market

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.StockBottomFastWidget
import com.android.dazhihui.util.Functions
import com.torvetor.market.model.FuncItemModel
import com.torvetor.trade.entrust.query.widget.HoldingFundsIndicator
import app.ThemeManager as GlobalData
import app.core.base.event.bus.registry.EventBusHelper
import app.config.AppDatabase2
import app.util.ShortcutHelper
import app.util.StockPredicates
import app.market.fragment.MarketFuncFragment
import app.market.events.DialogStatusChangeEvent
import app.ThemeManager
import app.ui.font.TypeFaceManager
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketFuncDialog : BaseDialog(), View.OnClickListener {

    /**
     * Each entry pairs a label string resource with a theme attribute; refreshFuncItems passes
     * only funcName and defaultParams into FuncItemModel, so the key is not forwarded to the
     * pages.
     */
    enum class FuncArrayParam(val funcName: Int, val key:String, val defaultParams:Int) {
        WARNING(R.string.torvetor_3x_market_func_warning, KEY_WARNING, R.attr.skin_3x_market_func_warning),
        CHARTS(R.string.torvetor_3x_market_func_charts, KEY_CHARTS, R.attr.skin_3x_market_func_charts),
        INTERVAL_STATISTICS(R.string.torvetor_3x_market_func_interval_statistics, KEY_INTERVAL_STATISTICS, R.attr.skin_3x_market_func_interval_statistics),
        LOOK_BACK(R.string.torvetor_3x_market_func_look_back, KEY_LOOK_BACK, R.attr.skin_3x_market_func_look_back),
        PLATE_LINKAGE(R.string.torvetor_3x_market_func_plate_linkage, KEY_PLATE_LINKAGE, R.attr.skin_3x_market_func_plate_linkage),
        ENTERPRISE(R.string.torvetor_3x_market_func_enterprise, KEY_ENTERPRISE, R.attr.skin_3x_market_func_enterprise),
        EQUITY_PLEDGE(R.string.torvetor_3x_market_func_equity_pledge, KEY_EQUITY_PLEDGE, R.attr.skin_3x_market_func_equity_pledge),
        SIMILAR_KLINE(R.string.torvetor_3x_market_func_similar_kline, KEY_SIMILAR_KLINE, R.attr.skin_3x_market_func_similar_kline),
        LIMIT_UP_ANALYSIS(R.string.torvetor_3x_market_func_limit_up_analysis, KEY_LIMIT_UP_ANALYSIS, R.attr.skin_3x_market_func_limit_up_analysis),
        BLOCK_TRADING(R.string.torvetor_3x_market_func_block_trading, KEY_BLOCK_TRADING, R.attr.skin_3x_market_func_block_trading),
        TECHNICAL_ASPECT(R.string.torvetor_3x_market_func_technical_aspect, KEY_TECHNICAL_ASPECT, R.attr.skin_3x_market_func_technical_aspect),
        DATA_PLANE(R.string.torvetor_3x_market_func_data_plane, KEY_DATA_PLANE, R.attr.skin_3x_market_func_data_plane),
        IMPORTANT_REMINDER(R.string.torvetor_3x_market_func_important_reminder, KEY_IMPORTANT_REMINDER, R.attr.skin_3x_market_func_important_reminder),
        SHAREHOLDERS(R.string.torvetor_3x_market_func_shareholders, KEY_SHAREHOLDERS, R.attr.skin_3x_market_func_shareholders),
        MAIN_POSITION(R.string.torvetor_3x_market_func_main_position, KEY_MAIN_POSITION, R.attr.skin_3x_market_func_main_position)
    }

    companion object {
        private const val KEY_WARNING = "FUNC_WARNING"
        private const val KEY_CHARTS = "FUNC_CHARTS"
        private const val KEY_INTERVAL_STATISTICS = "FUNC_INTERVAL_STATISTICS"
        private const val KEY_LOOK_BACK = "FUNC_LOOK_BACK"
        private const val KEY_PLATE_LINKAGE = "FUNC_PLATE_LINKAGE"
        private const val KEY_ENTERPRISE = "FUNC_ENTERPRISE"
        private const val KEY_EQUITY_PLEDGE = "FUNC_EQUITY_PLEDGE"
        private const val KEY_SIMILAR_KLINE = "FUNC_SIMILAR_KLINE"
        private const val KEY_LIMIT_UP_ANALYSIS = "FUNC_LIMIT_UP_ANALYSIS"
        private const val KEY_BLOCK_TRADING = "FUNC_BLOCK_TRADING"
        private const val KEY_TECHNICAL_ASPECT = "FUNC_TECHNICAL_ASPECT"
        private const val KEY_DATA_PLANE = "FUNC_DATA_PLANE"
        private const val KEY_IMPORTANT_REMINDER = "FUNC_IMPORTANT_REMINDER"
        private const val KEY_SHAREHOLDERS = "FUNC_SHAREHOLDERS"
        private const val KEY_MAIN_POSITION = "FUNC_MAIN_POSITION"
    }

    /**
     * These views are assigned in convertView; because they are lateinit, touching any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var viewIndicator: HoldingFundsIndicator
    private lateinit var llSetting: LinearLayout
    private lateinit var llChangeSkin: LinearLayout
    private lateinit var llAddToDesk: LinearLayout

    // 根据股票类型决定显示哪一组功能
    private final var currentMode = 2

    /**
     * Rebuilt in place by refreshFuncItems and read live by FuncPagerAdapter, so its size decides
     * both the page count and the indicator visibility.
     */
    private var funcItems: MutableList<FuncItemModel> = mutableListOf()
    /**
     * Stays null until setStock; FuncPagerAdapter.getItem dereferences it with !!, so pages cannot
     * be built without a stock.
     */
    private var stock : StockVo? = null
    /**
     * Used only by applyLookFace; if setListener was never called, tapping the skin button throws.
     */
    private lateinit var listener : StockBottomFastWidget.LookFaceListener

    fun setListener(listener: StockBottomFastWidget.LookFaceListener){
        this.listener = listener
    }

    /**
     * Only recomputes currentMode; the item list is rebuilt in convertView, so calling this after
     * the view exists does not change what is shown.
     */
    fun setStock(s : StockVo){
        stock = s
        updateModeFromStock()
    }

    /**
     * Branches are tested top to bottom and the first match wins, so order matters. A code
     * accepted by isShanghaiOrShenzhenIndex gets MODE_ALL even if a later type predicate would
     * also match, and anything matching no branch falls back to MODE_STOCK. A null stock leaves
     * currentMode unchanged.
     */
    private fun updateModeFromStock() {
        val vo = stock ?: return
        currentMode = when {
            StockPredicates.isShanghaiOrShenzhenIndex(vo.code) -> MODE_ALL
            StockPredicates.isExcludedIndexCode(vo.code) -> MODE_UNSET
            StockPredicates.isType0SideNotZeroOne(vo.type, vo.marketType) -> MODE_FUND
            // Any type 0 security that the predicate above rejected ends up here.
            vo.type == 0 -> MODE_INDEX_FUND
            StockPredicates.isType1Side0Or1(vo.type, vo.marketType) -> MODE_STOCK
            StockPredicates.isType1Market19Alt(vo.type, vo.marketType) -> MODE_BOND
            StockPredicates.isType1Side11(vo.type, vo.marketType) -> MODE_CONVERTIBLE
            StockPredicates.isType16Side0Or1(vo.type, vo.marketType) -> MODE_WARRANT
            StockPredicates.isType12Or14Or11(vo.marketType) -> MODE_HK_STOCK
            StockPredicates.isType10(vo.type) -> MODE_ETF
            StockPredicates.isType11(vo.type) -> MODE_INDEX
            StockPredicates.isType42Side0Or1(vo.type, vo.marketType) -> MODE_OPTION
            StockPredicates.isTypeSixThreeFifteen(vo.type) -> MODE_FUTURES
            // Both conditions must hold: the market type check and the type check together select
            // MODE_FUND_PAIR.
            StockPredicates.isType0Or1(vo.marketType) && StockPredicates.isType12Code(vo.type) -> MODE_FUND_PAIR
            StockPredicates.isType15Code(vo.type) -> MODE_REPO
            StockPredicates.isMarketType5(vo) -> MODE_MONEY_MARKET
            StockPredicates.isTypeFiveSevenEightSeventeen(vo) -> MODE_FOREIGN
            StockPredicates.isHhOrHzPrefix(vo.code) || StockPredicates.isKOrHkPrefix(vo.code) -> MODE_OTHER
            StockPredicates.isClassFour(vo.code) -> MODE_SPECIAL
            else -> MODE_STOCK
        }
    }

    /**
     * Besides hiding the skin button in elder mode, this always makes the dialog non-cancelable by
     * an outside touch.
     */
    private fun hideChangeSkinIfNeeded() {
        setOutsideCancelable(false)
        if (TypeFaceManager.isElder()) {
            llChangeSkin.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        llSetting.setOnClickListener(this)
        llChangeSkin.setOnClickListener(this)
        llAddToDesk.setOnClickListener(this)
    }

    /**
     * Order matters: views are bound before hideChangeSkinIfNeeded and refreshFuncItems touch
     * them, and funcItems is filled before the adapter is set, so getCount sees the final size.
     */
    override fun convertView(holder: DialogViewHolder, data: BaseDialog2?) {
        super.convertView(holder, data)
        viewPager = holder.getView<ViewPager>(R.id.vp_func)
        viewIndicator = holder.getView<HoldingFundsIndicator>(R.id.view_indicator)
        // Fixed at two pages, which matches the largest count FuncPagerAdapter can return.
        viewIndicator.setTotal(2)
        llSetting = holder.getView<LinearLayout>(R.id.ll_setting)
        llChangeSkin = holder.getView<LinearLayout>(R.id.ll_change_skin)
        llAddToDesk = holder.getView<LinearLayout>(R.id.ll_add_to_desk)
        hideChangeSkinIfNeeded()
        bindClickListeners()
        refreshFuncItems()

        // Forwards scroll progress to the indicator so it follows the swipe.
        viewPager.setOnPageChangeListener(pageChangeListener)
        // childFragmentManager is used because the pages are fragments nested inside this dialog.
        // With this behavior only the visible page reaches the resumed state.
        viewPager.adapter = FuncPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }

    /**
     * Any click that reaches here, including one from a view not listed, dismisses the dialog
     * after its action.
     */
    override fun onClick(view: View?) {
        when (view) {
            llSetting -> {
                Functions.openSettings(activity)
            }
            llChangeSkin -> {
                // When getThemeMode returns 1 the white face is applied; any other value applies
                // black.
                val skin = ThemeManager.getThemeMode()
                applyLookFace(skin == 1)
            }
            llAddToDesk -> {
                // The stock may still be null here, in which case both the name and the stock are
                // passed as null.
                ShortcutHelper.createShortcut(stock?.name, stock, activity)
            }
        }
        dismissDialog()
    }

    /**
     * The layout and title are set before the dialog is shown. This registration is paired with
     * the unregister in onDismiss.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentLayout(R.layout.torvetor_market_func_dialog)
        setTitle(moreFuncTitle)
        EventBusHelper.register(this)
    }

    /**
     * Delivered on the main thread. The event is dereferenced with !!, so a null event throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogStatusChange(event: DialogStatusChangeEvent?) {
        if (event!!.dismiss) {
            dismissDialog()
        }
    }

    /**
     * Property initializers run at construction, so this value is already set when onCreate reads
     * it, even though it is declared later.
     */
    private val moreFuncTitle = "更多功能"

    /**
     * Resets the pager so the next showing opens on the first page, then leaves the event bus.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewPager.currentItem = 0
        EventBusHelper.unregister(this)
    }

    /**
     * GlobalData is an import alias for ThemeManager. White stores skin 2 and persists
     * "dzh_look_face" as 1, while black stores skin 1 and persists 0. The listener then receives
     * the face read back from ThemeManager rather than the argument.
     */
    private fun applyLookFace(white: Boolean) {
        val instance = AppDatabase2.getInstance()
        if (white) {
            GlobalData.getInstance().setLookFace(LookFace.WHITE)
            ThemeManager.setSkin(2)
            instance.putInt("dzh_look_face", 1)
            instance.noop()
        } else {
            GlobalData.getInstance().setLookFace(LookFace.BLACK)
            ThemeManager.setSkin(1)
            instance.putInt("dzh_look_face", 0)
            instance.noop()
        }
        listener.onLookFaceChanged(GlobalData.getInstance().getLookFace())
    }

    /**
     * The warning item, when supported, always comes first, followed by the mode's items in fixed
     * order. That order decides each item's grid position and which page it lands on.
     */
    private fun refreshFuncItems(){
        funcItems.clear()
        // Receives the stock as is, which is null if setStock was never called.
        if (Functions.isWarningSupported(stock)) {
            funcItems.add(FuncItemModel(FuncArrayParam.WARNING.funcName, FuncArrayParam.WARNING.defaultParams))
        }
        when (currentMode) {
            MODE_ALL -> {
                funcItems.add(FuncItemModel(FuncArrayParam.CHARTS.funcName, FuncArrayParam.CHARTS.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_UNSET -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_FUND -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_INDEX_FUND -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            // This is the only mode with more than 12 items: it adds 13, or 14 with the warning
            // item, so its list always spans two pages. Every other mode adds at most 3 items, or
            // 4 with the warning.
            MODE_STOCK -> {
                funcItems.add(FuncItemModel(FuncArrayParam.LOOK_BACK.funcName, FuncArrayParam.LOOK_BACK.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.PLATE_LINKAGE.funcName, FuncArrayParam.PLATE_LINKAGE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.ENTERPRISE.funcName, FuncArrayParam.ENTERPRISE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.EQUITY_PLEDGE.funcName, FuncArrayParam.EQUITY_PLEDGE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.SIMILAR_KLINE.funcName, FuncArrayParam.SIMILAR_KLINE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.LIMIT_UP_ANALYSIS.funcName, FuncArrayParam.LIMIT_UP_ANALYSIS.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.TECHNICAL_ASPECT.funcName, FuncArrayParam.TECHNICAL_ASPECT.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.DATA_PLANE.funcName, FuncArrayParam.DATA_PLANE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.IMPORTANT_REMINDER.funcName, FuncArrayParam.IMPORTANT_REMINDER.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.MAIN_POSITION.funcName, FuncArrayParam.MAIN_POSITION.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.CHARTS.funcName, FuncArrayParam.CHARTS.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.BLOCK_TRADING.funcName, FuncArrayParam.BLOCK_TRADING.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_BOND -> {
                funcItems.add(FuncItemModel(FuncArrayParam.ENTERPRISE.funcName, FuncArrayParam.ENTERPRISE.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.IMPORTANT_REMINDER.funcName, FuncArrayParam.IMPORTANT_REMINDER.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_CONVERTIBLE -> {
                funcItems.add(FuncItemModel(FuncArrayParam.IMPORTANT_REMINDER.funcName, FuncArrayParam.IMPORTANT_REMINDER.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_WARRANT -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_HK_STOCK -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_ETF -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_INDEX -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_OPTION -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_FUTURES -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_FUND_PAIR -> {
                funcItems.add(FuncItemModel(FuncArrayParam.IMPORTANT_REMINDER.funcName, FuncArrayParam.IMPORTANT_REMINDER.defaultParams))
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_REPO -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_MONEY_MARKET -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_FOREIGN -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_OTHER -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
            MODE_SPECIAL -> {
                funcItems.add(FuncItemModel(FuncArrayParam.INTERVAL_STATISTICS.funcName, FuncArrayParam.INTERVAL_STATISTICS.defaultParams))
            }
        }
        // 每页最多12个功能，超出时分两页并显示指示器
        if (funcItems.size > 12) {
            // For example, MODE_STOCK with the warning item has 14 items, so the indicator shows.
            // MODE_BOND with the warning item has 4, so it is hidden.
            viewIndicator.visibility = View.VISIBLE
        } else {
            viewIndicator.visibility = View.GONE
        }
    }

    /**
     * Distinct values from 0 to 18 that are compared only by equality in updateModeFromStock and
     * refreshFuncItems. currentMode's initial 2 equals MODE_STOCK, so the full stock list shows
     * when no stock was set.
     */
    private var MODE_UNSET = 0
    private final val MODE_FUND = 1
    private final val MODE_STOCK = 2
    private final val MODE_BOND = 3
    private final val MODE_CONVERTIBLE = 4
    private final val MODE_WARRANT = 5
    private final val MODE_HK_STOCK = 6
    private final val MODE_ETF = 7
    private final val MODE_INDEX = 8
    private final val MODE_OPTION = 9
    private final val MODE_FUTURES = 10
    private final val MODE_FUND_PAIR = 11
    private final val MODE_REPO = 12
    private final val MODE_MONEY_MARKET = 13
    private final val MODE_FOREIGN = 14
    private final val MODE_OTHER = 15
    private final val MODE_SPECIAL = 16
    private final val MODE_INDEX_FUND = 17
    private final val MODE_ALL = 18


    /**
     * An inner class so it reads the dialog's funcItems and stock directly when each page is
     * created.
     */
    inner class FuncPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {
        /**
         * Returning null means no fragment state is saved, so pages are rebuilt from funcItems
         * through getItem.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        /**
         * One or two pages; a list of more than 24 items would still fit into two pages, with the
         * overflow all on the second.
         */
        override fun getCount() =
            if (funcItems.size > 12) 2 else 1

        /**
         * Page 0 gets the first 12 items and page 1 the rest. With 14 items, page 0 receives
         * indices 0 to 11 and page 1 receives 12 and 13. Each slice is copied into an ArrayList
         * because putParcelableArrayList requires one.
         */
        override fun getItem(position: Int): Fragment {
            val marketFuncFragment = MarketFuncFragment()
            val bundle = Bundle()
            if (position == 0) {
                if (funcItems.size <= 12){
                    bundle.putParcelableArrayList("data", ArrayList(funcItems))
                } else {
                    bundle.putParcelableArrayList("data", ArrayList(funcItems.subList(0, 12)))
                }
            } else {
                bundle.putParcelableArrayList("data", ArrayList(funcItems.subList(12, funcItems.size)))
            }
            bundle.putString("code",stock?.code)
            bundle.putString("name",stock?.name)
            // Throws NullPointerException if setStock was not called before the page was created.
            bundle.putInt("type",stock!!.type)
            // Falls back to -1 only when stock is null, but the line above has already thrown in
            // that case.
            bundle.putInt("market_type", stock?.marketType ?: -1)
            marketFuncFragment.arguments = bundle
            return marketFuncFragment
        }

        /**
         * Pages carry no titles; only the indicator marks the position.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }
    }

    /**
     * Created at construction, so it exists before convertView installs it. When swiping from the
     * first page to the second, position is 0 and positionOffset rises from 0 toward 1.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            viewIndicator.updateOffset(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
