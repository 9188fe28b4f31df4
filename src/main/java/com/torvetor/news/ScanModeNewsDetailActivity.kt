/*
 * Shows a news-flash web page in a WebView inside a card-style activity with a top bar. binding is
 * lateinit, so createHeaderView must have run before init, back handling or onDestroy use it.
 * loadNewsPage picks a theme query from the stored skin index, clears the content container's
 * margins, enables JavaScript and loads the page. System back and the top bar's back button both
 * step back through the WebView's history before leaving the activity.
 */
package com.torvetor.news

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ui.binding.NewsDetailBinding
import com.blankj.utilcode.util.SPUtils as NamedKeyValueStore
import app.ThemeManager
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

class ScanModeNewsDetailActivity : CardUIBaseActivity<BasePresenter<*>>(), View.OnClickListener {
    
    private lateinit var binding: NewsDetailBinding
    
    /**
     * loadNewsPage appends a theme query to this value, and it is called only from init.
     */
    private var newsUrl: String = "https://news.portal.example/wap/data/qs/mobileconfig/newsmore/index.html#/newsFlash"

    override fun createHeaderView(): View {
        binding = NewsDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        topBar.setTitle("快讯")
        topBar.addLeftBackImageButton().setOnClickListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadNewsPage() {
        // If no skin index is stored, the default from ThemeManager is used; skin 1 gives
        // themeStyleVs=0 and any other index gives themeStyleVs=1.
        val themeStyle = NamedKeyValueStore.getInstance("app_skin").getInt("app_skin_index", ThemeManager.getDefaultSkinIndex())
        newsUrl = if (themeStyle == 1) "$newsUrl?themeStyleVs=0" else "$newsUrl?themeStyleVs=1"
        
        findViewById<View>(R.id.flContent)?.let { flContent ->
            flContent.layoutParams = (flContent.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                setMargins(0, 0, 0, 0)
                // Start and end are zeroed as well, because relative margins override left and
                // right when they are set.
                marginStart = 0
                marginEnd = 0
            } ?: flContent.layoutParams
        }
        
        binding.webViewOriginal.apply {
            webViewClient = NewsWebViewClient()
            // JavaScript is turned on here, which is why the method carries the
            // SetJavaScriptEnabled suppression.
            settings.javaScriptEnabled = true
            loadUrl(newsUrl)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        loadNewsPage()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val wvNews = binding.webViewOriginal
        if (wvNews.canGoBack()) wvNews.goBack() else super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qmui_topbar_item_left_back -> {
                val wvNews = binding.webViewOriginal
                // Mirrors onBackPressed but calls super directly, so leaving skips the WebView
                // history check a second time.
                if (wvNews.canGoBack()) wvNews.goBack() else super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webViewOriginal.apply {
            // Child views are removed before destroy releases the WebView.
            removeAllViews()
            destroy()
        }
    }
}
