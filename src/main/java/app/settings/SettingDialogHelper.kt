/*
 * Shows the settings screen's confirmation dialogs and applies its toggle switches, saving each
 * choice to the AppDatabase2 store and to in-memory managers such as ThemeManager, UserManager and
 * LoginStateManager. The show methods build a dialog, attach button callbacks and display it; the
 * real work runs later in private handlers such as verifyMobileOrLogout, clearUserData or
 * acceptAgreement when the user taps a button. Account entry points first check
 * AppConstants.userInfo (at least two entries, an 11-character first entry and a non-empty second)
 * and then either start a logout flow or open login. The agreement flow reads a JSON string from
 * PrefsHelper, splits its items in parseAgreementJson and passes the pieces to
 * showAgreementDialog. Most store writes are followed by a noop() call on the same store.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.AdvertPrefs
import app.AppCache
import app.ThemeManager
import app.callback.theme.ThemeNotifier
import app.config.AppConstants
import app.config.AppDatabase2
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.jump.ActivityLifecycleTracker
import app.sm.support.LoginStateManager
import app.sm.support.SmSupportCallbacks
import app.ui.base.BaseFragment
import app.trade.TradeHelper
import app.ui.dialog.AgreementDialog
import app.ui.dialog.BaseDialog
import app.ui.dialog.ElderSwitchDialog
import app.ui.font.ElderExitDialog
import app.ui.font.TypeFaceManager
import app.util.FeatureConfig
import app.util.PermissionHelper
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.ILoginListener
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.MyWebVeiw
import com.torvetor.home.set3x.SettingConfigData
import com.torvetor.home.set3x.SettingFragment3x
import com.torvetor.market.FloatMaskWindowActivity
import com.torvetor.market.widget.FloatBallView
import app.util2.ActivityNavigator
import app.util2.OnItemClickListener
import org.json.JSONArray

/**
 * 设置页面对话框辅助类
 */
object SettingDialogHelper {

    /**
     * 显示注销确认对话框
     */
    fun showLogoutDialog(activity: FragmentActivity) {
        val dialog = BaseDialog()
        dialog.setTitle(activity.getResources().getString(R.string.send_verify_code_dialog_title))
        // The message is chosen from TradeHelper.isLogin() at the moment the dialog is built, not
        // when the user confirms it.
        val content = activity.getString(if (TradeHelper.isLogin()) R.string.torvetor_3x_setting_logout_tip_login
                else R.string.torvetor_3x_setting_logout_tip_unlogin)
        dialog.setContent(content)
        // Confirming opens MobileModifyScreen with no extras, while verifyMobileOrLogout opens the
        // same screen with type set to 1.
        dialog.setPositiveButton(activity.getResources().getString(R.string.confirm)) { openMobileModify(activity) }
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null)
        dialog.showFrom(activity)
    }

    /**
     * 显示注销成功提示
     */
    fun showLogoffSuccess(ac: FragmentActivity) {
        // Info-only dialog: its single confirm button has a null handler, so tapping it just
        // closes the dialog.
        val dialog = BaseDialog()
        dialog.setTitle(ac.getResources().getString(R.string.warn))
        dialog.setContent(ac.getString(R.string.torvetor_3x_setting_logoff_success))
        dialog.setPositiveButton(ac.getResources().getString(R.string.confirm), null)
        dialog.showFrom(ac)
    }

    /**
     * 显示注销确认对话框
     */
    fun showLogoffDialog(activity: FragmentActivity) {
        val dialog = BaseDialog()
        dialog.setTitle(activity.getResources().getString(R.string.warn))
        // Like showLogoutDialog, the text follows the trade login state when the dialog is built.
        val content = activity.getString(if (TradeHelper.isLogin()) R.string.torvetor_3x_setting_logoff_tip_login
                else R.string.torvetor_3x_setting_logoff_tip_unlogin)
        dialog.setContent(content)
        // Confirming either opens the mobile logoff screen or clears the account locally,
        // depending on FeatureConfig; see verifyMobileOrLogout.
        dialog.setPositiveButton(activity.getResources().getString(R.string.confirm)) { verifyMobileOrLogout(activity) }
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null)
        dialog.showFrom(activity)
    }

    /**
     * 显示手机注销确认对话框
     */
    fun showMobileLogoffDialog(activity: FragmentActivity, fragment3x: SettingFragment3x) {
        val dialog = BaseDialog()
        dialog.setTitle(activity.getResources().getString(R.string.warn))
        dialog.setContent(activity.getString(R.string.set_mobile_logoff_content))
        // Confirming only makes the passed fragment call requestConfig; this dialog clears no
        // account data itself.
        dialog.setPositiveButton(activity.getResources().getString(R.string.set_mobile_logoff_confirm_btn)) {
            reloadSettings(fragment3x)
        }
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null)
        dialog.showFrom(activity)
    }

    /**
     * 显示白屏模式切换确认对话框
     */
    fun showWhiteModeConfirm(activity: Activity, fragment: BaseFragment<*>?) {
        val dialog = ElderSwitchDialog()
        // Both listener paths dismiss the dialog, but only onSwitch goes on to apply the white
        // look face together with the elder typeface.
        dialog.setElderSwitchListener(object : ElderSwitchDialog.ElderSwitchListener {
            override fun onSwitch() {
                dialog.dismiss()
                applyLookFace(fragment, true)
            }

            override fun onNotSwitch() {
                dialog.dismiss()
            }
        })
        dialog.showFrom(activity)
    }

    /**
     * 显示恢复普通字体确认对话框
     */
    fun showBlackModeConfirm(activity: Activity, fragment: BaseFragment<*>?) {
        val dialog = ElderExitDialog()
        // The view visibility is set to GONE before the dialog is shown; onBlackConfirm calls
        // applyLookFace with false, which restores the normal typeface and leaves the look face as
        // it is.
        dialog.setVisibilityValue(View.GONE)
        dialog.setListener(object : ElderExitDialog.Listener {
            override fun onDismiss() {
                dialog.dismiss()
            }

            override fun onBlackConfirm() {
                dialog.dismiss()
                applyLookFace(fragment, false)
            }
        })
        dialog.showFrom(activity)
    }

    /**
     * 显示自选股同步对话框
     */
    fun showSelfStockSyncDialog(requireActivity: FragmentActivity) {
        val number = AppConstants.userInfo
        // The account is treated as valid only when userInfo has at least two entries, the first
        // one is 11 characters long and the second is non-empty; otherwise the login screen is
        // opened instead.
        if (number != null && number.size >= 2 && number[0].length == 11
                && AppConstants.userInfo[1] != "") {
            val d = BaseDialog()
            d.setTitle("自选股同步操作！")
            d.setDialogStyle(2)
            // The merge button calls syncGroups with mode 1 and the cloud-overwrite button with
            // mode 0; each handler dismisses the dialog itself after starting the sync.
            d.setPositiveButton("本地云端合并") { chooseLocalMerge(d) }
            d.setNeutralButton("云端覆盖本地") { chooseCloudOverwrite(d) }
            d.setNegativeButton("取消", null)
            d.showFrom(requireActivity)
        } else {
            // This path passes (0, 0) to gotoLogin, while the logoff entry points pass (0, -1).
            TradeHelper.gotoLogin(0, 0)
        }
    }

    /**
     * 显示隐私协议对话框
     */
    fun showForceAgreeDialog(activity: BaseActivity<*>) {
        val dialog = BaseDialog()
        dialog.setTitle(activity.getResources().getString(R.string.title_wxts))
        dialog.setContent(
                activity.getResources().getString(R.string.private_agreement_cancel_dialog_content_forceagree))
        // Confirming withdraws consent through clearUserData, which also ends any trading session
        // and resets the stored agreement state; cancel only closes the dialog.
        dialog.setPositiveButton(
                activity.getResources().getString(R.string.private_agreement_cancel_dialog_agree_forceagree)) {
            clearUserData()
        }
        dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), null)
        dialog.showFrom(activity)
    }

    /**
     * 显示协议条款对话框
     */
    fun showTipDialog(activity: BaseActivity<*>) {
        // The stored TIP_JSON text goes straight to the parser, so a malformed string still
        // produces a dialog with whatever fields were parsed.
        val data = PrefsHelper.getInstance(activity).getString("TIP_JSON")
        parseAgreementJson(activity, data)
    }

    /**
     * 解析协议JSON
     */
    fun parseAgreementJson(
            activity: BaseActivity<*>,
            data: String
    ) {
        // Every output starts empty, so a failed parse still reaches showAgreementDialog with
        // empty strings and empty lists.
        var value: String = ""
        var info: String = ""
        var flag: String = ""
        var tysmValue: String = ""
        var tysmFlag: String = ""
        var tysmInfo: String = ""
        var config: String = ""
        var lb: String = ""
        val valueArray: MutableList<String> = ArrayList()
        val infoArray: MutableList<String> = ArrayList()
        val flagArray: MutableList<String> = ArrayList()
        val dataMap: MutableMap<String, String> = HashMap()
        try {
            // The expected shape is an array whose first object holds data.kjxy, an array of items
            // that each carry value, flag and info, plus rb and, for the tysm item, lb and config.
            val array = JSONArray(data).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy")
            val l = array.length()
            for (i in 0..<l) {
                val `object` = array.getJSONObject(i)
                val itemValue = `object`.optString("value")
                val itemFlag = `object`.optString("flag")
                val itemInfo = `object`.optString("info")
                // Every item's rb is stored under its flag, the tysm entries included; if two
                // items share a flag, the later rb overwrites the earlier one.
                dataMap.put(itemFlag, `object`.optString("rb"))
                // The item flagged tysm supplies the title value, the main info text, the lb
                // checkbox mode and the config version; if several items carry that flag, the last
                // one wins.
                if ("tysm" == itemFlag) {
                    lb = `object`.optString("lb")
                    config = `object`.optString("config")
                    value = itemValue
                    flag = itemFlag
                    info = itemInfo
                } else if ("tysm1" == itemFlag) {
                    tysmValue = itemValue
                    tysmFlag = itemFlag
                    tysmInfo = itemInfo
                } else {
                    valueArray.add(itemValue)
                    flagArray.add(itemFlag)
                    infoArray.add(itemInfo)
                }
            }
        } catch (e: Exception) {
        }

        // The catch above swallows any parse error, so whatever was read before the failure is
        // still shown; config falls back to 0.00 when the tysm item has none, and that is the
        // version both buttons later store.
        showAgreementDialog(
                activity,
                value,
                info,
                flag,
                tysmFlag,
                tysmValue,
                tysmInfo,
                valueArray,
                infoArray,
                flagArray,
                lb,
                dataMap,
                if (TextUtils.isEmpty(config)) "0.00" else config
        )
    }

    /**
     * 显示协议条款对话框
     */
    fun showAgreementDialog(
            activity: BaseActivity<*>,
            value: String,
            info: String,
            flag: String,
            tysmFlag: String,
            tysmValue: String,
            tysmInfo: String,
            valueArray: MutableList<String>,
            infoArray: MutableList<String>,
            flagArray: MutableList<String>,
            lb: String,
            dataMap: MutableMap<String, String>,
            config: String
    ) {
        // The dialog is made non-cancelable; both buttons store config as YSXY_VERSION and differ
        // only in the flag value they set.
        val dialog = AgreementDialog()
        dialog.setInlineWebView(false)
        dialog.setShowInDialog(false)
        dialog.setCancelable(false)
        // rb为"1"时以网页方式加载协议内容
        if (dataMap.get(flag) != null && dataMap.get(flag) == "1") {
            // Web mode: value is used as a URL loaded into an inflated web view, and both check
            // controls are switched off.
            val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_webview, null) as LinearLayout
            val myWebVeiw = layout.findViewById<MyWebVeiw>(R.id.webview)
            // For one particular FeatureConfig flag value, the page's default text encoding is set
            // to GBK.
            if (8635 == FeatureConfig.getFlag()) {
                myWebVeiw.getSettings().setDefaultTextEncodingName("GBK")
            }
            myWebVeiw.loadUrl(value)
            dialog.setCustomView(layout)
            dialog.setCheckEnabled(false)
            dialog.setCheckBoxEnabled(false)
        } else {
            // Text mode: value becomes the title, and the links or plain info fill the body.
            dialog.setTitle(value)
            // Links appear only when at least one non-tysm item exists; otherwise info is shown as
            // plain content and both check controls are off.
            if (valueArray.size > 0) {
                dialog.setTip(info)
                val array = valueArray.toTypedArray<String>()
                val pcheckeds = BooleanArray(array.size)
                for (i in pcheckeds.indices) {
                    // A link starts checked when the rb stored for its flag is present and not 0;
                    // for example rb 1 is checked and rb 0 is unchecked, and the aligned flag list
                    // supplies the key for index i.
                    pcheckeds[i] = dataMap.get(flagArray.get(i)) != null && dataMap.get(flagArray.get(i)) != "0"
                }
                dialog.showLinks(activity, valueArray.toTypedArray<String>(),
                        infoArray.toTypedArray<String>(), pcheckeds)

                // lb selects the check controls: 0 disables both, 10 disables the check but
                // enables the checkbox, and any other value enables both.
                if ("0" == lb) {
                    dialog.setCheckEnabled(false)
                    dialog.setCheckBoxEnabled(false)
                } else if ("10" == lb) {
                    dialog.setCheckEnabled(false)
                    dialog.setCheckBoxEnabled(true)
                } else {
                    dialog.setCheckEnabled(true)
                    dialog.setCheckBoxEnabled(true)
                }
            } else {
                dialog.setContent(info)
                dialog.setCheckEnabled(false)
                dialog.setCheckBoxEnabled(false)
            }
        }
        // Disagree calls setFlag(false) and agree calls setFlag(true); both then save config as
        // the agreement version.
        dialog.setNegativeButton("不同意") { rejectAgreement(config) }
        dialog.setPositiveButton("同意") { acceptAgreement(config) }
        dialog.showFrom(activity)
    }

    /**
     * Opens MobileModifyScreen without extras; used by the logout confirmation.
     */
    private fun openMobileModify(ac: FragmentActivity) {
        ActivityNavigator.start(ac, MobileModifyScreen::class.java)
    }

    /**
     * 验证手机或注销
     */
    private fun verifyMobileOrLogout(ac: FragmentActivity) {
        // When mobile logoff is supported, the screen opens with extra type set to 1 and nothing
        // is cleared here; otherwise the account is cleared at once through logoutUser and the
        // success dialog is shown.
        if (FeatureConfig.isMobileLogOffSupported()) {
            ActivityNavigator.startWithExtra(ac, MobileModifyScreen::class.java, "type", 1)
        } else {
            logoutUser()
            showLogoffSuccess(ac)
        }
    }

    private fun reloadSettings(fragment: SettingFragment3x) {
        // Asks the settings fragment to request its configuration again.
        fragment.requestConfig()
    }

    private fun chooseLocalMerge(d: BaseDialog) {
        // Starts the group sync with mode 1, then closes the dialog that triggered it.
        GroupManager.getInstance().syncGroups(null, 1)
        d.dismiss()
    }

    private fun chooseCloudOverwrite(d: BaseDialog) {
        // Starts the group sync with mode 0, then closes the dialog that triggered it.
        GroupManager.getInstance().syncGroups(null, 0)
        d.dismiss()
    }

    private fun clearUserData() {
        // A trading session is ended and the delegate login data cleared only when a trade login
        // is active.
        if (TradeHelper.isLogin()) {
            TradeHelper.logout()
            DelegateLoginManager.getInstance().clearLoginData()
        }

        // Setting the flag to false matches what rejectAgreement writes.
        AppDatabase2.getInstance().setFlag(false)

        AppConstants.getInstance().resetUser()
        AppConstants.getInstance().resetRights()
        SelfSelectedStockManager.getInstance().clearBrowseStockVector()
        val db = AppDatabase2.getInstance()
        // The stored agreement version is removed and YSXY reset to 0, with one noop after both
        // writes.
        db.deleteData("YSXY_VERSION")
        db.putInt("YSXY", 0)
        db.noop()
        // As the last step, the application object clears its own user data.
        val zhsjClick = DzhApplication.getApplicationInstance()
        zhsjClick.clearUserData()
    }

    private fun rejectAgreement(config: String) {
        // Records a refusal: flag false, and the config version saved so the choice is tied to
        // that agreement version.
        AppDatabase2.getInstance().setFlag(false)
        AppDatabase2.getInstance().putString("YSXY_VERSION", config)
        AppDatabase2.getInstance().noop()
    }

    private fun acceptAgreement(config: String) {
        // Records acceptance: flag true, and the config version saved in the same key as a
        // refusal.
        AppDatabase2.getInstance().setFlag(true)
        AppDatabase2.getInstance().putString("YSXY_VERSION", config)
        AppDatabase2.getInstance().noop()
    }

    fun applyLookFace(
            fragment: BaseFragment<*>?,
            isSetTypeFace: Boolean
    ) {
        // With true it switches to the white look face, calls notifyChange with 2, saves 1,
        // repaints the fragment when one is given and turns on the elder typeface; with false it
        // only restores the normal typeface.
        val db = AppDatabase2.getInstance()
        if (isSetTypeFace) {
            ThemeManager.getInstance().setLookFace(LookFace.WHITE)
            ThemeNotifier.notifyChange(2)
            db.putInt("dzh_look_face", 1)
            if (fragment != null) {
                fragment.mLookFace = LookFace.WHITE
                fragment.setLookFace()
            }
            TypeFaceManager.instance.setElder()
        } else {
            TypeFaceManager.instance.setNormal()
        }
    }

    /**
     * 开关控件变化处理
     */
    fun setSelfStockShowHold(isChecked: Boolean) {
        // Saves 1 or 0 under SELF_STOCK_SHOW_HOLD, then asks GroupManager to refresh holdings
        // whatever the value.
        if (isChecked) {
            val db = AppDatabase2.getInstance()
            db.putInt("SELF_STOCK_SHOW_HOLD", 1)
            db.noop()
        } else {
            val db = AppDatabase2.getInstance()
            db.putInt("SELF_STOCK_SHOW_HOLD", 0)
            db.noop()
        }
        GroupManager.getInstance().refreshHold()
    }

    fun showSelfstockShowLatest(isChecked: Boolean) {
        // The same string is passed as both arguments to putBoolean, and the stored value equals
        // isChecked.
        if (isChecked) {
            AdvertPrefs.getInstance().putBoolean("selfstock_show_latest", "selfstock_show_latest", true)
        } else {
            AdvertPrefs.getInstance().putBoolean("selfstock_show_latest", "selfstock_show_latest", false)
        }
    }

    fun showHoldingStocksSetting(isChecked: Boolean) {
        // Same pattern as showSelfstockShowLatest: the stored value is isChecked under
        // system_set_holding_stocks.
        if (isChecked) {
            AdvertPrefs.getInstance().putBoolean("system_set_holding_stocks", "system_set_holding_stocks", true)
        } else {
            AdvertPrefs.getInstance().putBoolean("system_set_holding_stocks", "system_set_holding_stocks", false)
        }
    }

    fun clearLocalSelfStock() {
        val manager = SelfSelectedStockManager.getInstance()
        // Clears the local list first; only in sync-stock mode does it then call
        // syncSelectedStks3003(1, true).
        manager.clearLocalSelfStockVector()
        if (FeatureConfig.isSyncSelfStockMode()) {
            manager.syncSelectedStks3003(1, true)
        }
    }

    fun logoutUser() {
        // Signs out locally: clears self-stocks and groups, ends any trading session, resets
        // AppConstants and sends request 48, clears the delegate login and trade cache, then
        // blanks the UserManager fields.
        clearLocalSelfStock()
        GroupManager.getInstance().clear()
        SelfSelectedStockManager.getInstance().clearCapitalSelfStockVector()
        SelfSelectedStockManager.getInstance().setSelfStockVersion(0L)
        if (TradeHelper.isLogin()) {
            TradeHelper.logout()
        }
        val constants = AppConstants.getInstance()
        constants.resetUser()
        constants.resetRights()
        AppConstants.loginStatus = 0
        constants.sendRequest(48)

        DelegateLoginManager.getInstance().clearLoginData()
        DelegateLoginManager.getInstance().clearTradeCache()

        // UserManager is blanked before the store writes below, so the values read back from it
        // there are already empty.
        UserManager.getInstance().logout()
        UserManager.getInstance().setPhoneNumber("")
        UserManager.getInstance().setUserId("")
        UserManager.getInstance().setUserName("")
        UserManager.getInstance().setUserPwd("")
        UserManager.getInstance().setUserMD5Pwd("")
        UserManager.getInstance().setLogin(-1)
        UserManager.getInstance().setLotteryUser("")
        UserManager.getInstance().setLotteryUserId(0)
        UserManager.getInstance().setNickName("")
        UserManager.getInstance().setToken("")
        UserManager.getInstance().setLimitRight(0L)
        UserManager.getInstance().setmLimitTime(null)

        val db = AppDatabase2.getInstance()
        // Phone, user id, name and nick name are written from the blanked UserManager, while
        // USER_RANID and AUTO_LOGIN are copied unchanged from ThemeManager.
        db.putString("PHONE_NUMBER", UserManager.getInstance().getPhoneNumber())
        db.noop()
        db.putString("USER_ID", UserManager.getInstance().getUserId())
        db.noop()
        db.putString("USER_NAME", UserManager.getInstance().getUserName())
        db.noop()
        db.putString("USER_PASSWORD", "")
        db.noop()
        db.putString("USER_RANID", ThemeManager.getInstance().getUserRanId())
        db.noop()
        db.putString("NICK_NAME", UserManager.getInstance().getNickName())
        db.noop()
        db.putInt("AUTO_LOGIN", ThemeManager.getInstance().getAutoLogin())
        db.noop()
        db.putString("USER_MD5_PWD", "")
        db.noop()
        db.putString("USER_RSA_PWD", "")
        db.putLong("LIMITS", UserManager.getInstance().getLimitRight())
        db.noop()
        // Login mode 1, an empty account and a zero network token finish the reset before the
        // cache is cleared and a logout notice is sent.
        ThemeManager.getInstance().setLoginMode(1)
        ThemeManager.getInstance().setLoginAccount("")
        NetworkManager.getInstance().setUserToken(0L)
        AppCache.getInstance().clear()
        TradeHelper.notifyLogout()
        // END_LOGIN is announced only after all state above is cleared, so listeners see a user
        // who is fully signed out.
        UserManager.getInstance().changeLoginStatus(ILoginListener.LoginStatus.END_LOGIN)
    }

    fun onLogoffClick(ac: FragmentActivity) {
        // Same account check as showSelfStockSyncDialog; without a valid account, login is opened
        // only while a current activity is tracked.
        val number = AppConstants.userInfo
        if (number != null && number.size >= 2 && number[0].length == 11
                && AppConstants.userInfo[1] != "") {
            showLogoutDialog(ac)
        } else {
            if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                TradeHelper.gotoLogin(0, -1)
            }
        }
    }

    /**
     * 注销确认对话框
     */
    fun onLogoffFragmentClick(ac: FragmentActivity, fragment: SettingFragment3x) {
        val number = AppConstants.userInfo
        if (number != null && number.size >= 2 && number[0].length == 11
                && AppConstants.userInfo[1] != "") {
            // One FeatureConfig flag value routes to the mobile logoff dialog; every other value
            // uses the standard logoff dialog.
            if (FeatureConfig.getFlag() == 8627) {
                showMobileLogoffDialog(ac, fragment)
            } else {
                showLogoffDialog(ac)
            }
        } else {
            // Login is opened only when the tracked current activity is a BaseActivity.
            if (ActivityLifecycleTracker.getCurrentActivity() != null && ActivityLifecycleTracker.getCurrentActivity() is BaseActivity<*>) {
                TradeHelper.gotoLogin(0, -1)
            }
        }
    }

    /**
     * 切换股票同步状态
     */
    fun toggleStockSync(callback: OnItemClickListener<Boolean>) {
        // v is the opposite of the current state; for example, enabled true gives v false, so sync
        // is stopped before the request is sent.
        val v = (true != LoginStateManager.getInstance().isSyncEnabled())
        LoginStateManager.getInstance().setSyncEnabled(v)
        if (!v) {
            LoginStateManager.getInstance().stopSync()
        }
        // requestSync receives the new value; when turning sync off, initialize clears it, and the
        // callback receives whatever isSyncEnabled reports after that.
        LoginStateManager.getInstance().requestSync(v, object : SmSupportCallbacks {
            override fun initialize() {
                if (!v) {
                    LoginStateManager.getInstance().clearSync()
                }
                LoginStateManager.getInstance().setSyncEnabled(!v)
                callback.onItemClick(LoginStateManager.getInstance().isSyncEnabled())
            }

            override fun release() {
            }
        })
    }

    /**
     * 隐私协议设置点击处理
     */
    fun onSettingItemClick(activity: BaseActivity<*>, data: SettingConfigData) {
        // Items are matched by display name: the withdraw label opens the force-agree dialog, the
        // agree label re-shows the agreement from TIP_JSON, and anything else opens the protocol
        // with name, type and content.
        if (TextUtils.equals(data.name,
                        SettingFragment3x.getWithdrawPrivacyLabel())) {
            showForceAgreeDialog(activity)
        } else if (TextUtils.equals(data.name,
                        SettingFragment3x.getAgreePrivacyLabel())) {
            showTipDialog(activity)
        } else {
            TradeHelper
                    .openProtocol(arrayOf<String>(data.name, data.protoType, data.protocontent), activity)
        }
    }

    /**
     * 悬浮球开关控件变化处理
     */
    fun setFloatBall(activity: BaseActivity<*>, isChecked: Boolean) {
        if (isChecked) {
            // Enabling needs the overlay permission; without it, FloatMaskWindowActivity is
            // started for a result and no preference is saved here.
            if (PermissionHelper.hasPermissions(
                            DzhApplication.getApplicationInstance().getApplicationContext(),
                            arrayOf("android.permission.SYSTEM_ALERT_WINDOW"))) {
                AdvertPrefs.getInstance().putBoolean("float_btn", "float_btn", true)
                // The ball is created only when none exists yet, so turning the switch on again
                // does not create a second one.
                if (FloatBallView.ballView == null) {
                    FloatBallView.instance.initFloatBall(activity)
                }
            } else {
                activity.startActivityForResult(
                        Intent(activity, FloatMaskWindowActivity::class.java),
                        FloatMaskWindowActivity.requestCode)
            }
        } else {
            // Disabling saves false and hides the ball, with no permission check.
            AdvertPrefs.getInstance().putBoolean("float_btn", "float_btn", false)
            FloatBallView.instance.hideFloatBall()
        }
    }

    /**
     * 屏幕常亮开关控件变化处理
     */
    fun setKeepScreenOn(activity: BaseActivity<*>, isChecked: Boolean) {
        val manager = ThemeManager.getInstance()
        val db = AppDatabase2.getInstance()
        if (isChecked) {
            manager.setScreenOnState(1)
        } else {
            manager.setScreenOnState(0)
        }
        // The stored value is read back from the manager rather than taken from isChecked.
        db.putInt("SCREEN_ON_OR_OFF", manager.getScreenOnState())
        db.noop()
        // applyScreenOn runs after the store write and uses the state now held by the manager.
        manager.applyScreenOn(activity)
    }

    /**
     * 黑白屏开关控件变化处理
     */
    fun switchLookFace(
            fragment: BaseFragment<*>,
            isChecked: Boolean
    ) {
        val db = AppDatabase2.getInstance()
        // The look face changes only when it differs from the requested one: isChecked true
        // selects BLACK (saved as 0), false selects WHITE (saved as 1). setLookFace is called
        // either way so the fragment repaints.
        if (isChecked && fragment.mLookFace === LookFace.WHITE) {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK)
            ThemeNotifier.notifyChange(1)
            db.putInt("dzh_look_face", 0)
            db.noop()
            fragment.mLookFace = LookFace.BLACK
        } else if (!isChecked && fragment.mLookFace === LookFace.BLACK) {
            ThemeManager.getInstance().setLookFace(LookFace.WHITE)
            ThemeNotifier.notifyChange(2)
            db.putInt("dzh_look_face", 1)
            db.noop()
            fragment.mLookFace = LookFace.WHITE
        }
        // Runs even when neither branch matched, so the fragment repaints with its current look
        // face.
        fragment.setLookFace()
    }

    /**
     * 品种背景色开关控件变化处理
     */
    fun setSelfStockBgAnimate(isChecked: Boolean) {
        val manager = ThemeManager.getInstance()
        val db = AppDatabase2.getInstance()
        // The manager is updated first, and the stored int mirrors isChecked as 1 or 0.
        manager.setSelfStockBgAnimate(isChecked)
        db.putInt("SELF_STOCK_BG_ANIMATE",
                (if (isChecked) 1 else 0))
        db.noop()
    }

    /**
     * 品种背景变化开关控件变化处理
     */
    fun setSelfStockHighLight(isChecked: Boolean) {
        val manager = ThemeManager.getInstance()
        val db = AppDatabase2.getInstance()
        // The manager is updated first, and the stored int mirrors isChecked as 1 or 0.
        manager.setSelfStockHighLight(isChecked)
        db.putInt("SELF_STOCK_HIGH_LIGHT",
                (if (isChecked) 1 else 0))
        db.noop()
    }
}
