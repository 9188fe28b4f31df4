/*
 * Builds the trade settings screen from a view binding and wires each row either to stored
 * settings or to another screen. onCreateView inflates the binding and applies the elder-mode
 * sizes. It then sets up the fingerprint row, the timeout slider, the position/home choice, the
 * new-stock reminder switch and the price-limit and reserved-information rows, and last adds one
 * tab per entry of tabTitles. The slider writes AppConstants.timeoutMinutes, the position/home
 * choice writes the tradeGoToPosition preference, and the reminder writes an int in AppDatabase2.
 * The query tabs keep their selection only in selectedTabs, which onClick caps at three.
 */
package trade.entrust.setting

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.entrust.mvp.activity.ProtectionPriceLimitSettingActivity
import com.torvetor.trade.entrust.mvp.activity.ReservedInformationSettingsActivity
import com.torvetor.trade.login.util.TradeBiometricManager
import com.torvetor.trade.pswchange.PswChangeActivity
import com.hjq.shape.view.ShapeTextView
import app.ui.binding.TransactionSettingsBinding
import app.config.AppConstants
import app.config.AppDatabase2
import app.trade.TradeHelper
import app.ui.base.BaseFragment
import app.util.AppConfig
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.DensityUtil2
import app.ui.font.TypeFaceManager
import app.ThemeManager
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import app.callback.skin.resource.util.SkinResourceUtils
import app.jump.JumpHandler
import torvetor.util.constant.TradeBussinessTypeEnum

class TransactionSettingFragment : BaseFragment<BasePresenter<*>>(),
    View.OnClickListener {
    /**
     * Assigned in onCreateView. adjustLayoutSizes, updateTabStyle and every listener read it, so
     * they must only run after inflation or the lateinit access throws.
     */
    lateinit var bind: TransactionSettingsBinding

    /**
     * In-memory copy of the stored reminder flag: 1 shows the open icon and 0 the close icon.
     * onCreateView reads it and the reminder's click listener flips it.
     */
    private var newStockTipState = 0

    /**
     * Labels for the query tabs, added to queryConfiguration in this order.
     */
    private val tabTitles = listOf("当日成交", "当日查询", "已清仓", "历史成交", "历史委托", "资金流水", "配号", "中签", "交割单")

    /**
     * Tabs currently highlighted. onClick keeps at most three, and nothing in this class stores
     * the list, so a new view starts with none selected.
     */
    private val selectedTabs = mutableListOf<ShapeTextView>()

    /**
     * Passes the trade-password value of the enum under the serializable "type" extra.
     */
    fun startPswChange() {
        val bundle = Bundle()
        bundle.putSerializable(
            "type",
            TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE
        )
        val intent = Intent(activity, PswChangeActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Marks one start-page choice as chosen and the other as not. The chosen view gets its text
     * colour through the skin builder and a fixed drawable, while the other view's colour and
     * drawable are resolved for the theme current at call time. It runs at startup and on each
     * click, and each call restyles both views together.
     */
    fun updateTabStyle(
        selectedTab: AppCompatTextView,
        unselectedTab: AppCompatTextView
    ) {
        SkinUtils.applySkin(
            selectedTab,
            SkinBuilder.create().textColor(R.attr.skin_3x_trade_transaction_setting_tab_selected_text_color)
        )
        selectedTab.setBackground(resources.getDrawable(R.drawable.torvetor_3x_entrust_transaction_setting_interface_tab_select_background))
        unselectedTab.setTextColor(
            SkinResourceUtils.getColor(
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_text_color
            )
        )
        unselectedTab.setBackgroundDrawable(
            SkinResourceUtils.getDrawable(
                context,
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_background
            )
        )
    }

    // 长辈模式下调整图标尺寸与字号
    fun adjustLayoutSizes() {
        // Outside elder mode nothing changes and the layout's own sizes stay; onCreateView calls
        // this before any other setup.
        val transactionSetting = bind
        if (TypeFaceManager.isElder()) {
            // Both icons get the same 14x30dp size with a 10dp left and 5dp top margin;
            // reassigning the params makes the view request a new layout with them.
            val iconFingerprintLayoutParams =
                transactionSetting.biometricIdentificationLoginIcon.layoutParams as MarginLayoutParams
            iconFingerprintLayoutParams.width = DensityUtil2.dp2px(14.0f)
            iconFingerprintLayoutParams.height = DensityUtil2.dp2px(30.0f)
            iconFingerprintLayoutParams.setMargins(DensityUtil2.dp2px(10.0f), DensityUtil2.dp2px(5.0f), 0, 0)
            transactionSetting.biometricIdentificationLoginIcon
                .layoutParams = iconFingerprintLayoutParams

            // Section titles go to 22sp, row labels to 20sp, and the slider value and the two
            // start-page choices to 18sp.
            transactionSetting.biometricIdentificationLoginTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                22.0f
            )

            val iconSecurityLayoutParams =
                transactionSetting.accountSettingsIcon.layoutParams as MarginLayoutParams
            iconSecurityLayoutParams.width = DensityUtil2.dp2px(14.0f)
            iconSecurityLayoutParams.height = DensityUtil2.dp2px(30.0f)
            iconSecurityLayoutParams.setMargins(DensityUtil2.dp2px(10.0f), DensityUtil2.dp2px(5.0f), 0, 0)
            transactionSetting.accountSettingsIcon
                .layoutParams = iconSecurityLayoutParams
            transactionSetting.accountSettingsTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                22.0f
            )
            transactionSetting.fingerprintLoginTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.loginDuration.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.seekBarValue.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18.0f
            )
            transactionSetting.changeTransactionPasswordTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.changeTransactionPasswordTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.position.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18.0f
            )
            transactionSetting.tradeHome.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18.0f
            )
            transactionSetting.protectionPriceLimitSettingTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.beijingNewStockSubscriptionReminderTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            transactionSetting.reservedInformationSettingsTips.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
        }
    }

    /**
     * Handles the fingerprint row's tap by handing the required context to JumpHandler's
     * navigator.
     */
    fun openSecuritySetting() {
        JumpHandler.navigator.openSelectHost(requireContext())
    }

    fun openPriceLimitSetting() {
        startActivity(Intent(activity, ProtectionPriceLimitSettingActivity::class.java))
    }

    /**
     * Only ShapeTextView clicks are handled, which here are the query tabs built by createTab. A
     * selected tab is reset to the colours createTab uses and removed from the list. An unselected
     * tab is highlighted only while fewer than three are selected; with three chosen, a fourth tap
     * is ignored until one is cleared.
     */
    override fun onClick(view: View?) {
        if (view is ShapeTextView) {
            if (selectedTabs.contains(view)) {
                SkinUtils.applySkin(
                    view, SkinBuilder.create()
                    .textColor(R.attr.skin_3x_trade_transaction_setting_tab_text_color)
                )
                val solidColor =
                    SkinResourceUtils.getColor(
                        ThemeManager.getCurrentTheme(),
                        R.attr.skin_3x_trade_transaction_setting_tab_solid_color
                    )
                val strokeColor =
                    SkinResourceUtils.getColor(
                        ThemeManager.getCurrentTheme(),
                        R.attr.skin_3x_trade_transaction_setting_tab_stroke_color
                    )
                view.shapeDrawableBuilder.m(solidColor).o(DensityUtil2.dp2px(0.5f))
                    .n(strokeColor).k(DensityUtil2.dp2px(15.0f)).e()
                selectedTabs.remove(view)
            } else {
                if (selectedTabs.size < 3) {
                    SkinUtils.applySkin(
                        view, SkinBuilder.create()
                        .textColor(R.attr.skin_3x_trade_transaction_setting_tab_selected_text_color)
                    )
                    // The highlight uses fixed colour resources rather than the skin attributes
                    // used for the unselected look.
                    view.shapeDrawableBuilder.m(resources.getColor(R.color.color_3x_01B3E2_12))
                        .o(DensityUtil2.dp2px(0.5f))
                        .n(resources.getColor(R.color.color_3x_01B3E2))
                        .k(DensityUtil2.dp2px(15.0f)).e()
                    selectedTabs.add(view)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = TransactionSettingsBinding.inflate(inflater, container, false)

        adjustLayoutSizes()

        // The fingerprint row is shown only when the device supports it. Otherwise it keeps the
        // visibility the layout gives it and gets no click listener.
        if (TradeBiometricManager.isFingerprintSupported(requireContext())) {
            bind.llFingerprintLogin
                .visibility =
                View.VISIBLE

            bind.fingerprintLogin.setOnClickListener {
                openSecuritySetting()
            }
        }

        // ========== SeekBar初始化设置 ==========
        // 设置滑块主题样式
        bind.seekBar.setProgressDrawable(
            SkinResourceUtils.getDrawable(
                requireContext(),
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_seek_bar_progress_drawable
            )
        )
        bind.seekBar.setThumb(
            SkinResourceUtils.getDrawable(
                requireContext(),
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_seek_bar_thumb
            )
        )
        // 设置最大值（进度与分钟数相差5）
        bind.seekBar.setMax(FeatureConfig.getMaxTimeoutMinutes() - 5)
        // Progress runs from 0 to max-5 and maps to minutes by adding 5. For example, a max of 30
        // gives progress 0..25 for 5..30 minutes, and a saved 12 sets progress 7. A saved 0 counts
        // as unset, so the slider is disabled and its label is left as laid out.
        if (AppConstants.timeoutMinutes != 0) {
            // 已有保存值：显示该值
            bind.seekBar.progress = AppConstants.timeoutMinutes - 5
            bind.seekBarValue.setText("${AppConstants.timeoutMinutes}分钟")
        } else {
            // 未设置：禁用滑块
            bind.seekBar.isEnabled = false
        }

        // 设置拖动监听
        bind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The initial progress is set before this listener is attached, so only later changes
            // reach it. Each change, whether from the user or not, rewrites the label and saves
            // the minutes.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                bind.seekBarValue.text = "${progress + 5}分钟"

                // The label is updated first, so it shows the new value even when saving throws;
                // close runs in finally whether or not save succeeds.
                try {
                    val instance = AppConstants.getInstance()
                    try {
                        AppConstants.timeoutMinutes = progress + 5
                        instance.save(47)
                    } finally {
                        instance.close()
                    }
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        bind.deleteSaveAccount.setOnClickListener {

        }

        bind.changeTransactionPassword.setOnClickListener {
            startPswChange()
        }
        // The start-page choice is a single boolean, true for position and false for trade home.
        // The same key is read back further down to style both views on startup.
        bind.position.setOnClickListener {
            PrefsHelper.getInstance(activity).put(AppConfig.tradeGoToPosition, true)
            updateTabStyle(bind.position, bind.tradeHome)
        }
        bind.tradeHome.setOnClickListener {
            PrefsHelper.getInstance(activity).put(AppConfig.tradeGoToPosition, false)
            updateTabStyle(bind.tradeHome, bind.position)
        }

        // The reminder row appears only when the resource flag, account type 0 and the feature
        // config all allow it. Otherwise no state is read and the switch gets no listener.
        if (resources.getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST) && TradeHelper.accountType == 0 && FeatureConfig.isNewStockReminderSupported()) {
            bind.beijingNewStockSubscriptionReminderLayout.visibility = View.VISIBLE
            bind.beijingNewStockSubscriptionReminderLine.visibility = View.VISIBLE
            // A missing key reads as 1, so the reminder starts switched on.
            newStockTipState =
                AppDatabase2.getInstance()
                    .getIntOrDefault("newstock_type_threeban_newtip", 1)
            if (newStockTipState == 1) {
                bind.beijingNewStockSubscriptionReminder
                    .setImageResource(R.drawable.torvetor_3x_open)
                // The plain drawable is set first and the skin attribute is applied over it; the
                // builder is recycled once applied.
                val skinBuilder = SkinBuilder.create()
                    .src(R.attr.skin_3x_set_show_icon)
                SkinUtils.applySkin(bind.beijingNewStockSubscriptionReminder, skinBuilder)
                skinBuilder.recycle()
            } else {
                bind.beijingNewStockSubscriptionReminder
                    .setImageResource(R.drawable.torvetor_3x_close)
                val skinBuilder = SkinBuilder.create()
                    .src(R.attr.skin_3x_set_close_icon)
                SkinUtils.applySkin(bind.beijingNewStockSubscriptionReminder, skinBuilder)
                skinBuilder.recycle()
            }
            // Flips the value between 1 and 0, storing the new value before swapping the icon. A
            // stored value other than 0 or 1 shows the close icon, and clicks then change nothing.
            bind.beijingNewStockSubscriptionReminder.setOnClickListener {
                if (newStockTipState == 1) {
                    newStockTipState = 0
                    AppDatabase2.getInstance()
                        .putInt(
                            "newstock_type_threeban_newtip",
                            newStockTipState
                        )
                    bind.beijingNewStockSubscriptionReminder
                        .setImageResource(R.drawable.torvetor_3x_close)
                    val skinBuilder = SkinBuilder.create()
                        .src(R.attr.skin_3x_set_close_icon)
                    SkinUtils.applySkin(bind.beijingNewStockSubscriptionReminder, skinBuilder)
                    skinBuilder.recycle()
                } else if (newStockTipState == 0) {
                    newStockTipState = 1
                    AppDatabase2.getInstance()
                        .putInt(
                            "newstock_type_threeban_newtip",
                            newStockTipState
                        )
                    bind.beijingNewStockSubscriptionReminder
                        .setImageResource(R.drawable.torvetor_3x_open)
                    val skinBuilder = SkinBuilder.create()
                        .src(R.attr.skin_3x_set_show_icon)
                    SkinUtils.applySkin(bind.beijingNewStockSubscriptionReminder, skinBuilder)
                    skinBuilder.recycle()
                }
            }

        }

        bind.protectionPriceLimitSetting.setOnClickListener {
            openPriceLimitSetting()
        }

        // The separator line is shown only together with the reserved row. The row's click
        // listener below is set either way, but a GONE view receives no taps.
        if (FeatureConfig.isReservedInfoSupported()) {
            bind.protectionPriceLimitSettingLine.visibility = View.VISIBLE
            bind.reservedInformationSettings.visibility = View.VISIBLE
        }else{
            bind.reservedInformationSettings.visibility= View.GONE
        }

        bind.reservedInformationSettings.setOnClickListener {
            val intent = Intent(activity, ReservedInformationSettingsActivity::class.java)
            startActivity(intent)
        }

        // Restores the start-page highlight from the saved preference, defaulting to trade home
        // when nothing is stored.
        val isOrLogin = PrefsHelper.getInstance(activity)
            .get(AppConfig.tradeGoToPosition, false)
        if (isOrLogin) {
            updateTabStyle(bind.position, bind.tradeHome)
        } else {
            updateTabStyle(bind.tradeHome, bind.position)
        }

        // Every tab gets this fragment as its click listener, so taps land in onClick.
        tabTitles.forEachIndexed { index, title ->
            val tv = createTab(index, title)
            tv.setOnClickListener(this)

            bind.queryConfiguration.addView(tv)
        }

        return bind.getRoot()
    }

    // 创建标签视图
    fun createTab(index: Int, text: String): ShapeTextView {
        // Gives a tab the unselected look. It uses the theme text colour plus the theme solid and
        // stroke colours with the same 0.5dp and 15dp sizes that onClick uses when clearing a
        // selection, so a cleared tab matches a fresh one.
        val cached = ShapeTextView(context)
        cached.text = text
        cached.minWidth = DensityUtil2.dp2px(55.0f)
        cached.gravity = Gravity.CENTER
        // The width grows with the text but never drops below the 55dp minimum.
        cached.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(30.0f)))
        // The 12dp side padding adds to the text width, while the 55dp minimum holds for labels
        // shorter than that.
        cached.setPadding(DensityUtil2.dp2px(12.0f), 0, DensityUtil2.dp2px(12.0f), 0)

        SkinUtils.applySkin(
            cached, SkinBuilder.create()
            .textColor(R.attr.skin_3x_trade_transaction_setting_tab_text_color)
        )
        val solidColor =
            SkinResourceUtils.getColor(
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_solid_color
            )
        val strokeColor =
            SkinResourceUtils.getColor(
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_transaction_setting_tab_stroke_color
            )
        cached.getShapeDrawableBuilder().m(solidColor).o(DensityUtil2.dp2px(0.5f))
            .n(strokeColor).k(DensityUtil2.dp2px(15.0f)).e()

        return cached
    }
}
