/*
 * Turns a choice in the call-auction radio group into a numeric show-money mode stored in
 * KChartParamManager; ChartSettingsFragment attaches it after preselecting the button for the
 * current mode.
 */
package app.market.fragment

import com.android.dazhihui.KChartParamManager
import com.torvetor.market.widget.SettingRadioGroup

internal class ChartModeListener constructor(): SettingRadioGroup.OnRadioCheckedListener {

    override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
        // A label with no matching branch leaves the stored mode unchanged.
        when (radioButton.text) {
            "保持开启" -> {
                KChartParamManager.getInstance().setShowMoneyMode(2)
            }
            "保持关闭" -> {
                KChartParamManager.getInstance().setShowMoneyMode(3)
            }
            "智能开启" -> {
                KChartParamManager.getInstance().setShowMoneyMode(1)
            }
        }
    }

}
