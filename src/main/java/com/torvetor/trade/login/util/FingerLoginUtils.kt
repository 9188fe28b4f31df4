/*
 * Supports fingerprint login on the trade login screen through static helpers in a companion
 * object. Most helpers take the current login from DelegateLoginManager or an explicit mode,
 * account and account type, and look up the stored fingerprint record in UserRepository. They
 * combine that record with feature flags and preferences to choose login prompts and mark
 * accounts, and they start or delete enrollment through TradeBiometricManager. updateLoginTipItems
 * rebuilds TradeLoginInfoScreen.promptList. getEntrustAccountsByMode and sortAccounts turn
 * DelegateDataBase.accountRows into ordered EntrustAccount lists.
 */
package com.torvetor.trade.login.util

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.config.DelegateDataBase
import app.solvaria.UserRepository
import app.jump.CertificationRequester
import app.sm.support.LoginStateManager
import app.util.FeatureConfig
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen
import com.torvetor.trade.login.bean.EntrustAccount
import com.blankj.utilcode.util.SPUtils
import app.util2.ToastUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 在登录界面会辅助指纹登录开通相关业务
 */
class FingerLoginUtils {

    companion object {

        /**
         * 更新登录行情状态区域展示
         * 公告;指纹登录提示
         */
        fun updateLoginTipItems(content: Array<Array<String>>) {
            //不支持指纹时, 隐藏指纹开通提示
            if (!TradeBiometricManager.isFingerprintSupported(DzhApplication.getApplicationInstance())) {
                // Without device support, promptList is left untouched, so no fingerprint row is
                // ever inserted.
                return
            }
            var pwdTip = ""
            // modeTip becomes "1000" when there is no record and the user has not chosen
            // never-remind, and "1001" when a record exists but must be re-enrolled.
            var modeTip = ""

            //需要判断是否需要开通
            val current = DelegateLoginManager.getInstance().currentLogin ?: return
            val mode = current.tradeMode
            val account = current.account
            val accountType = current.accountType
            //是否已经开通指纹登录
            val hasOpenFinger = UserRepository.instance.hasUser(mode, account, accountType)
            // With a record, the SM-encryption check comes before the password check; if neither
            // applies, both tips stay empty and the method returns early.
            if (hasOpenFinger) {
                if (shouldPromptFingerOpen(mode, account, accountType)) {
                    //新版安全认证方式
                    pwdTip = "采用国密安全认证方式登录，需要重新开通指纹登录功能"
                    modeTip = "1001"
                } else if (needReopenFinger(mode, account, accountType)) {
                    pwdTip = "修改交易密码后，需要重新开通指纹登录功能"
                    modeTip = "1001"
                }
            } else {
                val isNeverRemind = isFingerNeverRemind()
                if (!isNeverRemind) {
                    //展示是否开通指纹登录功能
                    modeTip = "1000"
                }
            }
            // When there is nothing to add, TradeLoginInfoScreen.promptList is left exactly as it was.
            if (modeTip.isEmpty() && pwdTip.isEmpty()) {
                return
            }

            //重新构建提示值
            val tips = Array(content.size + 1) { arrayOfNulls<String>(2).map { "" }.toTypedArray() }
            // index always equals i, so it only tracks the loop position.
            var index = 0
            for (i in tips.indices) {
                if (index == 0) {
                    //插入指纹登录提示到第一条位置
                    tips[index][0] = pwdTip
                    tips[index][1] = modeTip
                } else {
                    tips[index][0] = content[index - 1][0]
                    tips[index][1] = content[index - 1][1]
                }
                index++
            }
            // Replaces the shared list instead of editing content.
            TradeLoginInfoScreen.promptList = tips
        }

        /**
         * 指纹登录协议是否已经接受
         */
        fun isBiometricProtocolAccepted(): Boolean {
            return SPUtils.getInstance().getBoolean("BIOMETRIC_LOGIN_PROTO", false)
        }

        /**
         * 设置指纹登录协议是否已经同意
         */
        fun setBiometricProtocol(accept: Boolean) {
            // Stores the choice first, then submits it with the value and info fields of the saved
            // tip; rb is not sent, and empty strings are sent when no tip is stored.
            SPUtils.getInstance().put("BIOMETRIC_LOGIN_PROTO", accept)
            val tips = loadLoginTips()
            CertificationRequester.submitCertification(accept, tips[0], tips[1])
        }

        /**
         * 登录界面加载tip的信息值
         */
        fun loadLoginTips(): Array<String> {
            val json = PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
            val tipJson = json.getString("TIP_JSON")
            if (!TextUtils.isEmpty(tipJson)) {
                //格式
                //1. 0-value;1-info;2-rb;三个位置的数据含义
                try {
                    // Reads the first element's "data" object, then the first object of its "swsb"
                    // array. Bad JSON or a missing level throws, which falls through to the empty
                    // result, while a missing field inside that object gives "" from optString.
                    val result = JSONArray(tipJson).getJSONObject(0).getJSONObject("data")
                            .getJSONArray("swsb").getJSONObject(0)
                    return arrayOf(
                            result.optString("value"),
                            result.optString("info"),
                            result.optString("rb")
                    )

                } catch (e: Exception) {
                }
            }
            // Always returns three elements, so callers can index 0 and 1 directly.
            return arrayOf("", "", "")
        }

        //根据交易类型获取对应的交易账户
        fun getEntrustAccountsByMode(mode: Int = -1): MutableList<EntrustAccount> {
            val accounts = DelegateDataBase.accountRows
            val list = mutableListOf<EntrustAccount>()
            if (accounts.isNullOrEmpty()) {
                return list
            }
            for (i in accounts.indices) {
                // Column 0 is parsed as the mode and a non-numeric value throws; columns 1 to 5
                // must exist, while the name in column 6 is optional.
                if (mode != -1 && mode != accounts[i][0].toInt()) {
                    continue
                }
                val accountName = if (accounts[i].size > 6) accounts[i][6] else ""
                val accountVo = EntrustAccount()
                accountVo.accountName = accountName
                accountVo.mode = accounts[i][0].toInt()
                accountVo.departId = accounts[i][1]
                accountVo.account = accounts[i][2]
                accountVo.accountTypeId = accounts[i][3]
                accountVo.departCn = accounts[i][4]
                accountVo.accountTypeCn = accounts[i][5]
                // This flag comes from TradeBiometricManager's open check, not from the repository
                // record that markOpenFingerAccounts uses.
                accountVo.isOpenFinger = isAccountFingerAvailable(accountVo)
                list.add(accountVo)
            }
            return list
        }

        /**
         * 账户排序：当前登录账号在前，并标记已开通指纹登录的账号
         */
        fun sortAccounts(accountVos: MutableList<EntrustAccount>) {
            // Marking only ever sets true. sortBy is stable, so only the current account moves to
            // the front: [A, B(current), C] becomes [B, A, C].
            markOpenFingerAccounts(accountVos)
            accountVos.sortBy { if (isCurrentAccount(it)) 0 else 1 }
        }

        /**
         * 标记账户开通指纹登录
         */
        fun markOpenFingerAccounts(accountVos: MutableList<EntrustAccount>) {
            accountVos.forEach {
                val solvaRia = UserRepository.instance.findUser(it.mode, it.account, it.accountTypeId)
                // Records whose password was modified are not marked, so those accounts need
                // re-enrollment.
                if (solvaRia != null && !solvaRia.isPwdModified()) {
                    it.isOpenFinger = true
                }
            }
        }

        fun isAccountFingerAvailable(account: EntrustAccount): Boolean {
            return isFingerLoginAvailable(account.mode, account.account, account.accountTypeId)
        }

        /**
         * 这里用于标记重置密码后是否需要重新开通指纹登录
         */
        fun updatePwdNeedReopen(mode: Int, account: String, accountType: String) {
            val finger = UserRepository.instance.findUser(mode, account, accountType) ?: return
            // Changes the record in memory, then saves it on an IO coroutine, so the method
            // returns before the write finishes; an unknown account does nothing.
            finger.setHasModifyPwd(true)
            GlobalScope.launch(Dispatchers.IO) {
                UserRepository.instance.dao.insertUsers(finger)
            }
        }

        /**
         * 是否开通了指纹登录
         */
        fun isFingerOpened(mode: Int, account: String, accountType: String): Boolean {
            val isOpenFinger = UserRepository.instance.findUser(mode,
                    account, accountType)
            // Opened means that a record exists and that it is SM-encrypted.
            return isOpenFinger != null && isOpenFinger.isSmEncrypted()
        }

        /**
         * 修改交易密码后是否需要重新开通指纹登录
         */
        fun needReopenFinger(mode: Int, account: String, accountType: String): Boolean {
            val encryptParam = UserRepository.instance.findUser(mode, account, accountType)
            return encryptParam != null && encryptParam.isPwdModified()
        }

        /**
         * 当前登录的账号
         */
        fun isCurrentAccount(accountVo: EntrustAccount): Boolean {
            val current = DelegateLoginManager.getInstance().currentLogin ?: return false
            return current.tradeMode == accountVo.mode
                    && current.account == accountVo.account
                    && current.accountType == accountVo.accountTypeId
        }

        /**
         * 是否能显示开通指纹提示
         */
        fun shouldPromptFingerOpen(mode: Int, account: String, accountType: String): Boolean {
            // Inside updateLoginTipItems this runs only when a record exists, so it is true when
            // the record is not SM-encrypted and the account is supported.
            if (isFingerLoginSupported(mode, account, accountType)) {
                return !isFingerOpened(mode, account, accountType)
            }
            return false
        }

        /**
         * 指纹登录是否永不提醒
         *
         * @return 是否永不提醒
         */
        fun isFingerNeverRemind(): Boolean {
            return PrefsHelper.getInstance(DzhApplication.getApplicationInstance()).getBoolean("SP_FINGER_LOGIN_NEVER_REMIND_KEY", false)
        }

        /**
         * 是否可以支持指纹登录功能
         */
        fun isFingerLoginSupported(mode: Int, account: String, accountType: String): Boolean {
            // At least one SM trade flag must be active; after that, accounts for which
            // LoginStateManager.isWhite is true are excluded.
            if (!FeatureConfig.isOtherSmTradeActive() && !FeatureConfig.isGeerSmTradeActive()) {
                //不支持国密, 则不开通指纹检测
                return false
            }
            return !LoginStateManager.isWhite(mode, account, accountType)
        }

        /**
         * 指纹登录是否可用
         */
        fun isFingerLoginAvailable(mode: Int, account: String, accountType: String): Boolean {
            return TradeBiometricManager.isOpenCheckPassed(mode, account, accountType)
        }

        /**
         * 设置指纹登录是否永不提醒
         *
         */
        fun setNeverRemindFinger() {
            // Only ever set to true here; no method in this class clears it.
            PrefsHelper.getInstance(DzhApplication.getApplicationInstance()).putBoolean("SP_FINGER_LOGIN_NEVER_REMIND_KEY", true)
        }
        /**
         * 开通指纹登录
         */
        fun openFingerLogin(activity: FragmentActivity) {
            val curLogin = DelegateLoginManager.getInstance().currentLogin ?: return
            val mode = curLogin.tradeMode
            val account = curLogin.account
            val accountType = curLogin.accountType
            val password = curLogin.accountPassword
            val pin = curLogin.pin

            // The current login's password and pin are handed over for enrollment, and the
            // callback reports the outcome by toast.
            TradeBiometricManager.openFingerprintAuthentication(activity, mode, account, accountType, password, pin, BiometricLoginCallback(activity))
        }

        /**
         * Only success and authentication failure show a toast; onError and onException have empty
         * bodies.
         */
        private class BiometricLoginCallback(private val activity: FragmentActivity) : TradeBiometricManager.AuthCallback {
            override fun onSuccess(pwd: String, pin: String) {
                val tip = activity.resources.getString(R.string.torvetor_3x_login_finger_open_sucess)
                ToastUtils2.showToast(activity, tip)
            }

            override fun onAuthFailed() {
                val tip = activity.resources.getString(R.string.torvetor_3x_login_finger_open_fail)
                ToastUtils2.showToast(activity, tip)
            }

            override fun onError(errorCode: Int, errString: CharSequence) {
            }

            override fun onException() {
            }
        }

        /**
         * 清除当前账号的指纹登录记录
         */
        fun clearFingerLogin() {
            // Clearing is the same as refreshing: both delete the current account's stored
            // parameter.
            refreshBiometricLogin()
        }

        /**
         * 刷新指纹登录状态
         */
        fun refreshBiometricLogin() {
            //删除旧的指纹标识
            val currentLogin = DelegateLoginManager.getInstance().currentLogin ?: return
            val mode = currentLogin.tradeMode
            val account = currentLogin.account
            val accountType = currentLogin.accountType
            // Deletes the stored encryption parameter for the current login; nothing happens if no
            // one is logged in.
            TradeBiometricManager.deleteEncryptParam(mode, account, accountType)
        }
    }
}
