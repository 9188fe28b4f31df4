/*
 * Handles custom keyboard key events on the fast login screen: key code -4 clears focus from the
 * next input and then starts password login, consuming the event.
 */
package com.torvetor.trade.login

import android.text.Editable
import com.szkingdom.keyboard.OnHandleKeyCodeEventListener

internal class ClearFocusHideKeyboardListener(private val activity: TradeFastLoginActivity) : OnHandleKeyCodeEventListener {
    override fun onHandleKeyCodeEvent(keyCode: Int, editable: Editable?, extra: Int): Boolean {
        when (keyCode) {
            -4 -> {
                //失去焦点
                activity.pwdBinding.nextInput.clearFocus()
                //登录
                activity.loginByPassword()
                return true
            }
        }
        // Any other key code returns false, so it is left unhandled here.
        return false
    }
}
