/*
 * Handles key code -4 from the custom keyboard on the fast login screen by moving focus through
 * the password form's optional inputs, falling back to password login. Other key codes return
 * false and are left unhandled.
 */
package com.torvetor.trade.login

import android.text.Editable
import android.view.View
import com.szkingdom.keyboard.OnHandleKeyCodeEventListener

internal class FocusPasswordOrHideKeyboardListener(private val activity: TradeFastLoginActivity) :
    OnHandleKeyCodeEventListener {

    override fun onHandleKeyCodeEvent(keyCode: Int, editable: Editable?, extra: Int): Boolean {
        when (keyCode) {
            -4 -> {
                // Move focus to the next visible input, otherwise log in
                when {
                    // The extra input is checked first and wins only when both its layout and the
                    // field itself are visible.
                    activity.pwdBinding.extraInputLayout.visibility == View.VISIBLE
                            && activity.pwdBinding.extraInput.visibility == View.VISIBLE -> {
                        activity.pwdBinding.extraInput.requestFocus()
                    }
                    // Reached only when the extra input is not shown; a visible layout is not
                    // enough, because the next input must also be enabled.
                    activity.pwdBinding.nextInputLayout.visibility == View.VISIBLE
                            && activity.pwdBinding.nextInput.isEnabled -> {
                        activity.pwdBinding.nextInput.requestFocus()
                    }
                    else -> {
                        // When neither input qualifies, for example with both layouts hidden, the
                        // key starts login directly.
                        activity.loginByPassword()
                    }
                }
                return true
            }
        }
        return false
    }
}
