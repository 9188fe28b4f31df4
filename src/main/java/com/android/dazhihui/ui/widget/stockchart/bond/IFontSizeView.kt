/*
 * Implemented by views that can switch their font size when asked.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

interface IFontSizeView {
    /**
     * 切换字体大小
     */
    fun changeDzhFont()
}
