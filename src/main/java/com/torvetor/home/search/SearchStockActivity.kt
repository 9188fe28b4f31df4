/*
 * A stock search screen with two layouts: a normal/large one (editCode, recycler, stockAdapter)
 * and an elder one (editCodeElder, recyclerElder, searchAdapter), picked by repeated ThemeModeUtil
 * checks. Each text change runs performSearch, which clears filteredResults and then shows a
 * cached list, injects a function row for fixed keywords, or asks the presenter for a code lookup.
 * The presenter replies through the SearchStockView callbacks, which fill the lists and can jump
 * straight to a detail screen. Row taps go through SearchResultListener to navigate; position taps
 * go through SearchItemListener to toggle self-stock membership, and a broadcast receiver then
 * refreshes that row. binding, prefs and selfStockReceiver are lateinit and are set during init,
 * so the callbacks assume init has run.
 */
package com.torvetor.home.search

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.screen.stock.AddWarningActivity
import com.android.dazhihui.ui.screen.stock.FundStockChartScreen
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.android.dazhihui.ui.screen.stock.ScrectScreen as ScrectScreen3
import com.android.dazhihui.ui.screen.stock.SecretScreen
import com.android.dazhihui.ui.screen.stock.TipActivity
import com.android.dazhihui.util.Functions
import com.torvetor.home.search.bean.SearchStockBean
import com.torvetor.home.search.presenter.SearchStockPresenter
import app.AdvertPrefs
import app.ui.binding.ActivitySearchStockBinding as TorvetorActivitySearchStockBinding
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.delegate.dispatch.AppConfig
import app.ui.dialog.ElderSwitchDialog
import app.ui.dialog.SearchInputController
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.StockNavigator
import app.event.TypeFaceEvent
import app.ui.font.ElderSwitchDialog as ModeSwitchDialog
import app.ui.font.TypeFaceManager as ThemeModeUtil
import app.search.adapter.SearchStockAdapter
import app.search.adapter.SearchStockAdapter2
import app.search.view.SearchStockView
import app.ui.statusbar.StatusBarHelper
import app.util.DensityUtil2
import app.util2.ActivityNavigator
import app.util2.OnItemClickListener
import java.util.Vector

/**
 * 搜索股票页面.
 */
open class SearchStockActivity : DelegateBaseActivity<SearchStockPresenter>(), SearchStockView, View.OnClickListener {
    /**
     * Inflated in init; it holds the views of both layouts, and only one of those layouts is made
     * visible.
     */
    private lateinit var binding: TorvetorActivitySearchStockBinding

    /**
     * Set by showStockList. Shown for empty input when searchType is not 0, on label menu position
     * 0, and it backs TYPE_SELF rows.
     */
    private var searchResults: List<SearchStockBean> = ArrayList()
    /**
     * Set by showSearchResults. Shown for empty input when searchType is 0 and always in elder
     * mode; it also backs label menu position 1 and TYPE_RECENT rows.
     */
    private var selfStockList: List<SearchStockBean> = ArrayList()
    /**
     * Cleared at the start of every performSearch and appended to by showSelfStocks, so it holds
     * the rows for the current query. It backs TYPE_SEARCH rows and the receiver lookup when a
     * field has text.
     */
    private val filteredResults = ArrayList<SearchStockBean>()

    /**
     * Used in normal and large modes, while searchAdapter is used in elder mode; every data update
     * picks one of them with the same mode test.
     */
    private var stockAdapter: SearchStockAdapter? = null
    private var searchAdapter: SearchStockAdapter2? = null
    /**
     * Created in setupKeyboardHelper. Calls elsewhere use ?. because listeners may reference it
     * before or after that point.
     */
    private var keyboardHelper: SearchInputController? = null

    /**
     * Created on first use and reused. infoDialog opens from the function row in normal/large mode
     * and optionDialog in elder mode.
     */
    private var infoDialog: ElderSwitchDialog? = null
    private var optionDialog: ModeSwitchDialog? = null
    private var tipPopup: PopupWindow? = null    // 单例, 避免重复 inflate

    /**
     * Registered at the end of bindListeners and unregistered in onDestroy.
     */
    private lateinit var selfStockReceiver: BroadcastReceiver
    /**
     * Set in initAdapters; only showTipOnce reads or writes it, through the "showCount" key.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Typed text that exactly equals any of these five entries replaces the list with a single
     * TYPE_FUNCTION row instead of sending a query.
     */
    private val functionKeywords = listOf("亲情版", "关怀版", "关爱版", "大字版", "长辈版")
    /**
     * The last position tapped in SearchItemListener; it is -1 until the first tap. The receiver
     * ignores broadcasts while it is negative.
     */
    private var selectedIndex = -1
    /**
     * Read in loadInitialData and compared by the keyboard title layout listener. For example,
     * with 1920 here, a title bottom at 1600 gives 1600 + 400 > 1920, so the title is made
     * INVISIBLE.
     */
    private var screenHeight = 0
    /**
     * Taken from the "searchType" extra. Bundle.getInt returns 0 when the key is missing, which
     * equals TYPE_STOCK; TYPE_SELF_STOCK (1) sends row taps to AddWarningActivity.
     */
    private var searchType = TYPE_STOCK

    /**
     * Created with the activity and handed to the base class through getPresenter.
     */
    private val searchPresenter: SearchStockPresenter = SearchStockPresenter()
    override fun getPresenter(): SearchStockPresenter = searchPresenter
    /**
     * Opens the dialer with a tel: URI built from the given number. It then clears the elder
     * field, and its text watcher runs performSearch again.
     */
    override fun showError(phone: String) {
        val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phone"))
        startActivity(intent)
        binding.editCodeElder.setText("")
    }

    /**
     * Caches the reply as selfStockList. The adapter is updated only while the active field is
     * empty, because otherwise the typed query's rows are on screen.
     */
    override fun showSearchResults(dataList: List<SearchStockBean>) {
        this.selfStockList = dataList
        if (searchWord.isNotEmpty()) return // a late reply keeps the typed search's rows
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            this.stockAdapter?.setData(dataList)
        } else {
            this.searchAdapter?.setData(dataList)
        }
    }

    /**
     * Only caches the reply; the rows appear when performSearch or the label menu shows
     * searchResults.
     */
    override fun showStockList(dataList: List<SearchStockBean>) {
        this.searchResults = dataList
    }

    /**
     * Starts TipActivity with the "type" extra set to 32 and does nothing else.
     */
    override fun hideLoading() {
        ActivityNavigator.startWithExtra(this, TipActivity::class.java, "type", 32)
    }

    /**
     * Reads the field of the active layout. A blank field yields an empty string, which
     * showSearchResults checks.
     */
    override val searchWord: String get() {
       return  (if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) binding!!.editCode else binding!!.editCodeElder).text.toString()
    }

    /**
     * Appends to filteredResults, so several replies to one query accumulate until the next
     * performSearch clears the list.
     */
    override fun showSelfStocks(dataList: List<SearchStockBean>) {
        this.filteredResults.addAll(dataList)
        // Jumps straight to a screen when searchType is 0, the reply has exactly one row with
        // non-empty ucode and name, and a field's text equals that ucode or code exactly. For
        // example, typing "123456" with a single reply whose code is "123456" opens it; typing
        // "1234" only lists it.
        if (searchType == 0 && dataList.size == 1 && dataList[0].ucode.length > 0 && dataList[0].name.length > 0) {
            // Both fields are compared whatever the mode. On a match the method returns without
            // updating the adapter, although the row was already added to filteredResults.
            if ((binding.editCode.text.toString() == dataList[0].ucode) || (binding.editCode.text.toString() == dataList[0].code)) {
                handleSingleMatch(dataList)
                return
            }
            if ((binding.editCodeElder.text.toString() == dataList[0].ucode) || (binding.editCodeElder.text.toString() == dataList[0].code)) {
                handleSingleMatch(dataList)
                return
            }
        }
        // Without a single exact match, the reply replaces the active adapter's rows.
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            this.stockAdapter?.setData(dataList)
        } else {
            this.searchAdapter?.setData(dataList)
        }
    }

    /**
     * Uses the same single-exact-match rule as showSelfStocks, but it appends rows with addData
     * and does not add them to filteredResults.
     */
    override fun showHotStocks(dataList: List<SearchStockBean>) {
        if (searchType == 0 && dataList.size == 1 && dataList[0].ucode.length > 0 && dataList[0].name.length > 0) {
            if ((binding.editCode.text.toString() == dataList[0].ucode) || (binding.editCode.text.toString() == dataList[0].code)) {
                handleSingleMatch(dataList)
                return
            }
            if ((binding.editCodeElder.text.toString() == dataList[0].ucode) || (binding.editCodeElder.text.toString() == dataList[0].code)) {
                handleSingleMatch(dataList)
                return
            }
        }
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            this.stockAdapter?.addData(dataList)
        } else {
            this.searchAdapter?.addData(dataList)
        }
    }

    /**
     * 使用 SP 把"提示"弹层总共展示 1 次.
     */
    private fun showTipOnce() {
        if (isFinishing) {
            return
        }
        // The count is read now but written 500 ms later inside the posted block, so it goes from
        // 0 to 1 only when the popup is actually shown. After that, later calls skip it. commit
        // writes synchronously.
        if (prefs!!.getInt("showCount", 0) == 0) {
            binding!!.tvChinese!!.postDelayed({
                val edit: SharedPreferences.Editor? = prefs!!.edit()
                edit!!.putInt("showCount", prefs!!.getInt("showCount", 0) + 1)
                edit.commit()
                showTipPopup()
            }, 500L)
        }
    }

    /**
     * 只有一条匹配结果时, 直接跳详情.
     */
    private fun handleSingleMatch(dataList: List<SearchStockBean>) {
        // Codes containing "BI" open the market screen with a MarketVo built from the name; every
        // other code goes through openStockDetail, which also finishes the activity.
        if (dataList[0].ucode.contains("BI")) {
            val marketVo = MarketVo(dataList[0].name, false, false, -1)
            Functions.openMarketScreen(getActivity(), marketVo, dataList[0].ucode)
        } else {
            openStockDetail(dataList[0])
        }
    }

    private fun showInfoDialog() {
        // The dialog is built once and shown only when not already visible, so repeated taps do
        // not stack copies.
        if (this.infoDialog == null) {
            this.infoDialog = ElderSwitchDialog()
        }
        val dialog: ElderSwitchDialog? = this.infoDialog
        if (!dialog!!.isVisible()) {
            this.infoDialog!!.showFrom(getActivity())
        }
    }

    private fun showOptionDialog() {
        if (this.optionDialog == null) {
            this.optionDialog = ModeSwitchDialog()
            // setVisibilityValue(View.GONE) is applied once, at creation; later displays reuse the
            // configured instance.
            this.optionDialog!!.setVisibilityValue(View.GONE)
        }
        if (!this.optionDialog!!.isVisible()) {
            this.optionDialog!!.showFrom(getActivity())
        }
    }

    private fun showTipPopup() {
        if (isFinishing) {
            return
        }
        getWindow().getDecorView()
        // The popup is built once: it is focusable, dismisses on an outside touch, and sizes to
        // its inflated tip layout.
        if (this.tipPopup == null) {
            this.tipPopup = PopupWindow()
            this.tipPopup!!.setFocusable(true)
            this.tipPopup!!.setOutsideTouchable(true)
            val view = LayoutInflater.from(getContext()).inflate(R.layout.torvetor_pop_search_tip, null)
            this.tipPopup!!.setContentView(view)
            this.tipPopup!!.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            this.tipPopup!!.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        if (!this.tipPopup!!.isShowing) {
            // Anchored below tvChinese and shifted left by half its width and up by 85 dp. For
            // example, a 120 px wide anchor gives an x offset of -60.
            this.tipPopup!!.showAsDropDown(binding!!.tvChinese, -(binding!!.tvChinese!!.width / 2), -DensityUtil2.dp2px(85.0f))
            this.tipPopup!!.update()
        }
    }

    /**
     * Keyboard type -1 hides the title bar, and 0, 1 and 2 highlight tvNum, tvABC and tvChinese
     * respectively, matching the indices onClick passes to switchKeyboard. Other values leave the
     * bar visible and the selection unchanged.
     */
    private fun updateTabSelection(i: Int) {
        if (i == -1) {
            binding.layoutKeyboardTitle.visibility = View.GONE
        } else {
            binding.layoutKeyboardTitle.visibility = View.VISIBLE
        }
        when (i) {
            -1 -> binding.layoutKeyboardTitle.visibility = View.GONE
            0 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.setSelected(true)
                binding.tvABC.setSelected(false)
                binding.tvChinese.setSelected(false)
            }

            1 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.setSelected(false)
                binding.tvABC.setSelected(true)
                binding.tvChinese.setSelected(false)
            }

            2 -> {
                binding.layoutKeyboardTitle.visibility = View.VISIBLE
                binding.tvNum.setSelected(false)
                binding.tvABC.setSelected(false)
                binding.tvChinese.setSelected(true)
            }

            else -> {}
        }
    }

    /**
     * After the base skin change, the header and label menu are re-skinned explicitly.
     */
    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        binding!!.mainHeader.updateSkin()
        binding!!.labelMenu.setLookFace(face)
    }

    /**
     * Normal and large modes keep the base status bar; elder mode uses the same dark-font
     * transparent bar that init sets.
     */
    override fun changeStatusBar(face: LookFace?) {
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge())
            super.changeStatusBar(face)
        else
            StatusBarHelper.with(this).setDarkFont(true).transparent().init()

    }

    /**
     * Every network reply handled here is passed to the presenter after the base handling; the
     * presenter then calls back through the SearchStockView methods.
     */
    override fun handleResponse(e_: NetRequest2, g_: NetResponse?) {
        super.handleResponse(e_, g_)
        presenter.handleStockPacket(getContext(), g_)
    }

    override fun handleTimeout(e_: NetRequest2?) {
        super.handleTimeout(e_)
    }

    override fun netException(e_: NetRequest2?, exception: Exception?) {
        super.netException(e_, exception)
    }


    /**
     * The order matters. searchType is read before the adapters are configured with it, adapters
     * and keyboard exist before loadInitialData sends requests, and listeners are attached last.
     * That way the initial setData and focus calls run before any text watcher exists.
     */
    override fun init(savedInstanceState: Bundle?) {

        StatusBarHelper.with(this).setDarkFont(true).transparent().init()
        binding = TorvetorActivitySearchStockBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        readSearchTypeArg()
        initAdapters()
        loadInitialData()

        bindListeners()
    }


    /**
     * Back first closes the custom keyboard if it is showing; only a second press leaves the
     * screen.
     */
    override fun onBackPressed() {
        val helper = keyboardHelper
        if (helper != null && helper.isKeyboardShowing()) {
            helper.hideKeyboard()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clicks are dispatched by comparing view identity. The three keyboard tabs log a statistics
     * code and switch the keyboard to 1 (ABC), 0 (numeric) or 2 (Chinese).
     */
    override fun onClick(v: View?) {
        if (v === binding!!.imageCancel) {
            binding!!.editCode!!.setText("")
        } else if (v === binding!!.imageCancelElder) {
            binding!!.editCodeElder!!.setText("")
        } else if (v === binding!!.tvABC) {
            Functions.statisticsUserAction("", 20365)
            keyboardHelper?.switchKeyboard(1)
        } else if (v === binding!!.tvNum) {
            Functions.statisticsUserAction("", 20364)
            keyboardHelper?.switchKeyboard(0)
        } else if (v === binding!!.tvChinese) {
            Functions.statisticsUserAction("", 20366)
            keyboardHelper?.switchKeyboard(2)
            // SOFT_INPUT_ADJUST_RESIZE is applied 300 ms after switching to the Chinese
            // keyboard.
            binding!!.layoutKeyboardTitle!!.postDelayed({ getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }, 300L)
        } else if (v === binding!!.imageClose) {
            keyboardHelper?.hideKeyboard()
        } else if (v === binding!!.tvSearch) {
            // The search button always reads the elder field, trimmed, and sends it straight to
            // the presenter.
            presenter.requestStockByCode(binding!!.editCodeElder.text.trim().toString())
        } else if (v === binding!!.imgTitleBack) {
            finish()
        }
    }

    /**
     * The keyboard is hidden and the receiver registered in bindListeners is unregistered before
     * the base teardown.
     */
    override fun onDestroy() {
        keyboardHelper?.hideKeyboard()
        getActivity().unregisterReceiver(this.selfStockReceiver)
        super.onDestroy()
    }

    /**
     * The layout is chosen only during init, so a typeface change reopens MainScreen on tab 0 and
     * closes this screen instead of rebuilding it.
     */
    override fun onTypeFaceChange(event: TypeFaceEvent) {
        super.onTypeFaceChange(event)
        ActivityNavigator.startWithExtra(this, MainScreen::class.java, "TAB_ID", 0)
        finish()
    }

    /**
     * With no intent or no extras, searchType keeps its TYPE_STOCK default.
     */
    private fun readSearchTypeArg() {
        val intent = getIntent()
        if (intent != null) {
            val bundle = intent.getExtras()
            if (bundle != null) {
                searchType = bundle.getInt("searchType")
            }
        }
    }

    private fun initAdapters() {
        // The file holds the tip's show count.
        prefs = getSharedPreferences("SearchStockScreenNewFragment_MB", Context.MODE_PRIVATE)
        // The keyboard helper must exist before refreshListVisibility, which binds it to the
        // active field.
        setupKeyboardHelper()
        stockAdapter = SearchStockAdapter(getContext())
        // Both adapters receive searchType before they are attached to their RecyclerViews.
        stockAdapter?.setSearchMode(searchType)
        binding!!.recycler!!.adapter = stockAdapter
        searchAdapter = SearchStockAdapter2(getContext())
        searchAdapter?.viewType = searchType
        binding!!.recyclerElder!!.adapter = searchAdapter
        refreshListVisibility()
    }

    /**
     * Self-stock requests are sent only in normal/large mode when searchType is TYPE_SELF_STOCK.
     * The local self-stock list is loaded first if it is empty, and browse stocks are always
     * requested.
     */
    private fun loadInitialData() {
        Functions.statisticsUserAction("", 1178)

        val display = (getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        screenHeight = display.height
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            if (searchType == SearchStockActivity.Companion.TYPE_SELF_STOCK) {
                if (SelfSelectedStockManager.getInstance().getSelfStockVec().size <= 0) {
                    SelfSelectedStockManager.getInstance().loadDataFromLocal()
                }
                presenter.requestSelfStocks()
            }
        }
        presenter.requestBrowseStocks()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupKeyboardHelper() {
        // The controller starts bound to editCode; refreshListVisibility rebinds it to the active
        // layout's field.
        keyboardHelper = SearchInputController(this, this, binding!!.editCode, binding!!.getRoot())
        keyboardHelper!!.setInputListener(object : SearchInputController.InputListener {
            override fun onSearch() {
                performSearch()
            }

            override fun onKeyboardTypeChanged(i: Int) {
                updateTabSelection(i)
                showTipOnce()
            }
        })
        // After 500 ms the helper's current keyboard type is shown, so the keyboard opens without
        // a tap.
        binding!!.editCode!!.postDelayed({ keyboardHelper!!.switchKeyboard(keyboardHelper!!.keyboardType) }, 500L)
        // Returning true consumes the touch, so the field's own touch handling does not run. The
        // field is focused by hand and the custom keyboard is shown.
        binding!!.editCode!!.setOnTouchListener { v, event ->
            binding!!.editCode!!.setFocusableInTouchMode(true)
            binding!!.editCode!!.requestFocus()
            binding!!.editCode!!.findFocus()
            keyboardHelper?.let { it.switchKeyboard(it.keyboardType) }
            true
        }
        binding!!.editCodeElder!!.setOnTouchListener { v, event ->
            binding!!.editCodeElder!!.setFocusableInTouchMode(true)
            binding!!.editCodeElder!!.requestFocus()
            binding!!.editCodeElder!!.findFocus()
            keyboardHelper?.let { it.switchKeyboard(it.keyboardType) }
            true
        }
        // 键盘标题栏离屏幕底部过近时隐藏
        binding!!.layoutKeyboardTitle!!.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom + 400 > screenHeight) binding!!.layoutKeyboardTitle.visibility = View.INVISIBLE
            else binding!!.layoutKeyboardTitle.visibility = View.VISIBLE
        }
    }

    /**
     * Attaches every click, text, list and adapter listener, and registers the self-stock
     * receiver; init calls it last.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        // ===== 所有控件点击/输入监听 =====
        binding!!.imageCancel!!.setOnClickListener(this)
        binding!!.tvABC!!.setOnClickListener(this)
        binding!!.tvNum!!.setOnClickListener(this)
        binding!!.tvChinese!!.setOnClickListener(this)
        binding!!.imageClose!!.setOnClickListener(this)
        binding!!.tvSearch!!.setOnClickListener(this)
        binding!!.imageCancelElder!!.setOnClickListener(this)
        binding!!.imgTitleBack!!.setOnClickListener(this)
        // The label menu only drives stockAdapter: position 0 shows searchResults and position 1
        // shows selfStockList.
        binding!!.labelMenu.setOnChangeListener { position ->
            if (position == 0) {
                stockAdapter?.setData(searchResults)
            } else if (position == 1) {
                stockAdapter?.setData(selfStockList)
            }
        }
        // Both watchers call performSearch, which reads only the active mode's field. Clearing
        // either field therefore also triggers a search.
        binding!!.editCode!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                performSearch()
            }
        })
        binding!!.editCodeElder!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                performSearch()
            }
        })
        // Each adapter gets its own listener instance; both share the activity's lists and
        // selectedIndex.
        stockAdapter?.setPositionListener(SearchItemListener())
        searchAdapter?.positionListener = SearchItemListener()
        // Touching a list hides the custom keyboard. Returning false lets scrolling and item
        // clicks proceed.
        binding!!.recycler!!.setOnTouchListener { v, event ->
            keyboardHelper?.hideKeyboard()
            false
        }
        binding!!.recyclerElder!!.setOnTouchListener { v, event ->
            keyboardHelper?.hideKeyboard()
            false
        }
        stockAdapter?.setStockListener(SearchResultListener())
        searchAdapter?.itemClickListener = SearchResultListener()
        // The function button dials the hotline saved under "SP_SAVE_KF_HOT_LINE" when it is
        // non-empty; otherwise it asks the presenter to fetch the number.
        searchAdapter?.functionClickListener = (object : OnItemClickListener<SearchStockBean> {
            override fun onItemClick(bean: SearchStockBean) {
                val kfNum: String = PrefsHelper.getInstance(getContext()).getString("SP_SAVE_KF_HOT_LINE")
                if (kfNum.length > 0) {
                    showError(kfNum)
                } else {
                    presenter.requestCustomerHotline()
                }
            }
        })
        // After a self-stock add or delete broadcast, the receiver refreshes isMineStock of the
        // row last tapped, at selectedIndex, and redraws the active adapter.
        this.selfStockReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL" && getActivity() != null) {
                    if (selectedIndex >= 0) {
                        // This list mirrors SearchItemListener's mapping: searchResults when
                        // stockAdapter is in TYPE_SELF in normal/large mode, otherwise
                        // selfStockList.
                        val emptyInputList = if ((ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) && stockAdapter?.getSearchViewType() == SEARCH_VIEW_TYPE.TYPE_SELF) searchResults else selfStockList
                        if (!ThemeModeUtil.isNormal() && !ThemeModeUtil.isLarge()) {
                            // Returns when the adapter is missing or selectedIndex is outside the
                            // list that would be indexed. For example, with an empty field, a
                            // selfStockList of size 3 and selectedIndex 3, nothing is updated.
                            if (searchAdapter == null || (binding!!.editCodeElder.text.toString()
                                    .isEmpty() && (selfStockList.size == 0 || selectedIndex >= selfStockList.size)) || (binding!!.editCodeElder.text.toString()
                                    .isNotEmpty() && (filteredResults.size == 0 || selectedIndex >= filteredResults.size))
                            ) {
                                return
                            }
                        } else {
                            if (stockAdapter == null || (binding!!.editCode.text.toString()
                                    .isEmpty() && (emptyInputList.size == 0 || selectedIndex >= emptyInputList.size)) || (binding!!.editCode.text.toString()
                                    .isNotEmpty() && (filteredResults.size == 0 || selectedIndex >= filteredResults.size))
                            ) {
                                return
                            }
                        }
                        // Both fields empty means the rows on screen came from emptyInputList;
                        // otherwise they came from the current query's filteredResults.
                        val bean: SearchStockBean? =
                            if (binding!!.editCodeElder.text.toString().isEmpty() && binding!!.editCode.text.toString()
                                    .isEmpty()
                            ) {
                                emptyInputList.get(selectedIndex)
                            } else {
                                filteredResults.get(
                                    selectedIndex
                                )
                            }
                        // The flag is recomputed from the self-stock manager by ucode, not
                        // toggled, so it matches the stored list.
                        bean!!.isMineStock = AppConfig.getInstance().getSelfStockManager().exitSelfStock(bean!!.ucode)
                        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
                            stockAdapter?.notifyDataSetChanged()
                        } else {
                            searchAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // The receiver is registered for that single action through the activity context.
        getActivity().registerReceiver(
            this.selfStockReceiver,
            IntentFilter("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL")
        )
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    /**
     * Clearing filteredResults first means replies to the new query start from an empty list.
     */
    private fun performSearch() {
        filteredResults.clear()
        var inputText: Editable
        // In normal/large mode, empty input hides the result header and the clear button. It then
        // shows selfStockList when searchType is 0, or the label menu with searchResults
        // otherwise.
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            inputText = binding!!.editCode.getText()
            if (inputText!!.length == 0) {
                binding!!.tvSearchResult!!.visibility = View.GONE
                binding!!.imageCancel!!.visibility = View.GONE
                if (searchType == 0) {
                    binding!!.tvRecentStock!!.visibility = View.VISIBLE
                    stockAdapter?.setData(selfStockList)
                } else {
                    binding!!.labelMenu.visibility = View.VISIBLE
                    stockAdapter?.setData(searchResults)
                }
            } else {
                // Non-empty input swaps the recent and menu views for the result header and the
                // clear button before the text is handled.
                binding!!.labelMenu.visibility = View.GONE
                binding!!.tvRecentStock!!.visibility = View.GONE
                binding!!.tvSearchResult!!.visibility = View.VISIBLE
                binding!!.imageCancel!!.visibility = View.VISIBLE
                // Two fixed inputs open SecretScreen or ScrectScreen3 and send no query.
                if (TextUtils.equals(inputText, "max911")) {
                    ActivityNavigator.start(this, SecretScreen::class.java)
                } else if (TextUtils.equals(inputText, "shsj66")) {
                    ActivityNavigator.start(this, ScrectScreen3::class.java)
                } else if (functionKeywords.contains(inputText.toString())) {
                    stockAdapter?.setData(
                        listOf(
                            SearchStockBean(
                                SEARCH_VIEW_TYPE.TYPE_FUNCTION,
                                function = FUNCTION_LABEL
                            )
                        )
                    )
                } else {
                    // Any other input is trimmed and sent, so "  60 " is sent as "60". The replies
                    // arrive in showSelfStocks or showHotStocks.
                    presenter.requestStockByCode(inputText.trim().toString())
                }
            }
        } else {
            // Elder mode follows the same rules without the header views: empty input shows
            // selfStockList.
            inputText = binding!!.editCodeElder!!.getText()
            if (inputText.length == 0) {
                binding!!.imageCancelElder!!.visibility = View.GONE
                searchAdapter?.setData(selfStockList)
            } else {
                binding!!.imageCancelElder!!.visibility = View.VISIBLE
                if (TextUtils.equals(inputText, "max911")) {
                    ActivityNavigator.start(this, SecretScreen::class.java)
                } else if (TextUtils.equals(inputText, "shsj66")) {
                    ActivityNavigator.start(this, ScrectScreen3::class.java)
                } else if (functionKeywords.contains(inputText.toString())) {
                    searchAdapter?.setData(
                        listOf(
                            SearchStockBean(
                                SEARCH_VIEW_TYPE.TYPE_FUNCTION,
                                function = FUNCTION_LABEL
                            )
                        )
                    )
                } else {
                    presenter.requestStockByCode(inputText.trim().toString())
                }
            }
        }
    }

    /**
     * Shows one layout and hides the other, seeds its adapter, binds the keyboard to its field and
     * focuses it. It runs before loadInitialData, so selfStockList is still empty here. If none of
     * the mode checks holds, neither layout is toggled.
     */
    private fun refreshListVisibility() {
        if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
            binding!!.layoutNormal!!.visibility = View.VISIBLE
            binding!!.layoutElder!!.visibility = View.GONE
            stockAdapter?.setData(selfStockList)
            // The header title and the visibility of recent versus menu depend on searchType; both
            // titles use header mode 6.
            if (searchType == 0) {
                binding!!.tvRecentStock!!.visibility = View.VISIBLE
                binding!!.mainHeader.setup(
                    getContext(),
                    6,
                    mutableListOf<String>("搜股票")
                )
            } else {
                binding!!.mainHeader.setup(
                    getContext(),
                    6,
                    mutableListOf<String>("搜股")
                )
                binding!!.labelMenu.visibility = View.VISIBLE
            }
            binding!!.labelMenu.setLookFace(mLookFace)
            keyboardHelper?.bindEditText(binding!!.editCode)
            binding!!.editCode!!.requestFocus()
            binding!!.editCode!!.findFocus()
        } else if (ThemeModeUtil.isElder()) {
            binding!!.layoutNormal!!.visibility = View.GONE
            binding!!.layoutElder!!.visibility = View.VISIBLE
            // With an empty selfStockList, elder mode shows a single TYPE_RECENT placeholder row.
            searchAdapter?.setData(
                if (selfStockList.size > 0) selfStockList else listOf(
                    SearchStockBean(
                        SEARCH_VIEW_TYPE.TYPE_RECENT
                    )
                )
            )
            keyboardHelper?.bindEditText(binding!!.editCodeElder)
            binding!!.editCodeElder!!.requestFocus()
            binding!!.editCodeElder!!.findFocus()
        }
    }

    /**
     * TYPE_STOCK and TYPE_SELF_STOCK are the searchType values, and FUNCTION_LABEL is also one of
     * functionKeywords. The getters expose these to other classes.
     */
    companion object {
        private val TYPE_STOCK = 0
        private val TYPE_SELF_STOCK = 1
        private val FUNCTION_LABEL = "长辈版"

        fun getFunctionLabel(): String {
            return FUNCTION_LABEL
        }

        fun getTypeStock(): Int {
            return TYPE_STOCK
        }

        fun getTypeSelf(): Int {
            return TYPE_SELF_STOCK
        }
    }

    /**
     * Each row kind maps to a backing list: TYPE_SELF to searchResults, TYPE_RECENT to
     * selfStockList and TYPE_SEARCH to filteredResults. TYPE_FUNCTION is the injected keyword row.
     */
    enum class SEARCH_VIEW_TYPE {
        TYPE_SELF,
        TYPE_RECENT,
        TYPE_SEARCH,
        TYPE_FUNCTION
    }

    /**
     * Records the tapped position for the receiver before looking up the bean, using the active
     * adapter's row kind. It then asks the presenter to remove the stock if it is already a self
     * stock, or to add it otherwise. An out-of-range position or another row kind does nothing.
     */
    inner class SearchItemListener : OnItemClickListener<Int> {
        override fun onItemClick(position: Int) {
            selectedIndex = position
            val bean: SearchStockBean?
            var viewType: SEARCH_VIEW_TYPE? = null
            if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
                viewType = stockAdapter?.getSearchViewType()
            } else {
                viewType = searchAdapter?.listType
            }
            bean = when (viewType) {
                SEARCH_VIEW_TYPE.TYPE_SELF -> {
                    if (position < searchResults.size) searchResults.get(position) else null
                }

                SEARCH_VIEW_TYPE.TYPE_RECENT -> {
                    if (position < selfStockList.size) selfStockList.get(position) else null
                }

                SEARCH_VIEW_TYPE.TYPE_SEARCH -> {
                    if (position < filteredResults.size) filteredResults.get(position) else null
                }

                else -> null
            }
            if (bean != null) {
                if (bean!!.isMineStock) {
                    presenter.removeSelfStock2(bean!!)
                } else {
                    presenter.addSelfStock2(bean!!)
                }
            }
        }
    }

    /**
     * Hides the keyboard and clears both fields, which re-runs performSearch, before routing. The
     * order is: function row, self-stock mode to AddWarningActivity, "BI" codes to the market
     * screen, HTTP items to their URL, and everything else to openStockDetail.
     */
    inner class SearchResultListener : OnItemClickListener<SearchStockBean> {
        override fun onItemClick(bean: SearchStockBean) {
            keyboardHelper?.hideKeyboard()
            binding!!.editCode!!.setText("")
            binding!!.editCodeElder!!.setText("")
            if ((bean.type == SEARCH_VIEW_TYPE.TYPE_FUNCTION) && TextUtils.equals(bean.function, getFunctionLabel())) {
                if (ThemeModeUtil.isNormal() || ThemeModeUtil.isLarge()) {
                    showInfoDialog()
                } else {
                    showOptionDialog()
                }
            } else if (searchType == SearchStockActivity.Companion.TYPE_SELF_STOCK) {
                val b = HashMap<String, Any>()
                b.put("name", bean.name)
                b.put("code", bean.ucode)
                // screenId is 8002 when Functions.getMarketType returns a non-negative value and
                // 8001 otherwise.
                if (Functions.getMarketType(bean.ucode) >= 0) {
                    b.put("screenId", 8002)
                } else {
                    b.put("screenId", 8001)
                }
                ActivityNavigator.startWithMap(this@SearchStockActivity, AddWarningActivity::class.java, b)
                finish()
            } else if (bean.ucode.contains("BI")) {
                val marketVo = MarketVo(bean.name, false, false, -1)
                Functions.openMarketScreen(getActivity(), marketVo, bean.ucode)
                finish()
            } else if (bean.isHttpItem) {
                // 资讯条目: 代码与名称都不为空时缓存二者的对应关系.
                if (bean.ucode.length > 0 && bean.name.length > 0) {
                    AdvertPrefs.getInstance().putString(
                        "keyboard_selfstock_name",
                        bean.ucode,
                        bean.name
                    )
                }
                StockNavigator.openUrl(bean.url,getActivity(), null, null)
                finish()
            } else {
                openStockDetail(bean)
            }
        }
    }

    /**
     * Registers this activity as the response handler, so the reply reaches handleResponse and
     * then the presenter.
     */
    override fun showStockDetail(request: NetRequest2) {
        request.setResponseHandler(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * 打开行情详情页: 指数、基金或个股.
     *
     * @param bean 用户点击的结果行.
     */
    private fun openStockDetail(bean: SearchStockBean) {
        // A row with an empty ucode returns without navigating or finishing.
        if (bean.ucode.length == 0) return
        if (bean.ucode.contains("BI")) {
            val vo = MarketVo(bean.name, false, false, -1)
            Functions.openMarketScreen(getActivity(), vo, bean.ucode)
        } else if (bean.ucode.contains("OF")) {
            val b = hashMapOf<String, Any>(
                "code" to bean.ucode,
                "name" to bean.name,
            )
            if (TextUtils.equals(bean.tag, resources.getString(R.string.MONEYFUND))) {
                b["is_currency"] = true
            }
            ActivityNavigator.startWithMap(this, FundStockChartScreen::class.java, b)
        } else {
            // Any other code opens the stock chart with a one-element vector at index 0, and the
            // same StockVo is also passed in the bundle.
            val stockVo = StockVo(bean.name, bean.ucode, 1, bean.isLong)
            val vector = Vector<StockVo>().apply {
                add(stockVo)
            }
            val b = Bundle().apply {
                putParcelable("stock_vo", stockVo)
            }
            StockNavigator.openStockChart(getContext(),vector, 0, b)
        }
        // The screen closes after navigating unless FeatureConfig.getFlag() returns 8650.
        if (FeatureConfig.getFlag() != 8650) {
            finish()
        }
    }
}
