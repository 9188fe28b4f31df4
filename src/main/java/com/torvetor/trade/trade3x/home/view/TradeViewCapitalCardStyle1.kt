/*
 * A home-screen card that shows the logged-in trading account's capital figures, or a register
 * layout when nobody is logged in. initView inflates the binding and must run before anything else
 * touches it. updateVisibility sizes text and containers for normal or large font mode. bindData
 * picks a six-entry label list by TradeHelper.tradeType and switches between the login and
 * register layouts. handleEvent stores incoming capital beans, and refreshValues fills the six
 * value slots by matching each entry's interfaceId to the stored bean's type. The eye toggle lives
 * in preferences under one key, read for the icon and passed to the value formatter.
 */
package com.torvetor.trade.trade3x.home.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.home.home.bean.CapitalInfoBean
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.pojo.JumpFunc
import com.torvetor.trade.login.TradeFastLoginActivity
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.utils.ViewManagerFactory
import app.ui.binding.CreditTransferCardBinding
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.FeatureConfig
import app.util.DeviceUtils
import app.util.PrefsHelper
import app.util.DensityUtil2
import app.ui.font.TypeFaceManager
import app.ThemeManager
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import trade.asset.format.CapitalValueFormatter
import app.util2.ActivityNavigator
import app.util2.JumpChecker
import java.util.ArrayList
import java.util.HashMap

class TradeViewCapitalCardStyle1(context: Context) : HomeViewBase(context) {
    /**
     * Last bean received through handleEvent for the "11104"/"12132" entries; while null,
     * refreshValues leaves those slots as they are.
     */
    private var capitalBean: TradeCapital11104_12132Bean? = null
    /**
     * Last bean received for the "12326" entries; while null, those slots are not rewritten.
     */
    private var trade12326Bean: Trade12326Bean? = null
    /**
     * Index into the capital list, recomputed only when capitalBean is present. The "12326" pass
     * reuses it, so that pass sees the previous value, or 0, when no capital bean has arrived.
     */
    private var selectedIndex = 0

    /**
     * Assigned in initView; onAttach, the listeners and every refresh read it, so calling them
     * before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CreditTransferCardBinding

    /**
     * Resets all twelve key and value views to the placeholder on every attach, so the card shows
     * placeholders until bindData and handleEvent fill it again.
     */
    override fun onAttach() {
        super.onAttach()
        showDefaultValues()
    }

    override fun onCreate() {
        super.onCreate()
        // Reads the AppConfig.tradeGoToPosition flag, which defaults to false. When the flag is
        // true, the trade page opens with a bundle carrying gotoFlag and sh_sz_type 0; otherwise
        // it opens plainly. Both paths pass -1.
        binding.tvRegister.setOnClickListener {
            val isClipBoardEnabled = PrefsHelper.getInstance(context).getValue(AppConfig.tradeGoToPosition, false)
            if (isClipBoardEnabled) {
                val bundle = Bundle()
                bundle.putString("gotoFlag", "putong_chicang")
                bundle.putInt("sh_sz_type", 0)
                TradeHelper.openTradePageWithBundle(-1, bundle)
            }else{
                TradeHelper.openTradePage(-1)
            }
        }

        // Flips the stored eye state, where an unset key counts as open. The preference is written
        // before updateEyeIcon and refreshValues so both read the new state; the values are
        // re-rendered because the formatter receives this same key.
        binding.imageEye.setOnClickListener {
            val eyeOpen = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY, true)
            PrefsHelper.getInstance(context).putBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY, !eyeOpen)
            updateEyeIcon()
            refreshValues()
        }

        // Builds a "CS" link whose funid depends on tradeType: 0 gives "20005", 1 gives "20012",
        // and any other type leaves funid empty. The jump happens only when a current activity is
        // tracked; otherwise the click does nothing.
        binding.imageSwitchBank.setOnClickListener {
            val link = JumpFunc().apply {
                linktype = "CS"
                funid = when (TradeHelper.tradeType) {
                    0 -> "20005"
                    1 -> "20012"
                    else -> ""
                }
            }
            ActivityLifecycleTracker.getCurrentActivity()?.let { targetActivity ->
                JumpHandler.JumpUtils.jump(targetActivity, link)
            }
        }
        binding.layoutName.setOnClickListener {
            openFastLogin()
        }
    }

    /**
     * Opens the fast-login screen from whichever activity the lifecycle tracker reports as
     * current, passing an empty bundle.
     */
    fun openFastLogin() {
        ActivityNavigator.navigate(
            ActivityLifecycleTracker.getCurrentActivity(),
            TradeFastLoginActivity::class.java,
            Bundle()
        )
    }

    override fun initView() {
        // With attachToParent set to true, the inflated card is added as a child of this view, so
        // no separate addView call is needed.
        binding = CreditTransferCardBinding.inflate(LayoutInflater.from(context), this, true)

        // Runs right after inflation because every size it sets goes through binding.
        updateVisibility()
        binding.root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        // When the feature flag equals 8650, the account-switch icon is hidden. Nothing here shows
        // it again.
        if(FeatureConfig.flag  == 8650){
            binding.imageSwitchAccount.visibility=View.GONE
        }
        // The SM flag and its divider are visible only when at least one of the two SM trade
        // features is active. bindData repeats this check for the logged-in case.
        if (!(FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive())) {
            binding.tvSmFlag.visibility = View.GONE
            binding.viewSplit.visibility = View.GONE
        }else{
            binding.tvSmFlag.visibility = View.VISIBLE
            binding.viewSplit.visibility = View.VISIBLE
        }
        // This only hides the card. bindData re-evaluates the same check and can make the card
        // visible again.
        if(!TradeHelper.isCapitalEnabled()){
            binding.root.visibility = View.GONE
        }

        if (DeviceUtils.isPad()){
            // The weak activity reference is handed over only when the context really is an
            // Activity; on pads with any other context, only the id below is set.
            if (context is Activity){
                binding.creditTransfer.setWeakReferenceActivity(context as Activity)
            }
            // fixed view id for the credit transfer view on pads
            binding.creditTransfer.id = 6031
        }
    }

    /**
     * Each size is chosen by TypeFaceManager.isNormal(): the smaller value in normal mode and the
     * larger one otherwise. For example, the head title is 16sp in normal mode and 22sp otherwise,
     * and the register layout is 128dp or 166dp tall. Container dimensions go through dpToPx,
     * while text sizes stay in sp.
     */
    override fun updateVisibility() {
        super.updateVisibility()
        // In normal mode the head container wraps its content; otherwise it is fixed at 14dp wide
        // and 30dp high. Its top margin is 3dp or 5dp.
        binding.layoutHead.headContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            width = if (TypeFaceManager.isNormal())
                ViewGroup.LayoutParams.WRAP_CONTENT
            else DensityUtil2.dpToPx(14f)
            height = if (TypeFaceManager.isNormal())
                ViewGroup.LayoutParams.WRAP_CONTENT
            else
                DensityUtil2.dpToPx(30f)
            setMargins(0, DensityUtil2.dpToPx(
                if (TypeFaceManager.isNormal()) 3f else 5f
            ), 0, 0)
        }
        binding.layoutHead.headTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 22f
        )
        binding.layoutHead.headSubtitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 13f else 16f
        )
        binding.layoutRegister.updateLayoutParams{
            height = DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 128f else 166f)
        }
        binding.myAssets.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 14f else 20f
        )
        binding.viewAssets.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 12f else 18f
        )
        binding.tvRegister.updateLayoutParams {
            height=DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 32f else 40f)
        }
        binding.tvSmFlag.updateLayoutParams {
            width = DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 48f else 64f)
            height = DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 16f else 22f)
        }
        binding.tvSmFlag.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 10f else 14f
        )
        binding.tvAccount.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 14f else 20f
        )
        binding.tvHeadItemKey1.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal())
                14f else 18f
        )
        binding.tvHeadItemValue1.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal())
                20f else 24f
        )
        // Only the first head value auto-sizes. The configuration call below replaces these
        // defaults, letting the text shrink uniformly in 1sp steps from 20sp (24sp in large mode)
        // down to 6sp so long figures fit. The second head value keeps a fixed size.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.tvHeadItemValue1, TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvHeadItemValue1, 6,
            if (TypeFaceManager.isNormal()) 20 else 24, 1, TypedValue.COMPLEX_UNIT_SP)

        binding.tvHeadItemKey2.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f
        )
        binding.tvHeadItemValue2.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 20f else 24f
        )
        binding.tvItemKey1.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal())
                14f else 18f
        )
        binding.tvItemValue1.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal())
                16f else 20f
        )
        binding.tvItemKey2.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f
        )
        binding.tvItemValue2.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16f else 20f
        )
        binding.tvItemKey3.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f
        )
        binding.tvItemValue3.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16f else 20f
        )
        binding.tvItemKey4.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f
        )
        binding.tvItemValue4.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16f else 20f
        )

    }

    /**
     * Sets up labels and layout state from the config bean. The values themselves are filled later
     * by refreshValues.
     */
    override fun bindData(bean: HomeConfigCommonBean) {
        // A null or empty funcname hides the whole header. Otherwise the title is shown and the
        // subtitle is always hidden.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.layoutHead.root.visibility = GONE
        } else {
            binding.layoutHead.root.visibility = VISIBLE
            binding.layoutHead.headTitle.text = bean.funcname
            binding.layoutHead.headSubtitle.visibility = GONE
        }

        if (TradeHelper.isTradeLoggedIn()) {
            if (FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive()) {
                binding.tvSmFlag.visibility = View.VISIBLE
                binding.viewSplit.visibility = View.VISIBLE
            } else {
                binding.tvSmFlag.visibility = View.GONE
                binding.viewSplit.visibility = View.GONE
            }
            binding.layoutLogin.visibility = View.VISIBLE
            binding.layoutRegister.visibility = View.GONE

            // A tradeType of 0 uses the common list and 1 uses the margin list. Any other type
            // gives an empty list, which fails the size check below and leaves the labels
            // unchanged.
            val listData: List<CapitalInfoBean> = when (TradeHelper.tradeType) {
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
            // At least six entries are required. Entries 0 and 1 label the two head items, and
            // entries 2 to 5 label the four smaller items. Anything past index 5 is ignored, and
            // with fewer than six entries the labels keep their current text, which may be the
            // placeholder.
            if (listData.size >= 6) {
                binding.tvHeadItemKey1.text = listData[0].dicName
                binding.tvHeadItemKey2.text = listData[1].dicName
                binding.tvItemKey1.text = listData[2].dicName
                binding.tvItemKey2.text = listData[3].dicName
                binding.tvItemKey3.text = listData[4].dicName
                binding.tvItemKey4.text = listData[5].dicName
            }

            updateEyeIcon()

        } else {
            // When logged out, the register layout replaces the figures and every slot is reset to
            // the placeholder.
            binding.layoutLogin.visibility = View.GONE
            binding.layoutRegister.visibility = View.VISIBLE
            showDefaultValues()
        }

        // Unlike initView, this recomputes the root visibility in both directions on every bind.
        if(!TradeHelper.isCapitalEnabled()){
            binding.root.visibility = View.GONE
        }else{
            binding.root.visibility = View.VISIBLE
        }

        // The credit-transfer view is shown, and its account refreshed on every bind, only when
        // logged in with tradeType 0.
        if (TradeHelper.isTradeLoggedIn() && TradeHelper.tradeType == 0) {
            binding.creditTransfer.visibility = VISIBLE
            binding.creditTransfer.refreshCreditAccount()
        } else {
            binding.creditTransfer.visibility = GONE
        }
    }

    /**
     * Each bean replaces only the previous bean of its own type, so the other type's bean stays
     * and both are rendered together. Data of any other type stores nothing, but it still triggers
     * a refresh.
     */
    override fun handleEvent(data: Any?, vararg type: Any) {
        if (data is TradeCapital11104_12132Bean) {
            capitalBean = data
        } else if (data is Trade12326Bean) {
            trade12326Bean = data
        }
        refreshValues()
    }

    /**
     * Fills the six value slots from whichever beans are stored. When configCommonBean is null,
     * only the account line below is updated.
     */
    fun refreshValues() {
        val columnBean = configCommonBean

        if (columnBean != null) {
            val listData: List<CapitalInfoBean> = when (TradeHelper.tradeType) {
                0 -> columnBean.dicInfo.common
                1 -> columnBean.dicInfo.margin
                else -> ArrayList()
            }

            // The last item flagged "1" wins. For flags ["0","1","1"] the loop ends with index 2.
            // With no flagged item, or a null list, the index is 0.
            capitalBean?.let { bean ->
                // the capital item flagged "1" is the selected one
                var jrSelectIndex = 0
                val capitalList = bean.capitalList
                if (capitalList != null) {
                    for ((i, item) in capitalList.withIndex()) {
                        if (TextUtils.equals(item.str1415, "1")) {
                            jrSelectIndex = i
                        }
                    }
                }
                selectedIndex = jrSelectIndex

                // The slot-to-entry mapping matches bindData. A slot is written here only when its
                // entry's interfaceId is "12132" or "11104". The formatter receives the entry's
                // dicId, the bean's dataHolder, the selected index, the target view, the context
                // and the eye key, and its result becomes the text.
                if (listData.size >= 6) {
                    if (TextUtils.equals(listData[0].interfaceId, "12132") || TextUtils.equals(listData[0].interfaceId, "11104")) {
                        binding.tvHeadItemValue1.text = CapitalValueFormatter.formatDisplayValue(listData[0].dicId,
                            bean.dataHolder, selectedIndex, binding.tvHeadItemValue1, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[1].interfaceId, "12132") || TextUtils.equals(listData[1].interfaceId, "11104")) {
                        binding.tvHeadItemValue2.text = CapitalValueFormatter.formatDisplayValue(listData[1].dicId,
                            bean.dataHolder, selectedIndex, binding.tvHeadItemValue2, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[2].interfaceId, "12132") || TextUtils.equals(listData[2].interfaceId, "11104")) {
                        binding.tvItemValue1.text = CapitalValueFormatter.formatDisplayValue(listData[2].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue1, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[3].interfaceId, "12132") || TextUtils.equals(listData[3].interfaceId, "11104")) {
                        binding.tvItemValue2.text = CapitalValueFormatter.formatDisplayValue(listData[3].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue2, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[4].interfaceId, "12132") || TextUtils.equals(listData[4].interfaceId, "11104")) {
                        binding.tvItemValue3.text = CapitalValueFormatter.formatDisplayValue(listData[4].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue3, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[5].interfaceId, "12132") || TextUtils.equals(listData[5].interfaceId, "11104")) {
                        binding.tvItemValue4.text = CapitalValueFormatter.formatDisplayValue(listData[5].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue4, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                }
            }

            // Runs after the capital pass and writes only the entries whose interfaceId is
            // "12326", so each slot is filled by at most one of the two passes.
            trade12326Bean?.let { bean ->
                if (listData.size >= 6) {
                    if (TextUtils.equals(listData[0].interfaceId, "12326")) {
                        binding.tvHeadItemValue1.text = CapitalValueFormatter.formatDisplayValue(listData[0].dicId,
                            bean.dataHolder, selectedIndex, binding.tvHeadItemValue1, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[1].interfaceId, "12326")) {
                        binding.tvHeadItemValue2.text = CapitalValueFormatter.formatDisplayValue(listData[1].dicId,
                            bean.dataHolder, selectedIndex, binding.tvHeadItemValue2, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[2].interfaceId, "12326")) {
                        binding.tvItemValue1.text = CapitalValueFormatter.formatDisplayValue(listData[2].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue1, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[3].interfaceId, "12326")) {
                        binding.tvItemValue2.text = CapitalValueFormatter.formatDisplayValue(listData[3].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue2, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[4].interfaceId, "12326")) {
                        binding.tvItemValue3.text = CapitalValueFormatter.formatDisplayValue(listData[4].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue3, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                    if (TextUtils.equals(listData[5].interfaceId, "12326")) {
                        binding.tvItemValue4.text = CapitalValueFormatter.formatDisplayValue(listData[5].dicId,
                            bean.dataHolder, selectedIndex, binding.tvItemValue4, context,
                            AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY)
                    }
                }
            }
        }

        // Rebuilt on every refresh, even without a config bean. The text reads as the account
        // type's display name followed by the masked account number in parentheses.
        val tradeUserInfoVo: TradeLoginDataVo = DelegateLoginManager.getInstance().getCurrentLogin()
        binding.tvAccount.text = tradeUserInfoVo.accountTypeCNName.toString() + " (" +
                JumpChecker.maskAccount(tradeUserInfoVo.account) + ")"
    }

    /**
     * Both keys and values get the same placeholder. Keys get real labels again only in bindData,
     * when logged in with at least six entries.
     */
    fun showDefaultValues() {
        binding.tvItemKey1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemValue1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemKey2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemValue2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvHeadItemKey1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvHeadItemValue1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvHeadItemKey2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvHeadItemValue2.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemKey3.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemValue3.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemKey4.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvItemValue4.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
    }

    /**
     * A stored color of 0 counts as absent, so the transparent background set in initView stays.
     * This also means a color whose int value is 0 cannot be applied through this path.
     */
    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        val getExtra = extra
        if (getExtra != null) {
            if (getExtra.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(getExtra.getInt(ViewManagerFactory.rootViewBgKey, 0))
            }
        }
    }

    /**
     * Each map entry becomes a keyed tag on this view, with the map's Int as the key and its
     * String as the value.
     */
    override fun setTag(tagMap: HashMap<Int, String>) {
        for ((key, value) in tagMap) {
            setTag(key, value)
        }
    }

    /**
     * Chooses among four drawables by theme and eye state. Because the preference defaults to
     * true, an unset key shows the open icon.
     */
    fun updateEyeIcon() {
        val eyeOpen = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5000_EYE_OPEN_KEY, true)
        if (ThemeManager.isDarkTheme()) {
            binding.imageEye.setImageResource(if (eyeOpen) R.drawable.torvetor_3x_eye_see else R.drawable.torvetor_3x_eye_unsee)
        } else {
            binding.imageEye.setImageResource(if (eyeOpen) R.drawable.torvetor_3x_eye_see_dark else R.drawable.torvetor_3x_eye_unsee_dark)
        }
    }
}
