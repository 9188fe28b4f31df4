/*
 * Builds and drives a settings screen as one RecyclerView list. initConfig assembles configItems
 * from a bundled JSON asset, runtime flags, stored preferences and a tip list parsed from saved
 * JSON. initViews hands that same list to SettingFragment3xAdapter, and bindListeners routes row
 * clicks by item id. Toggle rows flip the open flag of the shared configItems entry in place and
 * pass the new value to SettingDialogHelper, while link rows start activities or open web pages. A
 * separate path sends a MobileRequest from requestConfig and handles its reply in handleResponse,
 * logging the user out when the reply reports success.
 */
package com.torvetor.home.set3x

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.stock.PersonMessageCollectListActivity
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen
import com.android.dazhihui.ui.screen.stock.SystemPermissionManagerActivity
import com.android.dazhihui.util.Functions
import com.torvetor.support.skinmanage.QMUISkinManager
import com.google.gson.Gson
import app.util2.ActivityNavigator
import app.util2.OnItemClickListener
import app.AdvertPrefs
import app.ThemeManager
import app.ui.binding.SettingFragment3xBinding
import app.net.packet.ByteResponse
import lib.core.app.net.packet.MobileRequest
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import lib.core.app.net.packet.ParsedResponse
import app.config.AppConstants
import app.config.AppDatabase2
import lib.core.app.ui.module.data.AccountState
import app.net.FragmentTarget
import app.net.RequestSender
import app.ui.base.BaseFragment
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.util.AppLogger
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.StockNavigator
import app.event.TypeFaceEvent
import app.ui.font.TypeFaceManager
import app.search.SearchConstants
import app.settings.SettingDialogHelper
import app.jump.JumpHandler.JumpUtils
import app.ThemeManager as DarkModeHelper
import app.sm.support.LoginStateManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Click callbacks receive positions that toggleItem and setItemOpen use as indices into
 * configItems, so they rely on the adapter showing the same list, in the same order, that
 * initViews passes to setData.
 */
class SettingFragment3x : BaseFragment<BasePresenter<*>>() {
    companion object {
        /**
         * Label of the tip row appended when AppDatabase2 reports its flag as set; isTipName
         * matches it like any other tip name, so with a BaseActivity host a click reaches
         * SettingDialogHelper.onSettingItemClick.
         */
        private val withdrawPrivacyText = "撤回同意隐私政策"
        /**
         * Built once, when the companion is first accessed, by wrapping the app's com_name string
         * resource in fixed text; loadTipJson uses it when the flag is not set.
         */
        private val agreePrivacyText =
            "同意" + DzhApplication.getApplicationInstance().resources.getString(R.string.com_name) + "隐私政策"

        fun getAgreePrivacyLabel(): String {
            return agreePrivacyText
        }

        fun getWithdrawPrivacyLabel(): String {
            return withdrawPrivacyText
        }
    }

    /**
     * Inflated from skinInflaterLayout the first time it is read, which is in onCreateView; the
     * same binding and root are returned for the whole life of this fragment instance.
     */
    private val binding: SettingFragment3xBinding by lazy {
        SettingFragment3xBinding.inflate(skinInflaterLayout)
    }

    /**
     * Created in initViews only when a context is available; while it is null, every adapter?.
     * call in this class is skipped, including the callback registration in bindListeners.
     */
    private var adapter: SettingFragment3xAdapter? = null

    /**
     * Holds the integer flags SELF_STOCK_HIGH_LIGHT and SELF_STOCK_SHOW_HOLD read in initConfig,
     * where a missing key counts as 1 and so as open.
     */
    private val mdb: AppDatabase2 by lazy { AppDatabase2.getInstance() }
    private val settingMgr: ThemeManager by lazy { ThemeManager.getInstance() }
    /**
     * Last request sent by requestConfig; handleResponse compares replies to it by reference, so
     * only the reply to the most recent call is acted on.
     */
    private var configRequest: MobileRequest? = null

    /**
     * Parsed from the bundled asset once per fragment instance, on first access. Any failure while
     * opening, reading or parsing yields null. initConfig then skips the special, safe, business
     * and set groups, but still adds the separators, the two fixed rows and the tip rows.
     */
    private val localCommonData: SettingCommonConfigBean? by lazy {
        try {
            val config = Functions.readAssetText(
                DzhApplication.getApplicationInstance().assets.open(
                    "torvetor_local_3x_setting_common_config.json"
                )
            )
            Gson().fromJson(config, SettingCommonConfigBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The single list the adapter shows: real rows, empty SettingConfigData separator entries and
     * tip rows mixed together; its positions are the indices the click callbacks use.
     */
    private val configItems: MutableList<SettingConfigData> = mutableListOf()//config data
    /**
     * Each entry is a three-string list: name, uri, then the rb value from the saved tip JSON.
     * Privacy label entries carry two empty strings instead, and initConfig maps the three values
     * to name, protoType and protocontent.
     */
    private val tipEntries: MutableList<List<String>> = mutableListOf()

    override fun getLayoutId() = R.layout.torvetor_fragment_setting_3x

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initConfig must fill configItems before initViews passes it to the adapter, and
        // bindListeners must follow initViews because it registers callbacks on the adapter
        // created there.
        initConfig()
        initViews()
        bindListeners()
    }

    /**
     * 刷新屏蔽浮球
     */
    fun refreshFloatButton() {
        // Re-reads the float_btn preference into the elderVersionFloatBtn entry only while elder
        // mode is both supported and active, the same condition under which initConfig adds that
        // row; other entries are untouched.
        configItems.forEachIndexed { index, settingConfigData ->
            if (TextUtils.equals(settingConfigData?.id, "elderVersionFloatBtn")
                && FeatureConfig.isElderSupported()
                && TypeFaceManager.isElder()
            ) {
                settingConfigData?.open = AdvertPrefs.getInstance()
                    .getBoolean("float_btn", "float_btn", false)
                adapter?.notifyItemChanged(index)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //同步智能交易
        for ((index, item) in configItems.withIndex()) {
            // The model is updated here from the login state, and the row is refreshed.
            if (item == null || !TextUtils.equals(item.id, "smTrade")) {
                continue
            }
            // The smTrade entry exists only if the user was logged in when initConfig ran, so
            // otherwise nothing happens; each resume copies isSmTradeOpen into it, replacing any
            // value left by an earlier click.
            item.open = LoginStateManager.getInstance().isSmTradeOpen()
            adapter?.notifyItemChanged(index)
        }

    }

    override fun onTypeFaceChange(event: TypeFaceEvent?) {
        super.onTypeFaceChange(event)
        // When elder mode is supported, a typeface change closes the host activity instead of
        // updating the existing rows in place.
        if (FeatureConfig.isElderSupported()) {
            activity?.finish()
        }
    }

    /**
     * 变色
     */
    private fun refreshOnSkinChange(
        newSkinManager: QMUISkinManager,
        oldSkin: Int,
        newSkin: Int
    ) {
        // Rebinds every row so it picks up the new skin; the contents of configItems are not
        // changed.
        adapter?.notifyDataSetChanged()
    }

    /**
     * only local data
     */
    private fun initConfig() {
        // Clearing both lists first keeps a repeated call from duplicating rows. The entries come
        // from localCommonData and are changed in place, and this method only ever sets open to
        // true, so an entry whose condition fails keeps the value it already had.
        configItems.clear()
        tipEntries.clear()
        try {
            // Special rows are conditional: smTrade only when logged in, elderVersion only when
            // elder mode is supported, elderVersionFloatBtn only when it is supported and active;
            // any other id is always added.
            localCommonData?.data?.special?.forEach { item ->
                when (item.id) {
                    "smTrade" -> {
                        if (LoginStateManager.getInstance().isLogin) {
                            if (LoginStateManager.getInstance().isSmTradeOpen()) {
                                item.open = true
                            }
                            configItems.add(item)
                        }
                    }

                    "elderVersion" -> {
                        if (FeatureConfig.isElderSupported()) {
                            if (TypeFaceManager.isElder()) {
                                item.open = true
                            }
                            configItems.add(item)
                        }
                    }

                    "elderVersionFloatBtn" -> {
                        if (FeatureConfig.isElderSupported() && TypeFaceManager.isElder()) {
                            if (AdvertPrefs.getInstance().getBoolean(
                                    "float_btn", "float_btn", false
                                )
                            ) {
                                item.open = true
                            }
                            configItems.add(item)
                        }
                    }

                    else -> {
                        configItems.add(item)
                    }
                }
            }
            // A separator follows the special group only when at least one row was added; if the
            // group holds only smTrade and the user is logged out, none is added.
            if (0 != configItems.size) {
                configItems.add(SettingConfigData())
            }
            localCommonData?.data?.safe?.forEach { item ->
                configItems.add(item)
            }
            // Unlike the special group, the safe, business and set groups are each followed by a
            // separator even when they added nothing.
            configItems.add(SettingConfigData())
            // Most business rows are added unconditionally, with only their open flag derived from
            // stored state; darkMode is the exception and is left out in elder mode.
            localCommonData?.data?.business?.forEach { item ->
                when (item.id) {
                    "companyProfile" -> {
                        configItems.add(item)
                    }

                    "riskWarn" -> {
                        configItems.add(item)
                    }

                    "selfStockHighLight" -> {
                        // A stored value of 1, or no stored value at all since the default is 1,
                        // marks the row open; any other number, such as 0, leaves the flag as
                        // loaded from the asset.
                        if (mdb.getIntOrDefault(
                                "SELF_STOCK_HIGH_LIGHT",
                                1
                            ) == 1
                        ) {
                            item.open = true
                        }
                        mdb.noop();
                        configItems.add(item)
                        // The holding-stocks row is built here rather than read from the asset. It
                        // is inserted directly after selfStockHighLight, so it appears only if
                        // that entry is in the business group, and its preference counts as open
                        // when unset.
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            val defaultIsOpen = true
                            val open = AdvertPrefs.getInstance().getBoolean(
                                "system_set_holding_stocks",
                                "system_set_holding_stocks",
                                defaultIsOpen
                            )
                            configItems.add(
                                SettingConfigData(
                                    "selfStockHoldBlocked",
                                    resources.getString(R.string.SystemSettingMenu_HoldingStocks),
                                    2,
                                    open
                                )
                            )
                        }
                    }

                    "selfStockShowHold" -> {
                        if (mdb.getIntOrDefault(
                                "SELF_STOCK_SHOW_HOLD",
                                1
                            ) == 1
                        ) {
                            item.open = true
                        }
                        mdb.noop();
                        configItems.add(item)
                    }

                    "selfStockRecentWeb" -> {
                        // The preference defaults to true, so the row starts open until a false
                        // value has been stored.
                        if (AdvertPrefs.getInstance().getBoolean(
                                "selfstock_show_latest",
                                "selfstock_show_latest",
                                true
                            )
                        ) {
                            item.open = true
                        }
                        configItems.add(item)
                    }

                    "selfStockAnim" -> {
                        if (settingMgr.isSelfStockAnimEnabled()) {
                            item.open = true
                        }
                        configItems.add(item)
                    }

                    "selfStockGroupTip" -> {
                        if (SearchConstants.isDefaultShowSelectGroups()) {
                            item.open = true
                        }
                        configItems.add(item)
                    }

                    "clearCache" -> {
                        configItems.add(item)
                    }

                    "collectList" -> {
                        configItems.add(item)
                    }

                    "accountManager" -> {
                        configItems.add(item)
                    }

                    "loginSet" -> {
                        configItems.add(item)
                    }

                    "darkMode" -> {
                        // Because the row is omitted in elder mode, the darkMode click branch can
                        // only run outside elder mode.
                        if (!TypeFaceManager.isElder()) {
                            if (DarkModeHelper.isDarkMode()) {
                                item.open = true
                            }
                            configItems.add(item)
                        }
                    }

                    "screenLight" -> {
                        // Any non-zero screen light mode counts as open: mode 0 leaves the row
                        // closed, while 1 or 2 opens it.
                        if (settingMgr.getScreenLightMode() != 0) item.open = true
                        configItems.add(item)
                    }

                    "hostSwitch" -> {
                        configItems.add(item)
                    }
                    else -> {
                        configItems.add(item)
                    }
                }
            }

            configItems.add(SettingConfigData())
            localCommonData?.data?.set?.forEach { item ->
                configItems.add(item)
            }

            configItems.add(SettingConfigData())
            // After the last separator, two fixed rows with open false are always appended, the
            // system permission entry and the collect list entry, and bindListeners routes both by
            // id.
            configItems.add(
                SettingConfigData(
                    "systemPermissionCancel",
                    resources.getString(R.string.SystemSettingMenu_SystemManage),
                    1,
                    false
                )
            )
            configItems.add(
                SettingConfigData(
                    "collectList",
                    resources.getString(R.string.SystemSettingMenu_PersonMessageCollectList),
                    1,
                    false
                )
            )

            //加载提示
            loadTipJson()
            // Tip rows come last. Every entry built by loadTipJson has exactly three strings, so
            // indices 0 to 2 are always present, and the names set here are what isTipName later
            // matches.
            for (item in tipEntries) {
                val data = SettingConfigData()
                data.name = item[0]
                data.type = 1
                data.protoType = item[1]
                data.protocontent = item[2]
                configItems.add(data)
            }
        } catch (e: Exception) {
            // Any exception stops the build midway and is only logged; the rows added before it
            // stay in configItems and are what initViews shows.
            AppLogger.error("系统设置，local config error:", e)
        }
    }

    /**
     * ui init and layout
     */
    private fun initViews() {
        // Without a context no adapter is created, the list is never filled and bindListeners
        // registers nothing, but the skin listener below is still registered.
        if (context != null) {
            adapter = SettingFragment3xAdapter(context!!)
            binding.recycler.adapter = adapter
            adapter?.setData(configItems)
        }
        registerSkinChangeListener(object : QMUISkinManager.OnSkinChangeListener {
            override fun onSkinChange(
                newSkinManager: QMUISkinManager,
                oldSkin: Int,
                newSkin: Int
            ) {
                refreshOnSkinChange(newSkinManager, oldSkin, newSkin)
            }
        })
    }

    private fun bindListeners() {
        // Branches are chosen by item.id; separators and unmatched ids fall to the else branch,
        // which only acts on tip rows, and every click ends with a refresh of the clicked row.
        adapter?.setItemClickCallback(object : OnItemClickListener<SettingConfigData> {

            override fun onItemClick(item: SettingConfigData, itemIndex: Int) {
                super.onClick(item)

                when (item.id) {
                    "costPrice" -> {
                        // Only one product code opens this page; on any other product the click
                        // does nothing except the final row refresh.
                        if (FeatureConfig.getProductCode() == 8635) {
                            StockNavigator.openUrl(
                                activity,
                                "http://static.example/news/20200323/19.shtml",
                                item.name
                            )
                        }
                    }

                    "systemPermissionCancel" -> {
                        ActivityNavigator.startActivity(
                            context,
                            SystemPermissionManagerActivity::class.java
                        )
                    }

                    "accountManager" -> {
                        if (activity != null) {
                            // Sends a FragmentTarget built from the host activity and a fixed code
                            // through RequestSender; nothing is sent while the fragment is
                            // detached.
                            RequestSender.send(
                                FragmentTarget(
                                    activity!!,
                                    5005
                                )
                            )
                        }

                    }

                    "loginSet" -> {
                        ActivityNavigator.startActivity(context, DefaultScreenActivity3x::class.java)

                    }

                    "collectList" -> {
                        ActivityNavigator.startActivity(
                            context,
                            PersonMessageCollectListActivity::class.java
                        )
                    }

                    "smTrade" -> {
                        // The row flips at once; when the helper later calls onClick, the flag is
                        // overwritten with the value it reports, so after that callback the row
                        // shows that value rather than the local flip.
                        toggleItem(itemIndex)
                        SettingDialogHelper.toggleStockSync(object :
                            OnItemClickListener<Boolean> {
                            override fun onItemClick(item: Boolean, index: Int) {
                                super.onItemClick(item, index)
                            }

                            override fun onClick(isOpen: Boolean) {
                                super.onClick(isOpen)
                                // setItemOpen does not notify the adapter, so the next line is
                                // what redraws the row; itemIndex is the position captured from
                                // the original click.
                                setItemOpen(itemIndex, isOpen)
                                adapter?.notifyItemChanged(itemIndex)
                            }
                        })
                    }

                    "hostSwitch" -> {
                        // 打开服务器切换
                        JumpUtils.openSelectHost(requireContext());
                    }

                    "syncSelfGroup" -> {
                        // 同步自选股分组
                        SettingDialogHelper.showSelfStockSyncDialog(requireActivity())
                    }

                    "refreshSet" -> {
                        // refreshSet, clearCache and disclaimer open the same SettingThirdScreen,
                        // told apart only by a screenType of 1, 2 or 3.
                        ActivityNavigator.startActivityWithParams(
                            context,
                            SettingThirdScreen::class.java,
                            mapOf("screenType" to 1)
                        )
                    }

                    "clearCache" -> {
                        ActivityNavigator.startActivityWithParams(
                            context,
                            SettingThirdScreen::class.java,
                            mapOf("screenType" to 2)
                        )
                    }

                    "screenLight" -> {
                        // toggleItem is evaluated only inside this check, so when the host is not
                        // a BaseActivity the row's flag is not flipped at all.
                        if (activity != null && activity is BaseActivity<*>) {
                            SettingDialogHelper.setKeepScreenOn(
                                activity as BaseActivity<*>,
                                toggleItem(itemIndex)
                            )
                        }
                    }

                    "elderVersion" -> {
                        val act = activity
                        if (act != null) {
                            // Nothing is toggled locally here: an open row leads to
                            // showBlackModeConfirm and a closed one to showWhiteModeConfirm.
                            if (item.open) {
                                SettingDialogHelper.showBlackModeConfirm(act, this@SettingFragment3x)
                            } else {
                                SettingDialogHelper.showWhiteModeConfirm(act, this@SettingFragment3x)
                            }
                        }
                    }

                    "elderVersionFloatBtn" -> {
                        if (activity != null && activity is BaseActivity<*>) {
                            // Same pattern as screenLight: the flag flips and the float ball
                            // setting is applied only when the host is a BaseActivity.
                            SettingDialogHelper.setFloatBall(
                                activity as BaseActivity<*>,
                                toggleItem(itemIndex)
                            )
                        }
                    }

                    "disclaimer" -> {
                        if (activity != null) {
                            ActivityNavigator.startActivityWithParams(
                                context,
                                SettingThirdScreen::class.java,
                                mapOf("screenType" to 3)
                            )
                        }
                    }

                    "importantNotice" -> {
                        val act = activity
                        if (act != null) {
                            StockNavigator.openUrl(
                                act,
                                getString(R.string.ImportantNoticeUrl),
                                item.name
                            )
                        }
                    }

                    "selfStockHighLight" -> {
                        // These self-stock rows each flip their flag locally and pass the new
                        // value to the matching SettingDialogHelper setter; for an out-of-range
                        // index toggleItem returns false and that false is passed on.
                        SettingDialogHelper.setSelfStockHighLight(toggleItem(itemIndex))
                    }

                    "selfStockHoldBlocked" -> {
                        SettingDialogHelper.showHoldingStocksSetting(toggleItem(itemIndex))
                    }

                    "selfStockGroupTip" -> {
                        // After the new flag is stored, every local group named 自选股 has its id
                        // saved as the only default group id, whether the flag was turned on or
                        // off; with several matches, the last one saved remains.
                        SearchConstants.setDefaultShowSelectGroups(toggleItem(itemIndex))
                        //若点击，则设置自选股
                        for (group in GroupManager.getInstance().localGroupList) {
                            if (TextUtils.equals(group.name, "自选股")) {
                                SearchConstants.saveDefaultGroupIds(mutableListOf(group.id))
                            }
                        }
                    }

                    "selfStockRecentWeb" -> {
                        SettingDialogHelper.showSelfstockShowLatest(toggleItem(itemIndex))
                    }

                    "selfStockAnim" -> {
                        SettingDialogHelper.setSelfStockBgAnimate(toggleItem(itemIndex))
                    }

                    "selfStockShowHold" -> {
                        SettingDialogHelper.setSelfStockShowHold(toggleItem(itemIndex))
                    }

                    "darkMode" -> {
                        SettingDialogHelper.switchLookFace(this@SettingFragment3x, toggleItem(itemIndex))
                    }

                    "riskWarn" -> {
                        val act = activity
                        if (act != null) {
                            val fragment = this@SettingFragment3x
                            // One product code opens the risk warning URL resource in a web page;
                            // every other product opens SettingThirdScreen with screenType 3, the
                            // same screen as disclaimer.
                            if (FeatureConfig.getProductCode() == 8646) {
                                StockNavigator.openUrl(
                                    act,
                                    fragment.getString(R.string.RiskWarningUrl),
                                    item.name
                                )
                            } else {
                                ActivityNavigator.startActivityWithParams(
                                    fragment.context,
                                    SettingThirdScreen::class.java,
                                    mapOf("screenType" to 3)
                                )
                            }
                        }
                    }

                    "companyProfile" -> {
                        val act = activity
                        if (act != null) {
                            StockNavigator.openUrl(
                                act,
                                getString(R.string.CompanyProfileUrl),
                                item.name
                            )
                        }
                    }

                    else -> {
                        // Tip rows, including the agree or withdraw privacy row, are recognised by
                        // name through isTipName and are handled only with a BaseActivity host.
                        if (isTipName(item.name) //提示类型
                            && activity != null && activity is BaseActivity<*>
                        ) {
                            SettingDialogHelper.onSettingItemClick(
                                activity as BaseActivity<*>,
                                item
                            )
                        }
                    }
                }

                //部分为二选一状态，成功后要手动刷新item
                adapter?.notifyItemChanged(itemIndex)
            }
        });
        // Integer codes from the adapter: 0 and 1 start the two logoff flows, 2 logs the user out
        // and closes the screen, and any other code is ignored; nothing runs while detached.
        adapter?.setIntegerCallback(object : OnItemClickListener<Int> {
            override fun onItemClick(item: Int, itemIndex: Int) {
                super.onItemClick(item, itemIndex)
            }

            override fun onClick(item: Int) {
                super.onClick(item)
                val act = activity ?: return;
                when (item) {
                    0 -> {
                        SettingDialogHelper.onLogoffClick(act)
                    }
                    1 -> {
                        SettingDialogHelper.onLogoffFragmentClick(act, this@SettingFragment3x)
                    }
                    2 -> {
                        SettingDialogHelper.logoutUser()
                        finish()
                    }
                }

            }
        })
    }

    /**
     * Appends an empty entry, the same separator initConfig adds directly between groups.
     */
    private fun addDivider() {
        configItems.add(SettingConfigData())
    }

    /**
     * toggle item open state
     * 切换设置项打开状态（false/true）
     */
    private fun toggleItem(itemIndex: Int): Boolean {
        // For index -1 or any index at or past the end, returns false without changing anything.
        // Otherwise flips the entry in place, refreshes its row and returns the new value; an
        // entry with open false becomes true and true is returned.
        if (itemIndex == -1 || itemIndex >= configItems.size || configItems[itemIndex] == null) {
            return false
        }
        val item = configItems[itemIndex]
        item.open = !item.open
        adapter?.notifyItemChanged(itemIndex)
        return item.open
    }

    /**
     * 设置项为指定状态（false/true）
     *
     * @param isOpen    true or false
     */
    private fun setItemOpen(itemIndex: Int, isOpen: Boolean): Boolean {
        // Same bounds rule as toggleItem, but assigns the given value and leaves the adapter
        // refresh to the caller.
        if (itemIndex == -1 || itemIndex >= configItems.size || configItems[itemIndex] == null) {
            return false
        }
        val item = configItems[itemIndex]
        item.open = isOpen
        return item.open
    }

    /**
     * Linear search of name against the first string of each tip entry; an empty tip list or a
     * null name gives false.
     */
    private fun isTipName(name: String?): Boolean {
        var result = false
        for (item in tipEntries) {
            if (TextUtils.equals(name, item[0])) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * 获取config tip data
     */
    private fun loadTipJson() {
        // Reads the saved tip JSON, expected as an array whose first object holds a data object
        // with a kjxy array. Anything missing or malformed throws into the empty catch, leaving
        // tipEntries with whatever was added before the failure.
        val tipStr = PrefsHelper.getInstance(context).getString("TIP_JSON")
        try {
            val tipArray = JSONArray(tipStr).getJSONObject(0).getJSONObject("data")
                .getJSONArray("kjxy")

            var jsonObj: JSONObject
            var flag: String
            var name: String
            var uri: String
            var isDefault: String?//是否是默认提示
            var defaultTipEntry: List<String>? = null

            // Walks the kjxy array in order. Each element supplies its flag, its value as the
            // name, its info as the uri, and rb, which defaults to "0".
            debugger@ for (i in 0 until tipArray.length()) {
                jsonObj = tipArray.getJSONObject(i)
                flag = jsonObj.optString("flag")
                name = jsonObj.optString("value")
                uri = jsonObj.optString("info")
                isDefault = jsonObj.optString("rb", "0")

                // A tysm entry becomes the fallback; if its rb is 1 it replaces everything
                // collected so far and ends the loop. For example, flags a, tysm with rb 1, b give
                // only the tysm entry, while a, tysm with rb 0, b give a and b.
                if ("tysm" == flag) {
                    defaultTipEntry = listOf(name, uri, isDefault)
                    if (isDefault == "1") {
                        val tipEntry = listOf(name, uri, isDefault)
                        tipEntries.clear()
                        tipEntries.add(tipEntry)
                        break@debugger
                    }
                }

                // tysm and tysm1 entries are never added inside the loop; all other flags are kept
                // in array order.
                if ("tysm" != flag && "tysm1" != flag) {
                    val tipEntry = listOf(name, uri, isDefault)
                    tipEntries.add(tipEntry)
                }
            }

            // The fallback is used only when no other entry was kept; an array holding just tysm1
            // and tysm with rb 0 yields the tysm entry alone.
            if (tipEntries.size == 0 && defaultTipEntry != null) {
                tipEntries.add(defaultTipEntry)
            }

            // A privacy row is appended only when at least one tip exists; isFlagSet true picks
            // the withdraw label, otherwise the agree label, both with empty uri and rb.
            if (tipEntries.size > 0) {
                if (AppDatabase2.getInstance().isFlagSet()) {//已同意
                    tipEntries.add(listOf(getWithdrawPrivacyLabel(), "", ""))
                } else {//已拒绝
                    tipEntries.add(listOf(getAgreePrivacyLabel(), "", ""))
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 注销请求返回数据
     */
    override fun handleResponse(request: NetRequest2, response: NetResponse?) {
        // Replies are ignored when the logoff feature is off, or when the request is not the one
        // stored by requestConfig.
        if (!FeatureConfig.isLogoffEnabled()) return
        if (request === configRequest) {
            val byteResponse = response as ByteResponse? ?: return
            // Kotlin's String(ByteArray) decodes the body as UTF-8 before ParsedResponse reads its
            // header.
            val res = String(byteResponse.content)
            val result = ParsedResponse(res)
            val errorNo = Functions.decodeString(result.header.errorNo)
            val act = activity ?: return
            // An errorNo of "0" shows the success dialog and logs the user out; any other value,
            // including an empty one, shows the decoded error message through promptTrade. Nothing
            // is shown while detached.
            when (errorNo) {
                "0" -> {
                    SettingDialogHelper.showLogoffSuccess(act)
                    SettingDialogHelper.logoutUser()
                }
                else -> promptTrade(Functions.decodeString(result.header.errorMessage))
            }

        }
    }

    fun requestConfig() {
        // Each call replaces configRequest, so the reply to an earlier request that is still
        // pending no longer matches in handleResponse.
        configRequest = MobileRequest("X300021").also {
            it.putParam("stock_list", "0")
            it.putParam("busi_flag", "0")
            it.putParam("version", "1.0")
            // mobile carries the first stored phone number only when AccountState reports one;
            // otherwise an empty string is sent.
            it.putParam("mobile", if (AccountState.hasMobile()) AppConstants.phoneNumbers[0] else "")
            // The sign is set only after every parameter has been put.
            it.setSign(it.buildSign(false))
            // The fragment itself is the listener, so the reply arrives through handleResponse.
            it.setResponseListener(this)
        }
        // The request is sent only after it has been assigned to configRequest, which lets the
        // identity check in handleResponse match its reply.
        NetworkManager.getInstance().sendRequest(configRequest)
    }
}
