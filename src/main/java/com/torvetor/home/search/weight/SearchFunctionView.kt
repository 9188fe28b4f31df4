/*
 * Shows search function entries as chips in a FlowLayout and reuses chip views between refreshes.
 * setData clears the flow, and the hierarchy listener moves every removed child into
 * cacheChildViews. createChip then takes views back from that cache, and adding them to the flow
 * drops them from it again. Each chip's tag is its index into dataList, which onClick uses to open
 * the entry's jump target and record it in search history. applySkin stores the colors for later
 * chips and recolors the chips already shown.
 */
package com.torvetor.home.search.weight

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.event.SearchHistoryEvent
import app.ui.font.TypeFaceManager
import app.search.SearchConstants
import app.jump.JumpHandler
import lib.core.skin.builder.SkinBuilder
import core.support.skin.handler.SkinChangeListener
import com.support.skin.core.SkinUtils
import app.callback.skin.resource.util.SkinResourceUtils
import app.net.EventBus
import androidx.collection.SimpleArrayMap
import com.android.dazhihui.R
import com.torvetor.home.search.bean.SearchFunctionBean3x
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.widget.FlowLayout
import com.hjq.shape.view.ShapeTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils

class SearchFunctionView : FrameLayout, View.OnClickListener, SkinChangeListener {
    private val flowLayout by lazy {
        findViewById<FlowLayout>(R.id.flow)
    }
    private var dataList: List<SearchFunctionBean3x>? = null
    private var solidColor = 0
    private var strokeColor = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Inflation must come first because flowLayout is resolved lazily from the inflated layout on
     * first access.
     */
    init {
        inflate(getContext(), R.layout.torvetor_search_function_layout, this)
        flowLayout.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) {
                cacheChildViews.add(child)
            }

            override fun onChildViewAdded(parent: View, child: View) {
                cacheChildViews.remove(child)
            }
        })
    }

    private val cacheChildViews: MutableList<View> by lazy {
        ArrayList()
    }

    /**
     * Returns the first cached view without removing it. It leaves cacheChildViews only when
     * addView fires onChildViewAdded, so two calls before an add return the same view. A
     * non-ShapeTextView at the head is skipped in favour of a fresh chip.
     */
    private val viewByCache: ShapeTextView
        get() {
            if (cacheChildViews.isEmpty()) {
                return ShapeTextView(context)
            }
            val view: View = cacheChildViews[0]
            return if (view is ShapeTextView) {
                view
            } else {
                ShapeTextView(context)
            }
        }

    override fun applySkin(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        // Colors are kept in fields so chips built after a skin change pick them up in createChip.
        // The loop casts each child, which relies on setData adding only ShapeTextView chips.
        solidColor = SkinResourceUtils.getThemeColor(theme, R.attr.skin_search_history_solid_color)
        strokeColor = SkinResourceUtils.getThemeColor(theme, R.attr.skin_search_history_stroke_color)
        val childCount = flowLayout.childCount
        for (i in 0 until childCount) {
            val o = flowLayout.getChildAt(i)
            (o as ShapeTextView).shapeDrawableBuilder
                .m(solidColor)
                .n(strokeColor)
                .e()
        }
    }

    /**
     * Text, tag, size, padding and shape are all set here even on a reused view, so a cached chip
     * carries over none of its old values. Until applySkin has run, solidColor and strokeColor are
     * still 0.
     */
    fun createChip(position: Int, text: String): ShapeTextView {
        val textView = viewByCache
        textView.text = SearchConstants.highlightKeyword(text)
        textView.tag = position
        textView.minWidth = SizeUtils.dp2px(55f)
        textView.gravity = android.view.Gravity.CENTER
        textView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30f))
        textView.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        val builder = SkinBuilder.create()
        builder.textColorAttr(R.attr.skin_tv_market_common_color)
        if (TypeFaceManager.isElder()) {
            builder.scaleAttr(R.attr.skin_elder_default_scale)
        }
        SkinUtils.applyBuilder(textView, builder)
        textView.shapeDrawableBuilder
            .m(solidColor)
            .o(1)
            .n(strokeColor)
            .k(SizeUtils.dp2px(4f))
            .e()
        return textView
    }

    override fun onClick(v: View) {
        // The tag is the position passed to createChip, so it indexes the dataList from the latest
        // setData. The history entry is saved before SearchHistoryEvent is posted.
        val index = v.tag as Int
        JumpHandler.openJumpFunc(ActivityUtils.getTopActivity(), dataList!![index].jumpFunc)
        SearchConstants.addHistory(dataList!![index].funName)
        EventBus.post(SearchHistoryEvent(0))
    }

    fun setData(dataList: List<SearchFunctionBean3x>) {
        this.dataList = dataList
        // Example: with three chips shown and two new items, removeAllViews caches all three, the
        // two new chips reuse two of them, and one stays cached.
        flowLayout.removeAllViews()
        this.dataList?.let {
            for (index in it.indices) {
                val functionChip: ShapeTextView = createChip(index, it[index].funName)
                functionChip.setOnClickListener(this)
                flowLayout.addView(functionChip)
            }
        }
    }

    fun setMaxRows(maxRows: Int) {
        flowLayout.setMaxRows(maxRows)
    }
}
