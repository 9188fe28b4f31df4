/*
 * Shows a personal home page with a header whose layout depends on login state, a top background
 * taken from a config bean, and a container of config-driven item views. loadData asks the view
 * model for a saved config and then a network config. The callbacks store the result in
 * homeConfig, post a rebuild of the header, top style and item views to the UI thread, and then
 * reapply selected item ids. When the user is logged in, refreshAllViews also requests capital and
 * margin data, and those callbacks push the beans into the matching item views. binding must be
 * inflated in onCreateView before any other method touches views, and topStylePending controls
 * when the top background is redrawn.
 */
package com.torvetor.mine.mine3x.home

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.MineHomeBinding
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.ui.dialog.BaseDialog as DialogBuilder
import app.net.TradeConstants
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.trade.delegate.main.MenuState
import app.util.AppLogger
import app.util.FeatureConfig
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.message.message3x.MessageHomeActivity3x
import com.torvetor.mine.mine3x.home.bean.MineHomeConfig3xBean
import com.torvetor.mine.mine3x.home.bean.MineHomeConfigDataBean
import com.torvetor.mine.mine3x.home.vmodel.MineHomeFragmentVModel
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.utils.ViewManagerFactory
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.event.LoginStatusChangeEvent
import app.event.RegisterStatusChangeEvent
import app.event.TypeFaceEvent
import app.ui.font.TypeFaceManager
import app.ThemeManager
import app.jump.JumpHandler
import app.jump.ViewUtils
import app.util2.ActivityNavigator
import lib.image.GlideHolder
import app.util2.JumpChecker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.statusbar.StatusBarHelper

/**
 * Also acts as a login listener, so the delegate login flow reports dismissal and errors back
 * through onDismiss and onError, and both end by refreshing the item views.
 */
class MineHomeFragment3x : BaseTradeFragment<BasePresenter<*>>(), DelegateLoginManager.LoginListener {

    /**
     * Last config that was accepted, and null until a callback delivers a non-null bean. Every
     * refresh method returns early while it is null, so nothing is drawn from config before the
     * first load.
     */
    private var homeConfig: MineHomeConfig3xBean? = null

    /**
     * 数据绑定
     */
    private lateinit var binding: MineHomeBinding
    private var dialog: DialogBuilder? = null

    /**
     * 回调
     */
    private val localConfigCallback: LocalConfigCallback by lazy { LocalConfigCallback() }
    private val urlConfigCallback: UrlConfigCallback by lazy { UrlConfigCallback() }
    private val capitalCallback: CapitalCallback by lazy { CapitalCallback() }
    private val marginCallback: MarginCallback by lazy { MarginCallback() }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so repeated accesses return the
     * same view model instance.
     */
    private val viewModel: MineHomeFragmentVModel by lazy {
        ViewModelProvider(this).get(MineHomeFragmentVModel::class.java)
    }

    inner class LocalConfigCallback : ResponseCallback<MineHomeConfig3xBean?, Result2> {
        /**
         * A null bean keeps the current config but still stops the pull-to-refresh animation, so
         * the spinner never hangs on an empty response.
         */
        override fun onSuccess(bean: MineHomeConfig3xBean?) {
            super.onSuccess(bean)
            bean?.let {
                homeConfig = it
                postConfigToUi(it)
                refreshAllViews()
            }
            binding.loadAndRefreshView.finishRefresh()
        }
    }

    inner class UrlConfigCallback : ResponseCallback<MineHomeConfig3xBean?, Result2> {
        override fun onSuccess(bean: MineHomeConfig3xBean?) {
            super.onSuccess(bean)
            bean?.let {
                // The network config replaces the stored one only when the header vs values
                // differ. For example, stored "3" and fetched "3" skips the redraw and just
                // finishes the refresh, while "3" against "4" rebuilds everything. With nothing
                // stored, the left side is null, so a non-null vs is always applied.
                if (homeConfig?.header?.vs != it.header.vs) {
                    homeConfig = it
                    postConfigToUi(it)
                    refreshAllViews()
                }
            }
            binding.loadAndRefreshView.finishRefresh()
        }
    }

    inner class CapitalCallback : ResponseCallback<TradeCapital11104_12132Bean, Result2> {
        /**
         * This is the only data callback that finishes the refresh animation; the margin callback
         * leaves it alone.
         */
        override fun onSuccess(bean: TradeCapital11104_12132Bean?) {
            refreshCapitalData(bean)
            binding.loadAndRefreshView.finishRefresh()
        }
    }

    inner class MarginCallback : ResponseCallback<Trade12326Bean, Result2> {
        override fun onSuccess(bean: Trade12326Bean?) {
            refreshMarginData(bean)
        }
    }

    override fun getLayoutId(): Int = R.layout.torvetor_fragment_mine_home_3x

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the inherited skinInflaterLayout instead of the supplied inflater, and
        // container is not used for attachment.
        binding = MineHomeBinding.inflate(skinInflaterLayout)
        updateFontSize()
        registerSkinChangeListener { skinManager, oldTheme, newTheme -> onSkinChanged(skinManager, oldTheme, newTheme) }
        // An Android view can have only one parent, so the root is detached from any previous
        // parent before it is returned again.
        ViewUtils.removeFromParent(binding.root)
        return binding.root
    }

    private fun onSkinChanged(skinManager: QMUISkinManager, oldTheme: Int, newTheme: Int) {
        // applyTopStyle is a one-shot gate, so the flag is re-armed here to let the background be
        // redrawn with the new theme.
        topStylePending = true
        refreshFuncViews()
        applyTopStyle(homeConfig?.data)
    }

    /**
     * When the fragment becomes visible again, only items 1602 and 1601 are reapplied, not the
     * full set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshCustomViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginStatusChanged(event: LoginStatusChangeEvent) {
        refreshLoginArea()
        refreshAllViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterStatusChanged(event: RegisterStatusChangeEvent) {
        refreshLoginArea()
        refreshAllViews()
    }

    override fun onResume() {
        super.onResume()
        refreshAllViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        updateFontSize()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts loading before the click listeners are attached. Results arrive through the
        // callbacks, which may fire after this method returns.
        loadData()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.imgExit.setOnClickListener { onExitClick(it) }
        binding.imgSearch.setOnClickListener { onSearchClick(it) }
        binding.imgEmail.setOnClickListener { onMessageClick(it) }
        binding.imgUnregisterHead.setOnClickListener { onUnregisterHeadClick(it) }
        binding.tvUnregisterHead.setOnClickListener { onTvUnregisterClick(it) }
    }

    fun onMessageClick(view: View?) {
        ActivityNavigator.navigate(context, MessageHomeActivity3x::class.java)
    }

    fun onUnregisterHeadClick(view: View?) {
        // The unregistered head image and its text both open the same tab, with arguments 0 and 1.
        TradeHelper.openTab(0, 1)
    }

    fun onTvUnregisterClick(view: View?) {
        TradeHelper.openTab(0, 1)
    }

    /**
     * Builds the confirmation dialog only while attached to an activity. Confirm runs
     * onLogoutConfirmed, and cancel has no action.
     */
    fun onExitClick(view: View?) {
        if (activity != null) {
            val dialog = DialogBuilder()
            dialog.setTitle(resources.getString(R.string.warn))
            dialog.setContent(getString(R.string.torvetor_3x_trade_home_exit_tip))
            dialog.setConfirm(resources.getString(R.string.torvetor_3x_trade_home_exit_confirm)) { onLogoutConfirmed() }
            dialog.setCancel(resources.getString(R.string.warn_cancel), null)
            dialog.showFrom(activity)
        }
    }

    /**
     * Clears the trade state and the delegate login data before hasLoginOut. refreshLoginArea runs
     * last so the header reads the state after these calls.
     */
    private fun onLogoutConfirmed() {
        TradeHelper.clearTradeState()
        DelegateLoginManager.getInstance().clearLoginData()
        hasLoginOut()
        refreshLoginArea()
    }

    fun onSearchClick(view: View?) {
        JumpHandler.openSearchStock(null)
    }

    /**
     * Fetches the saved and network configs through the same callbacks as loadData. The spinner
     * stops when one of those callbacks or the capital callback finishes.
     */
    fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getHomeConfig(localConfigCallback, urlConfigCallback)
        refreshAllViews()
    }

    /**
     * 初始化下拉刷新
     */
    private fun initRefresh() {
        // Only pull-down refresh is enabled. Since loadData calls this each time, the listener is
        // set again on every load.
        binding.loadAndRefreshView.setEnableRefresh(true).setEnableLoadMore(false)
            .setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
    }

    /** 刷新登录信息 */
    private fun refreshLoginArea() {
        // Status bar padding is reapplied to layoutHead on every call, before the header state is
        // chosen.
        val statusBarViews = arrayOf<View>(binding.layoutHead)
        StatusBarHelper.setStatusBarPadding(this, *statusBarViews)
        // There are three exclusive states. Logged in shows the login head with a masked phone
        // number, the customer name and a visible exit icon. Having an account without being
        // logged in shows the register head, filling the same name format string with the masked
        // phone. Otherwise the unregistered head is shown. The exit icon uses INVISIBLE rather
        // than GONE, so it keeps its layout space.
        if (TradeHelper.isLoggedIn()) {
            binding.layoutUnRegisterHead.visibility = View.GONE
            binding.layoutRegisterHead.visibility = View.GONE
            binding.layoutLoginHead.visibility = View.VISIBLE
            binding.tvLoginPhone.text = JumpChecker.maskPhone(TradeHelper.getPhoneNumber())
            val nameFormat = resources.getString(R.string.torvetor_3x_mine_home_name)
            binding.tvLoginName.text = String.format(nameFormat, TradeConstants.customerName)
            binding.imgExit.visibility = View.VISIBLE
        } else if (TradeHelper.hasAccount()) {
            binding.layoutUnRegisterHead.visibility = View.GONE
            binding.layoutRegisterHead.visibility = View.VISIBLE
            binding.layoutLoginHead.visibility = View.GONE
            val registerFormat = resources.getString(R.string.torvetor_3x_mine_home_name)
            binding.tvRegisterHead.text = String.format(registerFormat, JumpChecker.maskPhone(TradeHelper.getPhoneNumber()))
            binding.imgExit.visibility = View.INVISIBLE
        } else {
            binding.layoutUnRegisterHead.visibility = View.VISIBLE
            binding.layoutRegisterHead.visibility = View.GONE
            binding.layoutLoginHead.visibility = View.GONE
            binding.imgExit.visibility = View.INVISIBLE
        }
    }

    /**
     * The saved config is requested before the network one. Because the URL callback compares vs
     * with whatever is stored, an unchanged network config after a saved one causes no second
     * redraw.
     */
    private fun loadData() {
        initRefresh()
        viewModel.getSavedConfig(localConfigCallback)
        // 网络数据
        viewModel.getHomeUrlConfig(urlConfigCallback)
    }

    /**
     * Callbacks may arrive off the main thread, so view work is posted to the activity. When
     * detached, act is null: the config is still stored by the caller, but nothing is drawn.
     */
    private fun postConfigToUi(bean: MineHomeConfig3xBean) {
        // 主线程
        val act = activity
        act?.runOnUiThread { this.applyConfigOnUi(bean) }
    }

    /**
     * Starts true so the first config paints the background. It is cleared after one run and set
     * again only by onSkinChanged, so later config loads do not repaint the background.
     */
    private var topStylePending = true

    /**
     * The top style and the item list sit in separate try blocks, so an error in one is logged
     * without stopping the other.
     */
    private fun applyConfigOnUi(bean: MineHomeConfig3xBean) {
        // 刷新头部
        refreshLoginArea()
        try {
            applyTopStyle(bean.data)
        } catch (exception: Exception) {
            AppLogger.logError("MineHome3x - topType", exception)
        }
        try {
            renderPageItems(bean.data.items)
        } catch (exception: Exception) {
            AppLogger.logError("MineHome3x - pageType", exception)
        }
    }

    /**
     * Reapplies items 3300, 5000, 5001 and 5002 from the stored config. findBeanById may find no
     * match for an id, and that result is passed through unchanged. Capital data is requested only
     * when logged in.
     */
    fun refreshAllViews() {
        val homeBean = homeConfig ?: return
        val items = homeBean.data.items
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "3300", ViewManagerFactory.findBeanById("3300", items))
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "5000", ViewManagerFactory.findBeanById("5000", items))
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "5001", ViewManagerFactory.findBeanById("5001", items))
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "5002", ViewManagerFactory.findBeanById("5002", items))
        if (TradeHelper.isLoggedIn()) {
            viewModel.sendCapitalData(capitalCallback, marginCallback, homeBean)
        }
    }

    /**
     * Applies five fixed ids and then every item whose funcid starts with "3" or "4". For example,
     * funcids "3300", "4100" and "5000" reapply 3300 and 4100 but not 5000. The inner try means
     * one failing item does not end the loop, and the outer try logs anything else.
     */
    private fun refreshFuncViews() {
        try {
            val homeBean = homeConfig ?: return
            val items = homeBean.data.items
            val manager = ViewManagerFactory
            manager.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1600", manager.findBeanById("1600", items))
            manager.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1602", manager.findBeanById("1602", items))
            manager.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1601", manager.findBeanById("1601", items))
            manager.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1300", manager.findBeanById("1300", items))
            manager.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1201", manager.findBeanById("1201", items))
            // 更新item
            for (item in items) {
                try {
                    if (item.funcid.startsWith("3") || item.funcid.startsWith("4")) {
                        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, item.funcid, ViewManagerFactory.findBeanById(item.funcid, items))
                    }
                } catch (exception: Exception) {
                    // 忽略单项异常
                }
            }
        } catch (exception: Exception) {
            AppLogger.logError("Mine Home3x - pageType - resume", exception)
        }
    }

    /**
     * A lighter refresh used when the fragment is shown again, covering only 1602 and 1601.
     */
    private fun refreshCustomViews() {
        val homeBean = homeConfig ?: return
        val items = homeBean.data.items
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1602", ViewManagerFactory.findBeanById("1602", items))
        ViewManagerFactory.applyBeanToViewOnMainThread(binding.layoutViewContainer, "1601", ViewManagerFactory.findBeanById("1601", items))
    }

    /**
     * 刷新两融信息
     *
     * @param capitalBean 两融信息
     */
    fun refreshMarginData(capitalBean: Trade12326Bean?) {
        if (capitalBean != null) {
            try {
                // 指定数据到pageType之后
                ViewManagerFactory.dispatchDataOnMainThread(binding.layoutViewContainer, "5000", capitalBean, 1)
                ViewManagerFactory.dispatchDataOnMainThread(binding.layoutViewContainer, "5001", capitalBean, 1)
                ViewManagerFactory.dispatchDataOnMainThread(binding.layoutViewContainer, "5002", capitalBean, 1)
            } catch (exception: Exception) {
                AppLogger.logError("Home3x - pageType - resume", exception)
            }
        }
    }

    /**
     * 刷新资金信息
     *
     * @param capitalBean 资金信息
     */
    fun refreshCapitalData(capitalBean: TradeCapital11104_12132Bean?) {
        if (capitalBean != null) {
            try {
                // 指定数据到pageType之后
                ViewManagerFactory.dispatchDataOnMainThread(binding.layoutViewContainer, "5000", capitalBean)
                ViewManagerFactory.dispatchDataOnMainThread(binding.layoutViewContainer, "5001", capitalBean)
            } catch (exception: Exception) {
                AppLogger.logError("Home3x - pageType - resume", exception)
            }
        }
    }

    /**
     * The container is emptied before views are added, so each applied config rebuilds it
     * completely. If context is null, it stays empty.
     */
    private fun renderPageItems(items: List<HomeConfigCommonBean>) {
        binding.layoutViewContainer.removeAllViews()
        try {
            binding.layoutViewContainer.let { container ->
                context?.let {
                    ViewManagerFactory.addViews(it, childFragmentManager, container, items)
                }
            }
        } catch (exception: Exception) {
            AppLogger.logError("Home3x - pageType - UI", exception)
        }
    }

    /**
     * 设置顶部背景
     */
    private fun applyTopStyle(bean: MineHomeConfigDataBean?) {
        // Consumes the pending flag even when bean or context is null, so a missed draw is not
        // retried until the next skin change.
        if (topStylePending) {
            topStylePending = false

            if (bean != null && context != null) {
                try {
                    // 顶部背景色
                    if (!ThemeManager.isDarkMode()) {
                        if (!TextUtils.isEmpty(bean.backgroundImg)) {
                            binding.imageBg.background = null
                            // SIZE_ORIGINAL makes Glide load the image at its source dimensions
                            // rather than the view's size.
                            val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            // 加载图片
                            GlideHolder.requestManager(context)?.load(bean.backgroundImg)?.placeholder(R.drawable.torvetor_3x_mine_home_default)?.apply(options)?.into(binding.imageBg)
                        } else {
                            // Clears any earlier loaded image so the colour background is not
                            // covered by it.
                            binding.imageBg.setImageDrawable(null)
                            if (bean.colour.isNotEmpty()) {
                                // 背景色
                                binding.imageBg.setBackgroundColor(Color.parseColor(bean.colour))
                            } else {
                                // 背景色
                                binding.imageBg.setBackgroundResource(R.color.color_062c6e)
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.backgroundImgDark)) {
                            binding.imageBg.background = null
                            val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            // 加载图片
                            GlideHolder.requestManager(context)?.load(bean.backgroundImgDark)?.placeholder(R.drawable.torvetor_3x_mine_home_default_dark)?.apply(options)?.into(binding.imageBg)
                        } else {
                            binding.imageBg.setImageDrawable(null)
                            if (bean.colourDark.isNotEmpty()) {
                                // 背景色
                                binding.imageBg.setBackgroundColor(Color.parseColor(bean.colourDark))
                            } else {
                                // 背景色
                                binding.imageBg.setBackgroundResource(R.color.color_062c6e)
                            }
                        }
                    }
                } catch (exception: Exception) {
                    AppLogger.logError("Mine Home3x - topType - BG", exception)
                }
            }
            // Runs outside the bean check, so it runs even when no config data was passed. Both
            // level icons are shown only when the flag equals exactly 8646.
            if (FeatureConfig.getFlag() == 8646) {
                binding.imgRegisterLevel2.visibility = View.VISIBLE
                binding.imgLoginLevel2.visibility = View.VISIBLE
            } else {
                binding.imgRegisterLevel2.visibility = View.GONE
                binding.imgLoginLevel2.visibility = View.GONE
            }
        }
    }

    private val zeroFlag = "0"
    private val oneFlag = "1"

    /**
     * Normal typeface uses 18sp for the names and the other setting uses 24sp; the phone number
     * uses 18sp or 20sp. The login name then switches to uniform auto-size from 6sp up to the same
     * 18 or 24 maximum in 1sp steps, so a long name shrinks to fit.
     */
    private fun updateFontSize() {
        binding.tvUnregisterHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 18f else 24f)
        binding.tvRegisterHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 18f else 24f)
        binding.tvLoginName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 18f else 24f)
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.tvLoginName, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvLoginName, 6, if (TypeFaceManager.isNormal()) 18 else 24, 1, TypedValue.COMPLEX_UNIT_SP);
        binding.tvLoginPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 18f else 20f)
    }

    /**
     * After the login flow is dismissed, it clears the cached menu flag and the static prompt and
     * notice held by the login info screen, then closes the dialog and refreshes the views.
     */
    override fun onDismiss() {
        MenuState.isCached = false
        TradeLoginInfoScreen.promptList = null
        TradeLoginInfoScreen.loginNotice = null
        dismissDialog()
        refreshAllViews()
    }

    override fun onFinish() {}

    /**
     * A toast is shown only for a non-empty message, and the views are refreshed either way.
     */
    override fun onError(errorType: DelegateLoginManager.LoginErrorType?, message: String?) {
        dismissDialog()
        if (!TextUtils.isEmpty(message)) {
            showShortToast(message)
        }
        refreshAllViews()
    }

    /**
     * Dismisses the dialog only when the field is not null.
     */
    private fun dismissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

}
