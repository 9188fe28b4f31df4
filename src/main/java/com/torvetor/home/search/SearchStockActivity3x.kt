/*
 * Hosts the stock search screen, which swaps three lazily created fragments (search home, fuzzy
 * results, full results) inside R.id.content and talks to them only through FragmentManager result
 * keys. Typing in edtSearch goes through a Handler debounce and then runs a fuzzy search. The
 * search button, the IME search action, the custom keyboard's confirm and a TRIGGER_SEARCH result
 * all run a full search through doSearch(FLAG_SEARCH). The skipNextTextChange flag and the global
 * SearchConstants.currentSearch tie the text listener to those triggers. init must run
 * setupKeyboard before onBackPressed, onClick or onDestroy touch the lateinit keyboard.
 */
package com.torvetor.home.search

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.screen.stock.SecretScreen
import app.util.FeatureConfig
import com.blankj.utilcode.util.FragmentUtils
import com.torvetor.home.search.bean.SearchResultType
import com.torvetor.home.search.presenter.SearchStockPresenter3x
import com.torvetor.widget.TopRadiusView
import com.torvetor.widget.keyboard.KeyBoard3x
import com.gyf.immersionbar.ImmersionBar
import com.hjq.shape.view.ShapeButton
import app.event.TypeFaceEvent
import app.ui.font.TypeFaceManager
import app.search.SearchConstants
import app.search.view.MultiItemView
import app.click.ClickGuard
import app.util.DensityUtil2
import app.util2.ActivityNavigator
import java.lang.ref.WeakReference

/**
 * Acts as its own click listener for the back, clear and search views, dispatching on view id in
 * onClick.
 */
class SearchStockActivity3x : BaseActivity<SearchStockPresenter3x>(), View.OnClickListener,
    MultiItemView {

    private val contentView: TopRadiusView by lazy {
        findViewById(R.id.content)
    }

    private val flContent: FrameLayout by lazy {
        findViewById(R.id.flContent)
    }

    private val ivBack: AppCompatImageView by lazy {
        findViewById(R.id.iv_back)
    }

    private val ivClear: AppCompatImageView by lazy {
        findViewById(R.id.iv_clear)
    }

    private val edtSearch: EditText by lazy {
        findViewById(R.id.edt_search)
    }

    private val btnSearch: ShapeButton by lazy {
        findViewById(R.id.btn_search)
    }

    private val keyboardContainer: LinearLayout by lazy {
        findViewById(R.id.keyboard_container)
    }

    /**
     * Assigned only in setupKeyboard; onBackPressed, onClick and onDestroy read it, so they throw
     * UninitializedPropertyAccessException if init has not run.
     */
    private lateinit var keyboard: KeyBoard3x

    /**
     * Set by the TRIGGER_SEARCH listener just before setText, so the text change that follows does
     * not queue a fuzzy search on top of the full search; the next non-empty change consumes it.
     */
    private var skipNextTextChange = false
    /**
     * Debounce delay for fuzzy search when an edit does not start at index 0.
     */
    private val delayMillis = 500L

    /**
     * Each fragment is built once and reused, so show and hide keep its state between page
     * switches.
     */
    private val searchFragment: Fragment by lazy {
        SearchStockFragment.newInstance()
    }

    private val resultFragment: Fragment by lazy {
        SearchResultFragment.create()
    }

    private val fuzzyResultFragment: Fragment by lazy {
        SearchFuzzyResultFragment.createInstance()
    }

    /**
     * 展示模糊搜索页面
     */
    private fun showFuzzyPage() {
        if (searchFragment.isAdded) {
            FragmentUtils.hide(searchFragment)
        }
        if (resultFragment.isAdded) {
            FragmentUtils.hide(resultFragment)
        }

        // The first call adds the fragment to R.id.content; later calls only show it. Every show
        // method hides the other two first, so at most one added fragment is visible.
        if (fuzzyResultFragment.isAdded) {
            FragmentUtils.show(fuzzyResultFragment)
        } else {
            FragmentUtils.add(supportFragmentManager, fuzzyResultFragment, R.id.content)
        }
    }

    /**
     * 展示搜索结果页面
     */
    private fun showResultPage() {
        if (searchFragment.isAdded) {
            FragmentUtils.hide(searchFragment)
        }
        if (fuzzyResultFragment.isAdded) {
            FragmentUtils.hide(fuzzyResultFragment)
        }

        if (resultFragment.isAdded) {
            FragmentUtils.show(resultFragment)
        } else {
            FragmentUtils.add(supportFragmentManager, resultFragment, R.id.content)
        }
    }

    /**
     * 展示搜索首页
     */
    private fun showSearchPage() {
        if (resultFragment.isAdded) {
            FragmentUtils.hide(resultFragment)
        }
        if (fuzzyResultFragment.isAdded) {
            FragmentUtils.hide(fuzzyResultFragment)
        }
        if (searchFragment.isAdded) {
            FragmentUtils.show(searchFragment)
        } else {
            FragmentUtils.add(supportFragmentManager, searchFragment, R.id.content)
        }
    }

    /**
     * 清空搜索内容，并切换到首页
     */
    private fun clearSearch() {
        // Result keys are an action prefix joined to the receiving fragment's class name; the
        // fragments must listen on exactly these strings.
        supportFragmentManager.setFragmentResult(
            "CLEAR_SEARCHSearchResultFragment",
            Bundle.EMPTY
        )
        supportFragmentManager.setFragmentResult(
            "CLEAR_SEARCHSearchFuzzyResultFragment",
            Bundle.EMPTY
        )
        // Resets the presenter's result subpage to ALL before returning to the home page.
        presenter.switchSearchSubpage(SearchResultType.ALL, supportFragmentManager)
        switchPage(PAGE_SEARCH)
    }

    /**
     * 根据页面标识符切换页面
     * @param pageIndex Int
     */
    private fun switchPage(pageIndex: Int) {
        // Any index other than the three page constants is ignored.
        when (pageIndex) {
            PAGE_SEARCH -> {
                showSearchPage()
            }

            PAGE_RESULT -> {
                showResultPage()
            }

            PAGE_FUZZY_RESULT -> {
                showFuzzyPage()
            }
        }
    }

    /**
     * 执行搜索
     */
    private fun searchWords() {
        // Blank or whitespace-only input returns early, with no page change and the keyboard left
        // open.
        val keyWords = edtSearch.text.toString().trim()
        if (keyWords.isEmpty()) {
            return
        }
        keyboard.closeKeyboard()
        // Drops any pending debounce message so a late fuzzy search cannot replace the result page
        // after it is shown.
        handler.removeMessages(0)
        // The result page is switched to before the keywords are sent, so the result fragment has
        // been added before its GO_SEARCH result is set.
        switchPage(PAGE_RESULT)
        // The same trimmed keywords go to both the home fragment and the result fragment.
        supportFragmentManager.setFragmentResult(
            "GO_SEARCHSearchStockFragment",
            Bundle().apply { putString(SEARCH_WORDS, keyWords) }
        )
        supportFragmentManager.setFragmentResult(
            "GO_SEARCHSearchResultFragment",
            Bundle().apply { putString(SEARCH_WORDS, keyWords) }
        )
    }

    /**
     * 模糊搜索
     */
    private fun fuzzySearch() {
        // Takes the current field text rather than the message payload, so it always searches what
        // is in the box when the debounce fires.
        switchPage(PAGE_FUZZY_RESULT)
        presenter.switchSearchSubpage(SearchResultType.ALL, supportFragmentManager)
        supportFragmentManager.setFragmentResult(
            "GO_FUZZY_SEARCH", Bundle().apply {
                putString(SEARCH_WORDS, edtSearch.text.toString().trim())
            }
        )
    }

    /**
     * 输入框搜索操作
     * @param searchFlag Int
     */
    private fun doSearch(searchFlag: Int) {
        // A fixed keyword opens SecretScreen instead of searching; ClickGuard.isFastClick drops
        // repeated triggers.
        if (TextUtils.equals(edtSearch.text.trim(), "max911")) {
            if (ClickGuard.isFastClick()) {
                return
            }
            ActivityNavigator.start(this, SecretScreen::class.java)
        } else {
            when (searchFlag) {
                //普通搜索
                FLAG_SEARCH -> {
                    searchWords()
                }

                //模糊搜索
                else -> {
                    fuzzySearch()
                }
            }
        }
    }

    /**
     * 搜索 handler
     */
    private val handler: SearchHandler by lazy {
        SearchHandler(this)
    }

    /**
     * Holds the activity through a WeakReference, so a pending delayed message does not keep a
     * destroyed activity alive.
     */
    class SearchHandler(activity: SearchStockActivity3x) : Handler() {
        private val activityRef: WeakReference<SearchStockActivity3x> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // If the activity has been collected, the message does nothing.
            val activity3x = activityRef.get()
            val searchWords = msg.obj as String
            activity3x?.apply {
                // 触发模糊搜索
                doSearch(FLAG_FUZZY_SEARCH)
            }

        }

    }

    /**
     * 设置键盘
     */
    private fun setupKeyboard() {
        // Binds the custom keyboard to edtSearch; only onConfirm does anything and runs a normal
        // search.
        keyboard = KeyBoard3x(this, edtSearch, keyboardContainer)
        keyboard.setListener(object : KeyBoard3x.KeyboardListener {
            override fun onDelete() {

            }

            override fun onConfirm() {
                doSearch(FLAG_SEARCH)
            }

            override fun clear() {

            }

            override fun onModeChanged(currentMode: Int) {

            }
        })

        edtSearch.postDelayed({
            // Reapplies the keyboard's current mode once, 500 ms after setup, through the edit
            // field's message queue.
            keyboard.setMode(keyboard.getMode())
        }, 500)
        // 按下内容区域时收起键盘
        contentView.dispatchTouchListener = { ev ->
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // Any touch down inside the content area closes the custom keyboard before the
                // touch is dispatched further.
                keyboard.closeKeyboard()
            }
        }
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun changeStatusBar(lookFace: LookFace?) {
        // Dark status bar icons over a transparent bar; setTitleBar then offsets flContent so it
        // sits below the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar().fitsSystemWindows(false).init()
        ImmersionBar.setTitleBar(this, flContent)
    }

    override fun getPresenter(): SearchStockPresenter3x {
        return SearchStockPresenter3x()
    }

    override fun init(bundle: Bundle?) {
        setContentView(R.layout.torvetor_activity_search_stock_3x)

        // In elder mode the card gets a 20 dp corner radius and zero side margins, and flContent's
        // top margin grows by 4 dp over its existing value.
        if (supportElder() && TypeFaceManager.isElder()) {
            // 长辈模式下调整圆角与边距
            contentView.radius =
                DensityUtil2.dp2px(20f)
            (contentView.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(0, 0, 0, 0)
                marginStart = 0
                marginEnd = 0
            }.run {
                contentView.layoutParams = this
            }

            (flContent.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    0,
                    topMargin + DensityUtil2.dp2px(4f),
                    0,
                    0
                )
            }.run {
                flContent.layoutParams = this
            }
        }
        // 返回
        ivBack.setOnClickListener(this)
        // 清空搜索
        ivClear.setOnClickListener(this)

        // 搜索
        btnSearch.setOnClickListener(this)

        // 关键词文本监听
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the trimmed text into the shared SearchConstants.currentSearch, which
                // onDestroy resets to an empty string.
                SearchConstants.currentSearch = s?.toString()?.trim().toString()

                ivClear.visibility = if (s.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // Emptying the field cancels any pending fuzzy search and resets both result
                // fragments and the home page.
                if (s.isNullOrEmpty()) {
                    handler.removeMessages(0)
                    clearSearch()
                } else {
                    //跳过下一次编辑
                    if (skipNextTextChange) {
                        skipNextTextChange = false
                        return
                    }
                    // 模糊查询
                    handler.removeMessages(0)
                    // The delay depends on where the edit starts. Typing "6" into an empty field
                    // (start 0) fires at once; typing "0" next (start 1) waits 500 ms. Each change
                    // removes the previous message, so only the last edit within 500 ms searches.
                    handler.sendMessageDelayed(
                        Message.obtain(
                            handler, 0,
                            s.toString().trim()
                        ), if (start == 0) 0 else delayMillis
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 软键盘搜索
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // 软键盘搜索触发
                        doSearch(FLAG_SEARCH)
                        // Returning true consumes the IME search action; every other action falls
                        // through to default handling.
                        return true
                    }

                    else -> return false
                }
            }
        })

        // 接收触发搜索的事件
        supportFragmentManager.setFragmentResultListener(
            "TRIGGER_SEARCH",
            this
        ) { requestKey, result ->
            val keyWords = result.getString(SEARCH_WORDS)
            // 跳过下一次编辑
            skipNextTextChange = true
            // setText fires onTextChanged, which skipNextTextChange suppresses; setSelection then
            // moves the cursor to the end.
            edtSearch.setText(keyWords)
            edtSearch.setSelection(edtSearch.text.length)
            doSearch(FLAG_SEARCH)
        }
        setupKeyboard()
        // 首页
        switchPage(PAGE_SEARCH)

        // 获取焦点
        edtSearch.requestFocus()
    }

    override fun onBackPressed() {
        // Back first closes the custom keyboard and only leaves the screen when the keyboard is
        // already hidden.
        if (keyboard.isKeyboardShowing()) {
            keyboard.closeKeyboard()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                keyboard.closeKeyboard()
                finish()
            }

            R.id.btn_search -> {
                doSearch(FLAG_SEARCH)
            }

            R.id.iv_clear -> {
                // Clearing the text goes through onTextChanged's empty branch, which resets the
                // pages via clearSearch.
                edtSearch.setText("")
            }
        }
    }

    /**
     * Fragments can switch pages by sending an index under SWITCH_SEARCH_PAGE; a missing value
     * falls back to PAGE_SEARCH.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 页面切换
        supportFragmentManager.setFragmentResultListener(
            "SWITCH_SEARCH_PAGE",
            this
        ) { requestKey, result ->
            switchPage(result.getInt("SWITCH_SEARCH_PAGE", PAGE_SEARCH))
        }
    }

    override fun onDestroy() {
        // Removing every message stops a pending debounce from running doSearch after destruction.
        handler.removeCallbacksAndMessages(null)
        SearchConstants.currentSearch = ""
        keyboard.closeKeyboard()
        super.onDestroy()
    }

    override fun onTypeFaceChange(typeFaceEvent: TypeFaceEvent) {
        super.onTypeFaceChange(typeFaceEvent)
        // When elder-version support is on, a typeface change restarts MainScreen on TAB_ID 0 and
        // closes this screen rather than rebuilding it in place.
        if (FeatureConfig.isElderVersionSupported()) {
            ActivityNavigator.startWithIntExtra(this, MainScreen::class.java, "TAB_ID", 0)
            finish()
        }
    }

    companion object {
        /**
         * Bundle key shared by every keyword payload sent or received here.
         */
        private const val SEARCH_WORDS = "SEARCH_WORDS"

        /**
         * Page indices used by switchPage and by the SWITCH_SEARCH_PAGE result.
         */
        private const val PAGE_SEARCH = 0
        private const val PAGE_RESULT = 1
        private const val PAGE_FUZZY_RESULT = 2

        /**
         * Search modes for doSearch: FLAG_SEARCH runs a full search, and any other value runs a
         * fuzzy search.
         */
        private const val FLAG_SEARCH = 0
        private const val FLAG_FUZZY_SEARCH = 1
    }
}
