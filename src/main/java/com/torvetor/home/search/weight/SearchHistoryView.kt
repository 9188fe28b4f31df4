/*
 * Shows saved search history as chips in a FlowLayout, or a no-history text when the list is
 * empty, and adds a fold button when the chips need more than two rows. loadHistory reads the list
 * from SearchConstants at construction and can be called again later. onMeasure places the button
 * once per load or toggle, guarded by pendingFoldMeasure. When collapsed, the flow is capped at
 * maxCollapsedRows and the button takes the last slot of the second row; when expanded, the cap is
 * lifted and the button follows every chip. Chip taps go to the registered listener, except one
 * fixed label that opens a jump target directly.
 */
package com.torvetor.home.search.weight

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.font.TypeFaceManager
import app.search.SearchConstants
import app.jump.JumpHandler
import lib.core.skin.builder.SkinBuilder
import core.support.skin.handler.SkinChangeListener
import com.support.skin.core.SkinUtils
import app.callback.skin.resource.util.SkinResourceUtils
import androidx.collection.SimpleArrayMap
import com.android.dazhihui.R
import com.torvetor.pojo.JumpFunc
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.widget.FlowLayout
import com.hjq.shape.view.ShapeTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils

class SearchHistoryView : FrameLayout, View.OnClickListener, SkinChangeListener {

    private val tvNoHistory by lazy {
        findViewById<TextView>(R.id.tv_no_history)
    }
    private val flowLayout by lazy {
        findViewById<FlowLayout>(R.id.flow_layout)
    }
    /**
     * Created on first access, which happens in onMeasure only once the chips exceed
     * maxCollapsedRows rows.
     */
    private val foldView by lazy {
        createFoldView()
    }
    private var expanded = false
    private lateinit var historyList: List<String>
    private var solidColor = 0
    private var strokeColor = 0
    /**
     * True means the next measure pass may reposition foldView. It is cleared once placement is
     * done, so the relayout caused by adding the button does not insert it again.
     */
    private var pendingFoldMeasure = true
    private val maxCollapsedRows = 2
    private var listener: OnHistoryClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.torvetor_search_history_layout, this)
        loadHistory()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.torvetor_search_history_layout, this)
        loadHistory()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        inflate(getContext(), R.layout.torvetor_search_history_layout, this)
        loadHistory()
    }

    override fun applySkin(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        solidColor = SkinResourceUtils.getThemeColor(theme, R.attr.skin_search_history_solid_color)
        strokeColor = SkinResourceUtils.getThemeColor(theme, R.attr.skin_search_history_stroke_color)
        val childCount = flowLayout.childCount
        for (i in 0 until childCount) {
            val o = flowLayout.getChildAt(i)
            // foldView is an image rather than a chip, so it is left out of recoloring.
            if (o !is ShapeTextView) continue
            o.shapeDrawableBuilder
                .m(solidColor)
                .n(strokeColor)
                .e()
        }
    }

    private fun createFoldView(): AppCompatImageView {
        val foldView = AppCompatImageView(context)
        foldView.layoutParams = LayoutParams(
            SizeUtils.dp2px(30f),
            SizeUtils.dp2px(30f)
        )
        SkinUtils.applyImageAttr(foldView, R.attr.skin_search_history_expand)
        foldView.setImageResource(R.drawable.ic_torvetor_search_history_expand)
        foldView.setOnClickListener { onFoldClick(foldView, it) }
        return foldView
    }

    private fun onFoldClick(foldView: AppCompatImageView, v: View) {
        // Re-arming pendingFoldMeasure lets the next onMeasure move the button between its
        // collapsed and expanded positions.
        expanded = !expanded
        pendingFoldMeasure = true
        updateFoldState(foldView)
    }

    private fun updateFoldState(foldView: AppCompatImageView) {
        if (expanded) {
            // Int.MAX_VALUE removes the row cap. The icon attribute switches between fold and
            // expand, and refreshSkin applies it at once.
            flowLayout.setMaxRows(Int.MAX_VALUE)
            SkinUtils.applyImageAttr(foldView, R.attr.skin_search_history_fold)
        } else {
            flowLayout.setMaxRows(maxCollapsedRows)
            SkinUtils.applyImageAttr(foldView, R.attr.skin_search_history_expand)
        }
        SkinUtils.refreshSkin(foldView)
    }

    fun createHistoryChip(position: Int, text: String): ShapeTextView {
        // Unlike function chips, history chips are always new views. Text longer than 8 characters
        // is cut: a 10-character entry shows its first 8 characters plus three dots, while an
        // 8-character entry is shown whole.
        val textView = ShapeTextView(context)
        var showText: String = text
        if (text.length > 8) {
            showText = text.substring(0, 8) + "..."
        }
        textView.text = showText
        textView.tag = position
        textView.minWidth = SizeUtils.dp2px(55f)
        textView.gravity = android.view.Gravity.CENTER
        textView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            SizeUtils.dp2px(30f)
        )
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
            .k(SizeUtils.dp2px(30f))
            .e()
        return textView
    }

    fun loadHistory() {
        historyList = SearchConstants.loadHistory()
        // removeAllViews also drops foldView. Both visibility assignments copy this container's
        // own visibility instead of forcing VISIBLE, and the expanded flag is kept across reloads.
        flowLayout.removeAllViews()
        if (historyList.isEmpty()) {
            flowLayout.visibility = View.GONE
            tvNoHistory.visibility = visibility
        } else {
            // Re-armed so that onMeasure can add the fold button back for the new list.
            pendingFoldMeasure = true
            flowLayout.visibility = visibility
            tvNoHistory.visibility = View.GONE
            for (index in historyList.indices) {
                val functionChip: ShapeTextView = createHistoryChip(index, historyList[index])
                functionChip.setOnClickListener(this)
                flowLayout.addView(functionChip)
            }
        }
    }

    override fun onClick(v: View) {
        // The tag is the chip's index into historyList from the last loadHistory. An entry equal
        // to the fixed label opens a jump target without notifying the listener. Any other entry
        // goes to the listener, if one is set.
        val index = v.tag as Int
        if (TextUtils.equals(historyList[index], "长辈版")) {
            JumpHandler.openJumpFunc(ActivityUtils.getTopActivity(), JumpFunc("CS", "", "10000001", ""))
        } else {
            if (listener != null) {
                listener!!.onHistoryClick(historyList[index])
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent measure runs first so that rowsCount reflects the current chips. With two
        // rows or fewer, no button is placed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val rowsCount: Int = flowLayout.rowsCount
        if (rowsCount <= maxCollapsedRows) {
            return
        }
        if (!pendingFoldMeasure) {
            return
        }
        pendingFoldMeasure = false
        // Removing first keeps a single fold button when placement repeats after a toggle.
        flowLayout.removeView(foldView)
        if (expanded) {
            // With foldView removed, the flow holds exactly historyList.size chips, so this index
            // appends the button after all of them.
            flowLayout.addView(foldView, historyList.size)
            return
        }

        flowLayout.setMaxRows(maxCollapsedRows)
        // height holds the number of chips in the first maxCollapsedRows rows and is used as the
        // insertion index. rowHeight holds the chip count of the last collapsed row.
        var height = 0
        for (i in 0 until maxCollapsedRows) {
            height += flowLayout.getRowChildCount(i)
        }
        val rowHeight: Int = flowLayout.getRowChildCount(maxCollapsedRows - 1)
        flowLayout.addView(foldView, height)
        // Re-measuring shows whether the button fit. For rows of 4 and 3 chips, height is 7 and
        // rowHeight is 3. If the second row still holds 3 children after inserting at 7, the
        // button wrapped past the cap and is reinserted at 6, ahead of that row's last chip.
        flowLayout.measure(widthMeasureSpec, heightMeasureSpec)
        if (flowLayout.getRowChildCount(maxCollapsedRows - 1) == rowHeight) {
            // 折叠按钮被挤到了下一行,则改插到前一个位置
            flowLayout.removeView(foldView)
            flowLayout.addView(foldView, height - 1)
        }
    }

    fun setOnSelectHistoryListener(onSelectHistoryListener: OnHistoryClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        listener = onSelectHistoryListener
    }

    interface OnHistoryClickListener {
        fun onHistoryClick(text: String)
    }
}
