/*
 * Shows a configured web page as a home card, with an optional title header and a divider line.
 * initView inflates the layout, sizes the header for the current font mode, configures the
 * WebView, registers a JavaScript bridge and installs a listener. That listener tracks loadError
 * from page start to finish and hides the WebView after a failed load. bindData checks the login
 * requirement before calling loadPage, which appends a theme parameter and loads the page.
 * setExtraData then sets the divider from its extras, and bindData calls it last so that result
 * replaces the one chosen by the login check.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.android.dazhihui.ui.widget.MyWebView
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.utils.ViewManagerFactory
import app.ui.binding.HomeWebBinding
import app.ui.font.TypeFaceManager
import app.ThemeManager
import app.util.AppLogger
import app.webbridge.JsBridge
import app.jump.ActivityLifecycleTracker
import app.trade.TradeHelper
import app.util.DensityUtil2

class HomeViewWebView(context: Context) : HomeViewBase(context) {

    private lateinit var binding: HomeWebBinding

    override fun initView() {
        binding = HomeWebBinding.inflate(LayoutInflater.from(mContext), this, true)
        // updateVisibility reads the header binding, so it must run after inflation.
        updateVisibility()
        binding.headBinding.root.visibility = View.GONE
        val webSettings: WebSettings = binding.webView.settings
        // Wide viewport together with overview mode makes the page zoom out to fit the card width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The bridge is registered only if an activity is current when initView runs.
        ActivityLifecycleTracker.currentActivity?.let {
            binding.webView.addJavascriptInterface(JsBridge(it, binding.webView), "torveTor")
        }
        binding.webView.addWebViewListener(object : MyWebView.WebViewListener() {
            override fun onPageFinished2(view: WebView?, url: String?) {
                super.onPageFinished2(view, url)
                // onPageStarted2 clears the flag and onReceivedError2 sets it, so the finish
                // handler sees whether any error arrived during this load.
                if (loadError == true) {
                    binding.webView.visibility = View.GONE
                } else {
                    binding.webView.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError2(view: WebView?,
                                          request: WebResourceRequest?,
                                          error: WebResourceError?) {
                super.onReceivedError2(view, request, error)
                loadError = true
            }

            override fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted2(view, url, favicon)
                loadError = false
            }
        })
    }

    override fun setLastViewFlag(flag: Boolean) {
        super.setLastViewFlag(flag)
        // The divider is hidden only here; a later bindData or setExtraData can show it again.
        if (isLastView()) {
            binding.viewDiv.visibility = View.GONE
        }
    }

    private var loadError: Boolean = false

    override fun updateVisibility() {
        val layoutParams = binding.headBinding.headLayout.layoutParams as ViewGroup.MarginLayoutParams
        // In normal font mode the header wraps its content, otherwise it gets a fixed 14 by 30 dp
        // size and larger text below.
        layoutParams.width = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dp2px(14.0f)
        layoutParams.height = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dp2px(30.0f)
        layoutParams.setMargins(0, DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 3.0f else 5.0f), 0, 0)
        binding.headBinding.headLayout.setLayoutParams(layoutParams)
        binding.headBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 16.0f else 22.0f)
        binding.headBinding.tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (TypeFaceManager.isNormal()) 13.0f else 16.0f)
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        if (bean.url.isNotEmpty()) {
            // "1" checks isLoggedIn, "2" checks isAccountLoggedIn, and any other value needs no
            // login.
            val logined = when (bean.needlogin) {
                "1" -> TradeHelper.isLoggedIn()
                "2" -> TradeHelper.isAccountLoggedIn()
                else -> true
            }
            if (logined) {
                binding.webView.visibility = View.VISIBLE
                binding.viewDiv.visibility = View.VISIBLE
                loadPage(bean, bean.url)
            } else {
                binding.webView.visibility = View.GONE
                binding.viewDiv.visibility = View.GONE
            }
            // Reapplying the stored extras makes the divider follow showDivideLineKey rather than
            // the login branch above.
            extra?.let { setExtraData(it) }
        }
    }

    fun loadPage(bean: HomeConfigCommonBean, mUrl: String) {
        if (bean.funcname.isNullOrEmpty()) {
            binding.headBinding.root.visibility = View.GONE
        } else {
            binding.headBinding.root.visibility = View.VISIBLE
            binding.headBinding.tvTitle.setText(bean.funcname)
            binding.headBinding.tvSubtitle.visibility = View.GONE
        }
        val trim = mUrl.trim()
        val s = "$trim${if (trim.contains("?")) "&" else "?"}themeStyleVs=${if (ThemeManager.isDarkTheme()) 1 else 0}"

        try {
            // History and cache are cleared so each bind loads fresh content and back navigation
            // cannot return to a previously bound page.
            binding.webView.clearHistory()
            binding.webView.clearCache(true)
            binding.webView.loadUrl(s)

            // URLs containing '#' are reloaded 100 ms later on the calling thread's looper.
            if (s.contains("#")) {
                Handler().postDelayed({
                    binding.webView.reload()
                }, 100L)
            }
        } catch (e: Exception) {
            // Failures are logged along with the final URL and not rethrown.
            AppLogger.logError("HomeViewWebView error url: $s", e)
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        extra?.let {
            // getBoolean returns false for a missing key, so extras without this key hide the
            // divider.
            if (it.getBoolean(ViewManagerFactory.showDivideLineKey)) {
                binding.viewDiv.visibility = View.VISIBLE
            } else {
                binding.viewDiv.visibility = View.GONE
            }
        }
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // Each key must be an app resource id, as View.setTag(int, Object) requires.
        tagMap.forEach { (k, v) -> setTag(k, v) }
    }
}
