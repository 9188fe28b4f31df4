/*
 * Scales ViewPager2 pages vertically by their distance from the centre. The centred page is at
 * full height, and pages one or more positions away are at 0.8 height, with a linear change in
 * between.
 */
package app.home.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 的自定义切换动画.
 */
class ScalePageTransformer : ViewPager2.PageTransformer {
    private val minScale = 0.8f
    override fun transformPage(page: View, position: Float) {
        when {
            position >= 1 || position <= -1 -> {
                page.scaleY = minScale
            }
            position < 0 -> {
                // Example: at position -0.5 the scale is 0.8 + 0.5 * 0.2 = 0.9, and position 0.5
                // gives the same value through the else branch.
                page.scaleY = minScale + (1 + position) * (1 - minScale)
            }
            else -> {
                page.scaleY = minScale + (1 - position) * (1 - minScale)
            }
        }
    }
}
