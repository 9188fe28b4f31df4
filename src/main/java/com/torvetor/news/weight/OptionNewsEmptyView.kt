/*
 * Empty-state panel for the self-stock news list, with login, add-stock, empty self list and empty
 * holdings states. On each skin change, applySkin reloads the three theme icons and picks a state.
 * If the holding group is selected, trade login status chooses between 3 and 0; otherwise an empty
 * self-stock list gives 1 and anything else gives 2. setShowType draws the state and stores it in
 * showType, which the button's click handler reads: 0 opens trade login and 1 opens stock search,
 * while 2 and 3 hide the button.
 */
package com.torvetor.news.weight

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.torvetor.support.skinmanage.QMUISkinManager
import app.trade.TradeHelper
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.ui.font.TypeFaceManager
import app.jump.JumpHandler
import core.support.skin.handler.SkinChangeListener
import app.callback.skin.resource.util.SkinResourceUtils

class OptionNewsEmptyView : FrameLayout, SkinChangeListener {
    private val icon: ImageView
    private val confirmButton: Button
    private val tipView: TextView
    /**
     * Icon resource ids resolved from the theme in applySkin; they are null until the first skin
     * pass.
     */
    private var loginIcon: Int? = null
    private var addIcon: Int? = null
    private var emptyIcon: Int? = null
    /**
     * Last state applied by setShowType: 0 login, 1 add stock, 2 empty self list, 3 empty
     * holdings.
     */
    private var showType = 0

    /**
     * The three constructors repeat the same setup: inflate, bind the views, attach the click
     * handler and pick the button background from TypeFaceManager.isElder().
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.torvetor_option_news_empty_view, this)
        icon = findViewById(R.id.iv_image)
        confirmButton = findViewById(R.id.btn_confirm)
        tipView = findViewById(R.id.tv_tip)
        // showType is read at click time, so the handler follows later setShowType calls; before
        // any call, the initial 0 sends a click to trade login.
        confirmButton.setOnClickListener {
            if (showType == 0) {
                TradeHelper.gotoTradeLogin(context)
            } else if (showType == 1) {
                JumpHandler.openStockSearch(null)
            }
        }
        confirmButton.setBackgroundResource(
            if (TypeFaceManager.isElder()) R.drawable.torvetor_shape_news_home_self_empty_btn else R.drawable.torvetor_shape_news_home_self_empty_3x_btn
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.torvetor_option_news_empty_view, this)
        icon = findViewById(R.id.iv_image)
        confirmButton = findViewById(R.id.btn_confirm)
        tipView = findViewById(R.id.tv_tip)
        confirmButton.setOnClickListener {
            if (showType == 0) {
                TradeHelper.gotoTradeLogin(context)
            } else if (showType == 1) {
                JumpHandler.openStockSearch(null)
            }
        }
        confirmButton.setBackgroundResource(
            if (TypeFaceManager.isElder()) R.drawable.torvetor_shape_news_home_self_empty_btn else R.drawable.torvetor_shape_news_home_self_empty_3x_btn
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.torvetor_option_news_empty_view, this)
        icon = findViewById(R.id.iv_image)
        confirmButton = findViewById(R.id.btn_confirm)
        tipView = findViewById(R.id.tv_tip)
        confirmButton.setOnClickListener {
            if (showType == 0) {
                TradeHelper.gotoTradeLogin(context)
            } else if (showType == 1) {
                JumpHandler.openStockSearch(null)
            }
        }
        confirmButton.setBackgroundResource(
            if (TypeFaceManager.isElder()) R.drawable.torvetor_shape_news_home_self_empty_btn else R.drawable.torvetor_shape_news_home_self_empty_3x_btn
        )
    }

    override fun applySkin(manager: QMUISkinManager, skinId: Int, theme: Resources.Theme, attrCacheMap: SimpleArrayMap<String, Int>?) {
        loginIcon = SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_login)
        addIcon = SkinResourceUtils.getAttrResId(theme, R.attr.skin_iv_option_head_add)
        emptyIcon = SkinResourceUtils.getAttrResId(theme, R.attr.skin_3x_news_home_empty_bg)
        // Holding-group selection is checked before the self-stock count, so it decides the state
        // whatever the list size is.
        if (GroupManager.getInstance().isHoldingGroupSelected()) {
            if (TradeHelper.isTradeLoggedIn()) {
                setShowType(3)
            } else {
                setShowType(0)
            }
        } else if (SelfSelectedStockManager.getInstance().getSelfStockVectorSize() == 0) {
            setShowType(1)
        } else {
            setShowType(2)
        }
    }

    fun showAddStockState() {
        confirmButton.text = "添加自选股"
        confirmButton.visibility = VISIBLE
        tipView.visibility = GONE
        // When the icon is still null, the elvis return leaves the previous image in place after
        // the button and tip have already changed.
        icon.setImageResource(addIcon ?: return)
    }

    fun showLoginState() {
        confirmButton.text = "登录"
        confirmButton.visibility = VISIBLE
        tipView.visibility = GONE
        icon.setImageResource(loginIcon ?: return)
    }

    fun showEmptyHoldingState() {
        confirmButton.visibility = GONE
        tipView.visibility = VISIBLE
        tipView.text = "暂无持仓股"
        icon.setImageResource(emptyIcon ?: return)
    }

    fun showEmptySelfState() {
        confirmButton.visibility = GONE
        tipView.visibility = VISIBLE
        // The tip text comes from a string resource, unlike the fixed texts in the other states.
        tipView.text = context?.getString(R.string.elder_news_home_empty_self_tip)
        icon.setImageResource(emptyIcon ?: return)
    }

    /**
     * An unknown value returns before the field is written, so both the display and showType keep
     * their previous state; for example, 5 changes nothing.
     */
    fun setShowType(showType: Int) {
        when (showType) {
            0 -> {
                showLoginState()
            }
            1 -> {
                showAddStockState()
            }
            2 -> {
                showEmptySelfState()
            }
            3->{
                showEmptyHoldingState()
            }
            else -> {
                return
            }
        }
        // Stored only after drawing, so the click handler always matches the state on screen.
        this.showType = showType
    }
}
