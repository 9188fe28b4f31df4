/*
 * Exposes methods to JavaScript in a MyWebView hosted by an Activity. It answers by calling global
 * page functions through loadUrl("javascript:..."). Phone and strategy requests first check login
 * state. If login is needed, the bridge registers itself with DelegateDispatch as confirm or
 * address listener, starts a login activity, and sends the data later when onConfirm or onAddress
 * fires. Sensitive fields are RSA-encrypted with a public key read from the assets. Results are
 * posted to the UI thread because JavascriptInterface methods run on a background thread.
 */
package app.webbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.ThemeManager
import app.delegate.dispatch.DelegateDispatch
import app.ui.base.TabIds
import app.trade.TradeHelper
import app.net.FragmentTarget
import app.net.RequestSender
import app.net.TradeConstants
import app.util.CryptoUtil
import app.feature.log.core.AppLog
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.MyWebView
import com.torvetor.trade.login.MobileLoginActivity
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * JS bridge for WebView.
 */
class JsBridge(private val mContext: Activity,
               private val mWebView: MyWebView)
    : DelegateDispatch.AddressListener, DelegateDispatch.DelegateConfirmListener {

    /**
     * Reports the close to the page first, then finishes the host activity.
     */
    private fun notifyClose() {
        mWebView.loadUrl(String.format("javascript:closeDZHWebViewResult('%s')", "1"))
        mContext.finish()
    }

    private fun notifyCommonResult() {
        mWebView.loadUrl(String.format("javascript:evokeDZHCommonWebViewResult('%s')", "1"))
    }

    /**
     * The JSON is passed as a single-quoted string argument, so the page must parse it itself.
     */
    private fun notifyStrategyInfo(postObj: JSONObject) {
        mWebView.loadUrl(String.format("javascript:getWebStrategyParamInfoResult('%s')", postObj.toString()))
    }

    private fun notifyPhoneInfo(postObj: JSONObject) {
        mWebView.loadUrl(String.format("javascript:getPhoneInfoResult('%s')", postObj.toString()))
    }

    /**
     * Runs when DelegateDispatch reports a confirmed login to this listener. That happens after
     * getPhoneInfo or getWebStrategyParamInfo registered it.
     */
    override fun onConfirm() {
        sendPhoneInfo()
    }

    /**
     * On cancel, opens the main tab through RequestSender with a FragmentTarget built from this
     * activity.
     */
    override fun onCancel() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt("TAB_ID", TabIds.MAIN_TAB)
        intent.putExtras(bundle)
        mContext.startActivity(RequestSender.send(FragmentTarget(mContext, intent, 2)))
    }

    /**
     * The address value is not used; the call only triggers sendStrategyInfo.
     */
    override fun onAddress(address: String?) {
        sendStrategyInfo()
    }

    @JavascriptInterface
    fun closeDZHWebView() {
        mContext.runOnUiThread { notifyClose() }
    }

    @JavascriptInterface
    fun evokeDZHCommonWebView(url: String?){
        val bundle = Bundle()
        var isShowTitle = false
        // Only the text after the first '?' is scanned. A showTitle=true pair shows the title bar,
        // and anything else leaves it hidden; for example "page?a=1&showTitle=true" gives true.
        // The full URL, query included, becomes nexturl.
        val linkUrl = url?.split("?")
        if(linkUrl != null && linkUrl.size > 1){
            for(item in linkUrl[1].split("&")){
                val paramKeyVal = item.split("=")
                if(paramKeyVal.size == 2 && paramKeyVal[0] == "showTitle"){
                    isShowTitle = paramKeyVal[1].toBoolean()
                }
            }
        }
        bundle.putString("nexturl", url)
        bundle.putBoolean("ISSHOWTITLE", isShowTitle)
        bundle.putBoolean("isNeedVisibleRefresh", false)
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(mContext, BrowserActivity::class.java)
        mContext.startActivity(intent)
        // The activity starts from the JavaScript thread, while the page callback is posted to the
        // UI thread.
        mContext.runOnUiThread { notifyCommonResult() }
    }

    /**
     * Builds the strategy payload from fixed values and session data; the numeric keys are sent
     * unchanged. When the terminal id equals "ERR9400", the user id is sent in its place. With no
     * current delegate login, the account type and department are empty strings.
     */
    fun sendStrategyInfo() {
        val postObj = JSONObject()
        postObj.put("6815", "0")
        postObj.put("1205", "13")
        postObj.put("9006", "")
        postObj.put("1202", ThemeManager.getInstance().getClientVersion())
        postObj.put("1203", TradeHelper.getUserId())
        postObj.put("6130", TradeHelper.getUserId())
        postObj.put("6131", if (TextUtils.equals(TradeHelper.getTerminalId(), "ERR9400"))
            TradeHelper.getUserId() else TradeHelper.getTerminalId())
        postObj.put("1021", if (DelegateLoginManager.getInstance().getCurrentLogin() == null)
            "" else DelegateLoginManager.getInstance().getCurrentLogin().accountType)
        postObj.put("1005",  if (DelegateLoginManager.getInstance().getCurrentLogin() == null)
            "" else DelegateLoginManager.getInstance().getCurrentLogin().depart)
        val pem = readAssetText(mContext, "trade_qs_h5_public_key.pem")
        // Only the encrypted user block is guarded. If encryption throws, the error is logged and
        // the payload is sent without the user field.
        try {
            val userInfo = JSONObject()
            userInfo.put("1016", TradeConstants.userAccount ?: "")
            userInfo.put("1030", TradeConstants.userCode ?: "")
            postObj.put("user", CryptoUtil.rsaEncrypt(userInfo.toString(), pem))
        } catch (ce: Exception) {
            AppLog.error("getWebStrategyParamInfo", "rsa encrypt error $ce")
        }
        mContext.runOnUiThread { notifyStrategyInfo(postObj) }
    }

    @JavascriptInterface
    fun getPhoneInfo() {
        // Without mobile login, the bridge registers as confirm listener and opens
        // MobileLoginActivity, and onConfirm sends the data later. Otherwise it replies at once.
        if (!TradeHelper.isMobileLogin()) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putBoolean("login_close", true)
            intent.setClass(mContext, MobileLoginActivity::class.java)
            intent.putExtras(bundle)
            DelegateDispatch.getInstance().setConfirmListener(this)
            mContext.startActivity(intent)
        } else {
            sendPhoneInfo()
        }
    }

    @JavascriptInterface
    fun getWebStrategyParamInfo() {
        // If trade login is already done, the bridge replies at once. Otherwise it registers as
        // address listener. Without mobile login it starts MobileLoginActivity and also registers
        // as confirm listener. With mobile login it sets a pending bundle on DelegateDispatch and
        // opens TradeLoginActivity.
        if (!TradeHelper.isTradeLogin()) {
            DelegateDispatch.getInstance().setAddressListener(this)
            val intent = Intent()
            if (!TradeHelper.isMobileLogin()) {
                val bundle = Bundle()
                bundle.putBoolean("isfromlogininfo", true)
                bundle.putBoolean("login_close", true)
                bundle.putInt("backPressFlag", 0)
                intent.putExtras(bundle)
                intent.setClass(mContext, MobileLoginActivity::class.java)
                mContext.startActivity(intent)
                DelegateDispatch.getInstance().setConfirmListener(this)
            } else {
                val bundle = Bundle()
                bundle.putBoolean("isfromlogininfo", true)
                bundle.putString("gotoFlag", "login_deal_close")
                bundle.putInt("backPressFlag", 0)
                DelegateDispatch.getInstance().setPendingBundle(bundle)
                intent.setClass(mContext, TradeLoginActivity::class.java)
                mContext.startActivity(intent)
            }
        }  else {
            sendStrategyInfo()
        }
    }

    fun sendPhoneInfo() {
        val postObj = JSONObject()
        postObj.put("1205", "13")
        postObj.put("1202", ThemeManager.getInstance().getClientVersion())
        postObj.put("6130", TradeHelper.getUserId())
        val pem = readAssetText(mContext, "trade_qs_h5_public_key.pem")
        try {
            // If encryption of the phone number fails, key 2002 is left out and the rest is still
            // sent.
            postObj.put("2002", CryptoUtil.rsaEncrypt(TradeHelper.getPhoneNumber(), pem))
        } catch (ce: Exception) {
            AppLog.error("getPhoneInfoResult", "rsa encrypt error $ce")
        }
        mContext.runOnUiThread { notifyPhoneInfo(postObj) }
    }

    /**
     * Joins lines with '\n', so the text always ends with a newline when the asset has content. On
     * IOException it logs and returns an empty string. Both streams are closed in finally.
     */
    private fun readAssetText(context: Context, assetsPath: String): String {
        var s: InputStream? = null
        var br: BufferedReader? = null
        try {
            s = context.assets.open(assetsPath)
            br = BufferedReader(InputStreamReader(s))
            val sb = StringBuilder()
            var line = br.readLine()
            while (line != null) {
                sb.append(line)
                sb.append('\n')
                line = br.readLine()
            }
            return sb.toString()
        } catch (ex: IOException) {
            AppLog.error("getWebStrategyParamInfo", "load pem error $ex")
        } finally {
            s?.close()
            br?.close()
        }
        return ""
    }
}
