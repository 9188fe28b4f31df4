/*
 * A FrameLayout whose content is clipped to an outline with only the top two corners rounded. It
 * reports each touch event to an optional listener before dispatching it.
 */
package com.torvetor.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * 上方两角为圆角的内容容器
 */
class TopRadiusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** 圆角半径（px） */
    var radius: Int = (12 * resources.displayMetrics.density).toInt()
        set(value) {
            field = value
            // Makes the view query its outline provider again so the new radius takes effect.
            invalidateOutline()
        }

    /** 分发触摸事件前回调 */
    var dispatchTouchListener: ((MotionEvent) -> Unit)? = null

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // 底边向下延伸一个半径，只留上方圆角
                outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
            }
        }
        // Without this the outline shapes only the shadow, not the drawn content and children.
        clipToOutline = true
    }

    /**
     * 设置底部留白（如底部悬浮View的高度）
     */
    fun setPadding(bottom: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    }

    /**
     * The listener sees every event before the children do, whatever they do with it, and cannot
     * consume it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        dispatchTouchListener?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
