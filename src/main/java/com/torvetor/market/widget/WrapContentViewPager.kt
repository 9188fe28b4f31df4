/*
 * Makes a ViewPager whose height is wrap_content take the height of its tallest page.
 */
package com.torvetor.market.widget

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class WrapContentViewPager(context: Context, attributeSet: AttributeSet?) : ViewPager(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 只有当高度为wrap_content时才特殊处理
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // This first pass lets the pager set up its pages, so they are included in the loop
            // below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

            var maxHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Each page is measured with unlimited height; pages of 200 and 350 pixels give
                // 350, and no pages give 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > maxHeight) {
                    maxHeight = h
                }
            }

            // The pager is then measured again with exactly that height.
            val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
