/*
 * Builds a diagnostics screen that shows the app's configured and current server addresses, build
 * and device details, and lets the user override or reset the market and entrust addresses. The
 * init method reads FeatureConfig, DispatchConfig, UserManager, ThemeManager and the
 * companion-object strings once and fills the rows of the binding, showing or hiding each row by
 * feature flags. The click handlers write overrides to AppDatabase2, and their toasts say the
 * change takes effect after a restart. Other handlers copy stored push tokens to the clipboard,
 * show login timing from SessionState, open a web page or address-list screen, and deliberately
 * crash the app.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.ui.screen.BaseActivity
import app.ThemeManager
import app.ui.binding.ActivityMax911Binding
import app.mvp.presenter.BasePresenter2
import core.client.main.network.DispatchConfig
import app.config.AppDatabase2
import app.trade.TradeHelper
import app.net.AddressParser
import app.net.RequestSender
import app.net.FragmentTarget
import app.ui.dialog.BaseDialog
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.PrefsHelper
import app.util.StockNavigator
import app.util2.ToastUtils2
import app.util2.ActivityNavigator
import app.stats.SessionState
import org.json.JSONArray
import org.json.JSONException

/**
 * Reads the static fields in its companion object, which other code fills in before the screen
 * opens; values set later are not shown until the screen is rebuilt.
 */
class SecretScreen : BaseActivity<BasePresenter2<*>>() {

    /**
     * Assigned at the start of init, so every handler below depends on init having run first.
     */
    lateinit var binding: ActivityMax911Binding

    /**
     * Runs top to bottom, and a later visibility change overrides an earlier one for the same row,
     * so the order of these blocks decides what is finally shown.
     */
    override fun init(savedInstanceState: Bundle?) {
        binding = ActivityMax911Binding.inflate(layoutInflater)
        setContentView(binding.root)
        val defaultServers = FeatureConfig.getMarketServers()
        if (defaultServers != null) {
            val buffer = StringBuffer()
            // Joins the list with newlines and no trailing newline, so ["a", "b"] becomes "a\nb";
            // an empty list gives an empty text. The same join is repeated for each server list
            // below.
            for (i in defaultServers.indices) {
                if (i == defaultServers.size - 1) {
                    buffer.append(defaultServers[i])
                } else {
                    buffer.append(defaultServers[i] + "\n")
                }
            }
            binding.tvDefaultDispatchAdds.text = buffer.toString()
            // The row label is replaced only for this flag value; otherwise the layout's own label
            // stays.
            if (FeatureConfig.getFlag() == 8671) {
                binding.tvDefaultDispatchAddsName.text = "行情地址："
            }
        }
        // The row is made visible only when the list is non-null; if SM trade is unsupported it is
        // hidden explicitly.
        if (FeatureConfig.isSmTradeSupported()) {
            val smServers = FeatureConfig.getDispatchSmServers()
            if (smServers != null) {
                val buffer = StringBuffer()
                for (i in smServers.indices) {
                    if (i == smServers.size - 1) {
                        buffer.append(smServers[i])
                    } else {
                        buffer.append(smServers[i] + "\n")
                    }
                }
                binding.llDefaultSmDispatchAdds.visibility = View.VISIBLE
                binding.tvDefaultSmDispatchAdds.text = buffer.toString()
                // A list that joins to blank text, such as an empty list, shows a fixed label
                // meaning "same as the dispatch address" instead of nothing.
                if (buffer.toString().trim()
                        .isEmpty()) {
                    binding.tvDefaultSmDispatchAdds.text = "同调度地址"
                }
            }
        } else {
            binding.llDefaultSmDispatchAdds.visibility = View.GONE
        }
        // An empty DISPATCH_URL string resource hides the dispatch row entirely, and the SM
        // dispatch row below needs both this resource and SM support.
        if (TextUtils.isEmpty(this.resources.getString(R.string.DISPATCH_URL))) {
            binding.llDispatchAdds.visibility = View.GONE
        } else {
            binding.llDispatchAdds.visibility = View.VISIBLE
            val dispatchServers = FeatureConfig.getDefaultServers()
            if (dispatchServers != null) {
                val buffer = StringBuffer()
                for (i in dispatchServers.indices) {
                    if (i == dispatchServers.size - 1) {
                        buffer.append(dispatchServers[i])
                    } else {
                        buffer.append(dispatchServers[i] + "\n")
                    }
                }
                binding.tvDispatchAdds.text = buffer.toString()
            }
        }
        if (FeatureConfig.isSmTradeSupported() && !TextUtils.isEmpty(this.resources.getString(R.string.DISPATCH_URL))) {
            binding.llSmDispatchAdds.visibility = View.VISIBLE
            val smServers = FeatureConfig.getDispatchServers()
            if (smServers != null) {
                val buffer = StringBuffer()
                for (i in smServers.indices) {
                    if (i == smServers.size - 1) {
                        buffer.append(smServers[i])
                    } else {
                        buffer.append(smServers[i] + "\n")
                    }
                }
                binding.tvSmDispatchAdds.text = buffer.toString()
            }
        } else {
            binding.llSmDispatchAdds.visibility = View.GONE
        }
        // This row and the Sz market row below are only ever made visible here, never hidden, so
        // they rely on the layout hiding them by default.
        if (serverInfo != null) {
            binding.llSzDispathAdds.visibility = View.VISIBLE
            binding.tvSzDispatchAdds.text = serverInfo
        }
        if (UserManager.getInstance().getmMarketSzAddr() != null) {
            binding.llSzMarketAdds.visibility = View.VISIBLE
            val builder =
                StringBuilder().append(UserManager.getInstance().getmMarketSzAddr())
                    .append(if (UserManager.getInstance().getmMarketSzAddr().contains(":")) "/" else ":")
                    .append(UserManager.getInstance().getmMarketSzPort())
            binding.tvSzMarketAdds.text = builder.toString()
        }
        if (FeatureConfig.getFlag() == 8671) {
            // Picks the test or the production asset; the file must be a JSON array of objects
            // that each have an "address" key.
            val fileName = if (FeatureConfig.isTestMode())
                "tradeserver_list_test.txt"
            else
                "tradeserver_list.txt"
            val json = NumberUtil.readAsset(fileName)
            val builder = StringBuilder()
            try {
                val jsonArray = JSONArray(json)
                for (i in 0 until jsonArray.length()) {
                    val address = jsonArray.getJSONObject(i).getString("address")
                    builder.append(address)
                    // Unlike the server joins above, every address gets a trailing newline,
                    // including the last.
                    builder.append("\n")
                }
                // Visibility is set only after the whole array parses, so a JSONException from a
                // malformed file leaves this row in its layout state with no partial list.
                binding.llDelegateAddrs.visibility = View.VISIBLE
                binding.tvDelegateAddrs.text = builder.toString()
            } catch (ignore: JSONException) {
            }
        }
        if (tradeStatusText != null) {
            binding.llCurrentDispatchAddr.visibility = View.VISIBLE
            binding.tvCurrentDispatchAddr.text = tradeStatusText
        }
        // Comes after the block above on purpose: for this flag value the current-dispatch row
        // stays hidden even when tradeStatusText is set.
        if (FeatureConfig.getFlag() == 8671) {
            binding.llCurrentDispatchAddr.visibility = View.GONE
        }
        // A null or empty notice hides the row; any other text is shown as is.
        if (notice == null || notice!!.isEmpty()) {
            binding.llDomain2IpDispatchAddr.visibility = View.GONE
        } else {
            binding.llDomain2IpDispatchAddr.visibility = View.VISIBLE
            binding.tvDomain2IpDispatchAddr.text = notice
        }
        if (DispatchConfig.getInstance().marketAddr != null) {
            // Uses the same colon-or-slash separator rule as the Sz market address, and the result
            // goes into an editable field that onDispatchAddressSave later parses.
            val marketAddr =
                DispatchConfig.getInstance().marketAddr + (if (DispatchConfig.getInstance().marketAddr.contains(
                        ":"
                    )
                ) "/" else ":") + DispatchConfig.getInstance().marketPort
            binding.etCurrentMarketAddr.setText(marketAddr)
        }
        if (DispatchConfig.getInstance().delegateAddr != null) {
            var delegateAddr =
                DispatchConfig.getInstance().delegateAddr + (if (DispatchConfig.getInstance().delegateAddr.contains(
                        ":"
                    )
                ) "/" else ":") + DispatchConfig.getInstance().delegatePort
            if (DispatchConfig.getInstance().delegateAltPort > 0) {
                delegateAddr = "$delegateAddr${if (DispatchConfig.getInstance().delegateAddr.contains(":")) "/" else ":"}${DispatchConfig.getInstance().delegateAltPort}"
            }
            binding.etCurrentDelegateAddr.setText(delegateAddr)
        }
        // Either SM trade mode shows the NSSL row and relabels the delegate field as the two-way
        // gateway address, so the editable delegate field now holds that gateway.
        if (FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive()) {
            binding.llSmNsslAddr.visibility = View.VISIBLE
            if (DispatchConfig.getInstance().delegateNSslAddr != null) {
                val fulAddr =
                    DispatchConfig.getInstance().delegateNSslAddr +
                            (if (DispatchConfig.getInstance().delegateNSslAddr.contains(":"))
                                "/"
                            else
                                ":") + DispatchConfig.getInstance().getNSslPort()
                binding.tvSmNsslAddr.text = fulAddr
            }
            binding.tvCurrentDelegateAddrName.text = "双向网关地址:"
            // The secondary-address row appears only when that address is non-null, and only
            // within the SM modes above.
            if (DispatchConfig.getInstance().getSecondaryAddr() != null) {
                binding.llXlauthAddr.visibility = View.VISIBLE
                binding.tvXlauthAddr.text = DispatchConfig.getInstance().getSecondaryAddr()
            }
        }

        // With a static home page both JSON rows are hidden and their text is never set.
        if (FeatureConfig.isStaticHomePage()) {
            binding.llCommonJsonAddr.visibility = View.GONE
            binding.llHomepageJsonAddr.visibility = View.GONE
        } else {
            binding.tvCommonJsonAddr.text = FeatureConfig.getDispatchUrl()
            binding.tvHomepageJsonAddr.text = FeatureConfig.getHomePageUrl()
        }
        binding.tvMarketMenuJsonAddr.text = FeatureConfig.getMarketMenuUrl()
        binding.tvNewsMenuJsonAddr.text = FeatureConfig.getNewsMenuUrl()
        binding.tvQsId.text = "${FeatureConfig.getFlag()}"
        binding.tvVersion.text = ThemeManager.getInstance().getVersionName().toString()
        val isDebug = if (ThemeManager.getInstance().isDebugMode) "是" else "否"
        binding.tvDebug.text = isDebug
        binding.tvSystemId.text = ThemeManager.getInstance().getSystemId()
        binding.tvDeviceId.text = ThemeManager.getInstance().getDeviceId()
        binding.tvDensity.text = "${ThemeManager.getInstance().getDensity()}"
        // A NameNotFoundException leaves the version-code text as it was in the layout.
        try {
            val packageInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
            val versionCode = packageInfo.versionCode
            binding.tvVersionCode.text = versionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }

        if (FeatureConfig.getFlag() == 8653) {
            // Sends a request with this code through RequestSender and reads the returned extras
            // synchronously; the SDK row is shown even when the "data" string is missing, with its
            // text left unset.
            val request = FragmentTarget(this, null, 5039)
            val errorResponse = RequestSender.sendRequest(request)
            val bundle = errorResponse.extras
            val sdkVersion = bundle?.getString("data")
            binding.llSdkVersion.visibility = View.VISIBLE
            if (sdkVersion != null) {
                binding.tvSdkVersion.text = sdkVersion
            }
        }

        if (FeatureConfig.getFlag() == 8646) {
            // The registration-id row is shown only for this flag value and only when a value is
            // stored.
            val registrationId =
                PrefsHelper.getInstance(mContext).getString("registrationId")
            if (registrationId != null) {
                binding.llRegistrationId.visibility = View.VISIBLE
                binding.tvRegistrationId.text = registrationId
            }
        }

        binding.btnKillApp.setOnClickListener {
            onKillAppClick(it)
        }
        binding.btnReviseMarketAddr.setOnClickListener {
            onDispatchAddressSave(it)
        }
        binding.btnReviseDelegateAddr.setOnClickListener {
            onEntrustAddressSave(it)
        }
        binding.btnResetDelegateAddr.setOnClickListener {
            onEntrustAddressClear(it)
        }
        binding.btnResetMarketAddr.setOnClickListener {
            onDispatchAddressClear(it)
        }
        // The crash-upload button is visible and wired only in debug mode; otherwise it stays as
        // the layout has it.
        if (FeatureConfig.isDebugMode) {
            binding.btnCrashInfoUpload.visibility = View.VISIBLE
            binding.btnCrashInfoUpload.setOnClickListener {
                onCrashTestClick(it)
            }
        }
        binding.btnWebviewTest.setOnClickListener {
            onAddressTestClick(it)
        }

        if (TradeHelper.isLoginTimeVisible()) {
            binding.btnTradeLoginConsuming.visibility = View.VISIBLE
            binding.btnTradeLoginConsuming.setOnClickListener { v ->
                onLoginTimeClick(v)
            }
        }

        binding.tvHwToken.setOnClickListener { copyHuaweiToken(it) }
        binding.btnXmToken.setOnClickListener { copyXiaomiToken(it) }
        binding.btnOppoToken.setOnClickListener { copyOppoToken(it) }
        binding.btnVivoToken.setOnClickListener { copyVivoToken(it) }

        // In the new market style the JSON address rows are hidden and the 3x address-list button
        // is used instead; otherwise the button is hidden. The click listener is attached in both
        // cases.
        if (FeatureConfig.isMarketNewStyleSupported()) {
            binding.llHomepageJsonAddr.visibility = View.GONE
            binding.llHqpageJsonAddr.visibility = View.GONE
            binding.llNewsJsonAddr.visibility = View.GONE
            binding.llCommonJsonAddr.visibility = View.GONE
        } else {
            binding.btn3xAddrList.visibility = View.GONE
        }
        binding.btn3xAddrList.setOnClickListener {
            openSecret3xAddrList(it)
        }

        if (FeatureConfig.isTestMode()) {
            binding.screenRecording.visibility = View.VISIBLE
        } else {
            binding.screenRecording.visibility = View.GONE
        }

        // The stored state is set before the listener is attached, so filling in the switch here
        // does not write the preference again.
        binding.recordScreenOn.isChecked = TradeHelper.isRecordScreenOn()
        binding.recordScreenOn.setOnCheckedChangeListener { buttonView, isChecked ->
            onRecordScreenChanged(buttonView, isChecked)
        }
    }

    // Crashes the app on purpose to test crash handling.
    private fun onKillAppClick(view: View) {
        throw RuntimeException("KillAppTest")
    }

    private fun onDispatchAddressSave(view: View) {
        val input = binding.etCurrentMarketAddr.text.toString().trim()
        var strings = input.split(":")
        var usable = true
        if (strings.size != 2 || !TradeHelper.isIpAddress(strings[0])) {
            strings = input.split("/")
            if (strings.size <= 1 || !AddressParser.isUrlAddress(strings[0])) {
                usable = false
            }
        }
        if (!usable) {
            showShortToast("行情地址（${binding.etCurrentMarketAddr.text}）修改失败，为非法地址！")
        } else {
            val prefService = AppDatabase2.getInstance()
            // Stores the trimmed input, not the raw field text; the toast quotes the raw text, so
            // it can show surrounding spaces that were not saved.
            prefService.putString("dispatch_address", input)
            prefService.noop()
            Toast.makeText(
                this,
                "行情地址（${binding.etCurrentMarketAddr.text}）修改成功,重启app后生效！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onEntrustAddressSave(view: View) {
        // Trims every character at or below a space, which also removes control characters.
        val input = binding.etCurrentDelegateAddr.text.toString().trim { it <= ' ' }
        var strings = input.split(":")
        var usable = true
        // Parsed as (size is neither 2 nor 3) or (first part is not an IP), so "ip:port" and
        // "ip:port:altPort" pass the first test; anything else falls back to the slash form, as in
        // onDispatchAddressSave.
        if (strings.size != 2 && strings.size != 3 || !TradeHelper.isIpAddress(strings[0])) {
            strings = input.split("/")
            if (strings.size <= 1 || !AddressParser.isUrlAddress(strings[0])) {
                usable = false
            }
        }
        if (!usable) {
            showShortToast("委托地址（${binding.etCurrentDelegateAddr.text}）修改失败，为非法地址！")
        } else {
            val prefService = AppDatabase2.getInstance()
            prefService.putString("max911_wt_address", input)
            prefService.noop()
            Toast.makeText(
                this,
                "委托地址（${binding.etCurrentDelegateAddr.text}）修改成功,重启app后生效！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Writes an empty value to the same key that onEntrustAddressSave uses, replacing any saved
     * override; as the toast says, the change takes effect only after a restart.
     */
    private fun onEntrustAddressClear(view: View) {
        val prefService = AppDatabase2.getInstance()
        prefService.putString("max911_wt_address", "")
        prefService.noop()
        Toast.makeText(this, "修改成功，委托地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG).show()
    }

    /**
     * Counterpart of onEntrustAddressClear for the market address key that onDispatchAddressSave
     * writes.
     */
    private fun onDispatchAddressClear(view: View) {
        val prefService = AppDatabase2.getInstance()
        prefService.putString("dispatch_address", "")
        prefService.noop()
        Toast.makeText(this, "修改成功，行情地址将通过调度下发，重启app后生效！", Toast.LENGTH_LONG).show()
    }

    // Triggers an ArithmeticException on purpose to test crash reporting.
    private fun onCrashTestClick(view: View) {
        val result = 10 / 0
    }

    private fun onAddressTestClick(view: View) {
        // Passes the field text as typed, with no trimming or validation, and the two nulls leave
        // the other arguments of openWebPage unset.
        StockNavigator.openWebPage(binding.etWebviewUrl.text.toString(), this, null, null)
    }

    private fun onLoginTimeClick(view: View) {
        // Builds the dialog text from SessionState timings. Only the first matching trade mode
        // adds its specific lines, checked in this order: other SM, Geer SM, SM flag, then a
        // default branch. The lines that follow are added in every case.
        val stringBuilder = StringBuilder()
        val sessionState = SessionState
        if (FeatureConfig.isOtherSmTradeActive()) {
            stringBuilder.append("协同登录耗时：")
            stringBuilder.append(sessionState.getSessionId())
            stringBuilder.append("\n")
            stringBuilder.append("双向网关连接耗时：")
            stringBuilder.append(sessionState.getTradeTime())
            stringBuilder.append("\n")
            stringBuilder.append("DE耗时（包括连接网关的时间）：")
            stringBuilder.append(sessionState.getSyncCount())
            stringBuilder.append("\n")
            stringBuilder.append("D0耗时：")
            stringBuilder.append(sessionState.getStartTime())
            stringBuilder.append("\n")
        } else if (FeatureConfig.isGeerSmTradeActive()) {
            stringBuilder.append("双向网关连接耗时：")
            stringBuilder.append(sessionState.getTradeTime())
            stringBuilder.append("\n")
            stringBuilder.append("A0耗时：")
            stringBuilder.append(sessionState.getHeartbeatTime())
            stringBuilder.append("\n")
        } else if (FeatureConfig.isSmTradeFlagSet()) {
            stringBuilder.append("A0耗时：")
            stringBuilder.append(sessionState.getHeartbeatTime())
            stringBuilder.append("\n")
        } else {
            stringBuilder.append("D协议耗时：")
            stringBuilder.append(sessionState.getExpireTime())
            stringBuilder.append("\n")
        }
        stringBuilder.append("11100耗时：")
        stringBuilder.append(sessionState.getLoginTime())
        stringBuilder.append("\n")
        stringBuilder.append("整个登录耗时：")
        stringBuilder.append(sessionState.getServerTime())
        stringBuilder.append("\n")
        // Each of these three lines is added only when its SessionState value is non-null, so a
        // dialog can have between two and five common lines.
        if (sessionState.getToken() != null) {
            stringBuilder.append("中间件接口耗时(6803)：")
            stringBuilder.append(sessionState.getToken())
            stringBuilder.append("\n")
        }
        if (sessionState.getAccountName() != null) {
            stringBuilder.append("中间件外壳耗时(6804)：")
            stringBuilder.append(sessionState.getAccountName())
            stringBuilder.append("\n")
        }
        if (sessionState.getSessionKey() != null) {
            stringBuilder.append("主站耗时(6805)：")
            stringBuilder.append(sessionState.getSessionKey())
            stringBuilder.append("\n")
        }
        // The unit line is appended last with no newline after it, and it applies to every figure
        // above.
        stringBuilder.append("单位：毫秒")
        BaseDialog()
            .setTitle("交易登录耗时情况详情")
            .setContent(stringBuilder.toString())
            .setConfirmButton(this.resources.getString(R.string.confirm), null)
            .showFrom(this)
    }

    /**
     * Reads the token from the application context's preferences and copies it as plain text; if
     * no token is stored, the default passed to getString is copied instead. The three copy
     * handlers below work the same way, each with its own preference key.
     */
    private fun copyHuaweiToken(view: View) {
        val context = DzhApplication.getApplicationInstance().applicationContext
        val msgToken = PrefsHelper.get(context).getString("HUAWEI_MSG_TOKEN", "")
        val cmb = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("text", msgToken))
        ToastUtils2.showToast(this.context, "复制成功!")
    }

    private fun copyXiaomiToken(view: View) {
        val context = DzhApplication.getApplicationInstance().applicationContext
        val msgToken = PrefsHelper.get(context).getString("XIAOMI_MSG_TOKEN", "")
        val cmb = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("text", msgToken))
        ToastUtils2.showToast(this.context, "复制成功!")
    }

    private fun copyOppoToken(view: View) {
        val context = DzhApplication.getApplicationInstance().applicationContext
        // This handler passes a non-empty default to getString, unlike the other three copy
        // handlers.
        val msgToken = PrefsHelper.get(context).getString("OPPO_MSG_TOKEN", "123")
        val cmb = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("text", msgToken))
        ToastUtils2.showToast(this.context, "复制成功!")
    }

    private fun copyVivoToken(view: View) {
        val context = DzhApplication.getApplicationInstance().applicationContext
        val msgToken = PrefsHelper.get(context).getString("VIVO_MSG_TOKEN", "")
        val cmb = this.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("text", msgToken))
        ToastUtils2.showToast(this.context, "复制成功!")
    }

    private fun openSecret3xAddrList(view: View) {
        ActivityNavigator.navigate(this.context, Secret3xAddrListScreen::class.java)
    }

    /**
     * Stores 1 for on and 0 for off under the key TradeHelper's record-screen state is read from
     * at init; noop is called after the write, as in every other write on this screen.
     */
    private fun onRecordScreenChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val prefService = AppDatabase2.getInstance()
        if (isChecked) {
            prefService.putInt("RECORD_SREEN", 1)
        } else {
            prefService.putInt("RECORD_SREEN", 0)
        }
        prefService?.noop()
    }

    companion object {

        @JvmField
        var tradeStatusText: String? = null
        @JvmField
        var extraInfo: String? = null
        @JvmField
        var serverInfo: String? = null
        @JvmField
        var notice: String? = null
    }
}
