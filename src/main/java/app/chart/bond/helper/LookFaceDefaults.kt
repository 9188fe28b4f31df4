/*
 * Gives a bond view the current theme's LookFace, or LookFace.BLACK when the theme manager has
 * none set.
 */
package app.chart.bond.helper

import app.ThemeManager
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView

object LookFaceDefaults {
    /**
     * 获取默认 LookFace
     * @param view ILookFaceView
     * @return LookFace
     */
    @JvmStatic
    fun getCurrentLookFace(view: ILookFaceView): LookFace {
        // The view argument is not read, so every view gets the same result.
        return ThemeManager.getInstance().lookFace ?: LookFace.BLACK
    }
}
