/*
 * Drives a phone-number-plus-SMS-code login screen for trading: it validates the number, gates
 * sending a code behind reading and agreeing to a set of protocols, sends the code and runs a
 * once-per-step countdown, then submits the login and finishes the activity. Both network actions
 * first pass checkLoginSession and the legacyLogin gate, and each reconnect path calls
 * requestSmsCode or loginWithSms again once it succeeds. Protocol read state lives in
 * protocolChecked, which clickable spans from buildProtocolText, validatePhone and agreeProtocol
 * all read or update. initCountdown must run before startCountdown, because the handler and
 * runnable it creates are force-unwrapped there.
 */
package com.torvetor.trade.login.presenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import app.ThemeManager
import app.config.AppConstants
import app.config.AppDatabase2
import core.client.main.network.DispatchConfig
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.trade.delegate.main.MenuState
import app.net.EventBus as EventPoster
import app.net.FragmentTarget
import app.net.RequestSender
import app.delegate.dispatch.AppConfig
import app.delegate.dispatch.DelegateDispatch
import app.trade.function.v3.PersonMessageCollectUtil
import app.core.base.trade.function.screen.risk.RiskChecker
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.PrefsHelper
import trade.account.query.LoginRequests
import trade.login.view.AccountLoginView
import app.event.RegisterStatusChangeEvent
import app.jump.ActivityLifecycleTracker
import com.blankj.utilcode.util.ColorUtils
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx
import com.torvetor.trade.login.bean.Bean13016
import com.torvetor.trade.login.bean.Bean13028

/**
 * Presenter for AccountLoginView; calls into the view go through the inherited view, and network
 * calls are registered with addSubscription so BasePresenter owns their lifetime.
 */
class MobileLoginPresenter : BasePresenter<AccountLoginView>() {
    var handler: Handler? = null
    var countdownTask: Runnable? = null
    /**
     * Raw value of the YSXY_FORCE_READ setting; needAgreeProtocol is derived from it in
     * initCountdown.
     */
    var forceReadFlag: String? = null
    /**
     * When true and the shared flag is unset, the user must open every protocol before agreeing;
     * it stays false unless initCountdown finds the standard protocol display supported.
     */
    private var needAgreeProtocol: Boolean = false
    var agreed: Boolean = false
    /**
     * Request kind 0 (send a code), compared against loginType (1) by the reconnect callbacks to
     * choose which action to run again.
     */
    var sendCodeType: Int = 0
    private var allProtocolsRead: Boolean = false
    /**
     * Maps each protocol name to whether the user has opened it. Entries are added as false in
     * buildProtocolText and are never removed, so read state survives rebuilding the text.
     */
    private val protocolChecked = HashMap<String, Boolean>()

    val loginType: Int = 1
    var pendingType: Int = 0
    val verifyType: Int = 1
    val verifyCodeTime: Int = DzhApplication.getApplicationInstance().resources
        .getInteger(R.integer.MOBILE_VERIFY_CODE_TIME)
    val countdownStep: Int = 1000
    /**
     * Counts down from verifyCodeTime by countdownStep per tick and is reset to verifyCodeTime
     * when it reaches zero or below.
     */
    var remainingTime: Int = 0
    var loginService = LoginRequests()
    var sourceType: Int = 0
    var gotoFlag: String? = null
    var shSzType: Int = 1
    var needUpload = false
    var isBackPrevious = false
    var loginClose = false
    var isFromLogin = false
    var isFromLoginInfo = false
    var fromFlag: String? = null
    var hotLinePhone: String? = null
    /**
     * When false, sending a code or logging in first goes through retryAfterLoginCheck; it becomes
     * true there on success or in init when the trade flag is not set.
     */
    var legacyLogin = false

    /**
     * shSzType is forced to -1 here, matching the default parseArguments uses when the argument is
     * missing. allProtocolsRead starts true, so agreeing is not blocked until validatePhone or a
     * span click recomputes it.
     */
    init {
        remainingTime = verifyCodeTime
        shSzType = -1
        allProtocolsRead = true
        if (!FeatureConfig.isSmTradeFlagSet()) {
            legacyLogin = true
        }
    }

    fun agreeProtocol(type: Int) {
        // Refuses to agree only while the shared flag is unset, nothing has been agreed yet,
        // reading is enforced and some protocol is still unread. Otherwise it records agreement
        // and shows the code input. With the verify type (1) it also closes the dialog and runs
        // validatePhone again, which now passes the agreed branch and sends the code.
        if (!AppDatabase2.getInstance().isFlagSet && !agreed && needAgreeProtocol && !allProtocolsRead) {
            view.showMsg(view.context.getString(R.string.trade_login_remind_dialog_unread_tip_xc))
        } else {
            agreed = true
            view.setValidateCodeVisible(true)
            if (type == verifyType) {
                view.accountInfo.dismiss()
                validatePhone()
            }
        }
    }

    fun parseArguments(args: Bundle) {
        sourceType = args.getInt("type", 0)
        gotoFlag = args.getString("gotoFlag")
        shSzType = args.getInt("sh_sz_type", -1)
        fromFlag = args.getString("fromFlag")
        isBackPrevious = args.getBoolean("isBackPrevious", false)
        // When no gotoFlag was passed in, it falls back to the one stored in the dispatcher's
        // pending bundle, if that bundle exists.
        if (gotoFlag == null && DelegateDispatch.getInstance().getPendingBundle() != null) {
            gotoFlag = DelegateDispatch.getInstance().getPendingBundle().getString("gotoFlag")
        }
        needUpload = args.getBoolean("needUpload", false)
        loginClose = args.getBoolean("login_close", false)
        isFromLogin = args.getBoolean("isfromlogin", false)
        isFromLoginInfo = args.getBoolean("isfromlogininfo", false)
    }

    /**
     * Runs the delegate login, then repeats the interrupted action. type 0 sends the code and type
     * 1 logs in; a failure is ignored, so nothing is retried.
     */
    fun retryAfterLoginCheck(type: Int) {
        DelegateLoginManager.getInstance().loginWithCallback(object : DelegateLoginManager.LoginResultCallback {
            override fun onSuccess() {
                // Setting legacyLogin first keeps the repeated call from landing back here.
                legacyLogin = true
                if (type == sendCodeType) {
                    requestSmsCode()
                } else if (type == loginType) {
                    loginWithSms()
                }
            }

            override fun onFailure() {}
        })
    }

    /**
     * Radix 0 means a plain decimal parse. Any failure, including a null value or bad digits,
     * returns 0, so "1f" with radix 16 gives 31 and "zz" gives 0.
     */
    fun parseLongRadix(value: String?, radix: Int): Long {
        var parsed = 0L

        try {
            parsed = if (radix == 0) {
                value!!.toLong()
            } else {
                value!!.toLong(radix)
            }
            return parsed
        } catch (e: Exception) {
            return parsed
        }
    }

    /**
     * view.password holds the phone number here. It is rejected when empty, when shorter than 11
     * characters, or when TradeHelper.isValidPhone fails, each with its own toast.
     */
    fun validatePhone() {
        if (view.password.length == 0) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip))
            return
        } else if (view.password.length < 11) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip2))
            return
        } else if (!TradeHelper.isValidPhone(view.password)) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip1))
            return
        } else {
            // Once agreed, the countdown starts before the request, so the timer shows even while
            // the code is still being sent.
            if (agreed) {
                startCountdown()
                requestSmsCode()
            } else {
                // Recomputes allProtocolsRead by scanning protocolChecked and stopping at the
                // first unread entry. The confirm button is styled from the result but stays
                // enabled either way, and agreeProtocol makes the final check.
                if (!AppDatabase2.getInstance().isFlagSet && !agreed && needAgreeProtocol) {
                    allProtocolsRead = true
                    val iterator: Iterator<*> = protocolChecked.values.iterator()
                    while (true) {
                        if (iterator.hasNext()) {
                            val checked = iterator.next() as Boolean
                            if (checked) {
                                continue
                            }
                            allProtocolsRead = false
                        }
                        break
                    }
                    view.accountInfo.setConfirmTextColor(if (allProtocolsRead) -12748816 else -6710887)
                    view.accountInfo.setConfirmEnabled(true)
                }
                view.showProtocolDialog()
            }

        }
    }

    /**
     * Must run before startCountdown. It builds the Handler (bound to the calling thread's looper)
     * and the tick runnable, and, when standard protocol display is supported, resets agreement
     * and hides the code input.
     */
    fun initCountdown() {
        if (FeatureConfig.isStandardProtocolShowSupported()) {
            view.setValidateCodeVisible(false)
            agreed = false
            forceReadFlag = AppDatabase2.getInstance().getString("YSXY_FORCE_READ")
            // Reading is enforced when the setting is missing, empty or "1"; any other value turns
            // it off.
            needAgreeProtocol = TextUtils.isEmpty(forceReadFlag) || TextUtils.equals(forceReadFlag, "1")
        }

        handler = Handler()
        // Each tick shows the time left, schedules the next tick, then subtracts one step. If
        // verifyCodeTime were 3000, the view would get 3000, 2000 and 1000, then -1 once the value
        // reaches 0.
        countdownTask = object : Runnable {
            override fun run() {
                if (remainingTime > 0) {
                    val loginView: AccountLoginView? = view
                    if (loginView != null) {
                        loginView.showValidateMode(remainingTime)
                    }
                    handler?.postDelayed(this, countdownStep.toLong())
                    remainingTime = remainingTime - countdownStep
                } else {
                    // Stops further ticks and restores the full time, so the next startCountdown
                    // starts over. -1 tells the view the countdown has ended.
                    handler?.removeCallbacks(countdownTask!!)
                    remainingTime = verifyCodeTime
                    val loginView: AccountLoginView? = view
                    if (loginView != null) {
                        loginView.showValidateMode(-1)
                    }
                }
            }
        }
    }

    /**
     * Runs unless the hotline is both hidden and configured. It shows the cached number at once,
     * then refreshes it from the server through fetchHotLine.
     */
    fun loadHotLine() {
        if (!DeviceUtils.isHotLineHidden() || !DeviceUtils.isHotLineConfigured()) {
            hotLinePhone = PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                .getString("SP_SAVE_KF_HOT_LINE")
            if (hotLinePhone != null) {
                view.showValidateCode()
            }
            fetchHotLine()
        }
    }

    /**
     * A non-empty dispatch token means the session can be used, so it returns true. Otherwise it
     * clears the login state, reconnects, and on success runs the action for type again. Callers
     * must stop when it returns false, because the callback does the retry.
     */
    fun checkLoginSession(type: Int): Boolean {
        val sequence = DispatchConfig.getInstance().getToken()
        if (sequence != null && sequence.length != 0) {
            return true
        } else {
            ThemeManager.getInstance().clearLoginState()
            DelegateDispatch.getInstance().connectDispatch(object : DelegateDispatch.DispatchCallback {
                override fun onSuccess2() {
                    if (type == sendCodeType) {
                        requestSmsCode()
                    } else if (type == loginType) {
                        loginWithSms()
                    }
                }

                override fun onFailure2() {}
            })
            return false
        }
    }

    /**
     * Joins the protocol names as 《A》、《B》和《C》: 、 goes between names and 和 before the last one. It
     * then formats them into textResId and makes each name clickable. With no protocols it returns
     * an empty builder.
     */
    fun buildProtocolText(textResId: Int): SpannableStringBuilder {
        var protocolText = ""
        var builder = SpannableStringBuilder("")
        val list = TradeHelper.getProtocols(DzhApplication.getApplicationInstance())
        if (list != null && list.size > 0) {
            val ranges = ArrayList<Array<Int>>()

            for (index in list.indices) {
                val start = protocolText.length
                protocolText = protocolText + "《" + list.get(index)[0] + "》"
                // Only missing names are added as false, so a protocol already opened keeps its
                // true value.
                if (!protocolChecked.containsKey(list.get(index)[0])) {
                    protocolChecked[list.get(index)[0]] = false
                }

                // Ranges are offsets within the joined text and include both brackets. For A, B, C
                // they are [0,3], [4,7] and [8,11].
                ranges.add(arrayOf(start, protocolText.length ))

                if (index == list.size - 2)
                    protocolText += "和"
                else if (index < list.size - 1)
                    protocolText += "、"
            }

            builder = SpannableStringBuilder(
                DzhApplication.getApplicationInstance().getString(
                    textResId,
                    protocolText
                )
            )
            val fullText = builder.toString()
            val firstName = list.get(0)[0] as String
            // position of the opening bracket before the first protocol name
            val offset = fullText.indexOf(firstName) - 1


            // offset moves each range from the joined text to its place in the formatted string.
            // Each span uses flag 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            for (spanIndex in ranges.indices) {
                val protocol = list.get(spanIndex)
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        TradeHelper.openProtocol(protocol, ActivityLifecycleTracker.getCurrentActivity())
                        // Opening a protocol marks it read. If reading is still enforced, the scan
                        // recomputes allProtocolsRead and restyles the agree text when the view
                        // has it.
                        protocolChecked[protocol[0]] = true
                        if (!AppDatabase2.getInstance().isFlagSet && !agreed && needAgreeProtocol) {
                            allProtocolsRead = true
                            val iterator: Iterator<*> = protocolChecked.values.iterator()

                            while (true) {
                                if (iterator.hasNext()) {
                                    val checked = iterator.next() as Boolean
                                    if (checked) {
                                        continue
                                    }

                                    allProtocolsRead = false
                                }

                                if (view.accountInfo != null && view.accountInfo.agreeView != null) {
                                    view.accountInfo.agreeView
                                        .setTextColor(if (allProtocolsRead) -12748816 else -6710887)
                                }
                                return
                            }
                        }
                    }

                    // Draws links in the app's link color with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ColorUtils.getColor(R.color.color_3x_01B3E2)
                        ds.isUnderlineText = false
                    }
                }, ranges[spanIndex][0] + offset, ranges[spanIndex][1] + offset, 33)
            }
        }

        return builder
    }

    /**
     * Fetches the service hotline. Only the first number of a non-empty list is kept; it is cached
     * under SP_SAVE_KF_HOT_LINE for loadHotLine and shown. Failures are left to the default
     * callback.
     */
    fun fetchHotLine() {
        addSubscription(loginService.requestKfrx(object : ResponseCallback<BeanKfrx, Result2> {
            override fun onFailure(errData: Result2) {
                super.onFailure(errData)
            }

            override fun onSuccess(data: BeanKfrx) {
                super.onSuccess(data)
                if (data.phone.size > 0) {
                    hotLinePhone = data.phone.get(0)
                    PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                        .putString("SP_SAVE_KF_HOT_LINE", data.phone.get(0))
                    view.showValidateCode()
                }
            }
        }))
    }

    fun requestSmsCode() {
        if (!checkLoginSession(sendCodeType)) {
            return
        }
        // Both gates return early and retry on their own, so the request below runs only with a
        // token and with legacyLogin set.
        if (!legacyLogin) {
            retryAfterLoginCheck(sendCodeType)
            return
        }
        val loginView: AccountLoginView? = view
        if (loginView != null) {
            loginView.showLoading()
        }
        addSubscription(loginService.requestVerifyCode(view.password, object : ResponseCallback<Bean13028,
                Result2> {
            override fun onFailure(errData: Result2) {
                showToast(errData.message)
                val currentView: AccountLoginView? = view
                if (currentView != null) {
                    currentView.hideLoading()
                }
            }

            override fun onSuccess(data: Bean13028) {
                // Saves the number with no code, so the code slot becomes "" until a login
                // succeeds.
                saveAccount(view.password, null)
                showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_yzm_send_successed_tip))
                val currentView: AccountLoginView? = view
                if (currentView != null) {
                    currentView.hideLoading()
                }
            }
        }))
    }

    /**
     * Makes sure savedAccount has at least two slots. It stores the phone in slot 0 and the code
     * in slot 1, using "" for a null or empty code, and sets the login page to 43.
     */
    fun saveAccount(phone: String, code: String?) {
        val current = AppConstants.savedAccount
        if (current == null || current.size < 2) {
            AppConstants.savedAccount = Array<String?>(2) { null }
        }
        AppConstants.savedAccount[0] = phone
        AppConstants.savedAccount[1] = if (TextUtils.isEmpty(code)) "" else code
        AppConstants.getConfigManager().setLoginPage(43)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending ticks and dropping the handler and runnable stops the countdown from
        // running after destruction.
        handler?.removeCallbacks(countdownTask!!)
        this.handler = null
        this.countdownTask = null
    }

    fun isCaidaOneClick(intent: Intent): Boolean {
        // The extra defaults to true, so the one-click view is shown unless the intent explicitly
        // sets it to false.
        val isCaidaOneClickLogin = intent.getBooleanExtra("caida_one_click_login",
                true)
        if (isCaidaOneClickLogin) {
            view.showOneClickLogin()
        }
        return isCaidaOneClickLogin
    }

    /**
     * Posts the first tick at once; later ticks post themselves.
     */
    fun startCountdown() {
        handler!!.postDelayed(countdownTask!!, 0)
    }

    // XORs each hex byte of the key with the matching digit of the (repeated) phone number
    fun decodePhoneKey(encoded: String): String {
        // Any exception, such as an odd-length input, returns what has been built so far, which is
        // "" if the hex parsing did not finish.
        var result = ""
        val phone = view.password

        try {
            // Each two hex characters become one decimal string; "0A03" gives parts "10" and "3",
            // so keyLength is 2.
            val keyLength = encoded.length / 2
            val parts = Array<String?>(keyLength) { null }

            var index = 0
            while (index < encoded.length) {
                val slot = index / 2
                val next = index + 2
                val hexPair = encoded.substring(index, next)
                parts[slot] = java.lang.String.valueOf(parseLongRadix(hexPair, 16))
                index = next
            }

            // Repeats the number until it covers keyLength and cuts it to that length. For the
            // 12-character input from loginWithSms, keyLength is 6 and an 11-digit number needs no
            // repeating.
            var repeated = phone
            while (repeated.length < keyLength) {
                repeated = repeated + phone
            }
            val phoneKey = repeated.substring(0, keyLength)
            index = 0
            while (index < keyLength) {
                val next = index + 1
                val digit = phoneKey.substring(index, next)
                val digitValue: Long = parseLongRadix(digit, 0)
                val part = parts[index]!!
                // Results are joined as decimal numbers with no separator. With parts 10 and 3 and
                // digits 1 and 3, this gives 11 and 0, so the result is "110".
                result = result + (digitValue xor parseLongRadix(part, 0))
                index = next
            }
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * Applies the same number checks as validatePhone, then requires a code and prior agreement,
     * and only then the session and legacyLogin gates.
     */
    fun loginWithSms() {
        if (view.password.length == 0) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip))
            return
        } else if (view.password.length < 11) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip2))
            return
        } else if (!TradeHelper.isValidPhone(view.password)) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_phonenum_input_error_tip1))
            return
        } else if (view.validateCode.length == 0) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_yzm_input_error_tip))
            return
        } else if (!agreed) {
            showToast(DzhApplication.getApplicationInstance().getString(R.string.torvetor_mobilelogin_agree_protocol_tip))
            return
        } else {
            if (!checkLoginSession(loginType)) {
                return
            } else if (!legacyLogin) {
                retryAfterLoginCheck(loginType)
                return
            }

            view.showLoading()
            addSubscription(loginService.requestLogin(
                view.password,
                view.validateCode,
                object : ResponseCallback<Bean13016, Result2> {
                    override fun onFailure(errData: Result2) {
                        val loginView: AccountLoginView? = view
                        if (loginView != null) {
                            loginView.hideLoading()
                            showToast(errData.message)
                        }
                    }

                    override fun onSuccess(data: Bean13016) {
                        val loginView: AccountLoginView? = view
                        if (loginView != null) {
                            // When encrypted login applies, the first 12 characters of str1208 are
                            // decoded against the number and sent again with this same callback.
                            // The second response comes back through this onSuccess, and the
                            // loading state is kept until then.
                            if (DeviceUtils.isEncryptedLoginEnabled() && data.str1208 != null) {
                                val str1208 = data.str1208!!
                                val keyPart = str1208.substring(0, 12)
                                val decodedKey = decodePhoneKey(keyPart)
                                loginService.sendEncryptedLogin(
                                    view.password, decodedKey, this
                                )
                                return
                            }

                            loginView.hideLoading()
                            showToast(
                                DzhApplication.getApplicationInstance().getString(
                                    R.string.torvetor_mobilelogin_verify_successed
                                )
                            )
                            // After the risk check, the code passed on is extraData when encrypted
                            // login is on and extraData is a String, and the typed code otherwise.
                            // The value from the check becomes onLoginSuccess's type.
                            RiskChecker.checkRisk(activity) { onLoginSuccess(
                                if ((DeviceUtils.isEncryptedLoginEnabled() && data.extraData is String))
                                    data.extraData.toString()
                                else
                                    view.validateCode, it
                            ) }
                        }

                    }
                }
            ))
        }
    }

    /**
     * Records the login, saves the account with the code and sets the user name. It applies push
     * settings, sets the shared flag that later skips protocol gating, and picks how self-selected
     * stocks are synced, passing type only to group selection.
     */
    fun onLoginSuccess(code: String, type: Int) {

        PersonMessageCollectUtil.addCollectNum("type_phone")
        saveAccount(view.password, code)
        com.android.dazhihui.UserManager.getInstance().setUserName(view.password)
        if (FeatureConfig.isNewPushSupported()) {
            ThemeManager.getInstance().resetLoginState()
        } else {
            if (FeatureConfig.isServicePushSupported() && FeatureConfig.isSelfTransactionPushSupported()) {
                ThemeManager.getInstance().setNoticeEnabled(true)
                ThemeManager.getInstance().setNoticeType(1)
            }

            if (FeatureConfig.isServicePushSupported() && FeatureConfig.isNewStockFirstOpenPushSupported()) {
                ThemeManager.getInstance().setSecondaryEnabled(true)
                ThemeManager.getInstance().setSecondaryType(1)
            }
        }
        AppDatabase2.getInstance().setFlag(true)
        if (FeatureConfig.isXiangcaiSelfStockMode()) {
            ThemeManager.getInstance().markTradeLoggedIn()
        } else if (FeatureConfig.isSelfGroupingEnabled()) {
            GroupManager.getInstance().selectGroup(null, type)
        } else {
            AppConfig.getInstance().syncManager.autoSyncSelectedStks_3003_Union()
        }
        if (FeatureConfig.getFlag() == 8653) {
            RequestSender.send(FragmentTarget(activity, null, 5018))
            RequestSender.send(FragmentTarget(activity, null, 5033))
        }

        // A waiting confirm listener takes over. It is called once and cleared, and the method
        // returns before posting the event and finishing the activity.
        if (DelegateDispatch.getInstance().getConfirmListener() != null) {
            DelegateDispatch.getInstance().getConfirmListener().onConfirm()
            DelegateDispatch.getInstance().setConfirmListener(null)
            TradeHelper.pendingFlag = false
            return
        }

        // For source types other than 3, it reuses the dispatcher's pending bundle when one
        // exists, so earlier extras are kept, and adds the navigation extras to it.
        if (sourceType != 3) {
            val bundle: Bundle
            if (DelegateDispatch.getInstance().getPendingBundle() != null) {
                bundle = DelegateDispatch.getInstance().getPendingBundle()
            } else {
                bundle = Bundle()
            }

            if (gotoFlag != null) {
                bundle.putString("gotoFlag", gotoFlag)
            }

            bundle.putInt("sh_sz_type", shSzType)
            MenuState.menuFlag = false
            bundle.putBoolean("isfromlogin", isFromLogin)
            bundle.putBoolean("isfromlogininfo", isFromLoginInfo)
            // A shortcut buy or sell caller only gets RESULT_OK (-1). Every other caller stores
            // the bundle and source type and is told the login is verified.
            if (fromFlag == "shortcut_buy_sell") {
                activity.setResult(-1)
            } else {
                DelegateDispatch.getInstance()
                    .setPendingBundle(bundle)
                TradeHelper.saveSourceType(sourceType)
                view.onVerified()
            }
        }

        // Every path that reaches here posts a registered event and closes the screen.
        TradeHelper.pendingFlag = false
        EventPoster.post(RegisterStatusChangeEvent(true))
        activity.finish()

    }

}
