/*
 * A ShapeButton that always scrolls its single line of text as a marquee, because it reports
 * itself as focused at all times. No repeat limit is set, so the inherited default applies.
 */
package com.torvetor.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.hjq.shape.view.ShapeButton

class MarqueeShapeButton : ShapeButton {
    constructor(context: Context) : super(context) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
    }

    override fun isFocused(): Boolean {
        return true
    }
}
