/*
 * Picks text colors for trade-table cells. A status key maps to the buy or sell color, and a
 * signed number maps to the rise or fall color. Anything else gets the theme's default text color.
 * getItemColor chooses between the two by field key. getStatusColor returns a resolved color,
 * while getPriceColor returns only a resource id that the caller must resolve.
 */
package app.trade.display

import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R

object EntrustColorHelper {

    /**
     * Each code in the first list resolves to the buy color and each code in the second list to
     * the sell color. Null, or any code not listed, takes the skin attribute's default text color.
     */
    fun getStatusColor(statusKey: String?): Int {
        return when (statusKey) {
            "0", "5", "10", "37", "38", "39", "40", "52", "53", "54", "55", "56", "57",
            "64", "66", "68", "81", "83", "85", "87", "89", "91", "93", "95", "97", "109" ->
                DzhApplication.getApplicationInstance().resources.getColor(R.color.torvetor_3x_entrust_buy_color)
            "1", "11", "58", "59", "60", "61", "62", "63", "65", "67", "69", "82", "84", "86",
            "88", "90", "92", "94", "96", "98", "110" ->
                DzhApplication.getApplicationInstance().resources.getColor(R.color.torvetor_3x_entrust_sell_color)
            else ->
                SkinResourceUtils.getAttrColor(ThemeManager.getThemeContext(), R.attr.skin_3x_trade_interface_default_text_color)
        }
    }

    /**
     * Returns a color resource id, not a color. For example, "12.5" gives the rise id, "-3" the
     * fall id, and "0" the default id for the current white or dark text mode.
     */
    fun getPriceColor(value: String?): Int {
        try {
            // Null, empty and "--" are not parsed and fall through to the default id below.
            if (value != null && value.isNotEmpty() && value != "--") {
                return when {
                    value.toDouble() > 0.0 -> R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                    value.toDouble() < 0.0 -> R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                    ThemeManager.useWhiteText() -> R.color.torvetor_3x_entrust_interface_default_text_color_white
                    else -> R.color.torvetor_3x_entrust_interface_default_text_color_dark
                }
            }
            return if (ThemeManager.useWhiteText()) {
                R.color.torvetor_3x_entrust_interface_default_text_color_white
            } else {
                R.color.torvetor_3x_entrust_interface_default_text_color_dark
            }
        } catch (e: Exception) {
            return if (ThemeManager.useWhiteText()) {
                R.color.torvetor_3x_entrust_interface_default_text_color_white
            } else {
                R.color.torvetor_3x_entrust_interface_default_text_color_dark
            }
        }
    }

    fun getItemColor(key: String, value: String?): Int {
        return when {
            // "1026" is the key that TableColumns labels 方向, so that cell is colored as a status.
            key == "1026" -> getStatusColor(value)
            // "1064" is the key labelled 盈亏. Its resource id from getPriceColor is resolved here,
            // so both branches return a color int.
            key == "1064" -> DzhApplication.getApplicationInstance().resources.getColor(getPriceColor(value))
            else -> SkinResourceUtils.getAttrColor(ThemeManager.getThemeContext(), R.attr.skin_3x_trade_interface_default_text_color)
        }
    }
}
