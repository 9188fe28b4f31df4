/*
 * Provides factory functions for the text-size providers, plus helpers that pick one of three
 * sizes by the current font-scale level: 1 picks the second value, 2 the third, and any other the
 * first. The Int helpers convert the picked sp value to whole pixels, while the Float helpers
 * return it unconverted.
 */
package app.chart.textsize

import android.util.TypedValue
import app.click.FontScale
import com.android.dazhihui.DzhApplication
import kotlin.reflect.KProperty

/**
 * Lets an SpSizeProvider serve as a by delegate for a Float property, reading spSize on each
 * access.
 */
operator fun SpSizeProvider.getValue(thisRef: Any?, property: KProperty<*>): Float = spSize

operator fun PixelSizeProvider.getValue(thisRef: Any?, property: KProperty<*>): Int = pixelSize

fun createTextSizes(): TextSizes = StockTextSizes()

fun pickIntDimension(normal: Float, large: Float, largest: Float): Int {
    val fontScale = FontScale.getInstance()
    val resources = DzhApplication.getApplicationInstance().resources

    val textSize = when (fontScale.level) {
        1 -> large
        2 -> largest
        else -> normal
    }

    // Converts sp to pixels and truncates; if one sp is 2.75 px, 13 sp gives 35.75 and so 35.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        textSize,
        resources.displayMetrics
    ).toInt()
}

fun pickFloatDimension(normal: Float, large: Float, largest: Float): Float {
    return when (FontScale.getInstance().level) {
        1 -> large
        2 -> largest
        else -> normal
    }
}

fun getSmallFloatTextSize(): Float {
    return pickFloatDimension(12.0f, 13.0f, 14.0f)
}

fun getMediumFloatTextSize(): Float {
    return pickFloatDimension(12.0f, 14.0f, 16.0f)
}

fun getLargeFloatTextSize(): Float {
    return pickFloatDimension(12.0f, 14.0f, 16.0f)
}

fun getSmallIntTextSize(): Int {
    return pickIntDimension(12.0f, 13.0f, 14.0f)
}

fun getTinyIntTextSize(): Int {
    return pickIntDimension(10.0f, 11.0f, 12.0f)
}

fun createTypeTextSizes(): TypeSizeProvider {
    return DefaultTypeSizes()
}

fun createPrimarySecondarySizes(): PrimarySecondarySizes {
    return IntTextSizes()
}

fun createScaledSizes(): ScaledSizeProvider {
    return AltSpTextSizes()
}

fun createScaledSizesAlt(): ScaledSizeProvider {
    return SpTextSizes()
}

fun createTopHeight(): TopHeightProvider {
    return ScreenTopHeight()
}
