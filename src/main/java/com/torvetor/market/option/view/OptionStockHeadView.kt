/*
 * Shows a header with an image, a button and a tip text in one of three states: login, add stock,
 * or empty. setShowType records the state and redraws it. onClick reads that same recorded state
 * to decide whether the button opens the login flow or the stock search. applySkin reloads the
 * three state images from the current theme and then redraws the recorded state, so a skin change
 * takes effect at once.
 */
package com.torvetor.market.option.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SimpleArrayMap as AttrMap
import com.android.dazhihui.R
import com.torvetor.support.skinmanage.QMUISkinManager
import core.support.skin.handler.SkinChangeListener
import app.callback.skin.resource.util.SkinResourceUtils
import app.jump.JumpHandler
import app.ui.font.TypeFaceManager
import app.core.base.ui.delegate.data.EntrustManager

class OptionStockHeadView : FrameLayout, View.OnClickListener, SkinChangeListener {
    private lateinit var btnConfirm: Button
    private lateinit var tvTip: TextView
    private lateinit var ivImage: ImageView
    //空状态时候的icon
    private var emptyImageRes: Int ?= null
    /**
     * These image ids stay null until applySkin has run at least once. While they are null, the
     * show methods change the button and tip but leave the image as it is.
     */
    private var addImageRes: Int ?= null
    private var loginImageRes: Int ?= null
    /**
     * Starts as ADD_OPTION_STOCK_TYPE. Only setShowType changes it. Both onClick and applySkin
     * read it.
     */
    private var showType = 1
    companion object {
        const val LOGIN_TYPE = 0
        const val ADD_OPTION_STOCK_TYPE = 1
        const val EMPTY_TYPE = 2
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.torvetor_option_stock_list_head_layout, this)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.torvetor_option_stock_list_head_layout, this)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.torvetor_option_stock_list_head_layout, this)
        initViews()
    }

    private fun initViews() {
        ivImage = findViewById(R.id.iv_image)
        btnConfirm = findViewById(R.id.btn_confirm)
        tvTip = findViewById(R.id.tv_tip)

        btnConfirm.setOnClickListener(this)
        // The background is chosen once, at construction, from TypeFaceManager.isElder(). It is
        // not chosen again later.
        btnConfirm.setBackgroundResource(
                if (TypeFaceManager.isElder()) {
                    R.drawable.torvetor_shape_news_home_self_empty_btn
                } else {
                    R.drawable.torvetor_shape_news_home_self_empty_3x_btn
                }
        )

    }

    /**
     * The show methods do not update showType. If a caller uses one directly instead of
     * setShowType, a click still acts on the previously recorded type.
     */
    fun showAddState() {
        btnConfirm.text = "添加自选股"
        btnConfirm.visibility = View.VISIBLE
        tvTip.visibility = View.GONE
        addImageRes?.apply {
            ivImage.setImageResource(this)
        }
    }

    fun showLoginState() {
        btnConfirm.text = "登录"
        btnConfirm.visibility = View.VISIBLE
        tvTip.visibility = View.GONE
        loginImageRes?.apply {
            ivImage.setImageResource(this)
        }
    }

    fun showEmptyState() {
        btnConfirm.visibility = View.GONE
        tvTip.visibility = View.VISIBLE
        emptyImageRes?.apply {
            ivImage.setImageResource(this)
        }
    }

    /**
     * EMPTY_TYPE falls into the no-op branch. In that state the button is hidden anyway.
     */
    override fun onClick(v: View?) {
        when (showType) {
            LOGIN_TYPE -> {
                //登录
                EntrustManager.gotoLogin(context)
            }
            ADD_OPTION_STOCK_TYPE -> {
                //添加自选
                JumpHandler.openSearchStock(null)
            }
            else -> {

            }
        }
    }

    /**
     * An unknown type returns before the assignment, so both the display and showType keep their
     * old values. For example, setShowType(5) leaves showType at 1.
     */
    fun setShowType(type: Int) {
        when (type) {
            LOGIN_TYPE -> showLoginState()
            ADD_OPTION_STOCK_TYPE -> showAddState()
            EMPTY_TYPE -> showEmptyState()
            else -> return
        }
        showType = type
    }

    /**
     * The new image ids must be resolved before setShowType(showType) redraws the state, or the
     * redraw would use the previous skin's images.
     */
    override fun applySkin(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: AttrMap<String, Int>?) {
        loginImageRes = SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_login)
        addImageRes = SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_add)
        emptyImageRes = SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_none)
        setShowType(showType)
    }
}
