/*
 * Attaches a KeyboardModel's number keyboard to an EditText whenever it gains focus, optionally
 * with a random layout.
 */
package com.torvetor.trade.login.util

import android.view.View
import android.widget.EditText
import app.util.FeatureConfig
import com.android.dazhihui.R
import com.szkingdom.keyboard.KeyboardModel

class KeyBoardUtils {

    //编辑框获取焦点监听
    open class OnFocusChangeListener(
            private val mKeyboardModel_safe: KeyboardModel,
            private val isAllowChangeKeyboard: Boolean = true,
            private val comparator: (View, hasFocus: Boolean) -> Unit = { _: View, _: Boolean -> }
    ) : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // The extra callback runs before any keyboard change.
            comparator(v, hasFocus)
            val shouldSwitchToSymbol = isAllowChangeKeyboard && FeatureConfig.isRandomKeyboardSupported()
            // A random layout is used only while the field has focus, when switching is allowed
            // and the feature is on; losing focus always resets it.
            mKeyboardModel_safe.setRandomKeyboard(if (hasFocus) shouldSwitchToSymbol else false)
            if (hasFocus) {
                mKeyboardModel_safe.setAutoShow(true)
                // The view must be an EditText or the cast throws. The done action clears focus,
                // which calls onFocusChange again with hasFocus false.
                mKeyboardModel_safe.attach((v as EditText),
                        R.xml.kds_keyboard_number_for_switch_abc_or_symbol,
                        View.OnClickListener {
                            v.clearFocus()
                            mKeyboardModel_safe.hide() //隐藏键盘
                        })
            }
        }
    }
}
