/*
 * A single-line TextView that scrolls its text as a marquee limited to one repeat, then switches
 * to an end ellipsis. Each draw stamps lastDrawTime and posts a check 300 ms later. If no newer
 * draw has happened by then, resetEllipsize changes the truncation to END.
 */
package com.torvetor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

@SuppressLint("AppCompatCustomView")
class MarqueeOneTextView : TextView {

    /**
     * -1 means the view has not drawn yet; draw sets it to wall-clock milliseconds.
     */
    private var lastDrawTime = -1L

    constructor(context: Context) : super(context) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 1
        isSingleLine = true

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 1
        isSingleLine = true

    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = 1
        isSingleLine = true

    }
    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        lastDrawTime = System.currentTimeMillis()
        // Every draw posts its own check. For example, with a draw at t=0 and another at t=150,
        // the check at t=300 sees a 150 ms gap (not over 200) and keeps the marquee.
        postDelayed({
            resetEllipsize(this)
        }, 300)
    }

    /**
     * Always reporting focus lets the marquee scroll without the view holding real input focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

    companion object {
        // Once the view has stopped redrawing, the marquee is over: show an end ellipsis instead
        private fun resetEllipsize(view: MarqueeOneTextView) {
            if (System.currentTimeMillis() - view.lastDrawTime > 200) {
                view.ellipsize = TextUtils.TruncateAt.END
            }
        }

    }
}
