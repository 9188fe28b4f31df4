/*
 * Hosts a trading home screen with up to three tabbed child pages (normal, margin, option), whose
 * layout comes from a saved config that a remote config replaces when its header version differs.
 * Tab positions map to page kinds: when no margin page type is configured, the option page takes
 * position 1. setupViewModel runs from onViewCreated before show, so the prompt manager and
 * listener exist when show first requests trade data. Each time the fragment is shown or resumed
 * while logged in, trade data is requested once (guarded by marginRequested). That request leads
 * to user-info queries, the login prompt flow driven through TradePromptManager, and a
 * risk-warning dialog. The current trade type and a pending login-refresh flag live in the
 * companion object, and the prompt flow reads them.
 */
package com.torvetor.trade.trade3x.home

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TradeHome3xBinding
import app.ui.dialog.BaseDialog
import app.delegate.dispatch.DelegateDispatch
import app.ui.base.TabIds
import app.trade.delegate.main.BaseTradeFragment
import app.trade.delegate.main.MenuState
import app.core.main.delegate.trade.login.LoginStateHub
import app.trade.TradeHelper
import app.net.FragmentTarget
import app.net.RequestSender
import app.net.TradeConstants
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2 as ErrorData
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.TradePromptManager
import app.event.LoginStatusChangeEvent
import app.event.TypeFaceEvent
import app.jump.ViewUtils
import app.ui.statusbar.StatusBarHelper
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeDialogBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.home.home.bean.PageType
import com.torvetor.trade.login.util.FingerLoginUtils
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.Trade13144Bean
import com.torvetor.trade.trade3x.home.bean.Trade22036Bean
import com.torvetor.trade.trade3x.home.bean.Trade22226Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.trade.trade3x.home.bean.TradeHomeConfig3xBean
import com.torvetor.trade.trade3x.home.vmodel.TradeHomeFragmentVModel
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeHomeFragment3x : BaseTradeFragment<BasePresenter<*>>(), DelegateLoginManager.LoginListener,
    LoginStateHub.Listener {
    /**
     * Each callback is created on first use and then reused for every request of its kind, so
     * replies always reach this fragment instance.
     */
    private val configLocalCallback by lazy { LocalConfigCallback() }
    private val configUrlCallback by lazy { UrlConfigCallback() }
    private val dialogConfigCallback by lazy { DialogConfigCallback() }
    private val capitalDataCallback by lazy { CapitalDataCallback() }
    private val capitalMarginCallback by lazy { CapitalMarginCallback() }
    private val userInfo22036Callback by lazy { UserInfo22036Callback() }
    private val userInfo22226Callback by lazy { UserInfo22226Callback() }
    private val loginDispatchDialogUtil by lazy { TradeFlowCallback() }
    private val warnRisk13144Callback by lazy { WarnRisk13144Callback() }
    private val noticeCallback by lazy { NoticeCallback() }

    /**
     * The last applied configuration, null until a config reply arrives. UrlConfigCallback
     * compares its header version, and requestCapitalData passes it on, possibly as null.
     */
    private var config: TradeHomeConfig3xBean? = null
    private val viewModel: TradeHomeFragmentVModel by lazy {
        ViewModelProvider(this).get(TradeHomeFragmentVModel::class.java)
    }

    /**
     * A null page type means that tab is absent. A null marginPageType moves the option page to
     * position 1 in selectTab, syncTabSelection, onDismiss and the tab listener.
     */
    private var commonPageType: PageType? = null
    private var marginPageType: PageType? = null
    private var optionPageType: PageType? = null

    /**
     * The page reads its kind from the "type" argument, which holds TradeType.model, so the three
     * pages differ only by this value.
     */
    private val normalFragment by lazy {
        TradeHomePageFragment3x().apply {
            arguments = Bundle().apply { putInt("type", TradeType.NORMAL.model) }
        }
    }

    private val marginFragment by lazy {
        TradeHomePageFragment3x().apply {
            arguments = Bundle().apply { putInt("type", TradeType.MARGIN.model) }
        }
    }

    private val optionFragment by lazy {
        TradeHomePageFragment3x().apply {
            arguments = Bundle().apply { putInt("type", TradeType.OPTION.model) }
        }
    }

    /**
     * Holds the page now shown, and stays null until selectTab picks one. Capital, margin and
     * notice replies that arrive while it is null are dropped.
     */
    private var currentPage: TradeHomePageFragment3x? = null
    private lateinit var binding: TradeHome3xBinding
    /**
     * Starts at -1 so that, before the first selection, every tab position counts as different in
     * the reselect listener.
     */
    private var currentTabIndex: Int = -1
    private var loadingDialog: BaseDialog? = null
    private var pendingDialog: BaseDialog? = null
    private var riskDialog: BaseDialog? = null
    /**
     * Set to true when a user-info query succeeds or fails, and reset on logout. When true,
     * requestTradeData goes straight to login-state handling instead of querying again.
     */
    private var loginInfoLoaded = false
    /**
     * Lets show and onResume request trade data only once. onPause and any login change clear it.
     */
    private var marginRequested = false
    private var promptManager: TradePromptManager? = null

    /**
     * The model values double as entrust modes (TradeHelper.entrustMode) and as tab positions when
     * a margin tab exists.
     */
    enum class TradeType(var model: Int) {
        NORMAL(0),
        MARGIN(1),
        OPTION(2)
    }

    /**
     * The saved config is applied without a version check, replacing whatever config and page
     * types were held.
     */
    inner class LocalConfigCallback : ResponseCallback<TradeHomeConfig3xBean, ErrorData> {
        override fun onSuccess(data: TradeHomeConfig3xBean?) {
            super.onSuccess(data)
            if (data == null) return
            config = data
            commonPageType = data.data.common
            marginPageType = data.data.margin
            optionPageType = data.data.option
            scheduleTabRefresh()
        }
    }

    inner class UrlConfigCallback : ResponseCallback<TradeHomeConfig3xBean, ErrorData> {
        override fun onSuccess(data: TradeHomeConfig3xBean?) {
            super.onSuccess(data)
            if (data == null) return
            // Only apply the remote config when its version differs from the current one
            if (!TextUtils.equals(config?.header?.vs, data.header.vs)) {
                // When no config is held yet, the current version reads as null, so any non-null
                // remote version counts as different and is applied.
                config = data
                commonPageType = data.data.common
                marginPageType = data.data.margin
                optionPageType = data.data.option
                scheduleTabRefresh()
                // Only the normal page is refreshed here; the other pages only get their new page
                // type through scheduleTabRefresh.
                normalFragment.refresh()
            }
        }
    }

    /**
     * Declares no overrides of its own, so dialog-config replies get only the interface's default
     * handling.
     */
    inner class DialogConfigCallback : ResponseCallback<HomeDialogBean, ErrorData>

    inner class CapitalDataCallback : ResponseCallback<TradeCapital11104_12132Bean, ErrorData> {
        override fun onSuccess(data: TradeCapital11104_12132Bean?) {
            // Passes the reply, null included, to whichever page is current.
            currentPage?.updateCapitalViews(data)
        }
    }

    inner class CapitalMarginCallback : ResponseCallback<Trade12326Bean, ErrorData> {
        override fun onSuccess(data: Trade12326Bean?) {
            currentPage?.updateTrade12326Views(data)
        }
    }

    inner class UserInfo22036Callback : ResponseCallback<Trade22036Bean, ErrorData> {
        override fun onSuccess(data: Trade22036Bean?) {
            // Set before the null check, so an empty reply still counts as loaded and is not
            // queried again.
            loginInfoLoaded = true
            if (data == null) return
            val beanList = data.beanList ?: return
            // Both static arrays are reallocated on every reply and sized to the bean list. For
            // example, three items give a 3×2 prompt table and three selected values, filled row
            // by row in list order.
            TradeLoginInfoScreen.promptList = Array(beanList.size) { arrayOfNulls<String>(2) }
            TradePromptManager.selectedValues = arrayOfNulls<String>(beanList.size)
            var idx = 0
            for (item in beanList) {
                TradeLoginInfoScreen.promptList[idx][0] = item.str1292
                TradeLoginInfoScreen.promptList[idx][1] = item.str1799
                TradePromptManager.selectedValues[idx] = item.str6249
                idx++
            }
            FingerLoginUtils.updateLoginTipItems(TradeLoginInfoScreen.promptList)
            promptManager?.let {
                viewModel.handleLoginState(
                    WeakReference(activity as BaseActivity<BasePresenter<*>>?),
                    isFragmentIsShow,
                    WeakReference(this@TradeHomeFragment3x),
                    it,
                    warnRisk13144Callback
                )
            }
        }

        /**
         * A failure also marks the info as loaded, so the next requestTradeData skips the query
         * and goes to login-state handling.
         */
        override fun onFailure(errData: ErrorData) {
            super.onFailure(errData)
            loginInfoLoaded = true
        }
    }

    inner class UserInfo22226Callback : ResponseCallback<Trade22226Bean, ErrorData> {
        override fun onSuccess(data: Trade22226Bean?) {
            loginInfoLoaded = true
            if (data == null) return
            // Instead of rebuilding the prompt table, this reply hands its data holder to the
            // login manager. The tip items are then refreshed from whatever promptList already
            // holds, which is null after onDismiss.
            DelegateLoginManager.getInstance().applyBaseParams(data.dataHolder)
            FingerLoginUtils.updateLoginTipItems(TradeLoginInfoScreen.promptList)
            promptManager?.let {
                viewModel.handleLoginState(
                    WeakReference(activity as BaseActivity<BasePresenter<*>>?),
                    isFragmentIsShow,
                    WeakReference(this@TradeHomeFragment3x),
                    it,
                    warnRisk13144Callback
                )
            }
        }

        override fun onFailure(errData: ErrorData) {
            super.onFailure(errData)
            loginInfoLoaded = true
        }
    }

    /**
     * TradePromptManager is built with this object in setupViewModel and reports prompt-flow
     * events back through it.
     */
    inner class TradeFlowCallback : TradePromptManager.FlowCallback {
        override fun onSuccess() {
            // The flow only advances while logged in and while the fragment is visible.
            if (TradeHelper.isLoggedIn() && isFragmentIsShow) {
                showNextPrompt()
            }
        }

        /**
         * Cancelling one prompt restarts login-state handling instead of advancing the counter.
         */
        override fun onCancel() {
            promptManager?.let {
                viewModel.handleLoginState(
                    WeakReference(activity as BaseActivity<BasePresenter<*>>?),
                    isFragmentIsShow,
                    WeakReference(this@TradeHomeFragment3x),
                    it,
                    warnRisk13144Callback
                )
            }
        }

        override fun showText(text: String?) {
            // The first action advances the prompt flow unconditionally. The last one advances
            // only when logged in and visible, matching onSuccess.
            promptTrade(
                "提示",
                text,
                "确认",
                null,
                { showNextPrompt() },
                null,
                {
                    if (TradeHelper.isLoggedIn() && isFragmentIsShow) {
                        showNextPrompt()
                    }
                }
            )
        }

        // Advances the prompt counter; once all prompts are done on a margin account, queries the contract extension
        fun showNextPrompt() {
            // countdownStart is a shared static counter, incremented before handlePendingPrompt so
            // the manager receives the next index. For example, start 2 and end 3 become 3 ≥ 3, so
            // the contract-extension query below may run.
            TradePromptManager.countdownStart++
            promptManager?.handlePendingPrompt(activity, TradePromptManager.countdownStart, this@TradeHomeFragment3x)
            promptManager?.let {
                viewModel.handleGotoIntent(WeakReference(activity as BaseActivity<BasePresenter<*>>?), it)
            }
            // Every condition must hold: margin page current, logged in, stock or special level,
            // all prompts done, visible, and no login refresh pending.
            if (currentTradeType() == TradeType.MARGIN &&
                TradeHelper.isLoggedIn() &&
                (DeviceUtils.isStockLevel() || DeviceUtils.isSpecialLevel()) &&
                TradePromptManager.countdownStart >= TradePromptManager.countdownEnd &&
                isFragmentIsShow &&
                !isLoginRefreshPending()
            ) {
                viewModel.queryContractExtension(WeakReference(activity as BaseActivity<BasePresenter<*>>?))
            }
        }
    }

    inner class WarnRisk13144Callback : ResponseCallback<Trade13144Bean, ErrorData> {
        override fun onSuccess(data: Trade13144Bean?) {
            // The flag is set on every reply, including an empty one, before any check decides
            // whether to show the dialog.
            TradeHelper.riskWarnShown = true
            if (data == null || data.beanList == null || data.beanList!!.isEmpty()) return
            // No dialog is shown when the list is empty or its first item's str1026 equals "1".
            if (TextUtils.equals(data.beanList!![0].str1026, "1")) return
            // The dialog is built once and reused on later replies. Each reply sets its own content
            // before the dialog is shown.
            if (riskDialog == null) {
                // Under feature flag 8671, confirming sends the risk trace only when the dialog's
                // scroll view has reached its end. Otherwise confirming always sends it.
                if (FeatureConfig.getFlag() == 8671) {
                    riskDialog = BaseDialog()
                    riskDialog?.setTitle(resources.getString(R.string.fxts))
                    riskDialog?.setContent(data.beanList!![0].str1208!!)
                    riskDialog?.setConfirmAction(
                        getString(
                            R.string.torvetor_3x_trade_home_risk_confirm_8671
                        )
                    ) {
                        if (riskDialog!!.scrollView.isScrolledToEnd()) {
                            viewModel.sendRiskTrace()
                        }
                    }
                } else {
                    riskDialog = BaseDialog()
                    riskDialog?.setTitle(resources.getString(R.string.tishixinxi))
                    riskDialog?.setContent(data.beanList!![0].str1208!!)
                    riskDialog?.setConfirmAction(getString(R.string.lottery_add_bank_confirm)) {
                        viewModel.sendRiskTrace()
                    }
                }
            }
            riskDialog?.setContent(data.beanList!![0].str1208!!)
            riskDialog?.showFrom(activity)
        }
    }

    inner class NoticeCallback : ResponseCallback<HomeNoticeListBean, ErrorData> {
        override fun onSuccess(data: HomeNoticeListBean?) {
            super.onSuccess(data)
            // Stored in a static field on MainScreen, where setupViewModel checks it to skip a
            // repeat notice request.
            MainScreen.noticeData = data
            // Errors raised while the page draws notices are logged rather than passed back into
            // the network callback.
            try {
                currentPage?.showNoticeViews()
            } catch (e: Exception) {
                AppLogger.logError("TradeHome3x - NoticeData - Success", e)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the guard lets the next show or onResume request trade data again.
        marginRequested = false
    }

    fun showLoadingDialog() {
        // Returns without a dialog when the fragment is detached. The dialog is built once, cannot
        // be cancelled, and is shown only when not already added.
        val act = activity ?: return
        if (loadingDialog == null) {
            loadingDialog = BaseDialog().apply {
                setContent("正在切换交易账户...")
                setCancelable(false)
            }
        }
        if (loadingDialog?.isAdded == false) {
            loadingDialog?.showFrom(act)
        }
    }

    /**
     * Hides the previous page after calling its beforeHidden, picks the page for the index, and
     * records the trade type. A page is added on first use and shown afterwards. An index outside
     * 0 to 2 leaves nothing shown and currentPage null. commitAllowingStateLoss lets this run
     * after state is saved.
     */
    fun selectTab(index: Int) {
        currentTabIndex = index
        val transaction = childFragmentManager.beginTransaction()
        currentPage?.let {
            it.beforeHidden()
            transaction.hide(it)
        }
        val target = when (index) {
            0 -> {
                // currentType lives in the companion object, so showNextPrompt reads it through
                // currentTradeType().
                currentType = TradeType.NORMAL
                normalFragment
            }
            1 -> {
                // Without a margin page the second tab holds the option page
                if (marginPageType != null) {
                    currentType = TradeType.MARGIN
                    marginFragment
                } else {
                    currentType = TradeType.OPTION
                    optionFragment
                }
            }
            2 -> {
                currentType = TradeType.OPTION
                optionFragment
            }
            else -> null
        }
        currentPage = target
        target?.let {
            if (it.isAdded) {
                transaction.show(it)
            } else {
                transaction.add(R.id.layoutContainer, it)
            }
            it.show()
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Dismisses every dialog this fragment may hold.
     */
    override fun onLogoutCleanup() {
        promptManager?.dismissDialog()
        pendingDialog?.dismiss()
        riskDialog?.dismiss()
        dismissLoadingDialog()
    }

    fun switchAccount(entrustMode: Int, accountType: String) {
        // The fragment is passed as a weak reference, so the view model does not keep it alive.
        viewModel.switchTradeAccount(entrustMode, accountType, WeakReference(this))
    }

    override fun onFinish() {
        dismissLoadingDialog()
    }

    override fun onError(type: DelegateLoginManager.LoginErrorType?, msg: String?) {
        dismissLoadingDialog()
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg)
        }
        // Uses the entrust mode directly as the index. Mode 2 always lands on the option page in
        // selectTab, whatever position its tab has.
        selectTab(TradeHelper.entrustMode)
    }

    fun syncEntrustMode() {
        // Only while logged out with a pending bundle. A missing "entrust_mode" key writes -1 into
        // TradeHelper.
        if (!TradeHelper.isLoggedIn() && DelegateDispatch.getInstance().getPendingBundle() != null) {
            TradeHelper.setEntrustMode(
                DelegateDispatch.getInstance().getPendingBundle()!!.getInt("entrust_mode", -1)
            )
        }
    }

    /**
     * Maps a mode to a tab position and selects it only when it differs from the current one. The
     * option mode maps to 2 with a margin tab, else 1. Unknown modes do nothing.
     */
    fun syncTabSelection(mode: Int) {
        when {
            mode == TradeType.NORMAL.model -> {
                if (binding.tabLayout.selectedTabIndex != 0) {
                    binding.tabLayout.selectTab(0)
                }
            }
            mode == TradeType.MARGIN.model -> {
                if (binding.tabLayout.selectedTabIndex != 1) {
                    binding.tabLayout.selectTab(1)
                }
            }
            mode == TradeType.OPTION.model -> {
                if (marginPageType != null) {
                    if (binding.tabLayout.selectedTabIndex != 2) {
                        binding.tabLayout.selectTab(2)
                    }
                } else {
                    if (binding.tabLayout.selectedTabIndex != 1) {
                        binding.tabLayout.selectTab(1)
                    }
                }
            }
        }
    }

    fun syncTabWithEntrustMode() {
        if (TradeHelper.isLoggedIn()) {
            syncTabSelection(TradeHelper.entrustMode)
        } else if (!TradeHelper.isLoggedIn() &&
            DelegateDispatch.getInstance().getPendingBundle() != null
        ) {
            // A missing "entrust_mode" key defaults to 0 here, the normal tab, unlike the -1 used
            // by syncEntrustMode.
            syncTabSelection(DelegateDispatch.getInstance().getPendingBundle()!!.getInt("entrust_mode", 0))
        }
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_trade_home_3x

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through skinInflaterLayout rather than the passed inflater, then detaches the
        // root from any earlier parent before returning it.
        binding = TradeHome3xBinding.inflate(skinInflaterLayout)
        ViewUtils.removeFromParent(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener registered in setupViewModel.
        LoginStateHub.forActivity(activity).setListener(null)
    }

    override fun onLoginStatusChanged(event: LoginStatusChangeEvent?) {
        super.onLoginStatusChanged(event)
        // Any login change, in either direction, allows the next show or resume to request trade
        // data.
        marginRequested = false
        if (event == null) return
        if (event.hasLogin) {
            if (TradeHelper.entrustMode == 1) {
                setLoginRefreshPending(false)
            }
        } else {
            // On logout the page scrolls to top, and user info is marked unloaded so the next
            // login queries it again. Then every dialog is dismissed.
            currentPage?.scrollToTop()
            loginInfoLoaded = false
            onLogoutCleanup()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        binding.tabLayout.refreshTextSizes()
    }

    override fun onResume() {
        super.onResume()
        syncTabWithEntrustMode()
        promptManager?.let {
            viewModel.handleGotoIntent(WeakReference(activity as BaseActivity<BasePresenter<*>>?), it)
        }
        // Trade data is requested here only when the host MainScreen is showing this fragment, so
        // a resume behind another tab does not trigger it.
        if (TradeHelper.isLoggedIn() && !marginRequested && activity != null && activity is MainScreen &&
            (activity as MainScreen).getFragmentHost().currentFragment != null &&
            (activity as MainScreen).getFragmentHost().currentFragment is TradeHomeFragment3x
        ) {
            marginRequested = true
            pendingDialog = viewModel.buildMarginDialog(isFragmentIsShow)
            requestTradeData()
        }
        currentPage?.requestPriceSummary()
        currentPage?.requestPriceDetail()
        viewModel.getNoticeConfig(noticeCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before show, which uses promptManager and the registered listener.
        setupViewModel()
        bindRefreshButton()
        show()
    }

    fun bindRefreshButton() {
        binding.ivRefresh.setOnClickListener {
            // Spins the icon one full turn over 1000 ms while capital, prices and notices are
            // requested again.
            ObjectAnimator.ofFloat(binding.ivRefresh, "rotation", 0f, 360f).apply {
                duration = 1000
            }.start()
            requestCapitalData()
            currentPage?.requestPriceSummary()
            currentPage?.requestPriceDetail()
            viewModel.getNoticeConfig(noticeCallback)
        }
    }

    fun setupViewModel() {
        // The saved config is requested before the remote one; each reply calls
        // scheduleTabRefresh. A notice request is sent only when none is cached.
        viewModel.loadSavedConfig(configLocalCallback)
        viewModel.getHomeUrlConfig(configUrlCallback)
        viewModel.getDialogConfig(dialogConfigCallback)
        promptManager = TradePromptManager(loginDispatchDialogUtil)
        LoginStateHub.forActivity(activity).setListener(this)
        if (MainScreen.noticeData == null) {
            viewModel.getNoticeConfig(noticeCallback)
        }
    }

    private fun scheduleTabRefresh() {
        // Runs through the activity's UI thread and does nothing while detached. Example: margin
        // absent and option present give the tabs [normal, option], so the option page sits at
        // position 1.
        activity?.runOnUiThread {
            StatusBarHelper.applyStatusBar(this, arrayOf(binding.container))
            normalFragment.setPageType(commonPageType)
            marginPageType?.let { marginFragment.setPageType(it) }
            optionPageType?.let { optionFragment.setPageType(it) }
            val tabs = mutableListOf(resources.getString(R.string.torvetor_tradelogin_tradetype_normal))
            if (marginPageType != null) {
                tabs.add(resources.getString(R.string.torvetor_tradelogin_tradetype_margin))
            }
            if (optionPageType != null) {
                tabs.add("期权")
            }
            binding.tabLayout.visibility = View.VISIBLE
            binding.tabLayout.setChangeSelectedTextSize(true)
            binding.tabLayout.setTextColorAttr(R.attr.skin_option_edit_tab_color)
            binding.tabLayout.setTabTitles(tabs.toList(), 0)
            // Reselecting the tab already marked current does nothing. Any other position starts
            // an account switch, with the entrust mode of the page held at that position.
            binding.tabLayout.setOnTabReselectedListener { position ->
                if (position != currentTabIndex) {
                    // Example: tapping position 1 with no margin page switches with mode 2
                    // (option). Other positions pass through as the mode.
                    val mode = if (position == 1 && marginPageType == null) TradeType.OPTION.model else position
                    switchAccount(mode, "")
                }
            }
            // Every config application resets the view to the first tab.
            selectTab(0)
        }
    }

    override fun show() {
        super.show()
        // Does nothing until attached. The tab is synced before syncEntrustMode copies a pending
        // bundle's mode into TradeHelper.
        if (!isAdded) return
        syncTabWithEntrustMode()
        syncEntrustMode()
        if (TradeHelper.isLoggedIn() && !marginRequested) {
            marginRequested = true
            pendingDialog = viewModel.buildMarginDialog(isFragmentIsShow)
            requestTradeData()
        }
        currentPage?.requestPriceSummary()
        currentPage?.requestPriceDetail()
        viewModel.getNoticeConfig(noticeCallback)
        currentPage?.show()
    }

    override fun onDismiss() {
        // Clears cached menu state and static prompt and notice data before leaving.
        MenuState.isCached = false
        TradeLoginInfoScreen.promptList = null
        TradeLoginInfoScreen.loginNotice = null
        dismissLoadingDialog()
        val act = activity
        // Casts the activity to MainScreen without a check. When the host shows another fragment,
        // the pending bundle is consumed, cleared and sent with TAB_ID set to MAIN.
        if (act != null && (act as MainScreen).getFragmentHost().currentFragment !is TradeHomeFragment3x) {
            val bundle: Bundle = DelegateDispatch.getInstance().getPendingBundle() ?: Bundle()
            DelegateDispatch.getInstance().setPendingBundle(null)
            val intent = Intent()
            bundle.putInt("TAB_ID", TabIds.MAIN)
            intent.putExtras(bundle)
            val target = FragmentTarget(act, intent, 2)
            act.startActivity(RequestSender.getIntent(target))
        }
        // Option mode without a margin tab maps to index 1. For example, entrust mode 2 becomes 1,
        // while modes 0 and 1 pass through.
        val tabIndex = if (TradeHelper.entrustMode == TradeType.OPTION.model && marginPageType == null) 1 else TradeHelper.entrustMode
        if (binding.tabLayout.selectedTabIndex != tabIndex) {
            binding.tabLayout.setCurrentItem(tabIndex)
        }
        selectTab(tabIndex)
    }

    override fun onStateChanged() {}

    /**
     * Shared by every instance of this fragment and read from the prompt flow.
     */
    companion object {
        private var currentType: TradeType = TradeType.NORMAL

        fun currentTradeType(): TradeType = currentType

        private var loginRefreshPending = false

        fun isLoginRefreshPending(): Boolean = loginRefreshPending

        fun setLoginRefreshPending(pending: Boolean) {
            loginRefreshPending = pending
        }
    }

    fun requestTradeData() {
        // Stock success is queried under feature flag 8635, or when the current entrust mode's
        // flag value is 1. Both cases also need a normalized account other than NONE.
        if (FeatureConfig.getFlag() == 8635 &&
            Functions.normalizeAccount(TradeHelper.accountKey) != TradeConstants.NONE
        ) {
            viewModel.queryStockSuccess(WeakReference(activity as BaseActivity<BasePresenter<*>>?))
        } else if (TradeHelper.getFlagValue("" + TradeHelper.entrustMode, TradeConstants.NONE) == 1 &&
            Functions.normalizeAccount(TradeHelper.accountKey) != TradeConstants.NONE
        ) {
            viewModel.queryStockSuccess(WeakReference(activity as BaseActivity<BasePresenter<*>>?))
        }
        // With separate login messages, user info is queried first (22036 on level 2, else 22226)
        // and the reply then runs login-state handling. Once loaded, handling runs directly.
        if (FeatureConfig.isLoginMsgSeparateSupported()) {
            if (loginInfoLoaded) {
                promptManager?.let {
                    viewModel.handleLoginState(
                        WeakReference(activity as BaseActivity<BasePresenter<*>>?),
                        isFragmentIsShow,
                        WeakReference(this),
                        it,
                        warnRisk13144Callback
                    )
                }
            } else {
                if (DeviceUtils.isLevel2()) {
                    viewModel.sendUserInfoQuery(userInfo22036Callback)
                } else {
                    viewModel.sendUserInfoQueryAlt(userInfo22226Callback)
                }
            }
        } else {
            promptManager?.let {
                viewModel.handleLoginState(
                    WeakReference(activity as BaseActivity<BasePresenter<*>>?),
                    isFragmentIsShow,
                    WeakReference(this),
                    it,
                    warnRisk13144Callback
                )
            }
        }
    }

    fun requestCapitalData() {
        // Both capital replies go to whichever page is current when they arrive.
        viewModel.sendCapitalData(capitalDataCallback, capitalMarginCallback, config)
    }
}
