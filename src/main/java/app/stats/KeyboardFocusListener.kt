/*
 * Handles focus changes on a drop-down edit field. It first forwards each change to the supplied
 * comparator callback. On focus it attaches the shared number keyboard, and the random-key layout
 * is enabled only while focused.
 */
package app.stats

import android.view.View
import android.widget.EditText
import app.util.FeatureConfig
import com.szkingdom.keyboard.KeyboardModel
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.DropDownEditTextView2

class KeyboardFocusListener(
    private val mKeyboardModel_safe: KeyboardModel,
    private val switchEnabled: Boolean,
    private val comparator: (View, Boolean) -> Unit
) : DropDownEditTextView2.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        comparator.invoke(v, hasFocus)
        // Random keys need both switchEnabled and feature support; losing focus always turns them
        // off.
        val randomKeyboard: Boolean = if (switchEnabled) {
            FeatureConfig.isRandomKeyboardSupported()
        } else {
            false
        }
        mKeyboardModel_safe.setRandomKeyboard(if (hasFocus) randomKeyboard else false)
        if (hasFocus) {
            mKeyboardModel_safe.setAutoShow(true)
            // v must be an EditText or the cast throws; the callback given to attach clears the
            // field's focus and hides the keyboard.
            mKeyboardModel_safe.attach(v as EditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol) {
                v.clearFocus()
                mKeyboardModel_safe.hide()
            }
        }
    }
}
