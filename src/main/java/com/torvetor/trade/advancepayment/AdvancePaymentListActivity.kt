/*
 * Shows a searchable list of records from AdvancePaymentListPresent and opens a detail screen for
 * a chosen row. onCreate builds the views, wires the listeners, then asks the presenter for the
 * unfiltered list by passing an empty string. The presenter answers through the
 * AdvancePaymentListView callbacks, each of which moves onto the UI thread before touching views.
 * Results refill beanList in place before notifyDataSetChanged. A row tap sends two fields of that
 * row to queryDetail, and the showDetail reply is packed into a Bundle that starts
 * AdvancePaymentDelegateActivity.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.advancepayment.present.AdvancePaymentListPresent
import app.trade.advancepayment.ui.adapter.AdvancePaymentAdapter
import app.trade.advancepayment.view.AdvancePaymentListView
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 先行赔付列表Activity
 * 显示先行赔付列表，支持搜索功能
 */
class AdvancePaymentListActivity : DelegateBaseActivity<BasePresenter<*>>(),
    DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, AdvancePaymentListView {
    
    private var header: DzhHeader? = null
    private var recyclerView: RecyclerView? = null
    private var paymentLayout: LinearLayout? = null
    private var searchLayout: RelativeLayout? = null
    private var searchEditText: EditText? = null
    private var clearButton: ImageView? = null
    private var adapter: AdvancePaymentAdapter? = null
    
    /**
     * Created with the activity and handed out by getPresenter, so the same instance serves every
     * query.
     */
    private val presenter = AdvancePaymentListPresent()
    /**
     * Given to the adapter at construction and only ever cleared and refilled, never reassigned,
     * so the list object the adapter received stays the one being updated.
     */
    private var beanList: MutableList<Bean22232> = ArrayList()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_list)
        initViews()
        setupListeners()
        // An empty query string is also what the search box sends when cleared, so the first load
        // and a cleared search ask for the same list.
        presenter.queryList("")
    }
    
    /**
     * 初始化视图组件
     */
    fun initViews() {
        header = findViewById<View>(R.id.advance_payment_list_head) as DzhHeader
        header?.setup(this, this)
        
        searchLayout = findViewById<View>(R.id.rl_search) as RelativeLayout
        searchEditText = findViewById<View>(R.id.et_search) as EditText
        clearButton = findViewById<View>(R.id.img_clear) as ImageView
        paymentLayout = findViewById<View>(R.id.payment_ll) as LinearLayout
        recyclerView = findViewById<View>(R.id.payment_rl) as RecyclerView
        
        // setupListeners uses adapter and recyclerView, so initViews must run first; otherwise the
        // null-safe calls there skip their listeners without any error.
        adapter = AdvancePaymentAdapter(beanList)
        recyclerView?.layoutManager = LinearLayoutManager(this@AdvancePaymentListActivity)
        recyclerView?.adapter = adapter
        // The 1 is DividerItemDecoration.VERTICAL, drawing a divider between stacked rows.
        recyclerView?.addItemDecoration(DividerItemDecoration(this@AdvancePaymentListActivity, 1))
    }
    
    /**
     * 设置各种监听器
     */
    fun setupListeners() {
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            // Runs on every edit, including the setText("") done by the clear button.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }
                val str = s.toString()
                // Queries fire only at six or more characters or at zero: typing "abcde" sends
                // nothing, "abcdef" sends a query, and deleting back to "" reloads the full list.
                if (str.length >= 6) {
                    presenter.queryList(str)
                } else if (str.isEmpty()) {
                    presenter.queryList("")
                }
            }
            
            override fun afterTextChanged(s: Editable?) {}
        })
        
        // Only empties the text; hiding the button and reloading the list follow from the text
        // watcher.
        clearButton?.setOnClickListener {
            clearSearchText()
        }
        
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the soft keyboard as soon as the user starts dragging the list; if nothing
                // has focus the token is null.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val currentFocus = currentFocus
                    inputMethodManager.hideSoftInputFromWindow(
                        currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        })
        
        adapter?.setOnItemClickListener { position ->
            onPositionClick(position)
        }
    }
    
    /**
     * 清除搜索文本
     */
    private fun clearSearchText() {
        searchEditText?.setText("")
    }
    
    /**
     * 列表项点击处理
     */
    private fun onPositionClick(position: Int) {
        // The position indexes beanList directly, which stays aligned with the rows because the
        // list only changes in updateBeanList, which then calls notifyDataSetChanged.
        val bean22232 = beanList[position]
        presenter.queryDetail(bean22232.getStr6075(), bean22232.getStr1037())
    }
    
    /**
     * 更新列表数据
     */
    private fun updateBeanList(records: List<Bean22232>?) {
        // Clearing first means a null or empty result leaves no old rows behind and falls to the
        // no-record background.
        beanList.clear()
        if (!records.isNullOrEmpty()) {
            beanList.addAll(records)
            searchLayout?.visibility = View.VISIBLE
            // Converts 3 pt to pixels for the bottom padding under the list.
            paymentLayout?.setPadding(0, 0, 0, AdaptScreenUtils.pt2Px(3f))
            paymentLayout?.setBackgroundColor(Color.parseColor("#DEDEDE"))
        } else {
            paymentLayout?.setBackgroundResource(R.drawable.norecord)
        }
        adapter?.notifyDataSetChanged()
    }
    
    /**
     * 打开先行赔付委托页面
     */
    fun openPaymentDetail(bean: Bean22234) {
        // Each getter value goes under a fixed key string, so renaming a key changes what the
        // started screen receives.
        val bundle = Bundle().apply {
            putString("motionName", bean.getStr2529())
            putString("stockName", bean.getStr1037())
            putString("stockCode", bean.getStr1036())
            putString("stockholderMeetingCode", bean.getStr6075())
            putString("motionCode", bean.getStr6076())
            putString("paymentMoney", bean.getStr6813())
            putString("accountType", bean.getStr1021())
            putString("callbackParam", bean.getStr1800())
        }
        startActivity(AdvancePaymentDelegateActivity::class.java, bundle)
    }
    
    override fun getPresenter(): AdvancePaymentListPresent = presenter
    
    /**
     * Keeps the header passed by the header callback, replacing the one found in initViews.
     */
    override fun getTitle(header: DzhHeader?) {
        this.header = header
    }
    
    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        header?.updateLookFace()
    }
    
    /**
     * Setting listener to this routes header button clicks to OnChildClick.
     */
    override fun createTitleObj(context: Context?, titleInfo: DzhHeader.HeaderTitleInfo?) {
        titleInfo?.apply {
            flags = 40
            titleText = "先行赔付"
            listener = this@AdvancePaymentListActivity
        }
    }
    
    override fun OnChildClick(childId: View?): Boolean {
        // Only tag 0 closes the screen; other tags are ignored and false is returned in every
        // case.
        val tag = childId?.tag as Int
        if (tag == 0) {
            finish()
        }
        return false
    }
    
    override fun dismissProgress() {
        ToastUtils.showShort("议案数据为空")
    }
    
    fun getClearButton(): ImageView? = clearButton
    
    fun getAdapter(): AdvancePaymentAdapter? = adapter
    
    private fun showToast(message: String) {
        ToastUtils.showShort(message)
    }
    
    /**
     * The no-record background is shown only when the list is already empty, so an error after a
     * good load keeps the existing rows visible.
     */
    private fun showEmptyWithToast(message: String) {
        ToastUtils.showShort(message)
        if (beanList.isEmpty()) {
            paymentLayout?.setBackgroundResource(R.drawable.norecord)
        }
    }
    
    override fun showError(message: String) {
        // Wrapped in runOnUiThread so the toast and background change happen on the main thread
        // whichever thread the presenter calls from.
        runOnUiThread {
            showEmptyWithToast(message)
        }
    }
    
    override fun showMessage(message: String) {
        runOnUiThread {
            showToast(message)
        }
    }
    
    override fun showRecords(records: List<Bean22232>?) {
        // Same main-thread hop before the list and layout are changed.
        runOnUiThread {
            updateBeanList(records)
        }
    }
    
    override fun showDetail(bean: Bean22234) {
        // Starts the next screen from the main thread.
        runOnUiThread {
            openPaymentDetail(bean)
        }
    }
}
