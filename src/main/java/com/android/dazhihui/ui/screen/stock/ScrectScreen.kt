/*
 * A diagnostic screen that lists the app's server, dispatch, trade and gateway addresses along
 * with build and runtime details, and lets the user override the market and entrust addresses.
 * init inflates the binding and fills each section from AppConfig, ConnectionConfig, UserManager,
 * AppSettings and the companion's static fields. It then wires each button to a companion function
 * that takes the screen and reads its binding. The save and clear functions write to
 * SettingsEditor under "dispatch_address" or "max911_wt_address" and then call noop. The static
 * fields are read only inside init, so they must be assigned before the screen starts.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.ui.screen.BaseActivity
import app.base.core.AppSettings
import app.ui.binding.ScrectBinding
import com.android.dazhihui.mvp.presenter.BasePresenter
import core.client.main.network.DispatchConfig as ConnectionConfig
import app.config.AppDatabase2 as SettingsEditor
import app.trade.TradeHelper as FeatureFlags
import app.net.AddressParser as AddressValidator
import app.net.RequestSender as IntentHelper
import app.net.FragmentTarget as IntentParams
import app.ui.dialog.BaseDialog as DialogBuilder
import com.android.dazhihui.util.AppConfig
import app.util.NumberUtil as FileUtils
import app.util.StockNavigator as ShareUtils
import app.stats.SessionState as LoginTimingStats
import org.json.JSONArray
import org.json.JSONException

/**
 * Every click handler lives in the companion and receives this instance, so the handlers keep no
 * state of their own.
 */
class ScrectScreen : BaseActivity<BasePresenter<*>>() {
    /**
     * This is assigned first in init, and the companion handlers read it through the screen, so no
     * listener can fire before it is set.
     */
    lateinit var binding: ScrectBinding

    public override fun init(bundle: Bundle?): Unit {
        this.binding = ScrectBinding.inflate(this.layoutInflater)
        setContentView(`binding`.root)
        // Each address list is joined with "\n" between entries but not after the last one, so
        // ["a","b"] becomes "a\nb"; a null list leaves the text view unchanged.
        val ss = AppConfig.getServerAddresses()
        if (ss != null) {
            val sb = StringBuffer()
            val k = ss.indices
            for (i in k) {
                sb.append(if (i == ss.size - 1) ss[i] else "${ss[i]}\n")
            }
            `binding`.serverAddressText.text = sb.toString()
            // With this app code the label is replaced, and the trade server list below is read
            // from assets.
            if (AppConfig.getAppCode() == 8671) {
                `binding`.serverAddressLabel.text = "行情地址："
            }
        }
        // The secondary section appears only when the config enables it, and it is filled only
        // when the list is not null.
        if (AppConfig.isSecondaryAddressEnabled()) {
            val ss2 = AppConfig.getSecondaryAddresses()
            if (ss2 != null) {
                val sb2 = StringBuffer()
                val k2 = ss2.indices
                for (i2 in k2) {
                    sb2.append(if (i2 == ss2.size - 1) ss2[i2] else "${ss2[i2]}\n")
                }
                `binding`.secondaryAddressLayout.visibility = View.VISIBLE
                `binding`.secondaryAddressText.text = sb2.toString()
                // When the joined text is blank, for example an empty array, a placeholder string
                // is shown in its place.
                if (sb2.toString().trim().isEmpty()) {
                    `binding`.secondaryAddressText.text = "同调度地址"
                }
            }
        } else {
            `binding`.secondaryAddressLayout.visibility = View.GONE
        }
        // The dispatch URL section depends on the DISPATCH_URL string resource being non-empty,
        // not on whether getDispatchUrls returns anything.
        if (TextUtils.isEmpty(resources.getString(R.string.DISPATCH_URL))) {
            `binding`.dispatchUrlListLayout.visibility = View.GONE
        } else {
            `binding`.dispatchUrlListLayout.visibility = View.VISIBLE
            val dispatchUrlAdds = AppConfig.getDispatchUrls()
            if (dispatchUrlAdds != null) {
                val sb3 = StringBuffer()
                val k3 = dispatchUrlAdds.indices
                for (i3 in k3) {
                    sb3.append(if (i3 == dispatchUrlAdds.size - 1) dispatchUrlAdds[i3] else "${dispatchUrlAdds[i3]}\n")
                }
                `binding`.dispatchUrlListText.text = sb3.toString()
            }
        }
        // The dispatch trade section needs both conditions: the secondary address must be enabled
        // and DISPATCH_URL must be non-empty. If either fails, the section is hidden.
        if (!AppConfig.isSecondaryAddressEnabled() || TextUtils.isEmpty(resources.getString(R.string.DISPATCH_URL))) {
            `binding`.dispatchTradeLayout.visibility = View.GONE
        } else {
            `binding`.dispatchTradeLayout.visibility = View.VISIBLE
            val dispatchTradeAdds = AppConfig.getDispatchTradeAddresses()
            if (dispatchTradeAdds != null) {
                val sb4 = StringBuffer()
                val k4 = dispatchTradeAdds.indices
                for (i4 in k4) {
                    sb4.append(if (i4 == dispatchTradeAdds.size - 1) dispatchTradeAdds[i4] else "${dispatchTradeAdds[i4]}\n")
                }
                `binding`.dispatchTradeText.text = sb4.toString()
            }
        }
        // These three companion fields are set from outside and read only here; changing them
        // later has no effect until init runs again.
        if (dispatchUrl != null) {
            `binding`.dispatchUrlLayout.visibility = View.VISIBLE
            `binding`.dispatchUrlText.text = dispatchUrl
        }
        if (UserManager.getInstance().getmMarketSzAddr() != null) {
            `binding`.marketSzLayout.visibility = View.VISIBLE
            // This uses the same addr/port joining as the ConnectionConfig lines below, with '/'
            // before the port when the address already contains ':'.
            `binding`.marketSzText.text = "${UserManager.getInstance().getmMarketSzAddr()}${if (UserManager.getInstance().getmMarketSzAddr().contains(":")) "/" else ":"}${UserManager.getInstance().getmMarketSzPort()}"
        }
        // The asset file name depends on isTestEnvironment. Each array element must have an
        // "address" string, and every entry, including the last, ends with "\n".
        if (AppConfig.getAppCode() == 8671) {
            val json =
                if (AppConfig.isTestEnvironment()) { "tradeserver_list_test.txt" } else { "tradeserver_list.txt" }
            val content = FileUtils.readAsset(json)
            val sb5 = StringBuilder()
            // A malformed array or a missing "address" key throws JSONException, which leaves the
            // layout's visibility and text untouched, so nothing partial is shown.
            try {
                val dispatchServersJson = JSONArray(content)
                val count = dispatchServersJson.length()
                for (i5 in 0 until count) {
                    val element =
                        dispatchServersJson.getJSONObject(i5).getString("address")
                    sb5.append(element)
                    sb5.append("\n")
                }
                `binding`.tradeServerListLayout.visibility = View.VISIBLE
                `binding`.tradeServerListText.text = sb5.toString()
            } catch (ignore: JSONException) {
            }
        }
        if (tradeServerAddr != null) {
            `binding`.tradeServerLayout.visibility = View.VISIBLE
            `binding`.tradeServerText.text = tradeServerAddr
        }
        // This runs after the tradeServerAddr block, so for this app code the trade server row
        // stays hidden even when tradeServerAddr is set.
        if (AppConfig.getAppCode() == 8671) {
            `binding`.tradeServerLayout.visibility = View.GONE
        }
        if (marketNotice.isNullOrEmpty()) {
            `binding`.marketNoticeLayout.visibility = View.GONE
        } else {
            `binding`.marketNoticeLayout.visibility = View.VISIBLE
            `binding`.marketNoticeText.text = marketNotice
        }
        // Addresses that already contain ':' (IPv6) get their port after '/'
        if (ConnectionConfig.getInstance().getMarketAddr() != null) {
            `binding`.marketAddressEdit.setText("${ConnectionConfig.getInstance().getMarketAddr()}${if (ConnectionConfig.getInstance().getMarketAddr()
                    .contains(":")
            ) "/" else ":"}${ConnectionConfig.getInstance().getMarketPort()}")
        }
        if (ConnectionConfig.getInstance().getDelegateAddr() != null) {
            // The result follows the shape that saveEntrustAddress accepts: addr:port, or
            // addr:port:alt when an alt port is present.
            var delegateAddress = "${ConnectionConfig.getInstance().getDelegateAddr()}${if (ConnectionConfig.getInstance().getDelegateAddr()
                    .contains(":")
            ) "/" else ":"}${ConnectionConfig.getInstance().getDelegatePort()}"
            if (ConnectionConfig.getInstance().getDelegateAltPort() > 0) {
                delegateAddress = "${delegateAddress}${if (ConnectionConfig.getInstance().getDelegateAddr()
                        .contains(":")
                ) "/" else ":"}${ConnectionConfig.getInstance().getDelegateAltPort()}"
            }
            `binding`.entrustAddressEdit.setText(delegateAddress)
        }
        // The gateway section is shown for either login mode, but each of its two rows is filled
        // only when its ConnectionConfig value is not null.
        if (AppConfig.isCooperativeLogin() || AppConfig.isGatewayLogin()) {
            `binding`.gatewayLayout.visibility = View.VISIBLE
            if (ConnectionConfig.getInstance().getDelegateNSslAddr() != null) {
                `binding`.gatewayAddressText.text = "${ConnectionConfig.getInstance().getDelegateNSslAddr()}${if (ConnectionConfig.getInstance().getDelegateNSslAddr()
                        .contains(":")
                ) "/" else ":"}${ConnectionConfig.getInstance().getNSslPort()}"
            }
            `binding`.gatewayLabel.text = "双向网关地址:"
            if (ConnectionConfig.getInstance().getSecondaryAddr() != null) {
                `binding`.gatewayInfoLayout.visibility = View.VISIBLE
                `binding`.gatewayInfoText.text = ConnectionConfig.getInstance().getSecondaryAddr()
            }
        }
        // Both config rows are hidden together; otherwise both are filled and keep their layout's
        // own visibility.
        if (AppConfig.isConfigInfoHidden()) {
            `binding`.configInfoLayout.visibility = View.GONE
            `binding`.configExtraLayout.visibility = View.GONE
        } else {
            `binding`.configInfoText.text = AppConfig.getConfigInfo()
            `binding`.configExtraText.text = AppConfig.getConfigExtra()
        }
        `binding`.displayInfoText.text = AppConfig.getDisplayInfo()
        `binding`.displayDetailText.text = AppConfig.getDisplayDetail()
        `binding`.appCodeText.text = "${AppConfig.getAppCode()}"
        `binding`.runtimeInfoText.text = AppSettings.getInstance().getRuntimeInfo().toString()
        // The boolean is shown as one of two Chinese characters rather than as true or false.
        val record = if (AppSettings.getInstance().isRecordEnabled()) "是" else "否"
        `binding`.recordFlagText.text = record
        `binding`.clientInfoText.text = AppSettings.getInstance().getClientInfo()
        `binding`.clientVersionText.text = AppSettings.getInstance().getClientVersion()
        `binding`.clientBuildText.text = "${AppSettings.getInstance().getClientBuild()}"
        try {
            // If the package lookup throws NameNotFoundException, the version code text keeps
            // whatever the layout set.
            val packageInfo = packageManager.getPackageInfo(this.packageName, 16384)
            `binding`.versionCodeText.text = "${packageInfo.versionCode}"
        } catch (ignore2: PackageManager.NameNotFoundException) {
        }
        // For this app code the extra data row is made visible even when the returned intent
        // carries no "data" extra, in which case its text is left unset.
        if (AppConfig.getAppCode() == 8653) {
            val intent =
                IntentHelper.sendRequest(IntentParams(this, null, 5039))
            val data = intent.extras?.getString("data")
            `binding`.extraDataLayout.visibility = View.VISIBLE
            if (data != null) {
                `binding`.extraDataText.text = data
            }
        }
        `binding`.killAppButton.setOnClickListener { killApp() }
        val saveMarketAddressButton = `binding`.saveMarketAddressButton
        saveMarketAddressButton.setOnClickListener { saveMarketAddress(this, it) }
        val saveEntrustAddressButton = `binding`.saveEntrustAddressButton
        saveEntrustAddressButton.setOnClickListener { saveEntrustAddress(this, it) }
        val clearEntrustAddressButton = `binding`.clearEntrustAddressButton
        clearEntrustAddressButton.setOnClickListener { clearEntrustAddress(this, it) }
        val clearDispatchAddressButton = `binding`.clearDispatchAddressButton
        clearDispatchAddressButton.setOnClickListener { clearDispatchAddress(this, it) }
        // The crash button is shown and wired only when crashTestEnabled is true; otherwise it
        // keeps its layout visibility and has no listener.
        if (AppConfig.crashTestEnabled) {
            `binding`.crashTestButton.visibility = View.VISIBLE
            val topCrashButton = `binding`.crashTestButton
            topCrashButton.setOnClickListener { divideByZeroCrash() }
        }
        val copyDispatchUrlButton = `binding`.copyDispatchUrlButton
        copyDispatchUrlButton.setOnClickListener { copyDispatchUrl(this, it) }
        // The login time button gets a listener only when this flag is on.
        if (FeatureFlags.isLoginTimeVisible()) {
            `binding`.loginTimeButton.visibility = View.VISIBLE
            `binding`.loginTimeButton.setOnClickListener { showLoginTimeDetail(this, it) }
        }
        // The switch is given its initial state before the listener is attached, so setting up the
        // screen does not write the preference.
        `binding`.recordScreenSwitch.isChecked = FeatureFlags.isRecordScreenOn()
        `binding`.recordScreenSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onRecordScreenChecked(
                buttonView,
                isChecked
            )
        }
    }

    companion object {
        @JvmField
        var tradeServerAddr: String? = null
        @JvmField
        var dispatchUrl: String? = null
        @JvmField
        var marketNotice: String? = null

        // Crashes the app on purpose for testing
        private fun killApp() {
            throw RuntimeException("KillAppTest")
        }

        // Crashes the app on purpose for testing
        private fun divideByZeroCrash() {
            val i = 10 / 0
        }

        private fun saveMarketAddress(screen: ScrectScreen, v: View) {
            val binding = screen.binding
            val trim = binding.marketAddressEdit.text.toString().trim()
            val split1 = trim.split(":")
            if (split1.size != 2
                || !FeatureFlags.isIpAddress(split1[0])) {
                val split2 = trim.split("/")
                if (split2.size <= 1 || !AddressValidator.isUrlAddress(split2[0])) {
                    // On rejection only a short toast is shown and nothing is stored.
                    screen.showShortToast("行情地址（${binding.marketAddressEdit.text}）修改失败，为非法地址！")
                    return
                }
            }
            val editor = SettingsEditor.getInstance()
            // The trimmed text is stored as typed, so the value written is the same string that
            // passed validation.
            editor.putString("dispatch_address", trim)
            editor.noop()
            Toast.makeText(
                screen,
                "行情地址（${binding.marketAddressEdit.text}）修改成功,重启app后生效！",
                Toast.LENGTH_LONG
            ).show()
        }

        /**
         * This trim drops every character at or below ' ', including control characters, unlike
         * the plain trim used for the market address.
         */
        private fun saveEntrustAddress(screen: ScrectScreen, v: View) {
            val binding = screen.binding
            val trim = binding.entrustAddressEdit.text.toString().trim { it <= ' ' }
            val split1 = trim.split(":")
            // Two or three ':'-separated parts are allowed, matching the addr:port or
            // addr:port:alt text that init puts into this field. With '/' separators, any split
            // into more than one part is enough.
            if (!split1.size.let { it == 2 || it == 3 }
                || !FeatureFlags.isIpAddress(split1[0])) {
                val split2 = trim.split("/")
                if (split2.size <= 1 || !AddressValidator.isUrlAddress(split2[0])) {
                    screen.showShortToast("委托地址（${binding.entrustAddressEdit.text}）修改失败，为非法地址！")
                    return
                }
            }
            val editor = SettingsEditor.getInstance()
            editor.putString("max911_wt_address", trim)
            editor.noop()
            Toast.makeText(
                screen,
                "委托地址（${binding.entrustAddressEdit.text}）修改成功,重启app后生效！",
                Toast.LENGTH_LONG
            ).show()
        }

        /**
         * This writes an empty string under the same key that saveEntrustAddress uses; the toast
         * tells the user the address will come from dispatch after a restart.
         */
        private fun clearEntrustAddress(screen: ScrectScreen, v: View) {
            val editor = SettingsEditor.getInstance()
            editor.putString("max911_wt_address", "")
            editor.noop()
            Toast.makeText(screen, "修改成功，委托地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG)
                .show()
        }

        /**
         * This clears "dispatch_address", the key that saveMarketAddress writes.
         */
        private fun clearDispatchAddress(screen: ScrectScreen, v: View) {
            val editor = SettingsEditor.getInstance()
            editor.putString("dispatch_address", "")
            editor.noop()
            Toast.makeText(screen, "修改成功，行情地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG)
                .show()
        }

        private fun copyDispatchUrl(screen: ScrectScreen, v: View) {
            val binding = screen.binding
            // The URL comes from the editable dispatchUrlEdit field, not from the dispatchUrlText
            // row filled in init, and both trailing arguments are null.
            ShareUtils.openWebPage(binding.dispatchUrlEdit.text.toString(), screen, null, null)
        }

        private fun showLoginTimeDetail(screen: ScrectScreen, v: View) {
            val sb = StringBuilder()
            // Only one branch runs, and cooperative login is checked first, so when both
            // cooperative and gateway login are on, only the cooperative lines appear.
            if (AppConfig.isCooperativeLogin()) {
                sb.append("协同登录耗时：").append(LoginTimingStats.getSessionId()).append("\n")
                sb.append("双向网关连接耗时：").append(LoginTimingStats.getTradeTime()).append("\n")
                sb.append("DE耗时（包括连接网关的时间）：").append(LoginTimingStats.getSyncCount()).append("\n")
                sb.append("D0耗时：").append(LoginTimingStats.getStartTime()).append("\n")
            } else if (AppConfig.isGatewayLogin()) {
                sb.append("双向网关连接耗时：").append(LoginTimingStats.getTradeTime()).append("\n")
                sb.append("A0耗时：").append(LoginTimingStats.getHeartbeatTime()).append("\n")
            } else if (AppConfig.isA0Login()) {
                sb.append("A0耗时：").append(LoginTimingStats.getHeartbeatTime()).append("\n")
            } else {
                sb.append("D协议耗时：").append(LoginTimingStats.getExpireTime()).append("\n")
            }
            // These two lines are added for every login mode.
            sb.append("11100耗时：").append(LoginTimingStats.getLoginTime()).append("\n")
            sb.append("整个登录耗时：").append(LoginTimingStats.getServerTime()).append("\n")
            // Each of the three middleware lines appears only when its value is not null, so the
            // dialog can have anywhere from the base lines to three extra lines.
            if (LoginTimingStats.getToken() != null) {
                sb.append("中间件接口耗时(6803)：").append(LoginTimingStats.getToken())
                    .append("\n")
            }

            if (LoginTimingStats.getAccountName() != null) {
                sb.append("中间件外壳耗时(6804)：").append(LoginTimingStats.getAccountName())
                    .append("\n")
            }

            if (LoginTimingStats.getSessionKey() != null) {
                sb.append("主站耗时(6805)：").append(LoginTimingStats.getSessionKey())
                    .append("\n")
            }

            sb.append("单位：毫秒")
            // The confirm button gets a null listener, and the dialog is shown on the screen
            // passed in.
            DialogBuilder().apply {
                setTitle("交易登录耗时情况详情")
                setContent(sb.toString())
                setConfirmButton(screen.resources.getString(R.string.confirm), null)
                show(screen)
            }
        }

        /**
         * The switch state is stored as 1 or 0 under "RECORD_SREEN", followed by the same noop
         * call that every other write in this companion uses.
         */
        private fun onRecordScreenChecked(buttonView: CompoundButton, isChecked: Boolean) {
            val editor = SettingsEditor.getInstance()
            if (isChecked) {
                editor.putInt("RECORD_SREEN", 1)
            } else {
                editor.putInt("RECORD_SREEN", 0)
            }
            editor.noop()
        }
    }
}
