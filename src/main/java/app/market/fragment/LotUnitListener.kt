/*
 * Stores the lot-unit choice in PriceFormatter: the label "手" sets mode "1", "股" sets "0", and
 * other labels change nothing.
 */
package app.market.fragment

import com.torvetor.market.widget.SettingRadioGroup

import app.util.PriceFormatter

class LotUnitListener : SettingRadioGroup.OnRadioCheckedListener {
    override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
        when (radioButton.text) {
            "手" -> PriceFormatter.getInstance().setModeFromString("1")
            "股" -> PriceFormatter.getInstance().setModeFromString("0")
        }
    }
}
