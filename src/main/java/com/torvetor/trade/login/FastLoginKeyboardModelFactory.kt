/*
 * Returns a newly constructed KeyboardModel each time it is invoked.
 */
package com.torvetor.trade.login

import com.szkingdom.keyboard.KeyboardModel

internal object FastLoginKeyboardModelFactory : Function0<KeyboardModel> {

    override fun invoke(): KeyboardModel = KeyboardModel()

}
