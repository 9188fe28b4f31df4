/*
 * Hosts a bottom-anchored dialog that swaps child trade fragments in frame_layout, which is driven
 * by a BottomSheetBehavior. Callers chain the with* setters and then show. onCreate reads stock
 * and price from the arguments and onCreateView shows the title for the "type" argument.
 * showTradeMessage first screens the stock: a restricted stock on account type 1 opens a
 * switch-account prompt, and a national-debt stock opens TransactionLending. In all other cases it
 * calls createFragment, which sizes the sheet and picks the child. Login results, EventBus
 * timeouts and rotation to landscape all feed back into showTradeMessage or dismissDialog.
 */
package com.torvetor.trade.entrust.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.binding.ShortcutDialogBinding
import app.config.DelegateDataBase
import app.delegate.dispatch.AppConfig
import app.trade.TradeHelper
import app.util.StockPredicates
import app.util.DensityUtil2
import com.blankj.utilcode.util.ScreenUtils
import app.jump.ActivityLifecycleTracker
import trade.callback.BaseDialogFragment
import app.trade.module.entrust.dialog.TradeDialog
import app.trade.hint.TimeOutEvent
import app.market.quotation.model.TradeDialogMenu
import entrust.shortcut.ShortcutGridFragment
import app.ThemeManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.domain.NationalDebtStock
import com.android.dazhihui.ui.delegate.screen.nationaldebt.TransactionLending
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.stock.StockChartFragment
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.shortcut.QuickBuySellCancelFragment
import com.torvetor.trade.entrust.shortcut.QuickBuySellFragment
import com.torvetor.trade.entrust.utils.TimeOut
import com.torvetor.trade.login.MobileLoginActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * 底部弹出窗口
 */
class ShortcutDialogFragment : BaseDialogFragment() {

    /**
     * These values live in the companion, so they are shared by every instance and outlive any one
     * dialog. Each take call returns the stored value and resets it, so a second call gives null
     * or -1.
     */
    companion object {
        private var pendingText: String? = null
        private var pendingType: Int = -1

        fun takePendingText(): String? = pendingText.also { pendingText = null }
        fun takePendingType(): Int = pendingType.also { pendingType = -1 }
        fun setPendingText(s: String?) {
            pendingText = s
        }

        fun setPendingType(t: Int) {
            pendingType = t
        }
    }

    /**
     * This is assigned in onCreateView, so createFragment and showTradeMessage must not run before
     * the view exists.
     */
    lateinit var binding: ShortcutDialogBinding
    /**
     * The chart is held weakly so the dialog does not keep a closed chart alive, and updateChart
     * skips the work once it is collected.
     */
    private var chartRef: WeakReference<StockChartFragment>? = null
    private var resultCallback: ((Boolean) -> Unit)? = null
    private var launcher: ActivityResultLauncher<Intent>? = null

    private var sheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * The same lazy instance is added in onCreateView and removed in onDestroyView, so the removal
     * matches the registration.
     */
    val bottomSheetCallback by lazy { SheetCallback(this) }
    private var currentFragment: Fragment? = null

    var stock: StockVo? = null
    var price: String? = null

    fun getCurrentFragment() = currentFragment

    fun setCurrentFragment(f: Fragment?) {
        currentFragment = f
    }

    /**
     * Reports collapsed while no behavior exists yet, before onCreateView.
     */
    fun getSheetState(): Int = sheetBehavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED

    fun setSheetState(state: Int) {
        sheetBehavior?.state = state
    }

    /**
     * Compares in pixels so an unchanged height is not animated again, and the true flag animates
     * the change.
     */
    fun setPeekHeight(height: Float) {
        if (sheetBehavior?.peekHeight != DensityUtil2.dp2px(height)) {
            sheetBehavior?.setPeekHeight(DensityUtil2.dp2px(height), true)
        }
    }

    /**
     * The value lands in the arguments Bundle, which onCreate and onCreateView read later, so this
     * must run before show.
     */
    fun withType(type: Int) = apply {
        arguments = arguments ?: Bundle()
        arguments?.putInt("type", type)
    }

    /**
     * A null stock is ignored, so any stock already in the arguments is kept.
     */
    fun withStock(stock: StockVo?) = apply {
        if (stock != null) {
            arguments = arguments ?: Bundle()
            arguments?.putParcelable("stock", stock)
        }
    }

    /**
     * The chart reference and the result callback are plain fields and are not stored in the
     * arguments, so a recreated instance has neither.
     */
    fun withChartRef(chartRef: WeakReference<StockChartFragment>?) = apply {
        this.chartRef = chartRef
    }

    fun withPrice(price: String?) = apply {
        arguments = arguments ?: Bundle()
        arguments?.putString("price", price)
    }

    fun withResultCallback(callback: ((Boolean) -> Unit)?) = apply {
        this.resultCallback = callback
    }

    /**
     * Does nothing unless the activity is still alive and is a FragmentActivity. Failures such as
     * showing after the state is saved are swallowed, and this is returned either way.
     */
    fun show(activityRef: WeakReference<Activity>?) = apply {
        val activity = activityRef?.get()
        if (activity is FragmentActivity) {
            try {
                this.show(activity.supportFragmentManager, "ShortcutDialogFragment")
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    /**
     * 获取片段
     */
    fun createFragment(type: String): Fragment? {
        // A blank label yields no fragment, so showTradeMessage keeps the current child.
        if (type.isBlank()) return null
        var fragment: Fragment? = null
        val bundle = Bundle()
        val tradeType = TradeType.fromValue(type)

        when (tradeType) {
            TradeType.SHORTCUT -> {
                val vg = binding.frameLayout
                val vgParams = vg.layoutParams
                // The sheet's peek height and the frame height are set to the same value: 222 for
                // account type 0, 202 for type 1. Any other type keeps the frame's existing height
                // and does not change the peek height.
                val height = when (TradeHelper.tradeAccountType) {
                    0 -> {
                        setPeekHeight(222f)
                        DensityUtil2.dp2px(222f)
                    }

                    1 -> {
                        setPeekHeight(202f)
                        DensityUtil2.dp2px(202f)
                    }

                    else -> vgParams.height
                }
                vgParams.height = height
                binding.frameLayout.layoutParams = vgParams

                setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                stock?.let { bundle.putParcelable("stock", it) }
                // The sheet cannot be swiped away in this mode, so SheetCallback never reaches its
                // hidden branch here.
                sheetBehavior?.isHideable = false
                fragment = ShortcutGridFragment()

                resultCallback?.invoke(false)
            }

            TradeType.WITHDRAW -> {
                val vg = binding.frameLayout
                val vgParams = vg.layoutParams
                // The frame takes two thirds of the screen height, for example 1920 * 2 / 3 = 1280
                // px.
                vgParams.height = ScreenUtils.getScreenHeight() * 2 / 3
                binding.frameLayout.layoutParams = vgParams

                setSheetState(BottomSheetBehavior.STATE_EXPANDED)
                sheetBehavior?.isHideable = true
                fragment = QuickBuySellCancelFragment()

                resultCallback?.invoke(false)
            }

            else -> {
                // A label that TradeType does not recognise produces no fragment.
                if (tradeType == null) return null
                // An action of -1 means no "type" is passed to the buy/sell page.
                if (tradeType.action != -1) {
                    bundle.putInt("type", tradeType.action)
                }
                stock?.let { bundle.putParcelable("stock", it) }
                price?.let {
                    bundle.putString("price", it)
                    // The price is cleared after its first use, so later fragments do not fill in
                    // the same price again.
                    price = null
                }
                sheetBehavior?.isHideable = false
                fragment = QuickBuySellFragment()

                // Reports true only when a stock is set. The other branches report false.
                if (stock != null) resultCallback?.invoke(true)
            }
        }

        fragment?.arguments = bundle
        return fragment
    }

    fun buildLoginBundle(): Bundle = Bundle().apply {
        putInt("type", -1)
        putString("gotoFlag", "login_deal_close")
        putString("fromFlag", "shortcut_buy_sell")
    }

    fun buildLoginIntent(activity: Activity?): Intent {
        // Chooses the quick login screen when mobile login is not forced, at least two saved
        // account entries exist, the first is 11 characters long and the second is not empty.
        // Otherwise it uses MobileLoginActivity.
        val shouldShowQuick = !TradeHelper.forceMobileLogin &&
                DelegateDataBase.savedAccount?.size?.let { it >= 2 } == true &&
                DelegateDataBase.savedAccount[0].length == 11 &&
                DelegateDataBase.savedAccount[1].isNotEmpty()
        return if (shouldShowQuick) {
            Intent(activity, TradeHelper.getLoginActivityClass(-1)!!)
        } else {
            Intent(activity, MobileLoginActivity::class.java)
        }
    }

    /**
     * 登录结果
     */
    fun handleResult(result: ActivityResult?) {
        if (result == null) return
        // A successful login shows the "菜单" label again. A failed or cancelled login closes the
        // dialog if the user is still logged out, or if the account is type 1 and the stock fails
        // the same restriction checks as in showTradeMessage.
        if (result.resultCode == Activity.RESULT_OK) {
            showTradeMessage("菜单")
        } else {
            if (!TradeHelper.isTradeLoggedIn()) {
                dismissDialog()
            } else {
                if (stock != null) {
                    if (TradeHelper.tradeAccountType == 1) {
                        if (StockPredicates.isRestrictedCode(stock!!.code) || StockPredicates.isNationalDebt(stock!!.type) || StockPredicates.isRestrictedMarket(
                                stock!!.marketType
                            ) || StockPredicates.isRestrictedType(stock!!.type, stock!!.marketType)
                        ) {
                            dismissDialog()
                        }
                    }
                }
            }
            "Activity result with code ${result.resultCode}"
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The dialog only lives in portrait and is closed on a turn to landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dismissDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stock = arguments?.getParcelable("stock")
        price = arguments?.getString("price")
        setStyle(STYLE_NORMAL, R.style.ShortcutStyle)

        // Registration happens in onCreate because the result API requires it before the fragment
        // is started.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> handleResult(result) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is configured before the binding is inflated. requestFeature must come before
        // the dialog's content is set.
        dialog?.window?.apply {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                navigationBarColor =
                    if (ThemeManager.getThemeMode() == 2) resources.getColor(R.color.white) else resources.getColor(R.color.black)
            }

            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            val wl = attributes
            wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
            // FLAG_WATCH_OUTSIDE_TOUCH reports them to this window as ACTION_OUTSIDE.
            wl.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            attributes = wl
        }
        binding = ShortcutDialogBinding.inflate(inflater, container, false)

        // BottomSheetBehavior.from requires frameLayout to be a CoordinatorLayout child with a
        // bottom sheet behavior.
        sheetBehavior = BottomSheetBehavior.from(binding.frameLayout)
        sheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        showTradeTitle(arguments?.getInt("type") ?: -1)

        return binding.root
    }

    fun showTradeTitle(type: Int) {
        // Types 0 and 1 choose the buy or sell label by account type. Any other value, including a
        // missing argument, shows "菜单".
        when (type) {
            0 -> {
                showTradeMessage("${if (TradeHelper.tradeAccountType == 1) "担保品买" else "闪电买入"}")
            }

            1 -> {
                showTradeMessage(if (TradeHelper.tradeAccountType == 1) "担保品卖" else "闪电卖出")
            }

            else -> showTradeMessage("菜单")
        }
    }

    /**
     * 显示交易信息
     */
    fun showTradeMessage(tradeLabel: String) {
        if (stock != null) {
            // Account type 1 blocks stocks that fail any of the four checks. It shows a prompt
            // whose cancel button closes the dialog and whose switch button starts login, then
            // returns without creating a fragment.
            if (TradeHelper.tradeAccountType == 1) {
                if (StockPredicates.isRestrictedCode(stock!!.code) || StockPredicates.isNationalDebt(stock!!.type) || StockPredicates.isRestrictedMarket(
                        stock!!.marketType
                    ) || StockPredicates.isRestrictedType(stock!!.type, stock!!.marketType)
                ) {
                    TradeBaseDialog.Builder().title("提示信息")
                        .subtitle("该证券暂不支持${resources.getString(R.string.torvetor_tradelogin_tradetype_margin)}下单，请切换至普通交易账号操作").addMenu(
                            TradeDialogMenu.Builder()
                                .setName("取消")
                                .setOnClickListener {
                                    dismissDialog()
                                }.build()
                        ).addMenu(
                            TradeDialogMenu.Builder()
                                .setName("切换账号")
                                .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                                .setOnClickListener {
                                    launchLogin()
                                }.build()
                        ).activity(WeakReference(requireActivity())).build().show()
                    // If the label maps to action -1, the current child is also removed, so no
                    // stale page remains behind the prompt.
                    if (TextUtils.equals(TradeType.fromValue(tradeLabel)?.action.toString(), "-1")) {
                        try {
                            if (currentFragment != null)
                                this.childFragmentManager.beginTransaction()
                                    .remove(currentFragment!!).commit()
                        } catch (_: Exception) {
                        }
                    }
                    return
                }
            }
            // This branch is only reached for account types other than 1, because a national-debt
            // stock on type 1 has already returned through the prompt above.
            if (StockPredicates.isNationalDebt(stock!!.type)) {
                // 跳转到国债逆回购
                val b = Bundle()
                val s = NationalDebtStock()
                s.stockCode = Functions.formatStockCode(stock!!.code)
                s.stockName = stock!!.name
                b.putSerializable("stock", s)
                b.putInt("inletType", 0)
                val i = Intent(activity, TransactionLending::class.java)
                i.putExtras(b)
                requireActivity().startActivity(i)
                dismissDialog()
                return
            }
        }
        // The new child replaces whatever is in frame_layout and is recorded, so SheetCallback and
        // forwardText act on it. The commit runs asynchronously.
        createFragment(tradeLabel)?.let { fragment ->
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.frame_layout, fragment)
            ft.commit()
            setCurrentFragment(fragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // resultCallback is cleared here, so onDismiss reports false only if it runs before this
        // teardown.
        sheetBehavior?.removeBottomSheetCallback(bottomSheetCallback)
        launcher?.unregister()
        resultCallback = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resultCallback?.invoke(false)
    }

    /**
     * 转发文本至买卖页
     */
    fun forwardText(text: String?) {
        // Text for any other kind of child is dropped.
        if (currentFragment is QuickBuySellFragment) {
            (currentFragment as QuickBuySellFragment).onPriceFilled(text)
        }
    }

    /**
     * Registration is tied to onStart and onStop, so timeout events only arrive while the dialog
     * is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeOutEvent(timeOutEvent: TimeOutEvent) {
        when (timeOutEvent.timeOut) {
            TimeOut.CLOSE -> dismissDialog()
            else -> {}
        }
    }

    /**
     * 刷新K线
     */
    fun updateChart(stock: StockVo?) {
        // Does nothing once the chart is gone. Otherwise the shared stock list is replaced with
        // just this stock at index 0 before the chart reloads.
        chartRef?.get()?.let { ref ->
            AppConfig.getInstance().clearStocks()
            AppConfig.getInstance().addStock(stock)
            AppConfig.getInstance().setCurrentIndex(0)
            ref.reloadData()
        }
    }

    fun launchLogin() {
        // The activity found by ActivityLifecycleTracker is preferred, and the fragment's own
        // activity is the fallback.
        val activity = ActivityLifecycleTracker.getCurrentActivity() ?: requireActivity()
        val intent = buildLoginIntent(activity).apply {
            putExtras(buildLoginBundle())
        }
        try {
            // Without a launcher the intent starts directly and no result returns to handleResult.
            // A missing activity is ignored.
            launcher?.launch(intent) ?: activity.startActivity(intent)
        } catch (_: ActivityNotFoundException) { /* no-op */
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return TradeDialog(
            WeakReference(requireActivity()),
            requireContext(),
            theme
        )
    }
}
