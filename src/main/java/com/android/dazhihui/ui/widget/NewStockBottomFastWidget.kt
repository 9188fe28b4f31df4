/*
 * Provides the bottom action bar of a stock detail screen: a market-index summary fed by
 * DpIndexFrameWidget, plus buttons for the watchlist toggle, trading, price alerts and a "more"
 * dialog. setStockVo drives it: it stores the stock, refreshes the watchlist icon and label, then
 * classifies the stock into a TabType that decides which buttons are visible. The trade button
 * goes through showShortcutOrLogin, which opens a ShortcutDialogFragment when logged in and
 * otherwise launches a login screen. After a successful login, onLoginResult replays the type and
 * price that were parked statically on ShortcutDialogFragment. A broadcast receiver registered at
 * construction keeps the watchlist icon current, and release must be called to unregister it and
 * destroy the index widget.
 */
package com.android.dazhihui.ui.widget

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.StockChartFragment
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView
import com.android.dazhihui.util.Functions
import com.torvetor.market.MarketFuncDialog
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment
import com.torvetor.trade.login.MobileLoginActivity
import app.config.DelegateDataBase
import app.delegate.dispatch.AppConfig
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import com.android.dazhihui.ui.delegate.model.AccountManager
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.StockPredicates
import app.jump.ActivityLifecycleTracker
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import java.lang.ref.WeakReference

/**
 * Implements the three listener interfaces so the index widget and chart switch view can call back
 * into it; updateDpIndex, setArrowExpanded and updateShortcutDialogText below are those callbacks.
 */
class NewStockBottomFastWidget : FrameLayout, DpIndexFrameWidget.DataReceiverListener, DpIndexFrameWidget.ShowListener, MinChartDetailSwitchView.Listener {

    /**
     * Child views are looked up lazily on first access, so nothing may touch them before the
     * constructor's inflate has added the layout to this frame.
     */
    private val dpIndexLayout: ConstraintLayout by lazy { findViewById(R.id.ll_dpindex) }
    private val dpIndexFrameWidget: DpIndexFrameWidget by lazy { findViewById(R.id.rl_index_min) }
    private val dpNameText: TextView by lazy { findViewById(R.id.tv_dp_name) }
    private val dpPriceText: TextView by lazy { findViewById(R.id.tv_zs) }
    private val dpZdfText: TextView by lazy { findViewById(R.id.tv_zdf) }
    private val selectionContainer: ConstraintLayout by lazy { findViewById(R.id.selection_container) }
    private val tabImgSelection: ImageView by lazy { findViewById(R.id.tab_img_selection) }
    private val tabTextSelection: TextView by lazy { findViewById(R.id.tab_text_selection) }
    private val divideLine2: View by lazy { findViewById(R.id.divide_line2) }
    private val tradeContainer: ConstraintLayout by lazy { findViewById(R.id.trade_container) }
    private val warnContainer: ConstraintLayout by lazy { findViewById(R.id.warn_container) }
    private val yjText: TextView by lazy { findViewById(R.id.tab_text_yj) }
    private val divideLine3: View by lazy { findViewById(R.id.divide_line3) }
    private val divideLine4: View by lazy { findViewById(R.id.divide_line4) }
    private val moreContainer: ConstraintLayout by lazy { findViewById(R.id.more_container) }
    private val ivArrow: ImageView by lazy { findViewById(R.id.iv_arrow) }

    /**
     * Stays null until setStockVo receives a non-null stock; the icon update, tab classification,
     * alert launch and dialog setup all do nothing or skip the stock while it is null.
     */
    private var stockVo: StockVo? = null
    /**
     * Recomputed by updateTabType, which then passes it to updateTabVisibility.
     */
    private var tabType: TabType = TabType.TYPE_STOCK
    private var arrowExpanded = false
    /**
     * Passed through to each shortcut dialog as its chart reference, so the dialog can reach the
     * chart fragment without this widget keeping it alive.
     */
    var stockChartFragmentWeakReference: WeakReference<StockChartFragment>? = null

    // 交易弹窗引用
    private var shortcutDialog: ShortcutDialogFragment? = null
    /**
     * Handed to every shortcut dialog built afterwards as its result callback, so it must be set
     * before the trade flow starts.
     */
    private var tradeViewListener: ((Boolean) -> Unit)? = null
    /**
     * When set, login is launched through this launcher so the caller receives the result and can
     * forward it to onLoginResult; when null, a plain startActivity is used and no result comes
     * back here.
     */
    var loginResultLauncher: ActivityResultLauncher<Intent>? = null

    // 底部菜单项
    private var hkMenuItems: Array<String>? = null
    private var hhMenuItems: Array<String>? = null
    private var othersMenuItems: Array<String>? = null

    /**
     * Applied only when the market function dialog is first created, so setting it later does not
     * reach an existing dialog.
     */
    private var changeFaceListener: StockBottomFastWidget.LookFaceListener? = null
    /**
     * The tip view and its toast are built once by showTip and then reused, with only the text and
     * background changing between calls.
     */
    private var toastTextView: TextView? = null
    private var toast: Toast? = null

    private var marketFuncDialog: MarketFuncDialog? = null

    /**
     * Selects the tip background colour in showTip and is updated by changeLookFace.
     */
    private var lookFace = LookFace.BLACK

    /**
     * Market categories used to pick the visible buttons; updateTabType assigns them by predicate
     * order, not by the order listed here.
     */
    enum class TabType {
        TYPE_STOCK,
        TYPE_FUND,
        TYPE_INDEX_OR_PLATE,
        TYPE_HK,
        TYPE_HH,
        TYPE_US,
        TYPE_OPTIONS,
        TYPE_OTHER,
        TYPE_SZ_H,
        TYPE_DEBT_REPO,
        TYPE_THREE_TRADE,
        TYPE_BEIJING,
        TYPE_FOREIGN,
        TYPE_HS,
        TYPE_KZZ,
        TYPE_CYB,
        TYPE_KCB,
        TYPE_KCB_CDR,
        TYPE_HSB,
        TYPE_BJSORXSBCONVERTIBLE,
        TYPE_DELISTCONVERTBOND
    }

    /**
     * Fires on the watchlist add/delete broadcast, so changes made on other screens are reflected
     * in this bar's icon and label.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshSelfStockState()
        }
    }

    /**
     * Each constructor inflates before calling initListeners, because the lazy view lookups used
     * there need the inflated children.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.torvetor_stock_bottom_layout, this)
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.torvetor_stock_bottom_layout, this)
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.torvetor_stock_bottom_layout, this)
        initListeners()
    }

    /**
     * Connects the index widget callbacks and the button clicks, then registers the watchlist
     * receiver on this view's context; that registration stays active until release unregisters
     * it.
     */
    private fun initListeners() {
        dpIndexFrameWidget.setDpIndexDataReceiverListener(this)
        dpIndexFrameWidget.setDpIndexShowListener(this)

        dpIndexLayout.setOnClickListener { onDpIndexClick() }
        selectionContainer.setOnClickListener { onSelectionClick() }
        moreContainer.setOnClickListener { onMoreClick() }
        warnContainer.setOnClickListener { onWarnClick() }
        tradeContainer.setOnClickListener { onTradeClick() }

        val filter = IntentFilter().apply { addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL") }
        context.registerReceiver(receiver, filter)
    }

    private fun onDpIndexClick() {
        dpIndexFrameWidget.toggleExpand()
    }

    /**
     * Uses one of three watchlist paths. In single-group mode, a stock already in the default
     * group is removed; otherwise it is added, unless the group is full, which shows the limit
     * string instead. Multi-group mode hands the stock to SelfGroupStockManage's group picker. The
     * legacy manager removes the stock if present and otherwise adds it, showing a tip only when
     * addSelfStock returns true.
     */
    private fun onSelectionClick() {
        if (FeatureConfig.isSelfGroupEnabled()) {
            // 多自选
            if (GroupManager.getInstance().isSingleGroup()) {
                if (GroupManager.getInstance().isInDefaultGroup(stockVo?.code)) {
                    GroupManager.getInstance().removeFromDefaultGroup(stockVo?.code)
                    showTip("删除自选股成功")
                } else {
                    if (GroupManager.getInstance().isDefaultGroupFull()) {
                        val maxMsg = resources.getString(R.string.self_group_first_max_tip)
                        showToast(maxMsg)
                    } else {
                        GroupManager.getInstance().addToDefaultGroup(stockVo?.code, stockVo?.name)
                        showTip("加入自选股成功")
                    }
                }
                // Refreshes the icon right after the change so the label matches the new
                // membership before the next click.
                updateSelfStockIcon()
            } else {
                // No icon refresh happens on this path; the icon changes only once something calls
                // updateSelfStockIcon, for example the watchlist broadcast.
                SelfGroupStockManage.showAddToGroup(context, stockVo?.code, stockVo?.name)
            }
        } else {
            val config = AppConfig.getInstance().getSelfSelectedStockManager()
            if (config.exitSelfStock(stockVo?.code)) {
                AppConfig.getInstance().getSelfSelectedStockManager().removeSelfStock(stockVo?.code)
                showTip("删除自选股成功")
            } else {
                if (AppConfig.getInstance().getSelfSelectedStockManager().addSelfStock(stockVo?.code, stockVo?.name)) {
                    showTip("加入自选股成功")
                }
            }
            updateSelfStockIcon()
        }
    }

    private fun onMoreClick() {
        showMarketFuncDialog()
    }

    private fun onWarnClick() {
        openStockWarn()
    }

    /**
     * Clears any pending type and price before starting, so a value parked by an earlier
     * onShortcutRequest is not replayed after this login.
     */
    private fun onTradeClick() {
        ShortcutDialogFragment.setPendingType(-1)
        ShortcutDialogFragment.setPendingText(null)
        showShortcutOrLogin()
    }

    private fun refreshSelfStockState() {
        updateSelfStockIcon()
    }

    /**
     * Picks the skin image attribute and label from the current membership. Single-group and
     * legacy modes switch between the delete and add icons and labels. Multi-group mode changes
     * only the icon and keeps the label "自选". Each skin is applied to the image view and then
     * committed.
     */
    fun updateSelfStockIcon() {
        if (stockVo == null) return

        if (FeatureConfig.isSelfGroupEnabled()) {
            if (GroupManager.getInstance().isSingleGroup()) {
                if (GroupManager.getInstance().isInDefaultGroup(stockVo?.code)) {
                    val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_bottom_stock_del)
                    SkinUtils.applySkin(tabImgSelection, skin)
                    skin.commit()
                    tabTextSelection.text = "删自选"
                } else {
                    val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_bottom_stock_add)
                    SkinUtils.applySkin(tabImgSelection, skin)
                    skin.commit()
                    tabTextSelection.text = "加自选"
                }
            } else {
                if (GroupManager.getInstance().isInAnyGroup(stockVo?.code)) {
                    val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_multiple_group_contain)
                    SkinUtils.applySkin(tabImgSelection, skin)
                    skin.commit()
                } else {
                    val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_multiple_group)
                    SkinUtils.applySkin(tabImgSelection, skin)
                    skin.commit()
                }
                tabTextSelection.text = "自选"
            }
        } else {
            // The non-null assertion holds because the method returned at the top when stockVo was
            // null.
            if (SelfSelectedStockManager.getInstance().exitSelfStock(stockVo!!.code)) {
                val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_bottom_stock_del)
                SkinUtils.applySkin(tabImgSelection, skin)
                skin.commit()
                tabTextSelection.text = "删自选"
            } else {
                val skin = SkinBuilder.create().imageAttr(R.attr.skin_3x_stock_bottom_stock_add)
                SkinUtils.applySkin(tabImgSelection, skin)
                skin.commit()
                tabTextSelection.text = "加自选"
            }
        }
    }

    /**
     * Raises the bar above its siblings, asks the index widget for fresh data and re-runs the
     * classification for the current stock.
     */
    fun refreshLayout() {
        bringToFront()
        dpIndexFrameWidget.requestData()
        updateTabType()
    }

    /**
     * Creates the dialog once, giving it the face listener and stock at creation; on later calls
     * only the stock is refreshed. It is shown only when the top activity is a FragmentActivity,
     * and nothing happens otherwise.
     */
    fun showMarketFuncDialog() {
        val dialog = marketFuncDialog
        if (dialog == null) {
            marketFuncDialog = MarketFuncDialog().also {
                changeFaceListener?.let { listener -> it.setListener(listener) }
                stockVo?.let { vo -> it.setStock(vo) }
            }
        } else {
            stockVo?.let { dialog.setStock(it) }
        }
        (ActivityLifecycleTracker.getTopActivity() as? FragmentActivity)?.let { marketFuncDialog?.showDialog(it.supportFragmentManager) }
    }

    /**
     * Builds a centred custom toast with a padded white-text view the first time it is needed. The
     * background colour is re-chosen from lookFace on every call, so a face change made after the
     * first tip still applies.
     */
    fun showTip(tipMsg: String) {
        if (toast == null || toastTextView == null) {
            toastTextView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                setPadding(
                    context.resources.getDimension(R.dimen.dip20).toInt(),
                    context.resources.getDimension(R.dimen.dip10).toInt(),
                    context.resources.getDimension(R.dimen.dip20).toInt(),
                    context.resources.getDimension(R.dimen.dip10).toInt()
                )
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }

            toast = Toast(context).apply {
                setGravity(Gravity.CENTER, 0, 0)
                duration = Toast.LENGTH_SHORT
                view = toastTextView
            }
        }

        toastTextView?.apply {
            when (lookFace) {
                LookFace.WHITE -> setBackgroundColor(-664047757)
                else -> setBackgroundColor(-668652227)
            }
            text = tipMsg
        }

        toast?.show()
    }

    /**
     * Plain system toast, used for the full-group message instead of the custom tip view.
     */
    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Acts only on RESULT_OK. It reads the type and price parked before login and re-enters
     * showShortcutOrLogin with them on the given activity.
     */
    fun onLoginResult(result: ActivityResult?, activity: Activity) {
        if (result?.resultCode == Activity.RESULT_OK) {
            val type = ShortcutDialogFragment.takePendingType()
            val price = ShortcutDialogFragment.takePendingText()
            showShortcutOrLogin(activity, type, price)
        }
    }

    /**
     * Defaults to the tracked top activity with type -1 and no price, and returns silently when
     * there is no activity. The login check decides between the dialog and the login screen.
     */
    fun showShortcutOrLogin(
        activity: Activity? = ActivityLifecycleTracker.getTopActivity(),
        type: Int = -1,
        lastPrice: String? = null
    ) {
        val currentActivity = activity ?: return
        if (TradeHelper.isLoggedIn()) {
            createShortcutDialog(currentActivity, type, lastPrice)
        } else {
            launchLogin(currentActivity)
        }
    }

    /**
     * Keeps the returned dialog so updateShortcutDialogText, setStockVo, onShortcutRequest and
     * dismissShortcutDialog can reach it later. The stock comes from this widget's stockVo, not
     * from any caller argument.
     */
    fun createShortcutDialog(activity: Activity, type: Int, lastPrice: String?) {
        shortcutDialog = ShortcutDialogFragment().withType(type)
            .withStock(stockVo)
            .withPrice(lastPrice)
            .withChartRef(stockChartFragmentWeakReference)
            .withResultCallback(tradeViewListener)
            .show(WeakReference(activity))
    }

    /**
     * Returns false only when the feature flag equals this one fixed value; the three-trade
     * classification below requires it to be true.
     */
    fun isAccountAllowed(): Boolean {
        return FeatureConfig.getFlag() != 0x21ea
    }

    /**
     * The elvis falls back to startActivity only when no launcher is set, because launch returns
     * Unit, which is non-null.
     */
    fun launchLogin(activity: Activity) {
        val intent = buildLoginIntent(activity)
        intent.putExtras(buildLoginBundle())
        try {
            loginResultLauncher?.launch(intent) ?: activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {

        }
    }

    /**
     * Uses the saved-account login activity only when mobile login is not forced and the saved
     * account has at least two entries, with a first entry of exactly 11 characters and a
     * non-empty second entry. For example, a single entry, or a first entry of 10 characters, goes
     * to MobileLoginActivity. The null check short-circuits before the size is read.
     */
    fun buildLoginIntent(activity: Activity): Intent {
        return if (!TradeHelper.forceMobileLogin &&
            DelegateDataBase.savedAccount != null &&
            DelegateDataBase.savedAccount.size >= 2 &&
            DelegateDataBase.savedAccount[0].length == 11 &&
            DelegateDataBase.savedAccount[1].isNotEmpty()
        ) {
            Intent(activity, TradeHelper.getLoginActivity(-1))
        } else {
            Intent(activity, MobileLoginActivity::class.java)
        }
    }

    /**
     * Extras passed to every login screen launched from this bar, whichever activity
     * buildLoginIntent picked.
     */
    fun buildLoginBundle(): Bundle {
        return Bundle().apply {
            putInt("type", -1)
            putString("gotoFlag", "login_deal_close")
            putString("fromFlag", "shortcut_buy_sell")
        }
    }

    /**
     * Collapses the index panel and closes the function dialog only if it is currently visible.
     */
    fun stopDpIndex() {
        dpIndexFrameWidget.collapse()
        marketFuncDialog?.takeIf { it.isVisible }?.dismiss()
    }

    /**
     * The first matching branch wins, so the order sets priority. A stock matching isStock is
     * TYPE_STOCK even if it is also ChiNext or STAR. The CDR-plus-STAR test must come before plain
     * STAR, or TYPE_KCB_CDR could never be chosen. The three-trade branch needs both a feature
     * switch and isAccountAllowed. Nothing changes while stockVo is null.
     */
    fun updateTabType() {
        stockVo?.let { vo ->
            tabType = when {
                StockPredicates.isStock(vo.type, vo.marketType) -> TabType.TYPE_STOCK
                StockPredicates.isCyb(vo) -> TabType.TYPE_CYB  // 创业板
                StockPredicates.isCdr(vo.stockExtendedStatus) && StockPredicates.isKcb(vo) -> TabType.TYPE_KCB_CDR  // 科创板CDR
                StockPredicates.isKcb(vo) -> TabType.TYPE_KCB  // 科创板
                StockPredicates.isFund(vo.type) -> TabType.TYPE_FUND  // 基金
                StockPredicates.isHsb(vo.type, vo.marketType) -> TabType.TYPE_HSB  // 沪深B
                StockPredicates.isUs(vo.type, vo.marketType) -> TabType.TYPE_US
                StockPredicates.isHk(vo.type, vo.marketType) -> TabType.TYPE_HK
                StockPredicates.isHh(vo.type, vo.marketType) || StockPredicates.isHhCode(vo.code) -> TabType.TYPE_HH
                StockPredicates.isIndexOrPlate(vo.type, vo.marketType) -> TabType.TYPE_INDEX_OR_PLATE  // 其它指数或版块
                StockPredicates.isOptions(vo.type) -> TabType.TYPE_OPTIONS  // 期权
                StockPredicates.isSzH(vo.type, vo.marketType) -> TabType.TYPE_SZ_H
                StockPredicates.isDebtRepo(vo.type) -> TabType.TYPE_DEBT_REPO  // 债回购
                (FeatureConfig.isThreeTradeEnabled() && isAccountAllowed() &&
                        StockPredicates.isThreeTrade(vo.type, vo.marketType, vo.transferWay)) ||
                        (FeatureConfig.isThreeTradeMarketEnabled() && isAccountAllowed() && StockPredicates.isThreeTradeMarket(vo.type, vo.marketType)) ->
                    TabType.TYPE_THREE_TRADE  // 三板
                // Excludes convertible bonds, so a bond whose code starts with "BJ" falls through
                // to the convertible checks below instead of becoming TYPE_BEIJING.
                !StockPredicates.isKzz(vo) && (vo.code.startsWith("BJ") ||
                        StockPredicates.isBeijing(vo.stockExtendedStatus)) -> TabType.TYPE_BEIJING  // 北交所
                StockPredicates.isForeign(vo) -> TabType.TYPE_FOREIGN
                StockPredicates.isBjsOrXsbConvertible(vo) -> TabType.TYPE_BJSORXSBCONVERTIBLE
                StockPredicates.isDelistConvertBond(vo) -> TabType.TYPE_DELISTCONVERTBOND  // 退市可转债
                StockPredicates.isKzz(vo) -> TabType.TYPE_KZZ  // 可转债
                // Under one specific flag value, a Shanghai/Shenzhen item with type 3 is treated
                // as TYPE_OTHER; every other type, or any other flag, gives TYPE_HS.
                StockPredicates.isHs(vo.type) -> {
                    if (FeatureConfig.getFlag() == 0x21a9) {
                        if (vo.type == 3) TabType.TYPE_OTHER else TabType.TYPE_HS
                    } else {
                        TabType.TYPE_HS
                    }
                }  //沪深
                else -> TabType.TYPE_OTHER
            }
            updateTabVisibility(tabType)
        }
    }

    /**
     * Sets the alert button first from isWarnSupported, then lets each branch override it. The HK,
     * HH and other branches hide selection and alert, then re-show them when a menu entry contains
     * the current selection or alert label text. Because of this, setStockVo must update the
     * selection label before classifying, as it does.
     */
    fun updateTabVisibility(tabType: TabType) {
        if (Functions.isWarnSupported(stockVo)) {
            warnContainer.visibility = VISIBLE
            divideLine3.visibility = VISIBLE
        } else {
            warnContainer.visibility = GONE
            divideLine3.visibility = GONE
        }

        when (tabType) {
            // These types show every button; the alert button keeps the state set just above.
            TabType.TYPE_STOCK,
            TabType.TYPE_FUND,
            TabType.TYPE_SZ_H,
            TabType.TYPE_DEBT_REPO,
            TabType.TYPE_THREE_TRADE,
            TabType.TYPE_BEIJING,
            TabType.TYPE_HS,
            TabType.TYPE_KZZ,
            TabType.TYPE_CYB,
            TabType.TYPE_KCB,
            TabType.TYPE_KCB_CDR,
            TabType.TYPE_HSB -> {
                tradeContainer.visibility = VISIBLE
                divideLine2.visibility = VISIBLE
                selectionContainer.visibility = VISIBLE
                divideLine4.visibility = VISIBLE
                dpIndexLayout.visibility = VISIBLE
                moreContainer.visibility = VISIBLE
            }

            // Convertible bond variants always hide trading and alerts, even when alerts are
            // supported.
            TabType.TYPE_BJSORXSBCONVERTIBLE,
            TabType.TYPE_DELISTCONVERTBOND -> {
                tradeContainer.visibility = GONE
                divideLine2.visibility = GONE
                warnContainer.visibility = GONE
                divideLine3.visibility = GONE
                selectionContainer.visibility = VISIBLE
                divideLine4.visibility = VISIBLE
                dpIndexLayout.visibility = VISIBLE
                moreContainer.visibility = VISIBLE
            }

            // Hong Kong hides trading unconditionally; selection and alert return only through the
            // menu-array match below.
            TabType.TYPE_HK -> {
                val items = hkMenuItems ?: resources.getStringArray(R.array.stock_bottom_hk_menu)
                hkMenuItems = items
                tradeContainer.visibility = GONE
                divideLine2.visibility = GONE
                selectionContainer.visibility = GONE
                divideLine4.visibility = GONE
                warnContainer.visibility = GONE
                divideLine3.visibility = GONE
                dpIndexLayout.visibility = VISIBLE
                moreContainer.visibility = VISIBLE

                items.forEach {
                    if (it.contains(tabTextSelection.text.toString())) {
                        selectionContainer.visibility = VISIBLE
                        divideLine4.visibility = VISIBLE
                    } else if (it.contains(yjText.text.toString()) && Functions.isWarnSupported(stockVo)) {
                        warnContainer.visibility = visibility
                        divideLine3.visibility = VISIBLE
                    }
                }
            }

            TabType.TYPE_HH -> {
                val items = hhMenuItems ?: resources.getStringArray(R.array.stock_bottom_hh_menu)
                hhMenuItems = items
                // Trading for this market depends only on the feature switch, not on the menu
                // array.
                if (FeatureConfig.isHhTradeEnabled()) {
                    tradeContainer.visibility = VISIBLE
                    divideLine2.visibility = VISIBLE
                } else {
                    tradeContainer.visibility = GONE
                    divideLine2.visibility = GONE
                }
                selectionContainer.visibility = GONE
                divideLine4.visibility = GONE
                warnContainer.visibility = GONE
                divideLine3.visibility = GONE
                dpIndexLayout.visibility = VISIBLE
                moreContainer.visibility = VISIBLE

                items.forEach {
                    if (it.contains(tabTextSelection.text.toString())) {
                        selectionContainer.visibility = VISIBLE
                        divideLine4.visibility = VISIBLE
                    } else if (it.contains(yjText.text.toString()) && Functions.isWarnSupported(stockVo)) {
                        warnContainer.visibility = visibility
                        divideLine3.visibility = VISIBLE
                    }
                }
            }

            // Index and plate items keep the alert state set at the top of the method, and never
            // show trading.
            TabType.TYPE_INDEX_OR_PLATE -> {
                tradeContainer.visibility = GONE
                divideLine2.visibility = GONE
                selectionContainer.visibility = VISIBLE
                divideLine4.visibility = VISIBLE
                moreContainer.visibility = VISIBLE
                dpIndexLayout.visibility = VISIBLE
            }

            TabType.TYPE_US,
            TabType.TYPE_OPTIONS,
            TabType.TYPE_FOREIGN,
            TabType.TYPE_OTHER -> {
                // US, options, foreign and other types share one cached menu array and the same
                // hide-then-match rule as Hong Kong.
                if (othersMenuItems == null) {
                    othersMenuItems = resources.getStringArray(R.array.stock_bottom_others_menu)
                }
                tradeContainer.visibility = GONE
                divideLine2.visibility = GONE
                selectionContainer.visibility = GONE
                divideLine4.visibility = GONE
                warnContainer.visibility = GONE
                divideLine3.visibility = GONE
                moreContainer.visibility = VISIBLE
                dpIndexLayout.visibility = VISIBLE

                othersMenuItems?.forEach {
                    if (it.contains(tabTextSelection.text.toString())) {
                        selectionContainer.visibility = VISIBLE
                        divideLine4.visibility = VISIBLE
                    } else if (it.contains(yjText.text.toString()) && Functions.isWarnSupported(stockVo)) {
                        warnContainer.visibility = visibility
                        divideLine3.visibility = VISIBLE
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Rotates the arrow to 180° when expanded and back to 0° otherwise, animated over 200 ms.
     */
    override fun setArrowExpanded(expanded: Boolean) {
        arrowExpanded = expanded
        if (expanded) {
            ivArrow.animate().rotation(180f).setDuration(200).start()
        } else {
            ivArrow.animate().rotation(0f).setDuration(200).start()
        }
    }

    /**
     * Forwards text only while the dialog's window is showing; a dismissed or never-created dialog
     * ignores it.
     */
    override fun updateShortcutDialogText(text: String?) {
        val dialog = shortcutDialog ?: return
        if (dialog.dialog?.isShowing == true) {
            dialog.forwardText(text)
        }
    }

    /**
     * Reports user activity to AccountManager before normal dispatch, so any key or touch inside
     * this bar counts as account activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        AccountManager.getInstance(context).onUserActivity()
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        AccountManager.getInstance(context).onUserActivity()
        return super.dispatchTouchEvent(event)
    }

    fun dismissShortcutDialog() {
        shortcutDialog?.dismiss()
    }

    /**
     * Must run once when the host is torn down. Calling it again makes unregisterReceiver throw
     * IllegalArgumentException, since the receiver is no longer registered.
     */
    fun release() {
        dpIndexFrameWidget.destroy()
        context.unregisterReceiver(receiver)
    }

    /**
     * Price and change text share the single colour int passed in.
     */
    override fun updateDpIndex(dpName: String?, zsValue: String?, color: String?, zdfValue: String?, colorInt: Int) {
        dpNameText.text = dpName
        dpPriceText.text = zsValue
        dpPriceText.setTextColor(colorInt)
        dpZdfText.text = zdfValue
        dpZdfText.setTextColor(colorInt)
    }

    /**
     * Stores the face for later tips; only WHITE and BLACK are forwarded to the index widget, and
     * other faces change only the stored value.
     */
    fun changeLookFace(lookface: LookFace) {
        lookFace = lookface
        when (lookface) {
            LookFace.WHITE -> dpIndexFrameWidget.applyLookFace(LookFace.WHITE)
            LookFace.BLACK -> dpIndexFrameWidget.applyLookFace(LookFace.BLACK)
            else -> {}
        }
    }

    // 组装预警参数并打开预警页面
    fun openStockWarn(): Bundle? {
        // Builds the alert extras only when a stock is set; otherwise it returns null without
        // opening anything. For example, a code index of 5 gives index 5 and screenId 8002, while
        // a negative index gives -1 and 8001.
        val vo = stockVo
        var bundle: Bundle? = null
        if (vo != null) {
            bundle = Bundle()
            bundle.putInt("index", Functions.getCodeIndex(vo.code).takeIf { it >= 0 } ?: -1)
            bundle.putInt("screenId", if (Functions.getCodeIndex(vo.code) >= 0) 8002 else 8001)
            bundle.putString("name", vo.name)
            bundle.putString("code", vo.code)
            bundle.putInt("type", vo.type)
            bundle.putInt("market_type", vo.marketType)
            Functions.startStockWarn(ActivityLifecycleTracker.getTopActivity(), bundle)
        }
        return bundle
    }

    /**
     * Reaches only a MarketFuncDialog created after this call, because the listener is applied
     * just at creation.
     */
    fun setChangeFaceListener(listener: StockBottomFastWidget.LookFaceListener) {
        changeFaceListener = listener
    }

    /**
     * A null argument is ignored and the previous stock stays. A visible shortcut dialog is
     * switched to the new stock. The icon is updated before classification because
     * updateTabVisibility matches menu entries against the selection label.
     */
    fun setStockVo(stockVo: StockVo?) {
        stockVo?.let { vo ->
            this@NewStockBottomFastWidget.stockVo = vo
            val dialog = shortcutDialog
            if (dialog != null && dialog.isVisible) dialog.withStock(vo)

            updateSelfStockIcon()
            updateTabType()
        }
    }

    /**
     * Read when the next shortcut dialog is created; an already open dialog keeps its earlier
     * callback.
     */
    fun setTradeViewShowState(callback: (Boolean) -> Unit) {
        tradeViewListener = callback
    }

    /**
     * If a dialog is already showing, it is closed and reopened with the new type and price.
     * Otherwise a non-null stock is required. When logged out, the type and price are parked first
     * so onLoginResult can replay them after login. Only the presence of the stock argument is
     * checked; the dialog still uses this widget's stockVo.
     */
    fun onShortcutRequest(type: Int, lastPrice: String?, stock: StockVo?) {
        val existingDialog = shortcutDialog
        if (existingDialog != null && existingDialog.dialog?.isShowing == true) {
            shortcutDialog?.dismiss()
            showShortcutOrLogin(ActivityLifecycleTracker.getTopActivity(), type, lastPrice)
            return
        }
        if (stock != null) {
            if (!TradeHelper.isLoggedIn()) {
                ShortcutDialogFragment.setPendingType(type)
                ShortcutDialogFragment.setPendingText(lastPrice)
            }
            showShortcutOrLogin(ActivityLifecycleTracker.getTopActivity(), type, lastPrice)
        }
    }
}
