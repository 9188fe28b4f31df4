/*
 * Lets a view apply a look face; the displayed face defaults to the theme's, else BLACK.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.screen.LookFace
import app.ThemeManager

interface ILookFaceView{
    fun changeLookFace(faceKey: LookFace?)

    fun getDisplayLookFace(): LookFace{
        return ThemeManager.getInstance().getLookFace() ?: LookFace.BLACK
    }

}
