/*
 * Runs a two-tab stock editing screen whose tab fragments, built in createTabFragment, share one
 * bottom action bar. The activity never calls the fragments directly: it posts Bundles as fragment
 * results on supportFragmentManager, on stock_edit_callback for tab 0 and browser_edit_callback
 * otherwise, and listens on activity_callback for select-all and delete-count updates.
 * switchFragment records tabIndex and then calls switchMode, which shows one of three bottom
 * panels and tells the current fragment whether to show its choose state. init must attach the
 * bottom view and register its listeners before switchFragment(0) applies the first mode.
 */
package com.torvetor.market.option

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.widget.NewTabIndicatorLayout
import com.hjq.shape.view.ShapeButton
import app.market.stockedit.BrowserStockEditFragment
import app.market.stockedit.OptionStockEditFragment
import app.ui.font.TypeFaceManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.DensityUtil2

class OptionStockEditActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>(),
    View.OnClickListener {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, OptionStockEditActivity::class.java))
        }

    }

    /**
     * Index of the visible tab, 0 or 1; every message sender reads it to pick the result key, so
     * it must be updated before any message for a new tab is sent.
     */
    private var tabIndex = 0

    private lateinit var tabIndicatorLayout: NewTabIndicatorLayout

    private lateinit var bottomView: View

    /**
     * Titles in tab order, so position 0 matches OptionStockEditFragment and position 1
     * BrowserStockEditFragment in createTabFragment.
     */
    private val tabTitles = arrayOf("编辑自选", "编辑浏览")

    /**
     * These views are looked up lazily through the activity's findViewById, so their first access,
     * in init, comes after addBottomView has added the inflated layout.
     */
    private val llEditOption: LinearLayout by lazy {
        findViewById(R.id.ll_edit_option)
    }

    private val llBatchDelete: LinearLayout by lazy {
        findViewById(R.id.ll_batch_delete)
    }

    private val btnAddOption: ShapeButton by lazy {
        findViewById(R.id.btn_add_option)
    }

    private val flChoose: FrameLayout by lazy {
        findViewById(R.id.fl_choose)
    }

    private val cbChooseWhole: CheckBox by lazy {
        findViewById(R.id.cb_choose_whole)
    }

    private val btnDelete: ShapeButton by lazy {
        findViewById(R.id.btn_delete)
    }

    private val btnCancel: ShapeButton by lazy {
        findViewById(R.id.btn_cancel_del)
    }

    private val llEditBrowser: LinearLayout by lazy {
        findViewById(R.id.ll_edit_browser)
    }

    /**
     * Holds the mode last applied by switchMode.
     */
    private var currentMode = Type.OPTION


    /**
     * Reuses a fragment the manager already holds under the tag equal to the index, e.g. "1" for
     * the second tab, so a restored fragment is not duplicated; otherwise a new one is created,
     * and indices other than 0 and 1 give null.
     */
    override fun createFragment(fm: FragmentManager, index: Int): BaseFragment<*>? {
        val fmFragment = fm.findFragmentByTag("$index") as BaseFragment<*>?
        return fmFragment ?: createTabFragment(index)
    }

    override fun setupContent() {
        topBar.backButton().setOnClickListener {
            onBackPressed()
        }
        topBar.addRightIcon(
            R.attr.skin_iv_market_search,
            R.id.topbar_right_button_id1
        ).setOnClickListener {
            openSearch()
        }
    }

    /**
     * tabIndex is assigned before switchMode so the show-choose and select-whole messages go to
     * the newly selected tab's key; an index other than 0 or 1 changes no mode.
     */
    override fun switchFragment(index: Int) {
        super.switchFragment(index)
        tabIndex = index
        when(index){
            0-> {
                switchMode(Type.OPTION)
            }
            1->{
                switchMode(Type.BROWSER)
            }
        }
    }


    private fun createTabFragment(index: Int): BaseFragment<*>? {
        return when (index) {
            0 -> {
                OptionStockEditFragment.newInstance()
            }
            1 -> {
                BrowserStockEditFragment.newInstance()
            }
            else -> null
        }
    }

    /**
     * Posts the jump-search flag on both fragment keys so it reaches whichever fragment is
     * listening. Clearing both keys straight away drops any result no listener took, so it is not
     * delivered to a listener that registers later.
     */
    private fun openSearch() {
        val bundle = Bundle().apply {
            putBoolean("PARAM_JUMP_SEARCH", true)
        }
        supportFragmentManager.setFragmentResult("stock_edit_callback", bundle)
        supportFragmentManager.setFragmentResult("browser_edit_callback", bundle)
        supportFragmentManager.clearFragmentResult("stock_edit_callback")
        supportFragmentManager.clearFragmentResult("browser_edit_callback")
    }

    override fun init(bundle: Bundle?) {
        super.init(bundle)
        bottomView = layoutInflater.inflate(R.layout.torvetor_option_stock_bottom_layout, null)
        addBottomView(bottomView, true)

        llBatchDelete.setOnClickListener(this)
        llEditBrowser.setOnClickListener(this)
        btnAddOption.setOnClickListener(this)
        btnDelete.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        // The isPressed check forwards only user taps; isChecked set in code, by switchMode or the
        // activity_callback listener, does not echo back to the fragment.
        cbChooseWhole.setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.isPressed){
                sendSelectWhole(isChecked)
            }
        }
        // In elder mode the checkbox gets a 16dp start margin; the cast assumes its layout params
        // are LinearLayout params.
        if (TypeFaceManager.isElder()) {
            val params = cbChooseWhole.layoutParams as LinearLayout.LayoutParams
            params.marginStart = DensityUtil2.dp2px(16f)
            cbChooseWhole.layoutParams = params
        }

        tabIndicatorLayout = NewTabIndicatorLayout(this).apply {
            setChangeSelectedTextSize(true)
            setTextColorAttr(R.attr.skin_option_edit_tab_color)
            setTabTitles(listOf(*tabTitles), 0)
            // Reselecting a tab calls switchFragment with that tab's index, which also resets the
            // bottom mode for it.
            setOnTabReselectedListener {
                switchFragment(it)
            }
        }
        topBar.setCenterView(tabIndicatorLayout)

        // The listener is tied to this activity's lifecycle. Either key may be absent from a
        // result, so each is checked on its own.
        supportFragmentManager.setFragmentResultListener("activity_callback", this,
            FragmentResultListener { requestKey, result ->
                if(result.containsKey("PARAM_SELECT_WHOLE")){
                    val isSelectWhole = result.getBoolean("PARAM_SELECT_WHOLE")
                    cbChooseWhole.isChecked = isSelectWhole
                }

                if(result.containsKey("PARAM_DELETE_COUNT")){
                    val deleteCount = result.getInt("PARAM_DELETE_COUNT")
                    // A count of 0 deselects the delete button and shows the plain label; a count
                    // of 3 selects it and shows the label with (3) appended.
                    if(deleteCount == 0){
                        btnDelete.isSelected = false
                        btnDelete.text = "删除"
                    }else{
                        btnDelete.isSelected = true
                        btnDelete.text = "删除 ($deleteCount)"
                    }
                }
            }
        )
        // Opens on the first tab, which also applies OPTION mode.
        switchFragment(0)
    }


    /**
     * Routes by tabIndex: 0 goes to stock_edit_callback, any other value to browser_edit_callback;
     * sendShowChoose and the delete click use the same rule.
     */
    private fun sendSelectWhole(selected: Boolean){
        val bundle = Bundle().apply {
            putBoolean("PARAM_SELECT_WHOLE", selected)
        }
        supportFragmentManager.setFragmentResult(if(tabIndex==0) "stock_edit_callback" else "browser_edit_callback", bundle)
    }

    private fun sendShowChoose(showChoose: Boolean){
        val bundle = Bundle().apply {
            putBoolean("PARAM_SHOW_CHOOSE", showChoose)
        }
        supportFragmentManager.setFragmentResult(if(tabIndex==0) "stock_edit_callback" else "browser_edit_callback", bundle)
    }

    /**
     * CHOOSE shows only the choose panel and tells the fragment to show its choose state. OPTION
     * and BROWSER show their own panel, hide choose, send select-whole false and uncheck the box;
     * that unchecking is not a press, so it sends nothing more.
     */
    private fun switchMode(type: Type) {
        when (type) {
            Type.OPTION -> {
                flChoose.visibility = View.GONE
                llEditBrowser.visibility = View.GONE
                llEditOption.visibility = View.VISIBLE
                sendShowChoose(false)
                sendSelectWhole(false)
                cbChooseWhole.isChecked = false

            }
            Type.CHOOSE -> {
                flChoose.visibility = View.VISIBLE
                llEditBrowser.visibility = View.GONE
                llEditOption.visibility = View.GONE
                sendShowChoose(true)
            }
            Type.BROWSER -> {
                flChoose.visibility = View.GONE
                llEditBrowser.visibility = View.VISIBLE
                llEditOption.visibility = View.GONE
                sendShowChoose(false)
                sendSelectWhole(false)
                cbChooseWhole.isChecked = false
            }
        }
        currentMode = type
    }

    override fun createHeaderFragment(): BaseFragment<*>? {
        return null
    }

    /**
     * Both the batch-delete and edit-browser entries lead to CHOOSE; cancel returns to the base
     * mode of the current tab, OPTION for 0 and BROWSER for 1, and delete only sends PARAM_DELETE
     * to the current tab's fragment.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_batch_delete -> {
                switchMode(Type.CHOOSE)
            }
            R.id.btn_add_option -> {
                openSearch()
            }
            R.id.btn_delete -> {
                val bundle = Bundle().apply {
                    putBoolean("PARAM_DELETE", true)
                }
                supportFragmentManager.setFragmentResult(if(tabIndex==0) "stock_edit_callback" else "browser_edit_callback", bundle)
            }
            R.id.ll_edit_browser -> {
                switchMode(Type.CHOOSE)
            }
            R.id.btn_cancel_del -> {
                when(tabIndex){
                    0-> {
                        switchMode(Type.OPTION)
                    }
                    1->{
                        switchMode(Type.BROWSER)
                    }
                }
            }
        }
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    /**
     * The three bottom-bar modes applied by switchMode.
     */
    enum class Type(var type: Int) {
        OPTION(0),
        CHOOSE(1),
        BROWSER(2)
    }
}
