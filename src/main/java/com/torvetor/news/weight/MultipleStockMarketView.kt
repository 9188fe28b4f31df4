/*
 * Horizontal row of NewsStockView cells, one for each StockBean. setStocks replaces the stored
 * list and rebuilds all children. onMeasure then sizes every child so that mScreenShowCount cells,
 * plus the gaps between them, fill the measured width.
 */
package com.torvetor.news.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.android.dazhihui.ui.widget.NewsStockView
import com.torvetor.news.bean.StockBean
import com.blankj.utilcode.util.SizeUtils

class MultipleStockMarketView : LinearLayout {
    private val stocks: MutableList<StockBean> = mutableListOf()
    /**
     * Gap in pixels placed before every cell except the first.
     */
    var mChildViewMargin = SizeUtils.dp2px(8.0f)
    /**
     * Number of cells that fit the measured width; it may be fractional.
     */
    var mScreenShowCount = 3f

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    fun setStocks(stockList: List<StockBean>) {
        stocks.clear()
        stocks.addAll(stockList)
        removeAllViews()
        addStockViews()
    }

    /**
     * Appends views without removing the existing ones; setStocks clears them first.
     */
    fun addStockViews() {
        stocks.forEach {
            NewsStockView(context).apply {
                setStockInfo(it.code, it.name)
                this@MultipleStockMarketView.addView(this)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Example: width 1000, margin 24 and count 3.5 give (1000 - 24 × 2.5) / 3.5 = 268.57,
        // truncated to 268.
        val childWidth = ((measureWidth - mChildViewMargin * (mScreenShowCount - 1)) / mScreenShowCount).toInt()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // Children added through addView without params get LinearLayout's default
            // LayoutParams, so the cast holds for them.
            val layoutParams = childView.layoutParams as LayoutParams
            layoutParams.width = childWidth
            layoutParams.height = LayoutParams.MATCH_PARENT
            if (i != 0) {
                layoutParams.marginStart = mChildViewMargin
            }
            childView.layoutParams = layoutParams
        }
        // The params are rewritten before super.onMeasure, so this same pass measures with the new
        // widths.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
