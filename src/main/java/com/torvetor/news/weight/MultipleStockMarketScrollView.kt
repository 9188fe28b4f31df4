/*
 * Horizontally scrolling wrapper around one MultipleStockMarketView. Each constructor creates the
 * lazy content on first access, sets its mScreenShowCount to 3.5 and then adds it as the single
 * child.
 */
package com.torvetor.news.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class MultipleStockMarketScrollView : HorizontalScrollView {
    val mContent: MultipleStockMarketView by lazy {
        MultipleStockMarketView(context)
    }

    constructor(context: Context) : super(context) {
        mContent.mScreenShowCount = 3.5f
        addView(mContent)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContent.mScreenShowCount = 3.5f
        addView(mContent)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContent.mScreenShowCount = 3.5f
        addView(mContent)
    }
}
