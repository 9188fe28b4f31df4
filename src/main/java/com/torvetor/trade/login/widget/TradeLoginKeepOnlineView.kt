/*
 * Flashes a text view by fading it between full and 20% opacity when start() is called.
 */
package com.torvetor.trade.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatTextView

/**
 * 保持在线提示视图，start() 闪烁几次以提醒用户。
 */
class TradeLoginKeepOnlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun start() {
        // Clearing first means a repeated start() restarts the flash instead of stacking
        // animations.
        clearAnimation()
        startAnimation(AlphaAnimation(1f, 0.2f).apply {
            duration = 300
            repeatMode = Animation.REVERSE
            // A repeat count of 5 gives six 300 ms passes, about 1.8 s in all. With REVERSE the
            // last pass ends at full opacity.
            repeatCount = 5
        })
    }
}
