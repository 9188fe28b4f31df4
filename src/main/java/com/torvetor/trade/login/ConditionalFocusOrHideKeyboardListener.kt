/*
 * Handles custom keyboard key code -4 on the fast login screen by either moving focus to the next
 * input or starting password login, and returns true only for that code.
 */
package com.torvetor.trade.login

import android.text.Editable
import com.szkingdom.keyboard.OnHandleKeyCodeEventListener
import app.util.FeatureConfig

internal class ConditionalFocusOrHideKeyboardListener(private val activity: TradeFastLoginActivity) :
    OnHandleKeyCodeEventListener {

    override fun onHandleKeyCodeEvent(keyCode: Int, editable: Editable?, extra: Int): Boolean {
        if (keyCode == -4) {
            // With either feature flag active, a disabled next input leads straight to login,
            // while an enabled one receives focus instead.
            if (FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive()) {
                if (!activity.pwdBinding.nextInput.isEnabled) {
                    activity.loginByPassword()
                } else {
                    activity.pwdBinding.nextInput.requestFocus()
                }
            } else {
                // Without those flags, login starts whatever the next input's state.
                activity.loginByPassword()
            }
            return true
        }
        return false
    }
}
