/*
 * Shows a menu screen of four tappable areas, each opening another screen. onCreate sets the
 * layout, finds the header and the four views, then makes this activity their shared click
 * listener. Every tap goes through onClick, which picks the target by view id and, for three of
 * the four, builds a Bundle of parameters first. The header is configured through createTitleObj,
 * and its button clicks reach OnChildClick.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

/**
 * 先行赔付主菜单页面
 */
class AdvancePaymentMenuActivity : DelegateBaseActivity<BasePresenter<*>>(),
    View.OnClickListener, DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    private var header: DzhHeader? = null
    private var advancePaymentImage: ImageView? = null
    private var delegateQueryImage: ImageView? = null
    private var resultQueryImage: ImageView? = null
    private var descriptionLayout: RelativeLayout? = null
    
    // 查询标题常量
    private val delegateQueryTitle = "先行赔付委托查询"
    /**
     * Both titles are sent as name_Mark to TradeQueryActivity, one per query entry.
     */
    private val resultQueryTitle = "先行赔付结果查询"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_menu)
        initViews()
        bindClickListeners()
    }

    fun initViews() {
        header = findViewById<View>(R.id.addTitle) as DzhHeader
        header?.setup(this@AdvancePaymentMenuActivity, this@AdvancePaymentMenuActivity)
        advancePaymentImage = findViewById<View>(R.id.img_advance_payment) as ImageView
        delegateQueryImage = findViewById<View>(R.id.img_advance_payment_query_delegate) as ImageView
        resultQueryImage = findViewById<View>(R.id.img_advance_payment_query_result) as ImageView
        descriptionLayout = findViewById<View>(R.id.rl_advance_payment_description) as RelativeLayout
    }

    /**
     * Must run after initViews, because the views are null until then and the null-safe calls
     * would bind nothing.
     */
    fun bindClickListeners() {
        advancePaymentImage?.setOnClickListener(this@AdvancePaymentMenuActivity)
        delegateQueryImage?.setOnClickListener(this@AdvancePaymentMenuActivity)
        resultQueryImage?.setOnClickListener(this@AdvancePaymentMenuActivity)
        descriptionLayout?.setOnClickListener(this@AdvancePaymentMenuActivity)
    }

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

    override fun createTitleObj(context: Context?, titleInfo: DzhHeader.HeaderTitleInfo?) {
        titleInfo?.apply {
            flags = 40
            titleText = "先行赔付"
            listener = this@AdvancePaymentMenuActivity
        }
    }

    /**
     * Tag 0 closes the screen; any other tag is ignored, and false is returned either way.
     */
    override fun OnChildClick(childId: View): Boolean {
        val tag = childId.tag as Int
        if (tag == 0) {
            finish()
        }
        return false
    }

    override fun onClick(view: View?) {
        // A null view or an id not listed here does nothing.
        when (view?.id) {
            // Opens the list screen with no extra parameters.
            R.id.img_advance_payment -> {
                startActivity(AdvancePaymentListActivity::class.java)
            }
            
            R.id.img_advance_payment_query_delegate -> {
                val bundle = Bundle().apply {
                    // The two query entries open the same TradeQueryActivity and differ only in
                    // id_Mark and the title, with mark_type 1 in both.
                    putInt("id_Mark", 22242)
                    putInt("mark_type", 1)
                    putString("name_Mark", delegateQueryTitle)
                }
                startActivity(TradeQueryActivity::class.java, bundle)
            }
            
            R.id.img_advance_payment_query_result -> {
                val bundle = Bundle().apply {
                    putInt("id_Mark", 22240)
                    putInt("mark_type", 1)
                    putString("name_Mark", resultQueryTitle)
                }
                startActivity(TradeQueryActivity::class.java, bundle)
            }
            
            R.id.rl_advance_payment_description -> {
                // BrowserActivity gets the page address under "nexturl" and the page title under
                // "names".
                val bundle = Bundle().apply {
                    putString("nexturl", "http://static.example/news/20220921/157.shtml")
                    putString("names", "先行赔付流程说明")
                }
                startActivity(BrowserActivity::class.java, bundle)
            }
        }
    }
}
