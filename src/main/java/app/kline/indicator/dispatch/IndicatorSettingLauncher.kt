/*
 * Maps an indicator's display name to its settings screen and starts that screen from the given
 * activity. indicatorNames holds the accepted names, so callers can check one with
 * containsIndicator before calling openIndicatorSettings.
 */
package app.kline.indicator.dispatch

import android.app.Activity
import android.content.Intent
import com.torvetor.market.klineindicator.SettingBiasActivity
import com.torvetor.market.klineindicator.SettingBollActivity
import com.torvetor.market.klineindicator.SettingCciActivity
import com.torvetor.market.klineindicator.SettingCjeActivity
import com.torvetor.market.klineindicator.SettingDmaActivity
import com.torvetor.market.klineindicator.SettingKdjActivity
import com.torvetor.market.klineindicator.SettingMaActivity
import com.torvetor.market.klineindicator.SettingMacdActivity
import com.torvetor.market.klineindicator.SettingRsiActivity
import com.torvetor.market.klineindicator.SettingVolActivity
import com.torvetor.market.klineindicator.SettingWrActivity

class IndicatorSettingLauncher {
    companion object {
        /**
         * Each entry must match a branch in openIndicatorSettings exactly, case and symbols
         * included (for example "W&R"). A name present here but missing there passes
         * containsIndicator yet opens nothing.
         */
        val indicatorNames = arrayOf("成交额", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI", "W&R", "BOLL", "DMA", "MA")

        @JvmStatic
        fun containsIndicator(name: String) = indicatorNames.contains(name)

        @JvmStatic
        fun openIndicatorSettings(activity: Activity, name: String) {
            println("name = $name")
            // Any name without a branch yields a null intent instead of throwing.
            val intent: Intent? = when (name) {
                "成交额" -> Intent(activity, SettingCjeActivity::class.java)
                "VOL" -> Intent(activity, SettingVolActivity::class.java)
                "MACD" -> Intent(activity, SettingMacdActivity::class.java)
                "KDJ" -> Intent(activity, SettingKdjActivity::class.java)
                "RSI" -> Intent(activity, SettingRsiActivity::class.java)
                "BIAS" -> Intent(activity, SettingBiasActivity::class.java)
                "CCI" -> Intent(activity, SettingCciActivity::class.java)
                "W&R" -> Intent(activity, SettingWrActivity::class.java)
                "BOLL" -> Intent(activity, SettingBollActivity::class.java)
                "DMA" -> Intent(activity, SettingDmaActivity::class.java)
                "MA" -> Intent(activity, SettingMaActivity::class.java)
                else -> null
            }
            // Starts the screen only when a branch matched, so an unknown name is ignored with no
            // error shown.
            intent?.let(activity::startActivity)
        }
    }
}
