/*
 * Shows a home-screen capital card for the trading account: a logged-in area with four labelled
 * figures and the account number, or a placeholder area when logged out. Taps lead to positions,
 * bank transfer, a fund-detail dialog or fast login. bindData picks the layout and writes the
 * labels from the config bean. handleEvent stores the incoming capital or 12326 bean, and
 * refreshCapitalValues fills each value slot from the bean whose interface id matches that slot's
 * label. The eye preference is shared by the account masking, the value formatting and the eye
 * icon, and selectedIndex links the card values to the detail dialog.
 */
package com.torvetor.trade.trade3x.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.pojo.JumpFunc
import com.torvetor.trade.login.TradeFastLoginActivity
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x.TradeType
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.utils.ViewManagerFactory
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog

import app.ui.binding.FundsCardBinding
import app.core.base.ui.delegate.data.EntrustManager
import app.net.StateUpdater
import app.net.TradeConstants
import app.util.AppConfig
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.DensityUtil2
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ThemeManager
import app.ui.font.TypeFaceManager
import trade.asset.format.CapitalValueFormatter
import app.util2.ActivityNavigator
import app.util2.JumpChecker
import app.util2.ToastUtils2

/**
 * configCommonBean, extra and mContext are not declared in this class; they come from
 * HomeViewBase, and refreshCapitalValues and the detail dialog do nothing useful until
 * configCommonBean is set.
 */
class TradeViewCapitalCardStyle2(context: Context) : HomeViewBase(context) {
    /**
     * lateinit, so every method here that touches binding needs initView to have inflated it
     * first; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FundsCardBinding
    /**
     * Latest capital bean passed to handleEvent. While it is null, the refresh skips the capital
     * slots and the detail button shows the no-data toast.
     */
    private var capitalData: TradeCapital11104_12132Bean? = null
    /**
     * Latest 12326 bean. It fills only slots whose config interface id is "12326", and it reads
     * them at the row chosen from the capital bean.
     */
    private var trade12326Data: Trade12326Bean? = null

    /**
     * Row of the capital data holder that both the card values and the detail dialog read.
     * refreshCapitalValues resets it to 0, then moves it to the last capital list entry flagged
     * "1".
     */
    private var selectedIndex = 0

    override fun initView() {
        // Inflates with attachToParent true, so the card layout becomes this view's child.
        binding = FundsCardBinding.inflate(LayoutInflater.from(context), this, true)
        // 该渠道标识下隐藏切换账号入口
        if (FeatureConfig.getFlag() == 8650) {

            binding.switchAccount.visibility = GONE

        }
        // The same two feature checks are applied again in bindData's logged-in branch, so the
        // flag follows whichever call ran last.
        if (FeatureConfig.isOtherSmTradeActive() ||FeatureConfig.isVendorSmTradeActive() ) {
            binding.smFlag.visibility = VISIBLE
        } else {
            binding.smFlag.visibility = GONE
        }
        //信用划转按钮要特殊处理
        if (!(FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive())){
            // The transfer widget gets the activity current at init time. This line and the fixed
            // id below run only when neither the Other nor the Geer check is active, which is a
            // different pair from the flag check above.
            binding.creditTransfer.setWeakReferenceActivity(ActivityLifecycleTracker.getCurrentActivity())
            // 为划转控件设置固定 id
            binding.creditTransfer.id = 6031
        }
    }

    /**
     * Every size depends on TypeFaceManager.isNormal. Normal mode uses a wrap-content indicator
     * and smaller text, for example title 16sp and subtitle 13sp. The other mode uses a fixed
     * 14x30 dp indicator and 22sp and 16sp text.
     */
    override fun updateVisibility() {
        // 设置标题区域的尺寸和字号
        binding.layoutHead.titleIndicator.run {
            // The cast requires the parent to supply MarginLayoutParams; any other params type
            // throws ClassCastException.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.width = if (!TypeFaceManager.isNormal()) DensityUtil2.dp2px(14f) else ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = if (!TypeFaceManager.isNormal()) DensityUtil2.dp2px(30f) else ViewGroup.LayoutParams.WRAP_CONTENT
            params.setMargins(
                0,
                DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 3f else 5f),
                0,
                0
            )
            // The params are assigned back so the view requests a new layout with the changed size
            // and margin.
            layoutParams = params
        }
        binding.layoutHead.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16f else 22f)
        binding.layoutHead.subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 13f else 16f)

        // 设置未登录区域高度
        binding.layoutRegister.run {
            val params = layoutParams
            // Placeholder height is 128 dp in normal mode and 166 dp otherwise.
            params.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 128f else 166f)
            layoutParams = params
        }
        binding.myAssets.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (!TypeFaceManager.isNormal()) 20f else 14f)
        binding.viewAssets.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 12f else 18f)

        // 设置跳转持仓区域的高度
        binding.register.run {
            val params = layoutParams
            // The tappable positions row is 32 dp in normal mode and 40 dp otherwise.
            params.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 32f else 40f)
            layoutParams = params
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)

        // The background is applied only when the extras hold a non-zero value under
        // rootViewBgKey. A value of 0 counts as unset, so the existing background stays.
        extra.takeIf {
            it != null && it.getInt(
                ViewManagerFactory.rootViewBgKey,
                0
            ) != 0
        }?.let {
            binding.rootView.setBackgroundColor(
                it.getInt(
                    ViewManagerFactory.rootViewBgKey, 0
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(bean: HomeConfigCommonBean) {

        // A null or empty funcname hides the whole header. Otherwise the title shows funcname and
        // the subtitle is always hidden.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.layoutHead.root.visibility = GONE
        } else {
            binding.layoutHead.root.visibility = VISIBLE
            binding.layoutHead.titleText.text = bean.funcname
            binding.layoutHead.subTitleText.visibility = GONE
        }

        // isChaoSheMatch is true only when the current activity is MainScreen and its nav fragment
        // currently shows TradeHomeFragment3x.
        val activity = ActivityLifecycleTracker.getCurrentActivity()
        val isChaoSheMatch = activity is MainScreen && activity.navFragment.currentFragment != null &&
                activity.navFragment.currentFragment is TradeHomeFragment3x
        // 当前在交易首页时，需交易类型匹配才显示登录态
        if (EntrustManager.isLogin() && ((isChaoSheMatch && isTradeTypeMatched()) || !isChaoSheMatch)) {
            // 已登录状态
            binding.layoutLogin.visibility = VISIBLE
            // The logged-in area shows when logged in and either away from the trade home, or on
            // it with a matching trade type. Example: on the trade home with the MARGIN tab while
            // tradeType is 0, the placeholder shows instead.
            binding.layoutRegister.visibility = GONE

            // Labels come from the config by tradeType: 0 uses common, 1 uses margin, and any
            // other value gives an empty list.
            val displayList = when (EntrustManager.tradeType) {
                0 -> {
                    bean.dicInfo.common
                }
                1 -> {
                    bean.dicInfo.margin
                }
                else -> {
                    ArrayList()
                }
            }

            // With fewer than four entries the labels are not written, so they keep whatever text
            // they had before.
            if (displayList.size >= 4) {
                binding.headItemKey1.text = displayList[0].dicName
                binding.itemKey1.text = displayList[1].dicName
                binding.itemKey2.text = displayList[2].dicName
                binding.itemKey3.text = displayList[3].dicName
            }
            // The user name is inserted into the string resource's format pattern.
            binding.userName.text =
                String.format(resources.getString(R.string.torvetor_3x_mine_home_name), TradeConstants.userName)
            if (FeatureConfig.isOtherSmTradeActive() ||FeatureConfig.isVendorSmTradeActive() ) {
                binding.smFlag.visibility = VISIBLE
            } else {
                binding.smFlag.visibility = GONE
            }
            // Refreshes the eye icon and the account text from the current login and the eye
            // preference.
            updateAccountView()

        } else {
            // 未登录状态
            binding.layoutLogin.visibility = GONE
            binding.layoutRegister.visibility = VISIBLE

            // Puts the placeholder string into all four key and value pairs. The stored beans are
            // kept.
            resetValues()
        }

        // Credit transfer visibility depends only on being logged in with tradeType 0, independent
        // of the trade-home match used above.
        if (EntrustManager.isLogin() && EntrustManager.tradeType == 0) {
            // 普通委托显示信用划转按钮
            binding.creditTransfer.run {
                visibility = VISIBLE
                // Called on every bind while the button is visible.
                refreshCreditAccount()
            }
        } else {
            binding.creditTransfer.run {
                visibility = GONE
            }
        }
    }

    /**
     * Returns false when not logged in. Otherwise each TradeType maps to one tradeType: NORMAL to
     * 0, MARGIN to 1, OPTION to 2. The when has no else branch, so a new TradeType constant will
     * not compile until it is mapped here.
     */
    private fun isTradeTypeMatched(): Boolean {
        return EntrustManager.isLogin() && when (TradeHomeFragment3x.currentTradeType()) {
            TradeType.NORMAL -> EntrustManager.tradeType == 0
            TradeType.MARGIN -> EntrustManager.tradeType == 1
            TradeType.OPTION -> EntrustManager.tradeType == 2
        }
    }

    /**
     * Registers every click listener on the card. binding must already be inflated.
     */
    override fun onCreate() {
        super.onCreate()
        //展开、收起
        binding.imageShowAccount.setOnClickListener {

            // Toggles the account row, then sets the icon from the new state: the pull image when
            // expanded, the push image when collapsed.
            binding.layoutAccount.visibility =
                if (binding.layoutAccount.visibility == VISIBLE) GONE else VISIBLE
            binding.imageShowAccount.setImageResource(if (binding.layoutAccount.visibility == VISIBLE) R.drawable.torvetor_3x_pull else R.drawable.torvetor_3x_push)
        }

        //点击资产跳持仓
        binding.register.setOnClickListener {
            // The destination follows the trade-home tab, not EntrustManager.tradeType.
            when (TradeHomeFragment3x.currentTradeType()) {
                TradeType.NORMAL -> {
                    // When the go-to-position preference is true (default false), the trade screen
                    // opens with a bundle carrying gotoFlag and sh_sz_type 0; otherwise it opens
                    // plainly. OPTION always opens plainly.
                    var isOpenPosition = PrefsHelper.getInstance(context).getValue(AppConfig.SP_TRADE_GO_TO_POSITION, false)
                    if (isOpenPosition){
                        var bundle: Bundle = Bundle()
                        bundle.putString("gotoFlag","putong_chicang")
                        bundle.putInt("sh_sz_type",0)
                        EntrustManager.openTradeWithExtra(0,bundle)
                    }else{
                        EntrustManager.openTrade(0)
                    }
                }
                TradeType.MARGIN -> {
                    // Reads the same preference key as the NORMAL branch, so one switch controls
                    // both position jumps.
                    var isOpenMarginPosition = PrefsHelper.getInstance(context).getValue(AppConfig.SP_TRADE_GO_TO_POSITION, false)
                    if (isOpenMarginPosition){
                        var bundle: Bundle = Bundle()
                        bundle.putString("gotoFlag","margin_chicang")
                        bundle.putInt("sh_sz_type",0)
                        EntrustManager.openTradeWithExtra(1,bundle)
                    }else{
                        EntrustManager.openTrade(1)
                    }
                }
                TradeType.OPTION -> EntrustManager.openTrade(2)
            }
        }

        //处理账户显示
        binding.imageEye.setOnClickListener {
            // Flips the stored eye flag (default true). Both refresh calls follow so the account
            // text and the values read the new value.
            val b: Boolean = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true)
            PrefsHelper.getInstance(context).putBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, !b)
            updateAccountView()
            refreshCapitalValues()
        }
        //点击显示资金详情
        binding.imageShowAnalyse.setOnClickListener {
            // Needs both the config bean and capital data; if either is missing, a "暂无数据" toast
            // shows instead of the dialog.
            configCommonBean?.let { bean ->
                capitalData?.let { capital ->
                    var displayList: MutableList<String> = ArrayList()
                    var idList: MutableList<String> = ArrayList()
                    val valueList = mutableListOf<String>()
                    val colorList = mutableListOf<Int>()
                    // The key passed to splitKeyPairs depends on tradeType. The first array
                    // becomes the dialog labels and the second the field ids. For other trade
                    // types idArray is null and the dialog opens with empty lists.
                    val idArray = when (EntrustManager.tradeType) {
                        0 -> {
                            StateUpdater.splitKeyPairs("11105")
                        }
                        1 -> {
                            StateUpdater.splitKeyPairs("12133")
                        }
                        else -> {
                            null
                        }
                    }
                    idArray?.let {
                        // listOf yields a read-only List; these lists are only read afterwards.
                        displayList = listOf(*it[0]) as MutableList<String>
                        idList = listOf(*it[1]) as MutableList<String>
                        idList.forEach { id ->
                            var valueStr =
                                Functions.toNonNullString(capital.dataHolder.getFieldValue(selectedIndex, id))
                            // Id "1028" is converted with getBranchName and skips the "--"
                            // substitution. Every other id shows "--" when its value is empty.
                            if (TextUtils.equals(id, "1028")) {
                                valueStr = EntrustManager.getBranchName(
                                    valueStr
                                )
                            } else {
                                if (valueStr.isEmpty()) {
                                    valueStr = "--"
                                }
                            }
                            valueList.add(valueStr)

                            // 处理涨跌颜色
                            colorList.add(
                                if (CapitalValueFormatter.isColorCodedId(id)) {
                                    try {
                                        if (valueStr.toDouble() > 0) {
                                            R.color.color_FA243A
                                        } else if (valueStr.toDouble() < 0) {
                                            R.color.color_099C8B
                                        } else {
                                            0
                                        }
                                    } catch (e: Exception) {
                                        0
                                    }
                                } else {
                                    0
                                }
                            )
                        }

                    }
                    val activity = ActivityLifecycleTracker.getCurrentActivity()
                    // The dialog needs a FragmentActivity for its fragment manager. For any other
                    // current activity nothing is shown and no toast appears.
                    if (activity is FragmentActivity) {
                        // Label and value columns are weighted 1 to 1.5, and the confirm button
                        // has no listener.
                        FundsDetail3xStyleDialog()
                            .setImageRes(R.drawable.torvetor_3x_fund_dialog_zjxq)
                            .setWeights(1f, 1.5f)
                            .setItems(displayList, valueList, colorList)
                            .setConfirm(
                                resources.getString(R.string.torvetor_3x_trade_funds_dialog_confirm),
                                null
                            )
                            .showDialog(activity.supportFragmentManager)
                    }
                } ?: run {
                    ToastUtils2.showToast(context, "暂无数据")
                }

            } ?: run {
                ToastUtils2.showToast(context, "暂无数据")
            }
        }

        //按交易类型跳转对应功能
        binding.bank.setOnClickListener {
            jumpToTradeFunction(it)
        }

        //切换账号，进入快速登录
        binding.switchAccount.setOnClickListener {
            startFastLogin()
        }
        //切换账号图标，进入快速登录
        binding.imageSwitchAccount.setOnClickListener {
            startFastLogin()
        }

    }

    /**
     * Builds a "CS" JumpFunc whose funid follows the trade-home tab. NORMAL gives "20005", MARGIN
     * gives "20012", and any other tab an empty funid.
     */
    private fun jumpToTradeFunction(view: View) {
        var jumpFunc = JumpFunc();
        jumpFunc.linktype = "CS"
        jumpFunc.funid = when (TradeHomeFragment3x.currentTradeType()) {
            TradeType.NORMAL -> {
                "20005"
            }
            TradeType.MARGIN -> {
                "20012"
            }
            else -> {
                ""
            }
        }
        // The jump is skipped when there is no current activity.
        ActivityLifecycleTracker.getCurrentActivity()?.let { current -> JumpHandler.JumpUtils.jump(current,jumpFunc) }
    }

    /**
     * Keeps only the newest bean of each type. Other bean types change nothing, but the refresh
     * still runs.
     */
    override fun handleEvent(bean: Any?, vararg type: Any) {

        if (bean is TradeCapital11104_12132Bean) {
            this.capitalData = bean
        } else if (bean is Trade12326Bean) {
            this.trade12326Data = bean
        }
        refreshCapitalValues()
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // Uses View.setTag(int, Object) for each entry. Android throws IllegalArgumentException
        // unless each key is an application resource id.
        for ((key, value) in tagMap) {
            setTag(key, value)
        }
    }

    /**
     * Called from handleEvent, the eye click and onAttach. It does nothing until configCommonBean
     * is set, and it picks its label list by tradeType just as bindData does.
     */
    private fun refreshCapitalValues() {
        // 确保配置数据已加载
        configCommonBean?.let { bean ->
            val displayList = when (EntrustManager.tradeType) {
                0 -> {
                    bean.dicInfo.common
                }
                1 -> {
                    bean.dicInfo.margin
                }
                else -> {
                    ArrayList()
                }
            }

            // The capital slots are filled first, then the 12326 slots. Each slot is written only
            // by the bean whose interface id matches its label.
            capitalData?.let { capital ->
                selectedIndex = 0

                // The last flagged entry wins, and a null list leaves the row at 0. Example: flags
                // "0", "1", "1" give index 2.
                capital.capitalList?.forEachIndexed { index, any ->
                    if (TextUtils.equals(any.str1415, "1")) {
                        selectedIndex = index
                    }
                }

                // Slot 0 is the head value and slots 1 to 3 are item values. A slot whose id
                // matches neither "12132" nor "11104" keeps its previous text.
                if (displayList.size >= 4) {
                    if (TextUtils.equals(displayList[0].interfaceId, "12132")||
                        TextUtils.equals(displayList[0].interfaceId, "11104")) {
                        // The eye preference key is passed so the formatter can read the same flag
                        // the eye button toggles.
                        binding.headItemValue1.text =
                            CapitalValueFormatter.formatDisplayValue(
                                displayList[0].dicId,
                                capital.dataHolder,
                                selectedIndex,
                                binding.headItemValue1,
                                context,
                                AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                            )
                    }
                    if (TextUtils.equals(displayList[1].interfaceId, "12132") ||
                        TextUtils.equals(displayList[1].interfaceId, "11104")) {
                        binding.itemValue1.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[1].dicId,
                            capital.dataHolder,
                            selectedIndex,
                            binding.itemValue1,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }
                    if (TextUtils.equals(displayList[2].interfaceId, "12132")||
                        TextUtils.equals(displayList[2].interfaceId, "11104")) {
                        binding.itemValue2.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[2].dicId,
                            capital.dataHolder,
                            selectedIndex,
                            binding.itemValue2,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }
                    if (TextUtils.equals(displayList[3].interfaceId, "12132") ||
                        TextUtils.equals(displayList[3].interfaceId, "11104")){
                        binding.itemValue3.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[3].dicId,
                            capital.dataHolder,
                            selectedIndex,
                            binding.itemValue3,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }

                }
            }

            // Uses selectedIndex as the capital block left it. Without capital data, the value
            // from the last capital refresh, or 0, is used.
            trade12326Data?.let { trade12326 ->
                if (displayList.size >= 4) {
                    if (TextUtils.equals(displayList[0].interfaceId, "12326")) {
                        binding.headItemValue1.text =
                            CapitalValueFormatter.formatDisplayValue(
                                displayList[0].dicId,
                                trade12326.dataHolder,
                                selectedIndex,
                                binding.headItemValue1,
                                context,
                                AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                            )
                    }
                    if (TextUtils.equals(displayList[1].interfaceId, "12326")) {
                        binding.itemValue1.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[1].dicId,
                            trade12326.dataHolder,
                            selectedIndex,
                            binding.itemValue1,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }
                    if (TextUtils.equals(displayList[2].interfaceId, "12326")) {
                        binding.itemValue2.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[2].dicId,
                            trade12326.dataHolder,
                            selectedIndex,
                            binding.itemValue2,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }
                    if (TextUtils.equals(displayList[3].interfaceId, "12326")){
                        binding.itemValue3.text = CapitalValueFormatter.formatDisplayValue(
                            displayList[3].dicId,
                            trade12326.dataHolder,
                            selectedIndex,
                            binding.itemValue3,
                            context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                        )
                    }

                }
            }
        }
    }

    //刷新眼睛图标与账号显示，开关关闭时账号脱敏显示
    private fun updateAccountView() {
        // Eye flag defaults to true. White style uses the light icon pair, any other theme the
        // dark pair.
        val b: Boolean = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true)
        if (ThemeManager.isWhiteStyle()) {
            // 开关打开时显示睁眼图标，否则显示闭眼图标
            binding.imageEye.setImageResource(if (b) R.drawable.torvetor_3x_eye_see else R.drawable.torvetor_3x_eye_unsee)
        } else {
            binding.imageEye.setImageResource(if (b) R.drawable.torvetor_3x_eye_see_dark else R.drawable.torvetor_3x_eye_unsee_dark)
        }
        // currentLogin is used without a null check here, unlike in startFastLogin.
        val tradeLoginDataVo = DelegateLoginManager.getInstance().currentLogin
        binding.accountStr.text = tradeLoginDataVo.accountTypeCNName+": "
        // The preference is read again: the full account shows when the eye flag is on, otherwise
        // the maskAccount result.
        binding.account.text =
            if (PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true))
                tradeLoginDataVo.account
            else
                JumpChecker.maskAccount(tradeLoginDataVo.account)
    }

    //登陆按钮的事件
    private fun startFastLogin() {
        // Does nothing when there is no current login; otherwise the login's tradeMode is passed
        // under "type" to the fast login screen.
        DelegateLoginManager.getInstance().currentLogin?. let {
            var bundle = Bundle().apply { putInt("type", it.tradeMode) }
            ActivityNavigator.startActivityWithBundle(
                ActivityLifecycleTracker.getCurrentActivity(),
                TradeFastLoginActivity::class.java, bundle
            )
        }
    }

    /**
     * Recomputes the values from the stored beans each time the card is attached.
     */
    override fun onAttach() {
        super.onAttach()
        refreshCapitalValues()
    }

    /**
     * 重置所有资产相关视图为占位符
     * 用于未登录的情况
     */
    private fun resetValues() {
        // All eight texts get the same default string resource, so keys and values look alike
        // until the next bind or refresh.
        binding.run {
            itemKey1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            itemValue1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            itemKey2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            itemValue2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)

            headItemKey1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            headItemValue1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            itemKey3.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
            itemValue3.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        }
    }

}
