/*
 * Builds one page of the trade home screen from the item list of a PageType, then keeps those item
 * views in step with login state, skin, typeface and market data. The parent TradeHomeFragment3x
 * drives the page: pageType should be set before onViewCreated, because rendering is skipped while
 * it is null, and show() starts a refresh pass. The page asks the parent for capital data, and
 * capital beans reach it through updateCapitalViews and updateTrade12326Views. When the page holds
 * item 80011, it sends two 2990 request packets, and handleResponse folds their replies into a
 * two-slot price list for item 1201. The trade type read from the arguments decides which login
 * system belongs to this page, which controls the exit button, account-change resets and the vote
 * reminder.
 */
package com.torvetor.trade.trade3x.home

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen
import com.android.dazhihui.ui.delegate.screen.margin.MarginCreditChangeMain
import com.android.dazhihui.ui.model.stock.Stock2990Vo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.PageType
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.trade.entrust.margin.QuotaAdjustmentActivity
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyActivity
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyFragment
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x.TradeType
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.trade.trade3x.home.vmodel.TradeHomeFragmentVModel
import com.torvetor.utils.ViewManagerFactory
import app.ui.binding.TradeHomeBaseBinding
import app.appropriateness.AppropriatenessManager
import app.trade.delegate.main.BaseTradeFragment
import app.core.main.ui.delegate.screen.cache.HomeCache
import app.trade.TradeHelper
import app.vote.reminder.VoteReminder
import app.net.TradeConstants
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.ui.dialog.BaseDialog
import app.util.FeatureConfig
import app.util.AppLogger
import app.util.PriceFormat
import app.util.PrefsHelper
import app.DispatchManager
import app.config.AppDatabase2
import app.event.LoginStatusChangeEvent
import app.event.TypeFaceEvent
import app.ui.font.TypeFaceManager
import d.c.a.s.callback.ResponseCallback
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as an AppropriatenessManager.SignHost. onResume calls proceedNext only while the
 * manager's listener is this instance and its dialog is shown, and onTimeout clears the manager's
 * state.
 */
open class TradeHomePageFragment3x : BaseTradeFragment<BasePresenter<*>>(), AppropriatenessManager.SignHost {

    // ── Fields ──
    private var pageType: PageType? = null
    /**
     * Set once the new-stock query has been sent during a visibility pass, so later passes do not
     * repeat it. Every non-null login status event resets it, so the next pass can send the query
     * again.
     */
    private var newStockTipShown = false
    /**
     * Null until onCreateView. Every later access uses safe calls, so helpers do nothing when they
     * run before inflation.
     */
    private var binding: TradeHomeBaseBinding? = null
    /**
     * Holds the last TradeConstants.LoginAccount seen by checkLoginAccountChanged. It starts
     * empty, so the first logged-in pass with a non-empty account counts as a change and clears
     * the capital views.
     */
    private var lastLoginAccount = ""
    /**
     * Defaults to NORMAL until initBundle replaces it. Its model is compared with
     * TradeHelper.system throughout to decide whether the active login belongs to this page.
     */
    private var tradeType = TradeType.NORMAL
    /**
     * Created on first use and scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(TradeHomeFragmentVModel::class.java) }
    /**
     * Two display slots for item 1201. handleResponse fills index 0 from code 204001 and index 1
     * from code 131810. A slot keeps its previous text, initially "--", when a reply gives no
     * usable price.
     */
    private val priceTexts = mutableListOf("--", "--")

    // ── Lifecycle ──
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through getSkinInflaterLayout() rather than the inflater argument, and never
        // attaches to container.
        binding = TradeHomeBaseBinding.inflate(getSkinInflaterLayout())
        // On a skin change, refreshAllPageItems re-applies every page item. The old and new skin
        // values are not used.
        registerSkinChangeListener { manager, oldSkin, newSkin ->
            onSkinChanged(this, manager, oldSkin, newSkin)
        }
        return binding!!.root
    }

    /**
     * Does its work only when visible is false, which is the value show() passes. The order
     * matters: the account check may clear the capital views before refreshPageItems re-binds them
     * and asks the parent for fresh capital data.
     */
    override fun onFragmentChanged(visible: Boolean) {
        if (!visible) {
            checkLoginAccountChanged()
            refreshPageItems()
            renderAccountViews()
            if (tradeType == TradeType.NORMAL) {
                // The new-stock query is sent at most once per login cycle. It needs a NORMAL
                // page, a logged-in user and a stored flag of 1, which is also the default when no
                // flag is stored.
                val stockTip =
                    AppDatabase2.getInstance().getIntOrDefault("newstock_type_threeban_newtip", 1)
                if (TradeHelper.isLoggedIn() && !newStockTipShown && stockTip == 1) {
                    newStockTipShown = true
                    // The flag is set before sending, so a null context still uses up this pass's
                    // chance.
                    context?.let { viewModel.sendBjsNewStock(it, NewStockCallback()) }
                }
            }
            val parentFrag = parentFragment
            // The vote reminder needs every one of these: the parent is showing, the login matches
            // this page's type, the page is NORMAL or is MARGIN with the margin flag set, the
            // important-reminder feature is on, and the online-vote-home feature is off.
            if (parentFrag is TradeHomeFragment3x && parentFrag.isFragmentIsShow() && isLoggedInForTradeType() && (tradeType == TradeType.NORMAL || tradeType == TradeType.MARGIN && TradeHelper.isMarginFlagSet()) && FeatureConfig.isImportantReminderSupported() && !FeatureConfig.isOnlineVoteHomeSupported()) {
                activity?.let {
                    // The reminder is bound to parentFragment as its host, not to this page.
                    VoteReminder.getReminder().bind(it, parentFragment)
                        .showReminderIfNeeded()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginStatusChanged(event: LoginStatusChangeEvent?) {
        super.onLoginStatusChanged(event)
        // A non-null event resets the new-stock flag and re-evaluates the exit button. A null
        // event only reaches the superclass.
        event?.let {
            newStockTipShown = false
            refreshTradeButton()
        }
    }

    override fun onResume() {
        super.onResume()
        val items = pageType?.items
        // True when the page items include any of 80008, 90009, 80009 or 90010.
        val hasNewStockDevice =
            ViewManagerFactory.containsJumpTarget(items, "80008") || ViewManagerFactory.containsJumpTarget(items, "90009") ||
                    ViewManagerFactory.containsJumpTarget(items, "80009") || ViewManagerFactory.containsJumpTarget(items, "90010")
        // A new query is needed when today's yyyy-MM-dd date differs from the stored
        // newstock_request_date, or productRiskFlag is -1, or isBjStockExchangeSupported is on and
        // marginNewStock is -1. For example, a date stored on any earlier day does not match
        // today, so the request goes out.
        val needsNewStockQuery = hasNewStockDevice && (SimpleDateFormat(
            "yyyy-MM-dd"
        ).format(Date()) != PrefsHelper.get(
            activity
        )
            .getString("newstock_request_date") || TradeHelper.productRiskFlag == -1
                || (FeatureConfig.isBjStockExchangeSupported() && TradeHelper.marginNewStock == -1))
        if (needsNewStockQuery) {
            DispatchManager.getInstance().requestNewStock(false)
        }
        // Shares 80008 and 90009 with the new-stock check, so a page with either item triggers
        // both queries.
        val hasConvertBondDevice =
            ViewManagerFactory.containsJumpTarget(items, "80008") || ViewManagerFactory.containsJumpTarget(items, "90009") ||
                    ViewManagerFactory.containsJumpTarget(items, "80010") || ViewManagerFactory.containsJumpTarget(
                items,
                "90011"
            )
        // Follows the same daily rule keyed on newbond_request_date, and also queries while
        // convertBondFlag is still -1.
        val needsConvertBondQuery = hasConvertBondDevice && (SimpleDateFormat(
            "yyyy-MM-dd"
        ).format(
            Date()
        ) != PrefsHelper.get(activity)
            .getString("newbond_request_date") || TradeHelper.convertBondFlag == -1)
        if (needsConvertBondQuery) {
            viewModel.queryConvertBond()
        }
        // Continues a pending appropriateness step when the user returns to this screen. This
        // happens only on MARGIN pages, only with the new appropriateness feature on, and only
        // while this instance is the manager's listener and its dialog is shown.
        if (tradeType == TradeType.MARGIN && FeatureConfig.isNewAppropriatenessSupported() && AppropriatenessManager.getInstance()
                .listener == this && AppropriatenessManager.getInstance().isDialogShown()
        ) {
            AppropriatenessManager.getInstance().proceedNext()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        // After a typeface change, the exit button text is resized and refresh rebuilds every item
        // view so they pick up the change.
        super.onTypeFaceChange(event)
        updateButtonTextSize()
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initBundle must run first, so that tradeType is set when renderCurrentPage decides
        // whether to request capital data and when refreshTradeButton compares login systems.
        super.onViewCreated(view, savedInstanceState)
        initBundle()
        renderCurrentPage()
        setupInitialData()
        setupExitButton()
    }

    /**
     * Shows a warning dialog with a fixed title and the edit-tip text. The appropriateness
     * manager's state is then cleared even when there is no activity to show the dialog.
     */
    override fun onTimeout() {
        activity?.let {
            val dialog = BaseDialog()
            dialog.setTitle("\u7f51\u7edc\u6216\u63a5\u53e3\u5f02\u5e38\uff0c\u9002\u5f53\u6027\u68c0\u67e5\u4e2d\u65ad")
            dialog.setContent(getString(R.string.torvetor_3x_more_edit_tip))
            dialog.setConfirmButton(resources.getString(R.string.confirm), null)
            dialog.showFrom(it)
        }
        AppropriatenessManager.getInstance().clearState()
    }

    /**
     * Rebuilds all item views from pageType. If item 80011 is present, it then sends both 2990
     * requests, whose replies refill item 1201.
     */
    override fun refresh() {
        renderCurrentPage()
        val items = pageType?.items
        val hasPriceDevice =
            ViewManagerFactory.containsJumpTarget(items, "80011")
        if (hasPriceDevice) {
            requestPriceSummary()
            requestPriceDetail()
        }
    }

    override fun show() {
        super.show()
        // Passes false, which is the branch of onFragmentChanged that refreshes the page.
        onFragmentChanged(false)
    }

    /**
     * Shows the message in a warning dialog with one confirm button. Nothing is shown when the
     * fragment has no activity.
     */
    override fun onFailure(msg: String) {
        activity?.let {
            val dialog = BaseDialog()
            dialog.setTitle(resources.getString(R.string.warn))
            dialog.setContent(msg)
            dialog.setConfirmButton(resources.getString(R.string.confirm), null)
            dialog.showFrom(it)
        }
    }

    /**
     * Ignores the data.
     */
    override fun onDataReady(data: String?) {}

    // ── Companion ──
    companion object {
        /**
         * Confirming logs out, and cancelling only dismisses the dialog. The view argument is not
         * used.
         */
        @JvmStatic
        private fun showExitDialog(fragment: TradeHomePageFragment3x, view: View) {
            fragment.activity?.let { act ->
                val dialog = BaseDialog()
                dialog.setTitle(fragment.resources.getString(R.string.warn))
                dialog.setContent(fragment.getString(R.string.torvetor_3x_trade_home_exit_tip))
                dialog.setConfirmButton(
                    fragment.resources.getString(R.string.torvetor_3x_trade_home_exit_confirm)
                ) { logout(fragment) }
                dialog.setCancelButton(fragment.resources.getString(R.string.warn_cancel), null)
                dialog.showFrom(act)
            }
        }

        @JvmStatic
        private fun logout(fragment: TradeHomePageFragment3x) {
            // Clears trade data and delegate login data before hasLoginOut. refreshPageItems then
            // re-binds items 5000 to 5002 from their stored beans.
            TradeHelper.clearTradeData()
            DelegateLoginManager.getInstance().clearLoginData()
            fragment.hasLoginOut()
            fragment.refreshPageItems()
        }

        @JvmStatic
        private fun onSkinChanged(
            fragment: TradeHomePageFragment3x,
            manager: QMUISkinManager?,
            oldSkin: Int,
            newSkin: Int
        ) {
            fragment.refreshAllPageItems()
        }
    }

    // ── Helpers ──
    private fun refreshTradeButton() {
        // Hides the exit button when logged out. When logged in, the button and the risk query are
        // touched only if this page's trade type matches the active login system.
        val loggedIn = TradeHelper.isLoggedIn()
        if (!loggedIn) {
            binding?.btnExit?.visibility = View.GONE
            return
        }
        // A login on another system returns here, so this page's button stays as it was.
        if (tradeType.model != TradeHelper.system) return
        if (isLoggedInForTradeType()) {
            binding?.btnExit?.visibility = View.VISIBLE
            updateButtonTextSize()
        } else {
            binding?.btnExit?.visibility = View.GONE
        }
        // The risk level is queried only for NORMAL or MARGIN pages, when FeatureConfig.getFlag()
        // returns 8635 and TradeHelper.loginAccount is null or empty.
        val needsRiskQuery =
            (tradeType == TradeType.NORMAL || tradeType == TradeType.MARGIN) && FeatureConfig.getFlag() == 8635 && TextUtils.isEmpty(
                TradeHelper.loginAccount
            )
        if (needsRiskQuery) {
            viewModel.queryRiskLevel()
        }
    }

    private fun checkLoginAccountChanged() {
        // On this page's own login system, a change of account from the one last seen is
        // remembered. The capital item views are then cleared, so figures from the previous
        // account go away. TextUtils.equals treats null and empty as different.
        val loggedIn = TradeHelper.isLoggedIn()
        if (loggedIn && tradeType.model == TradeHelper.system && !TextUtils.equals(
                lastLoginAccount,
                TradeConstants.LoginAccount
            )
        ) {
            lastLoginAccount = TradeConstants.LoginAccount
            removeLoginViews()
        }
    }

    /**
     * Clears items 5000, 5001 and 5002 only when a page type is set, but always sets
     * HomeCache.cachedValue to null.
     */
    private fun removeLoginViews() {
        if (pageType != null) {
            binding?.layoutViewContainer?.let {
                val names = listOf("5000", "5001", "5002")
                for (name in names) {
                    ViewManagerFactory.clearDataView(it, name)
                }
            }
        }
        HomeCache.cachedValue = null
    }

    private fun setupExitButton() {
        // A click opens the logout confirmation dialog.
        binding?.btnExit?.setOnClickListener { view ->
            showExitDialog(
                this,
                view
            )
        }
    }


    /**
     * Sends the same price requests as refresh without re-rendering, then sets the exit button for
     * the current login.
     */
    private fun setupInitialData() {
        val hasPriceDevice =
            ViewManagerFactory.containsJumpTarget(pageType?.items, "80011")
        if (hasPriceDevice) {
            requestPriceSummary()
            requestPriceDetail()
        }
        refreshTradeButton()
    }

    private fun renderPageType(pg: PageType) {
        // Empties the container first, so each call replaces every item view instead of appending.
        binding?.layoutViewContainer?.removeAllViews()
        // Any exception while building views or requesting capital is logged and not rethrown.
        try {
            context?.let {
                binding?.layoutViewContainer?.let { c ->
                    ViewManagerFactory.addViews(it, childFragmentManager, c, pg.items)
                }
            }
            // Capital data is requested from the parent only when a user is logged in and the
            // active system matches this page's trade type.
            if (TradeHelper.isLoggedIn() && tradeType.model == TradeHelper.system) {
                val parentFrag = parentFragment
                if (parentFrag is TradeHomeFragment3x) {
                    parentFrag.requestCapitalData()
                }
            }
        } catch (e: Exception) {
            AppLogger.error("TradeHome3x - topType - UI", e)
        }
    }

    private fun renderCurrentPage() {
        // Does nothing while pageType is null.
        pageType?.let { renderPageType(it) }
    }

    private fun isLoggedInForTradeType(): Boolean {
        // Maps each trade type to one system value: NORMAL to 0, MARGIN to 1, OPTION to 2. For
        // example, a MARGIN page with TradeHelper.system 0 returns false even though a user is
        // logged in.
        val loggedIn = TradeHelper.isLoggedIn()
        var result = false
        if (loggedIn) {
            result = when (tradeType) {
                TradeType.NORMAL -> TradeHelper.system == 0
                TradeType.MARGIN -> TradeHelper.system == 1
                TradeType.OPTION -> TradeHelper.system == 2
            }
        }
        return result
    }

    fun requestPriceSummary() {
        try {
            // Builds a 2990 packet that differs from requestPriceDetail only in its first short,
            // and handleResponse decodes the reply. Any exception while building or sending is
            // dropped, so a failure leaves item 1201 unchanged.
            val packet = RequestPacket(2990)
            packet.writeShort(52) // 0x34 -> 52
            packet.writeInt(4194304)
            packet.writeByte(9)
            packet.writeByte(1)
            packet.writeShort(0)
            packet.writeShort(30) // 0x1E -> 30
            val nioReq = NioRequest(packet)
            registRequestListener(nioReq)
            sendRequest(nioReq, false)
        } catch (ignored: Exception) {
        }
    }

    fun requestPriceDetail() {
        try {
            // Uses the same packet layout as requestPriceSummary except for the first short.
            val packet = RequestPacket(2990)
            packet.writeShort(54) // 0x36 -> 54
            packet.writeInt(4194304)
            packet.writeByte(9)
            packet.writeByte(1)
            packet.writeShort(0)
            packet.writeShort(30) // 0x1E -> 30
            val nioReq = NioRequest(packet)
            registRequestListener(nioReq)
            sendRequest(nioReq, false)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Pushes one capital bean to items 5000, 5001 and 5002. A null bean is ignored, and an
     * exception is logged without reaching the caller.
     */
    fun updateCapitalViews(data: TradeCapital11104_12132Bean?) {
        if (data == null) return
        try {
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5000", data) }
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5001", data) }
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5002", data) }
        } catch (e: Exception) {
            AppLogger.error("Home3x - pageType - resume", e)
        }
    }

    private fun renderAccountViews() {
        // Re-applies the stored beans for items 1602 and 1601. Nothing happens without a page
        // type.
        val items = pageType ?: return
        binding?.layoutViewContainer?.let {
            ViewManagerFactory.applyBeanToViewOnMainThread(
                it,
                "1602",
                ViewManagerFactory.findBeanById("1602", items.items)
            )
        }
        binding?.layoutViewContainer?.let {
            ViewManagerFactory.applyBeanToViewOnMainThread(
                it,
                "1601",
                ViewManagerFactory.findBeanById("1601", items.items)
            )
        }
    }

    /**
     * Works like updateCapitalViews, but passes an extra argument 1 with each dispatch.
     */
    fun updateTrade12326Views(data: Trade12326Bean?) {
        if (data == null) return
        try {
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5000", data, 1) }
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5001", data, 1) }
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "5002", data, 1) }
        } catch (e: Exception) {
            AppLogger.error("Home3x - pageType - resume", e)
        }
    }

    /**
     * Sends a map with the list under the key nationalDebt to item 1201, with no bean. The map
     * holds a reference to the caller's list, which is priceTexts itself, not a copy.
     */
    private fun showNationalDebt(list: List<String>) {
        try {
            val payload = hashMapOf("nationalDebt" to list)
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "1201", null, payload)
            }
        } catch (e: Exception) {
            AppLogger.error("TradeHome3x - viewType - NationalDebtData ", e)
        }
    }

    /**
     * Signals items 1001 and 1000 with no data.
     */
    fun showNoticeViews() {
        try {
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "1001", null) }
            binding?.layoutViewContainer?.let { ViewManagerFactory.dispatchDataOnMainThread(it, "1000", null) }
        } catch (e: Exception) {
            AppLogger.error("TradeHome3x - viewType - NoticeViewData ", e)
        }
    }

    /**
     * Re-binds items 5000 to 5002 from the beans in pageType. It then asks the parent for capital
     * data when this page's trade type matches the active system. Unlike renderPageType, it does
     * not also check isLoggedIn.
     */
    private fun refreshPageItems() {
        val items = pageType ?: return
        binding?.layoutViewContainer?.let {
            ViewManagerFactory.applyBeanToViewOnMainThread(
                it,
                "5000",
                ViewManagerFactory.findBeanById("5000", items.items)
            )
        }
        binding?.layoutViewContainer?.let {
            ViewManagerFactory.applyBeanToViewOnMainThread(
                it,
                "5001",
                ViewManagerFactory.findBeanById("5001", items.items)
            )
        }
        binding?.layoutViewContainer?.let {
            ViewManagerFactory.applyBeanToViewOnMainThread(
                it,
                "5002",
                ViewManagerFactory.findBeanById("5002", items.items)
            )
        }
        val host = parentFragment
        if (host is TradeHomeFragment3x && tradeType.model == TradeHelper.system) {
            host.requestCapitalData()
        }
    }

    /**
     * Handles skin changes. It re-applies the beans for items 1201, 1600, 1602, 1601 and 1300
     * together with the capital items. The early return sits inside the try, so a missing page
     * type exits quietly.
     */
    private fun refreshAllPageItems() {
        try {
            val items = pageType ?: return
            refreshPageItems()
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "5000",
                    ViewManagerFactory.findBeanById("5000", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "5001",
                    ViewManagerFactory.findBeanById("5001", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "5002",
                    ViewManagerFactory.findBeanById("5002", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "1201",
                    ViewManagerFactory.findBeanById("1201", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "1600",
                    ViewManagerFactory.findBeanById("1600", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "1602",
                    ViewManagerFactory.findBeanById("1602", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "1601",
                    ViewManagerFactory.findBeanById("1601", items.items)
                )
            }
            binding?.layoutViewContainer?.let {
                ViewManagerFactory.applyBeanToViewOnMainThread(
                    it,
                    "1300",
                    ViewManagerFactory.findBeanById("1300", items.items)
                )
            }
        } catch (e: Exception) {
            AppLogger.error("Home3x - pageType - resume", e)
        }
    }

    private fun updateButtonTextSize() {
        // 14sp for the normal typeface, 20sp otherwise.
        binding?.btnExit?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 14.0f else 20.0f
        )
    }

    /**
     * Decodes 2990 replies into priceTexts and publishes them to item 1201. After the superclass
     * handling, other request kinds, other packet types, null responses and null payloads are
     * ignored.
     */
    override fun handleResponse(
        request: NetRequest2?,
        response: NetResponse?
    ) {
        super.handleResponse(request, response)
        if (request is NioRequest) {
            val resp = response as ResponsePacket? ?: return
            // A single Stock2990Vo instance receives the decode of every record.
            val stock = Stock2990Vo()
            val packet = resp.data
            if (packet.type == 2990) {
                val payload = packet.payload ?: return
                val reader = PacketReader(payload)
                // The header is read in this order: event short, version byte, an ignored short,
                // then the record count.
                val event = reader.readShort()
                val version = reader.readByte()
                reader.readShort() // unused header field
                val count = reader.readShort()
                for (i in 0 until count) {
                    stock.decode(reader, event.toInt(), version)
                    // Only records whose code, with the market prefix stripped, is 131810 or
                    // 204001 change priceTexts. All other records are decoded and skipped.
                    if (TextUtils.equals(
                            Functions.stripMarketPrefix(stock.code),
                            "131810"
                        )
                    ) {
                        // The slot is chosen as follows. If zx is non-zero, zx is written. If zx
                        // is zero and zshou is non-zero, zshou is written. If both are zero, the
                        // slot is left as it was. For example, zx 0 and zshou 1234 with decLen 3
                        // write PriceFormat.formatPrice(1234, 3).
                        if (stock.zx != 0 || stock.zshou == 0) {
                            if (stock.zx != 0) {
                                priceTexts[1] =
                                    PriceFormat.formatPrice(stock.zx, stock.decLen)
                            }
                        } else {
                            priceTexts[1] =
                                PriceFormat.formatPrice(stock.zshou, stock.decLen)
                        }
                    } else if (TextUtils.equals(
                            Functions.stripMarketPrefix(stock.code),
                            "204001"
                        )
                    ) {
                        // Applies the same rule as the 131810 branch, writing into slot 0.
                        if (stock.zx != 0 || stock.zshou == 0) {
                            if (stock.zx != 0) {
                                priceTexts[0] =
                                    PriceFormat.formatPrice(stock.zx, stock.decLen)
                            }
                        } else {
                            priceTexts[0] =
                                PriceFormat.formatPrice(stock.zshou, stock.decLen)
                        }
                    }
                }
                // Published once after all records, even when none matched, so item 1201 then gets
                // the previous or placeholder texts.
                showNationalDebt(priceTexts)
                reader.close()
            }
        }
    }

    private fun initBundle() {
        // Without arguments, tradeType stays NORMAL. A missing type key reads as 0 through getInt,
        // and any value that matches no model also falls back to NORMAL.
        arguments?.let {
            val typeIndex = it.getInt("type")
            tradeType = when (typeIndex) {
                TradeType.NORMAL.model -> TradeType.NORMAL
                TradeType.MARGIN.model -> TradeType.MARGIN
                TradeType.OPTION.model -> TradeType.OPTION
                else -> TradeType.NORMAL
            }
        }
    }

    override fun changeLookFace(lookFace: LookFace?) {
        // A look-face change re-renders the page and re-sends the price requests through refresh.
        super.changeLookFace(lookFace)
        refresh()
    }


    fun scrollToTop() {
        binding?.scrollView?.scrollTo(0 , 0)
    }

    /**
     * Only stores the value. Nothing is rendered until onViewCreated or refresh.
     */
    fun setPageType(pageType: PageType?) {
        this.pageType = pageType
    }

    /**
     * Declared as a nested class rather than an inner one, so it holds no reference to the
     * fragment. On success it passes the list to DispatchManager.showNewStockDialog.
     */
    class NewStockCallback : ResponseCallback<List<ThreeTradeNewStock>, Any> {
        override fun onSuccess(bjsNewStock: List<ThreeTradeNewStock>) {
            super.onSuccess(bjsNewStock)
            DispatchManager.getInstance().showNewStockDialog(bjsNewStock)
        }
    }

    override fun onTokenReceived(
        token: String?,
        forecastType: String
    ) {
        // Opens a margin screen with the token stored under sdxjym. forecastType 24 leads to a
        // quota or credit-change screen, 9 leads to a contract-extension screen, and any other
        // value starts nothing.
        val args = Bundle()
        args.putString("sdxjym", token)
        // When getFlag() is 8660, a verification screen is shown first unless its passed flag is
        // already set. str1738 carries forecastType into that screen.
        if ("24" == forecastType) {
            if (FeatureConfig.getFlag() == 8660) {
                // func is 1 with the new market style and 0 otherwise. A value of 1 takes the
                // TransferCollateralVerify path, and 0 takes the MarColVerify path.
                val func = if (FeatureConfig.isMarketNewStyleSupported()) 1 else 0
                if (func != 0) {
                    if (TransferCollateralVerifyFragment.verifyPassed) {
                        (activity as BaseActivity<*>).startActivity(
                            QuotaAdjustmentActivity::class.java,
                            args
                        )
                    } else {
                        args.putString("str1738", forecastType)
                        openActivity(TransferCollateralVerifyActivity::class.java, args)
                    }
                } else if (MarColVerify.colVerifyPassed) {
                    (activity as BaseActivity<*>).startActivity(
                        MarginCreditChangeMain::class.java,
                        args
                    )
                } else {
                    args.putString("str1738", forecastType)
                    openActivity(MarColVerify::class.java, args)
                }
            } else if (FeatureConfig.isMarketNewStyleSupported()) {
                (activity as BaseActivity<*>).startActivity(
                    QuotaAdjustmentActivity::class.java,
                    args
                )
            } else {
                (activity as BaseActivity<*>).startActivity(
                    MarginCreditChangeMain::class.java,
                    args
                )
            }
        } else if ("9" == forecastType) {
            // Flag 8660 opens the rule screen, and any other flag opens the main extension screen
            // directly.
            if (FeatureConfig.getFlag() == 8660) {
                (activity as BaseActivity<*>).startActivity(
                    MarginContractExtensionRuleScreen::class.java,
                    args
                )
            } else {
                (activity as BaseActivity<*>).startActivity(
                    MarginContractExtensionMain::class.java,
                    args
                )
            }
        }
    }
}
