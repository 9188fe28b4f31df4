/*
 * Sizes a ViewPager to its tallest child and turns off swiping by touch. onMeasure measures each
 * child with the pager's width spec and an unbounded height, then passes the largest height as an
 * exact height spec to ViewPager's own measure. Both touch handlers return false, so pages change
 * only from code.
 */
package com.android.dazhihui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapHeightViewPager : ViewPager {
    /**
     * A null context fails at the !! before the superclass constructor runs.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, set: AttributeSet?) : super(context!!, set)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = widthMeasureSpec
        var height = heightMeasureSpec
        val count = childCount
        var maxChildHeight = 0
        for (i in 0 until count) run {
            val current = getChildAt(i)
            current.measure(width, View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED))
            val measuredHeight = current.measuredHeight
            if (measuredHeight > maxChildHeight) {
                maxChildHeight = measuredHeight
            }
        }

        // With no children the pager's height is exactly 0.
        height = View.MeasureSpec.makeMeasureSpec(maxChildHeight, View.MeasureSpec.EXACTLY)

        super.onMeasure(width, height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
