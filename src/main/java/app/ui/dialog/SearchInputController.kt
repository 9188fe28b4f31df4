/*
 * Runs an on-screen key view in place of the system input method for a search field.
 * switchKeyboard picks digits (0), letters (1) or the system input (2), shows that one, hides the
 * other, and reports the new type to the listener. hideKeyboard hides both and reports -1. Key
 * presses arrive through the listener set in init and edit whichever EditText is currently bound,
 * at its cursor. Extra key codes switch keyboards, start a search, clear the field or type
 * stock-code prefixes.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.MyKeyboardView

/**
 * Drives the search page's own stock keyboard (R.id.keyboard_view under root): type 0 digits,
 * 1 letters, 2 the system (Chinese) input; -1 reports the keyboard closed.
 */
class SearchInputController(
    private val activity: Activity,
    context: Context,
    private var editText: EditText,
    root: View
) {
    interface InputListener {
        fun onSearch()
        fun onKeyboardTypeChanged(i: Int)
    }

    private val keyboardView: MyKeyboardView = root.findViewById(R.id.keyboard_view)
    private val qwerty = Keyboard(context, R.xml.qwerty_wizard)
    private val symbols = Keyboard(context, R.xml.symbols_wizard)
    private var listener: InputListener? = null
    private var shifted = false

    /**
     * Starts at 0 to match the symbols keyboard set in init. Only switchKeyboard changes it.
     */
    var keyboardType = 0
        private set

    // Quick keys and the code prefixes they type, paired by index.
    private val marketCodes = intArrayOf(99600, 99300, 99002, 99000, 99900)
    /**
     * marketCodes[i] types marketPrefixes[i]. For example, code 99300 is at index 1, so "300" is
     * typed. Both arrays must keep the same length and order.
     */
    private val marketPrefixes = arrayOf("600", "300", "002", "000", "00")

    init {
        keyboardView.keyboard = symbols
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = true
        keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) = onKeyPressed(primaryCode)
            override fun onPress(primaryCode: Int) {}
            override fun onRelease(primaryCode: Int) {}
            override fun onText(text: CharSequence?) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        })
    }

    fun setInputListener(l: InputListener?) {
        listener = l
    }

    /** The keys type into [edit] from now on (normal or elder field). */
    fun bindEditText(edit: EditText) {
        editText = edit
    }

    fun isKeyboardShowing(): Boolean = keyboardView.visibility == View.VISIBLE

    fun switchKeyboard(type: Int) {
        // Out-of-range types fall back to 0; for example, -1 gives the digit keyboard.
        keyboardType = if (type in 0..2) type else 0
        if (keyboardType == 2) {
            keyboardView.visibility = View.GONE
            editText.requestFocus()
            imm().showSoftInput(editText, InputMethodManager.SHOW_FORCED)
        } else {
            hideSoftInput()
            keyboardView.keyboard = if (keyboardType == 1) qwerty else symbols
            keyboardView.visibility = View.VISIBLE
        }
        listener?.onKeyboardTypeChanged(keyboardType)
    }

    fun hideKeyboard() {
        keyboardView.visibility = View.GONE
        hideSoftInput()
        listener?.onKeyboardTypeChanged(-1)
    }

    private fun onKeyPressed(code: Int) {
        val editable = editText.text
        val start = editText.selectionStart
        when (code) {
            // Removes the one character before the cursor. Nothing happens when the cursor is at
            // the start or the field is empty.
            Keyboard.KEYCODE_DELETE -> if (editable.isNotEmpty() && start > 0) editable.delete(start - 1, start)
            Keyboard.KEYCODE_SHIFT -> switchLetterCase()
            Keyboard.KEYCODE_CANCEL -> hideKeyboard()
            // Toggles between digits and letters. From 1 it returns to 0, and from 0 it goes to 1.
            Keyboard.KEYCODE_MODE_CHANGE -> switchKeyboard(if (keyboardType == 0) 1 else 0)
            10000 -> switchKeyboard(2)
            10001 -> listener?.onSearch()
            10002 -> editable.clear()
            else -> {
                val i = marketCodes.indexOf(code)
                // A prefix is always appended at the end of the text, whatever the cursor
                // position. Other keys insert their character at the cursor, or at the end when
                // there is no selection (start is -1).
                if (i >= 0) editText.append(marketPrefixes[i])
                else editable.insert(if (start < 0) editable.length else start, code.toChar().toString())
            }
        }
    }

    private fun switchLetterCase() {
        shifted = !shifted
        for (key in qwerty.keys) {
            val label = key.label?.toString() ?: continue
            if (label.length == 1 && label[0].isLetter()) {
                key.label = if (shifted) label.uppercase() else label.lowercase()
                // Only single-letter labels are changed. Their code moves by 32 between cases:
                // with shift on, 'a' (97) becomes 'A' (65), and the next press adds 32 back. The
                // qwerty keys are changed in place, so the case stays until shift is pressed
                // again.
                key.codes[0] += if (shifted) -32 else 32
            }
        }
        // Redraws every key so the new labels appear.
        keyboardView.invalidateAllKeys()
    }

    private fun hideSoftInput() {
        imm().hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun imm() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
