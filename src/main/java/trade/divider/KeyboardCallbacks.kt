/*
 * Each of the four methods ignores its listener and other arguments and returns without doing
 * anything.
 */
package trade.divider

import com.torvetor.trade.entrust.custom.KeyBoardLayout

// 键盘回调的默认空实现
object KeyboardCallbacks {
    fun onDismiss(listener: KeyBoardLayout.KeyboardListener) {}
    fun onTextChanged(listener: KeyBoardLayout.KeyboardListener, s: CharSequence, start: Int, before: Int, count: Int) {}
    fun onDelete(listener: KeyBoardLayout.KeyboardListener) {}
    fun onInput(listener: KeyBoardLayout.KeyboardListener, input: String) {}
}
