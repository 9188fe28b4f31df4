/*
 * Shows one news article: header views for the title, the source and time, and a word-count line
 * for long articles, above a WebView that renders HTML built by NewsDetailPresenter from the
 * loaded NewsDetailBean. init reads the url and title from the intent extras, restores a saved
 * font size (kept separately for elder and normal mode), asks the presenter to load the article
 * and wires up the font popup. showNewsDetail fills the header and loads the page. Picking a size
 * in the popup saves it, resizes the header views and rebuilds the WebView HTML from the cached
 * newsDetail. A failed load shows an error whose retry reloads the same url.
 */
package com.torvetor.news

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.android.dazhihui.R
import app.ui.binding.NewsDetailBinding2
import app.config.AppDatabase2
import com.blankj.utilcode.util.ColorUtils
import app.news.view.NewsDetailView
import app.ui.font.TypeFaceManager
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.news.bean.NewsDetailBean
import com.torvetor.news.presenter.NewsDetailPresenter
import app.util2.ActivityNavigator
import app.util2.DateTimeUtils
import kotlin.math.roundToInt

/**
 * The activity is its own click listener for the close button and the five size buttons of the
 * font popup; onClick tells them apart.
 */
class NewsDetailActivity : CardUIBaseActivity<NewsDetailPresenter>(), NewsDetailView,
                           View.OnClickListener {
   
    companion object {

        /**
         * Every argument becomes an intent extra under the map key shown, and parseIntent reads
         * extras back by these same key strings, e.g. "url" and "title".
         */
        @JvmStatic
        fun start(context: Context, url: String?, newsId: String?, newsTitle: String?, title: String?, source: String?, summary: String?, stock: String?) {
            ActivityNavigator.startActivity(context, NewsDetailActivity::class.java, mapOf("url" to url, "title" to title, "source" to source, "news_title" to newsTitle, "summary" to summary, "stock" to stock, "newsId" to newsId))
        }

        /**
         * Passes the same extras as start, plus advTypeShare.
         */
        @JvmStatic
        fun startWithAdvert(context: Context, url: String?, newsId: String?, newsTitle: String?, title: String?, source: String?, summary: String?, stock: String?, advTypeShare: String?) {
            ActivityNavigator.startActivity(context, NewsDetailActivity::class.java, mapOf("url" to url, "title" to title, "source" to source, "news_title" to newsTitle, "summary" to summary, "stock" to stock, "newsId" to newsId, "advTypeShare" to advTypeShare))
        }
    }

    /**
     * 字体大小
     */
    enum class FONT_SIZE(var size: Int) {
        /**
         * Each value is a base size in sp, and updateFontSizeViews derives the header sizes from
         * it. For example, FONT_BIG 18 gives a 20sp title and a 16sp time line.
         */
        FONT_SMALL_SMALL(10), FONT_SMALL(12), FONT_MIDDLE(16), FONT_BIG(18), FONT_BIG_BIG(22)
    }

    lateinit var binding: NewsDetailBinding2
    /**
     * The word-count line appears only when contentLength is strictly above this, so an article of
     * exactly 1200 characters hides it.
     */
    private val maxPlainLength: Int = 1200
    private val newsDetailPresenter: NewsDetailPresenter = NewsDetailPresenter()
    var url: String? = null
    private var title: String? = null
    private var source: String? = null

    /**
     * 该新闻详情
     */
    private var newsDetail: NewsDetailBean? = null
    /**
     * 字体大小
     */
    private var fontSize = NewsDetailActivity.FONT_SIZE.FONT_MIDDLE.size

    override fun createHeaderView(): View {
        // binding is assigned only here, so every method that touches it relies on this header
        // view having been created first.
        binding = NewsDetailBinding2.inflate(layoutInflater)
        return binding.root
    }

    override fun setupContent() {
        topBar.setTitle(title)
        topBar.getLeftView().setOnClickListener(::onBackClick)
        topBar.addRightButton(R.attr.skin_3x_word_adjust,R.id.topbar_right_button_id1)
            .setOnClickListener(::onFontButtonClick)
    }

    override fun getPresenter(): NewsDetailPresenter {
        return newsDetailPresenter
    }

    override fun showNewsDetail(data: NewsDetailBean) {
        // The bean is kept so that a later font change can re-render the page without loading the
        // article again.
        newsDetail = data

        // 新闻标题
        if (data.title.isNotEmpty()) {
            binding.newsTitle.text = data.title
        }

        // 字数及阅读时长
        if (data.contentLength > maxPlainLength) {
            // Reading time assumes 600 characters per minute, rounded. For example, 1500
            // characters gives 2.5, which rounds to 3, producing 「本文共1500字,阅读完需3分钟左右」.
            val readLineTitle = "「本文共${data.contentLength}字,阅读完需${(data.contentLength / 600f).roundToInt()}分钟左右」"
            val stringBuilder = SpannableStringBuilder(readLineTitle)
            val colorStock = ColorUtils.getColor(R.color.color_3x_01B3E2)
            // This span runs from just after 共 up to 字, so only the number, e.g. 1500, is colored.
            // The second span colors the minutes between 需 and 分 the same way.
            stringBuilder.setSpan(
                ForegroundColorSpan(colorStock),
                readLineTitle.indexOf("共") + 1,
                readLineTitle.indexOf("字"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringBuilder.setSpan(
                ForegroundColorSpan(colorStock),
                readLineTitle.indexOf("需") + 1,
                readLineTitle.indexOf("分"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.newsReadNum.visibility = View.VISIBLE
            binding.newsReadNum.text = stringBuilder
        } else {
            binding.newsReadNum.visibility = View.GONE
        }
        // 时间
        val timeStr = if (DateTimeUtils.isToday(data.otime)) {
            DateTimeUtils.formatTime(data.otime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
        } else {
            DateTimeUtils.formatTime(
                data.otime,
                "yyyy-MM-dd HH:mm:ss",
                "MM-dd HH:mm"
            )
        }
        // With an empty source only the time is shown; otherwise the time gets a 来源: prefix.
        if (data.source.isEmpty()) {
            binding.newsTime.text = timeStr
        } else {
            binding.newsTime.text =
                String.format("来源:%s  %s", data.source, timeStr)
        }
        binding.webView.setLayerType(View.LAYER_TYPE_NONE, null)
        // The HTML is built with the current fontSize, so a size picked before the data arrived is
        // already applied here.
        binding.webView.loadDataWithBaseURL(
            "http://www.news.example/",
            presenter.buildHtml(data, fontSize),
            "text/html",
            "utf-8",
            ""
        )
    }

    override fun showDetailError() {
        binding.pageReload.showError(resources.getString(R.string.torvetor_news_detail_fail_tip)) {
            onRetryClick(it)
        }
    }

    /**
     * 页面错误的重试按钮被点击
     * @param v
     */
    private fun onRetryClick(v: View) {
        // Retries with the same url that parseIntent read from the intent.
        presenter.loadDetail(url)
    }

    /**
     * 左顶部的返回按钮被点击
     * @param v
     */
    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * 右上角字体选择按钮被点击
     * @param v
     */
    private fun onFontButtonClick(v: View) {
        // The popup root is made visible before show, and onPopupClose hides it again.
        binding.fontPop.root.setVisibility(View.VISIBLE)
        binding.fontPop.popupLayout.show()
    }

    /**
     * 字体按钮气泡被关闭
     * @return
     */
    private fun onPopupClose(): Boolean {
        binding.fontPop.root.setVisibility(View.GONE)
        return true
    }

    private fun updateFontSizeViews() {
        // All five buttons are cleared first so that exactly one is selected afterwards. A stored
        // size that matches none of the enum values leaves every button unselected.
        binding.fontPop.fontSmallSmall.setSelected(false)
        binding.fontPop.fontSmall.setSelected(false)
        binding.fontPop.fontMiddle.setSelected(false)
        binding.fontPop.fontBig.setSelected(false)
        binding.fontPop.fontBigBig.setSelected(false)

        if (fontSize == FONT_SIZE.FONT_SMALL_SMALL.size) {
            binding.fontPop.fontSmallSmall.setSelected(true)
        } else if (fontSize == FONT_SIZE.FONT_SMALL.size) {
            binding.fontPop.fontSmall.setSelected(true)
        } else if (fontSize == FONT_SIZE.FONT_MIDDLE.size) {
            binding.fontPop.fontMiddle.setSelected(true)
        } else if (fontSize == FONT_SIZE.FONT_BIG.size) {
            binding.fontPop.fontBig.setSelected(true)
        } else if (fontSize == FONT_SIZE.FONT_BIG_BIG.size) {
            binding.fontPop.fontBigBig.setSelected(true)
        }
        // The title is 2sp larger than the base and the time and word-count lines are 2sp smaller,
        // e.g. base 16 gives 18, 14 and 14.
        binding.newsTitle.setTextSize((fontSize + 2).toFloat())
        binding.newsTime.setTextSize((fontSize - 2).toFloat())
        binding.newsReadNum.setTextSize((fontSize - 2).toFloat())
    }

    override fun onClick(v: View?) {
        // Views are compared by identity with the popup's buttons; any other view is ignored.
        if (v == binding.fontPop.closeButton) {
            binding.fontPop.popupLayout.dismiss()
        } else if (v == binding.fontPop.fontSmallSmall) {
            setFontSize(FONT_SIZE.FONT_SMALL_SMALL.size)
        } else if (v == binding.fontPop.fontSmall) {
            setFontSize(FONT_SIZE.FONT_SMALL.size)
        } else if (v == binding.fontPop.fontMiddle) {
            setFontSize(FONT_SIZE.FONT_MIDDLE.size)
        } else if (v == binding.fontPop.fontBig) {
            setFontSize(FONT_SIZE.FONT_BIG.size)
        } else if (v == binding.fontPop.fontBigBig) {
            setFontSize(FONT_SIZE.FONT_BIG_BIG.size)
        }
    }

    /**
     * The new size updates the popup and header first, is then stored under the key for the
     * current elder or normal mode, and finally the article is re-rendered.
     */
    private fun setFontSize(size: Int) {
        fontSize = size
        updateFontSizeViews()
        //存储选的fontSize
        if (TypeFaceManager.isElder()) {
            AppDatabase2.getInstance().putInt("DB_KEY_NEWS_DETAIL_FONT_ELDER", fontSize)
        } else {
            AppDatabase2.getInstance().putInt("DB_KEY_NEWS_DETAIL_FONT_NORMAL", fontSize)
        }
        AppDatabase2.getInstance().noop()
        // Until showNewsDetail has run, this does nothing, and the stored size takes effect when
        // the data arrives.
        loadContent()
    }

    private fun parseIntent() {
        val bundle = intent?.extras
        if (bundle != null) {
            url = bundle.getString("url")
            title = bundle.getString("title")
            source = bundle.getString("source")
        }
        // A null, empty or whitespace-only title falls back to the xwzx string resource.
        if (title?.trim()?.isEmpty() ?: true) {
            title = resources.getString(R.string.xwzx)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // parseIntent runs before super.init, so url and title are already set for anything the
        // base class does during init.
        parseIntent()
        super.init(savedInstanceState)
        // 读取用户保存的字体大小
        if (TypeFaceManager.isElder()) {
            fontSize = AppDatabase2.getInstance()
                .getIntOrDefault("DB_KEY_NEWS_DETAIL_FONT_ELDER", FONT_SIZE.FONT_BIG_BIG.size)
        } else {
            fontSize = AppDatabase2.getInstance()
                .getIntOrDefault("DB_KEY_NEWS_DETAIL_FONT_NORMAL", FONT_SIZE.FONT_MIDDLE.size)
        }
        presenter.loadDetail(url)
        initPopup()
        bindClickListeners()
    }

    private fun initPopup() {
        binding.fontPop.popupLayout.setClickOutClose(true)
        binding.fontPop.popupLayout.setOnCloseListener(::onPopupClose)
        // The initial selection reflects the font size restored from storage.
        updateFontSizeViews()
    }

    private fun bindClickListeners() {
        binding.webView.initWebView()
        binding.fontPop.closeButton.setOnClickListener(this)
        binding.fontPop.fontSmallSmall.setOnClickListener(this)
        binding.fontPop.fontSmall.setOnClickListener(this)
        binding.fontPop.fontMiddle.setOnClickListener(this)
        binding.fontPop.fontBig.setOnClickListener(this)
        binding.fontPop.fontBigBig.setOnClickListener(this)
    }

    private fun loadContent() {
        // The field is copied to a local val so the null check holds for the whole block.
        val newsDetail = newsDetail
        if (newsDetail != null) {
            // History, cache and the current view are cleared before the page is rebuilt with the
            // new fontSize.
            binding.webView.clearHistory()
            binding.webView.clearCache(true)
            binding.webView.clearView()
            binding.webView.loadDataWithBaseURL(
                "http://www.news.example/",
                presenter.buildHtml(newsDetail, fontSize),
                "text/html",
                "utf-8",
                ""
            )
        }
    }

    override fun supportElder(): Boolean {
        return true
    }
}
