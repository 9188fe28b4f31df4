/*
 * Renders a trading capital card for the home screen. When logged out it shows a register panel;
 * when logged in it shows an account line, a headline figure and a grid of six further figures.
 * bindData fills labels from the config bean, while handleEvent stores the figure beans and calls
 * refreshCapitalData to push them into the headline and the CapitalInfoAdapter. One preference
 * flag for showing or hiding assets drives the eye icon, account masking and value formatting. The
 * font mode from TypeFaceManager sets every size and the grid column count in updateVisibility.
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
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.FundsCardBinding2
import app.net.StateUpdater
import app.net.TradeConstants
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.ui.font.TypeFaceManager
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.ThemeManager
import trade.asset.list.CapitalInfoAdapter
import trade.asset.format.CapitalValueFormatter
import app.util.DensityUtil2
import app.util2.ActivityNavigator
import app.util2.JumpChecker
import app.util2.ToastUtils2
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.CapitalInfoBean
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.pojo.JumpFunc
import com.torvetor.trade.login.TradeFastLoginActivity
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.utils.ViewManagerFactory
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog

/**
 * Card view hosted by HomeViewBase. It keeps the latest data beans and the chosen account row, so
 * later refreshes can redraw without new events.
 */
class TradeViewCapitalCardStyle3(context: Context) : HomeViewBase(context) {

    /**
     * Being lateinit, this must be inflated by initView before onCreate, onAttach or any other
     * member reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FundsCardBinding2
    /**
     * Rebuilt on each updateVisibility call, because the span count depends on the current font
     * mode.
     */
    var layoutManager: GridLayoutManager? = null
    var adapter: CapitalInfoAdapter? = null
    /**
     * Latest bean of this type from handleEvent. Its capitalList selects the account row and its
     * dataHolder feeds the headline and the adapter.
     */
    var tradeCapitalData: TradeCapital11104_12132Bean? = null
    /**
     * Latest bean of this type from handleEvent. It is read with the same selectedIndex as
     * tradeCapitalData.
     */
    var trade12326Data: Trade12326Bean? = null
    /**
     * Row index into the data holders for the account being shown. It is reset to 0 on each
     * refresh that has tradeCapitalData, and otherwise keeps its last value.
     */
    var selectedIndex = 0
    /**
     * Holds config items 1 to 6 as the grid's header names. Item 0 goes to the headline instead.
     */
    val capitalInfoList: MutableList<CapitalInfoBean> = ArrayList()

    override fun onAttach() {
        super.onAttach()
        // Clears figures whenever the card is attached, so stale values are not shown until fresh
        // events arrive.
        resetCapitalCard()
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners are wired here and not in initView, so binding must already exist when
        // onCreate runs.
        binding.imageShowAccount.setOnClickListener { v -> onToggleExpandClick(v) }
        binding.tvRegister.setOnClickListener { v -> onPositionClick(v) }
        binding.imageEye.setOnClickListener { v -> onEyeToggleClick(v) }
        binding.imageShowAnalyse.setOnClickListener { v -> showFundsDetailDialog(v) }
        binding.tvBank.setOnClickListener { v -> onCustomerServiceClick(v) }
        binding.tvSwitchAccount.setOnClickListener { v -> onFastLoginClick(v) }
    }

    private fun showFundsDetailDialog(view: View) {
        val common = configCommonBean
        // Needs both the config bean and capital data. Otherwise only a toast is shown and no
        // dialog opens.
        if (common != null && tradeCapitalData != null) {
            var items: MutableList<String> = arrayListOf()
            val subTitles = arrayListOf<String>()
            val subValues = arrayListOf<String>()
            val subColors = ArrayList<Int>()
            // Trade type 0 and 1 each have their own key table. Any other type yields null, so the
            // dialog opens with empty lists.
            val keys = when (TradeHelper.currentTradeType) {
                0 -> StateUpdater.splitKeyPairs("11105")
                1 -> StateUpdater.splitKeyPairs("12133")
                else -> null
            }
            keys?.let {
                // splitKeyPairs returns two parallel arrays: index 0 holds the row titles and
                // index 1 holds the field keys whose values fill subValues in the same order.
                items = mutableListOf(*it[0])
                val keyList = mutableListOf(*it[1])
                for (key in keyList) {
                    // Values come from the row of the account chosen in refreshCapitalData, so
                    // opening the dialog before any refresh reads row 0.
                    var v = Functions.nullToEmpty(tradeCapitalData!!.dataHolder.getFieldValue(selectedIndex, key))
                    // This key's value goes through formatFieldValue and skips the "--"
                    // placeholder that every other empty value gets.
                    if (TextUtils.equals(key, "1028")) {
                        v = TradeHelper.formatFieldValue(v)
                    } else if (v.isEmpty()) {
                        v = "--"
                    }
                    subValues.add(v)
                    val color = if (CapitalValueFormatter.isColorCodedId(key)) {
                        try {
                            when {
                                v.toDouble() > 0 -> R.color.color_FA243A
                                v.toDouble() < 0 -> R.color.color_099C8B
                                else -> 0
                            }
                        } catch (e: Exception) {
                            0
                        }
                    } else 0
                    subColors.add(color)
                }
            }
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            // The dialog needs a FragmentManager, so nothing is shown when the top activity is not
            // a FragmentActivity.
            if (currentActivity != null && currentActivity is FragmentActivity) {
                FundsDetail3xStyleDialog().setImageRes(R.drawable.torvetor_3x_fund_dialog_zjxq)
                    .setWeights(1f, 1.5f)
                    .setItems(items, subValues, subColors)
                    .setConfirm(resources.getString(R.string.torvetor_3x_trade_funds_dialog_confirm), null)
                    .showDialog(currentActivity.supportFragmentManager)
            }
        } else {
            ToastUtils2.showToast(context, "暂无数据")
        }
    }

    private fun onCustomerServiceClick(view: View) {
        val jumpFunc = JumpFunc()
        jumpFunc.linktype = "CS"
        val type = TradeHomeFragment3x.currentTradeType()
        // NORMAL and MARGIN each map to a fixed function id. Any other type sends an empty funid.
        val funId = when (type) {
            TradeHomeFragment3x.TradeType.NORMAL -> "20005"
            TradeHomeFragment3x.TradeType.MARGIN -> "20012"
            else -> ""
        }
        jumpFunc.funid = funId
        val activity = ActivityLifecycleTracker.getCurrentActivity()
        // No jump happens when no activity is currently tracked.
        activity?.let {
            JumpHandler.JumpUtils.jump(it, jumpFunc)
        }
    }

    private fun onFastLoginClick(view: View) {
        fastLogin()
    }

    private fun onToggleExpandClick(view: View) {
        // Toggles the account panel. The icon below is chosen from the new visibility, so it
        // always matches the panel state after the click.
        binding.layoutAccount.visibility = if (binding.layoutAccount.visibility == View.VISIBLE) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.imageShowAccount.setImageResource(
            if (binding.layoutAccount.visibility == View.VISIBLE) R.drawable.torvetor_3x_pull
            else R.drawable.torvetor_3x_push
        )
    }

    private fun onPositionClick(view: View) {
        val type = TradeHomeFragment3x.currentTradeType()
        var onlyPosition: Boolean
        // The tradeGoToPosition preference (default false) decides whether the click lands
        // directly on the positions page, using a gotoFlag bundle, or on the trade home. OPTION
        // always goes to its trade home.
        when (type) {
            TradeHomeFragment3x.TradeType.NORMAL -> {
                onlyPosition = PrefsHelper.getInstance(context).getValue(AppConfig.tradeGoToPosition, false)
                if (onlyPosition) {
                    val bundle = Bundle()
                    bundle.putString("gotoFlag", "putong_chicang")
                    bundle.putInt("sh_sz_type", 0)
                    TradeHelper.gotoTradePage(0, bundle)
                } else {
                    TradeHelper.gotoTradeHome(0)
                }
            }

            TradeHomeFragment3x.TradeType.MARGIN -> {
                onlyPosition = PrefsHelper.getInstance(context).getValue(AppConfig.tradeGoToPosition, false)
                if (onlyPosition) {
                    val bundle = Bundle()
                    bundle.putString("gotoFlag", "margin_chicang")
                    bundle.putInt("sh_sz_type", 0)
                    TradeHelper.gotoTradePage(1, bundle)
                } else {
                    TradeHelper.gotoTradeHome(1)
                }
            }

            TradeHomeFragment3x.TradeType.OPTION -> TradeHelper.gotoTradeHome(2)
        }
    }

    private fun onEyeToggleClick(view: View) {
        // The preference defaults to true, so assets are shown until the user first taps the eye.
        val showAsset = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true)
        PrefsHelper.getInstance(context).putBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, !showAsset)
        // Both refreshes are needed. refreshEyeState redraws the icon and account masking, and
        // refreshCapitalData re-runs value formatting, which is handed the same preference key.
        refreshEyeState()
        refreshCapitalData()
    }

    override fun initView() {
        // Inflated with attachToParent true, so the card layout becomes this view's child.
        binding = FundsCardBinding2.inflate(LayoutInflater.from(context), this, true)
        // Runs before the adapter exists, so its notifyDataSetChanged call is skipped here by the
        // null-safe call. The adapter is attached right after.
        updateVisibility()
        adapter = CapitalInfoAdapter(context)
        binding.recycler.adapter = adapter
        if (FeatureConfig.getFlag() == 8650) {
            binding.tvSwitchAccount.visibility = View.GONE
        }
        if (FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isSecondSmTradeActive()) binding.tvSmFlag.visibility =
            View.VISIBLE else binding.tvSmFlag.visibility = View.GONE
        // The credit transfer widget gets the host activity only if the context really is an
        // Activity. Its id is set either way within this branch.
        if (DeviceUtils.isCreditTransferEnabled()) {
            val activity = context as? Activity
            activity?.let { binding.creditTransfer.setWeakReferenceActivity(it) }
            binding.creditTransfer.setId(6031)
        }
    }

    override fun updateVisibility() {
        val lp = binding.head.viewIndicator.layoutParams as ViewGroup.MarginLayoutParams
        // Each property below picks between two sizes: the first for the normal font mode, the
        // second for the larger one.
        lp.width = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dp2px(14f)
        lp.height = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dp2px(30f)
        lp.setMargins(0, DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 3f else 5f), 0, 0)
        binding.head.viewIndicator.layoutParams = lp

        binding.head.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16f else 22f)
        binding.head.tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 13f else 16f)
        val lp1 = binding.layoutRegister.layoutParams
        lp1.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 128f else 166f)
        binding.layoutRegister.layoutParams = lp1
        binding.myAssets.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 20f)
        binding.viewAssets.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 12f else 18f)
        val lp2 = binding.tvRegister.layoutParams
        lp2.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 32f else 40f)
        binding.tvRegister.layoutParams = lp2
        binding.tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f)


        val lp11 = binding.tvSmFlag.layoutParams
        lp11.width = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 48f else 64f)
        lp11.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 16f else 22f)
        binding.tvSmFlag.layoutParams = lp11
        binding.tvSmFlag.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 10f else 14f)


        binding.tvAccountStr.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f)
        binding.tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f)

        val drawable =
            resources.getDrawable(R.drawable.torvetor_3x_entrust_designated_contract_position_switch_icon)
        if (TypeFaceManager.isNormal()) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        } else {
            drawable.setBounds(0, 0, DensityUtil2.dp2px(16f), DensityUtil2.dp2px(16f))
        }

        binding.tvSwitchAccount.setCompoundDrawables(null, null, drawable, null)
        binding.tvSwitchAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 12f else 16f)
        val lp3 = binding.tvBank.layoutParams
        lp3.width = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 70f else 90f)
        lp3.height = DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 22f else 30f)
        binding.tvBank.layoutParams = lp3
        binding.tvBank.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 12f else 16f)
        binding.tvHeadItemKey1.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 14f else 18f)
        binding.tvHeadItemValue1.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 20f else 24f)

        // Normal mode lays out six grid items as two rows of three. The larger font mode uses
        // three rows of two.
        layoutManager = GridLayoutManager(context, if (TypeFaceManager.isNormal()) 3 else 2)
        binding.recycler.layoutManager = layoutManager
        // Rebinds existing items so they pick up the new layout manager.
        adapter?.notifyDataSetChanged()
    }

    override fun bindData(bean: HomeConfigCommonBean) {

        // An empty funcname hides the whole header. Otherwise the title is set and the subtitle is
        // always hidden.
        val titleEmpty = TextUtils.isEmpty(bean.funcname)
        if (titleEmpty) {
            binding.head.root.visibility = View.GONE
        } else {
            binding.head.root.visibility = View.VISIBLE
            binding.head.tvTitle.text = bean.funcname
            binding.head.tvSubTitle.visibility = View.GONE
        }

        val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
        // True only when MainScreen is on top and its current fragment is TradeHomeFragment3x.
        val isMainScreenTradeActive =
            (currentActivity is MainScreen && currentActivity.getMainFragment().getCurrentFragment() != null && currentActivity.getMainFragment()
                .getCurrentFragment() is TradeHomeFragment3x)
        // Logged in is required. Inside the trade home the current mode must also match the
        // selected tab; elsewhere being logged in is enough. Example: logged in, on the trade home
        // with the MARGIN tab while the trade type is 0, gives false, so the register panel shows.
        val shouldShowLogin = TradeHelper.isLoggedIn() &&
                (isMainScreenTradeActive && isCurrentModeSelected() || !isMainScreenTradeActive)

        if (shouldShowLogin) {
            binding.layoutLogin.visibility = VISIBLE
            binding.layoutRegister.visibility = GONE
            // Trade type 0 reads common items and 1 reads margin items. Any other type gets an
            // empty list, which fails the size check below.
            val capitalInfoItems = when (TradeHelper.currentTradeType) {
                0 -> bean.dicInfo.common
                1 -> bean.dicInfo.margin
                else -> ArrayList<CapitalInfoBean>()
            }
            // At least seven items are needed: item 0 labels the headline and items 1 to 6 become
            // grid headers. Any extra items are ignored, and shorter lists leave the previous
            // labels untouched.
            if (capitalInfoItems.size >= 7) {
                binding.tvHeadItemKey1.text = capitalInfoItems[0].dicName
                capitalInfoList.clear()
                for (i in 1 until 7) {
                    capitalInfoList.add(capitalInfoItems[i])
                }
                adapter?.headerNames = capitalInfoList
                adapter?.notifyDataSetChanged()
            }
            binding.tvUserName.text = String.format(
                resources.getString(R.string.torvetor_3x_mine_home_name),
                TradeConstants.userName
            )
            if (FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isSecondSmTradeActive()) binding.tvSmFlag.visibility =
                View.VISIBLE else binding.tvSmFlag.visibility = View.GONE
            refreshEyeState()
        } else {
            binding.layoutLogin.visibility = GONE
            binding.layoutRegister.visibility = VISIBLE
            // The logged-out path also wipes figures, so a later login starts from placeholders.
            resetCapitalCard()
        }

        // The credit transfer widget is shown and refreshed only for a logged-in user in trade
        // type 0.
        if (TradeHelper.isLoggedIn() && TradeHelper.currentTradeType == 0) {
            binding.creditTransfer.visibility = VISIBLE
            binding.creditTransfer.refreshCreditAccount()
        } else binding.creditTransfer.visibility = GONE
    }

    override fun handleEvent(evtType: Any?, vararg type: Any) {
        // Only the matching field is replaced. Other event types store nothing but still trigger a
        // refresh from the beans already held.
        when (evtType) {
            is TradeCapital11104_12132Bean -> tradeCapitalData = evtType
            is Trade12326Bean -> trade12326Data = evtType
        }
        refreshCapitalData()
    }

    /**
     * Also false when logged out. The when covers all three TradeType values with no else, so
     * adding a value to that enum requires a new branch here.
     */
    fun isCurrentModeSelected(): Boolean {
        if (!TradeHelper.isLoggedIn()) return false
        val type = TradeHomeFragment3x.currentTradeType()
        return when (type) {
            TradeHomeFragment3x.TradeType.NORMAL -> TradeHelper.currentTradeType == 0
            TradeHomeFragment3x.TradeType.MARGIN -> TradeHelper.currentTradeType == 1
            TradeHomeFragment3x.TradeType.OPTION -> TradeHelper.currentTradeType == 2
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        // Reads the stored extra rather than the varargs. A background colour is applied only when
        // it is non-zero, so a value of 0 cannot be set this way and leaves the background
        // unchanged.
        val bundle = extra
        if (bundle != null) {
            if (bundle.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(
                    bundle.getInt(
                        ViewManagerFactory.rootViewBgKey,
                        0
                    )
                )
            }

        }
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // Each entry goes to View.setTag(int, Object), which throws IllegalArgumentException
        // unless the key is an application resource id.
        for ((key, value) in tagMap) {
            setTag(key, value)
        }
    }

    // Picks the account flagged "1" and pushes the capital data into the headline value and the grid.
    fun refreshCapitalData() {
        // Without a config bean nothing is refreshed, because the labels decide which interface
        // feeds the headline.
        val common = configCommonBean ?: return
        val capitalInfoItems = when (TradeHelper.currentTradeType) {
            0 -> common.dicInfo.common
            1 -> common.dicInfo.margin
            else -> ArrayList<CapitalInfoBean>()
        }

        tradeCapitalData?.let {
            selectedIndex = 0
            // Every row flagged "1" overwrites the index, so the last flagged row wins. With no
            // flagged row the index stays at 0.
            it.capitalList?.forEachIndexed { index, capitalInfo ->
                if (TextUtils.equals(capitalInfo.str1415, "1")) {
                    selectedIndex = index
                }
            }
            // Same seven-item rule as bindData. With fewer items neither the headline nor the grid
            // gets data.
            if (capitalInfoItems.size >= 7) {
                // The headline is written from this bean only when item 0 names one of these two
                // interfaces. The grid gets this bean's data regardless.
                if (TextUtils.equals(
                        capitalInfoItems[0].interfaceId,
                        "12132"
                    ) || TextUtils.equals(capitalInfoItems[0].interfaceId, "11104")
                ) {
                    binding.tvHeadItemValue1.text = CapitalValueFormatter.formatDisplayValue(
                        capitalInfoItems[0].dicId,
                        it.dataHolder,
                        selectedIndex,
                        binding.tvHeadItemValue1,
                        context,
                        AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                    )
                }
                adapter?.updateA002(it.dataHolder)
                adapter?.accountIndex = selectedIndex
                adapter?.notifyDataSetChanged()
            }
        }
        // Processed after tradeCapitalData, so if item 0 names this interface its headline value
        // is the one left on screen. It reuses selectedIndex as last set, even when
        // tradeCapitalData is null.
        trade12326Data?.let {
            if (capitalInfoItems.size >= 7) {
                if (TextUtils.equals(
                        capitalInfoItems[0].interfaceId,
                        "12326"
                    )
                ) {
                    binding.tvHeadItemValue1.text = CapitalValueFormatter.formatDisplayValue(
                        capitalInfoItems[0].dicId,
                        it.dataHolder,
                        selectedIndex,
                        binding.tvHeadItemValue1,
                        context,
                        AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY
                    )
                }
                adapter?.updateA5218(it.dataHolder)
                adapter?.accountIndex = selectedIndex
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun resetCapitalCard() {
        // Both the headline label and value show the default placeholder text.
        binding.tvHeadItemKey1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        binding.tvHeadItemValue1.text = mContext.getText(R.string.torvetor_3x_trade_funds_card_default)
        // Clears both data sources in the adapter. accountIndex keeps the current selectedIndex,
        // which is not reset here.
        adapter?.updateA002(null)
        adapter?.updateA5218(null)
        adapter?.accountIndex = selectedIndex
        adapter?.notifyDataSetChanged()
    }

    fun refreshEyeState() {
        val showAsset = PrefsHelper.getInstance(context).getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true)
        val isDarkTheme = ThemeManager.isDarkStyle()
        // The icon pair depends on both the show-assets flag and the theme, giving four possible
        // images.
        if (isDarkTheme) {
            binding.imageEye.setImageResource(if (showAsset) R.drawable.torvetor_3x_eye_see else R.drawable.torvetor_3x_eye_unsee)
        } else {
            binding.imageEye.setImageResource(if (showAsset) R.drawable.torvetor_3x_eye_see_dark else R.drawable.torvetor_3x_eye_unsee_dark)
        }

        // Shows the account type name, then the account, which is passed through maskAccount while
        // assets are hidden.
        val accountBean = DelegateLoginManager.getInstance().getCurrentLogin()
        binding.tvAccountStr.text = accountBean.accountTypeCNName + ": "
        binding.tvAccount.text =
            if (PrefsHelper.getInstance(context)
                    .getBoolean(AppConfig.SP_TRADE_ASSET_VIEW_5001_EYE_OPEN_KEY, true)
            ) accountBean.account else JumpChecker.maskAccount(accountBean.account)
    }

    fun fastLogin() {
        val currentLogin = DelegateLoginManager.getInstance().getCurrentLogin()
        // Does nothing when no account is logged in. Otherwise the login's tradeMode is passed to
        // the fast-login screen as the "type" extra.
        currentLogin?.let {
            val bundle = Bundle()
            bundle.putInt("type", it.tradeMode)
            ActivityNavigator.startActivityWithBundle(
                ActivityLifecycleTracker.getCurrentActivity(),
                TradeFastLoginActivity::class.java,
                bundle
            )
        }
    }
}
