/*
 * Routes a URL with torvetor-prefixed query parameters to a native screen, the in-app
 * BrowserActivity, an external viewer, a WebView or StockNavigator. dispatch is the entry point.
 * URLs containing torvetorFunctionId go to openUrl, which hands off to JumpHandler by function id
 * and optional stock code. All others are split by parseUrl into a jump mode and a target, then
 * handled per mode. The target is the decoded torvetorUrl, or the whole URL when that parameter is
 * absent.
 */
package app.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import app.delegate.dispatch.DelegateDispatch
import app.util.StockNavigator
import com.android.dazhihui.ui.screen.BrowserActivity
import java.net.URLDecoder

/**
 * 链接目标路由（url -> activity/browser）
 */
class UrlRouter {
    companion object {
        /**
         * OpenUrlByScheme
         */
        fun openUrl(context: Context, url: String) {
            // Code, target and function id come from the query string. torvetorUrl is decoded only
            // when non-empty, and a missing function id becomes -1; a non-numeric id makes toInt
            // throw.
            var urlCode = StockNavigator.getUrlParam("torvetorCode", url, "")
            val urlTarget = StockNavigator.getUrlParam("torvetorUrl", url, "")
            val targetLink = if (urlTarget.isNotEmpty()) URLDecoder.decode(urlTarget, "UTF-8") else urlTarget
            val targetFuncId = StockNavigator.getUrlParam("torvetorFunctionId", url, "-1").toInt()
            // Function ids 50000 through 59999 go to JumpHandler.openLink with the activity from
            // ActivityLifecycleTracker rather than the passed context. They skip the stock-code
            // handling.
            if (targetFuncId >= 50000 && targetFuncId < 60000) {
                JumpHandler.openLink(ActivityLifecycleTracker.getCurrentActivity(), targetFuncId, targetLink, "", null)
                return
            }
            if (urlCode.isNotEmpty()) {
                val bundle = Bundle()
                // Codes longer than six characters lose their first two characters; for example
                // "AB123456" becomes "123456". The result is stored under both scode and codes in
                // DelegateDispatch's extras before the jump.
                if (urlCode.length > 6)
                    urlCode = urlCode.substring(2)
                bundle.putString("scode", urlCode)
                bundle.putString("codes", urlCode)
                DelegateDispatch.getInstance().setExtras(bundle)
                JumpHandler.openNativeOrWeb(context, targetFuncId, targetLink, null)
            } else {
                // Same call as the branch above; the branches differ only in whether extras were
                // set first.
                JumpHandler.openNativeOrWeb(context, targetFuncId, targetLink, null)
            }
        }

        /**
         * jump dispatch
         */
        fun dispatch(url: String?, context: Context, view: WebView?) {
            if (url == null || url.isEmpty())
                return

            if (url.contains("torvetorFunctionId")) {
                openUrl(context, url)
                return
            }
            // A missing or non-"true" value gives false, so ISSHOWTITLE defaults to true.
            val urlFullScreen = StockNavigator.getUrlParam("torvetorIsFullScreen", url, "false").toBoolean()
            // Only the first two entries of parseUrl's array are used here.
            val (urlJump, urlTarget) = parseUrl(url, "")
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
            // succeed.
            val isSaasFlag = context is Activity
            val intent = Intent()
            if (!isSaasFlag)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // Mode 0 opens BrowserActivity and mode 1 fires ACTION_VIEW. Mode 2 loads into the
            // given WebView, or falls back to BrowserActivity when there is none. Mode 3 passes
            // the target to StockNavigator. Any other mode does nothing.
            when (urlJump) {
                "0" -> {
                    intent.setClass(context, BrowserActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("nexturl", urlTarget)
                    bundle.putBoolean("ISSHOWTITLE", !urlFullScreen)
                    intent.putExtras(bundle)
                    if (!isSaasFlag)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                "1" -> {
                    // Failures, such as no app able to handle the URI, are caught and dropped.
                    try {
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(urlTarget)
                        context.startActivity(intent)
                    } catch (ex: Exception) {

                    }
                }
                "2" -> {
                    if (view != null)
                        view.loadUrl(urlTarget)
                    else {
                        intent.setClass(context, BrowserActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("nexturl", urlTarget)
                        bundle.putBoolean("ISSHOWTITLE", !urlFullScreen)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
                "3" -> {
                    StockNavigator.handleUrl(urlTarget, context)
                }
            }
        }

        /**
         * 对url进行解析，得到跳转类型和跳转地址
         */
        fun parseUrl(url: String, code: String): Array<String> {
            // The default here is null, so an absent torvetorUrl falls back to the whole URL. A
            // present but empty one yields an empty target.
            var dealUrl = StockNavigator.getUrlParam("torvetorUrl", url, null)
            if (dealUrl != null && dealUrl.isNotEmpty())
                dealUrl = URLDecoder.decode(dealUrl, "UTF-8")
            // Slot 0 is the mode (default "0"), slot 1 the target, and slot 2 stays "false" in
            // this method.
            val urlInfos = arrayOf("0", dealUrl ?: url, "false")

            var urlJump: Int
            // The mode is found by raw substring search up to the next '&'. For example,
            // "x?torvetorJumpMode=2&y=1" gives 2. A non-integer value gives 0, the same as absent.
            val indexPrev: Int = url.indexOf("torvetorJumpMode=")
            if (indexPrev > -1) {
                val index = url.indexOf("&", indexPrev)
                try {
                    urlJump = if (index > -1)
                        url.substring(indexPrev + "torvetorJumpMode=".length, index).toInt()
                    else
                        url.substring(indexPrev + "torvetorJumpMode=".length).toInt()

                } catch (ex: Exception) {
                    urlJump = 0
                }

                urlInfos[0] = "$urlJump"
            }

            return urlInfos
        }
    }
}
