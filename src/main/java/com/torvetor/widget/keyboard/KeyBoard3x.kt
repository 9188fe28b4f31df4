/*
 * Wraps a custom on-screen keyboard that is inflated into a caller's container and types into one
 * EditText, with three modes (digits and symbols, letters, and the system input method) plus a
 * closed state. Construction inflates the layout, wires the mode buttons and the EditText touch
 * handler, and routes every key press through a single onKey dispatcher. The stored mode is shared
 * state: setMode swaps the keyboard layout or shows the system input method, updates the title
 * indicators and then notifies the listener. Closing hides everything but keeps the stored mode,
 * so the next touch on the EditText reopens the same mode.
 */
package com.torvetor.widget.keyboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.util.Functions

import com.blankj.utilcode.util.ScreenUtils

import java.util.Locale

/**
 * 自定义键盘，可切换数字、字母和中文输入模式
 */
class KeyBoard3x(private val mActivity: Activity, val edit: EditText, private val outerContainer: ViewGroup, private var screenHeight: Int = ScreenUtils.getScreenHeight()) : View.OnClickListener {

    /**
     * Because attachToRoot is true, inflate returns outerContainer itself, so every lookup below
     * searches the whole container rather than only the inflated layout.
     */
    private val rootView: View = LayoutInflater.from(mActivity).inflate(R.layout.torvetor_key_board_layout, outerContainer, true)
    private val titleLayout: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.keyboard_title) }
    private val keyboardView: KeyboardView3x by lazy { rootView.findViewById<KeyboardView3x>(R.id.keyboard_view) }

    private val numeralButton: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_keyboard_numeral) }
    private val numeralLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_numeral) }
    private val numeralDotLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_numeral_dot) }
    private val letterButton: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_keyboard_letter) }
    private val letterLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_letter) }
    private val letterDotLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_letter_dot) }
    private val chineseButton: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_keyboard_chinese) }
    private val chineseLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_chinese) }
    private val chineseDotLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.keyboard_chinese_dot) }
    private val closeButton: RelativeLayout by lazy { rootView.findViewById<RelativeLayout>(R.id.rl_keyboard_close) }
    private val closeIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.keyboard_close) }
    /**
     * Both layouts are built once and reused, so case changes made by switchLetterCase stay on
     * qwertyKeyboard across mode switches.
     */
    private val qwertyKeyboard: Keyboard = Keyboard(mActivity, R.xml.qwerty_wizard)
    private val symbolsKeyboard: Keyboard = Keyboard(mActivity, R.xml.symbols_wizard)
    /**
     * Starts at MODE_NUMERAL; setMode only ever stores 0..2, never MODE_CLOSE.
     */
    private var mode: Int = 0
    private var shifted = false
    private var listener: KeyboardListener? = null

    // 快捷键码，与下方要输入的代码前缀一一对应
    private val marketCodes = intArrayOf(99600, 99300, 99002, 99000, 99900)
    /**
     * Parallel to marketCodes by index, so both arrays must stay the same length and order; for
     * example key code 99300 sits at index 1 and appends "300".
     */
    private val marketSuffixes = arrayOf("600", "300", "002", "000", "00")

    companion object {
        /**
         * 键盘模式, 数字
         */
        const val MODE_NUMERAL = 0

        /**
         * 键盘模式，字母
         */
        const val MODE_LETTER = 1

        /**
         * 键盘模式, 汉字
         */
        const val MODE_CHINESE = 2

        /**
         * 键盘关闭模式
         */
        const val MODE_CLOSE = -1
    }

    /**
     * 键盘交互
     */
    interface KeyboardListener {
        /**
         * 模式改变时调用
         */
        fun onModeChanged(mode: Int)

        fun onDelete()

        fun onConfirm()

        fun clear()
    }

    init {
        initKeyboard()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboard() {
        // Sets the digits-and-symbols layout first, which matches the initial mode of
        // MODE_NUMERAL.
        keyboardView.keyboard = symbolsKeyboard
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = true
        letterButton.setOnClickListener(this)
        numeralButton.setOnClickListener(this)
        chineseButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        edit.run {

            // Returning true consumes the touch, so the EditText's own touch handling does not
            // run; focus is taken by hand and the current mode is reapplied, which brings back the
            // custom keyboard or, in Chinese mode, the system one.
            setOnTouchListener { v, event ->
                isFocusableInTouchMode = true
                requestFocus()
                findFocus()
                setMode(mode)
                // 保证焦点一直在EditText上
                true
            }
        }

        // Acts only in Chinese mode; INVISIBLE keeps the title's space. With screenHeight 2000,
        // bottom 1700 gives 2100 > 2000 and hides it, while bottom 1500 gives 1900 and shows it.
        rootView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (mode == MODE_CHINESE && bottom + 400 > screenHeight) {
                titleLayout.visibility = View.INVISIBLE
            } else if (mode == MODE_CHINESE) {
                titleLayout.visibility = View.VISIBLE
            }
        }
        keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray) {
                val editable = edit.text
                // selectionStart is -1 when the EditText has no selection, which the start > 0
                // guards below exclude.
                val start = edit.selectionStart
                when (primaryCode) {
                    Keyboard.KEYCODE_DELETE -> {
                        if (editable != null && editable.isNotEmpty() && start > 0) {
                            // Removes the one character just before the cursor; the listener is
                            // notified even when nothing was deleted.
                            editable.delete(start - 1, start)
                        }
                        listener?.onDelete()
                    }
                    Keyboard.KEYCODE_SHIFT -> {
                        switchLetterCase()
                        // Reassigning the same layout makes the view pick up the labels
                        // switchLetterCase has just changed.
                        keyboardView.keyboard = qwertyKeyboard
                    }
                    Keyboard.KEYCODE_CANCEL -> {
                        closeKeyboard()
                    }
                    // 光标左移
                    57419 -> {
                        if (start > 0) {
                            edit.setSelection(start - 1)
                        }
                    }
                    // 光标右移
                    57421 -> {
                        if (start < edit.length()) {
                            edit.setSelection(start + 1)
                        }
                    }
                    Keyboard.KEYCODE_MODE_CHANGE -> {
                        // Toggles between digits and letters; from Chinese mode this key goes to
                        // digits.
                        if (mode == MODE_NUMERAL) {
                            Functions.trackUserAction("", 20365)
                            setMode(MODE_LETTER)

                        } else {
                            Functions.trackUserAction("", 20364)
                            setMode(MODE_NUMERAL)
                        }

                    }
                    10000 -> {
                        Functions.trackUserAction("", 20366)
                        setMode(MODE_CHINESE)
                    }
                    10001 -> {
                        listener?.onConfirm()
                    }
                    10002 -> {
                        // Only clears non-empty text, and the listener hears clear() before the
                        // text is emptied.
                        if (editable != null && editable.isNotEmpty()) {
                            listener?.clear()
                            editable.clear()
                        }
                    }


                    else -> {
                        // The lambda is inline, so return leaves onKey entirely and the character
                        // insert below is skipped. The suffix goes to the end of the text, not to
                        // the cursor.
                        marketCodes.forEachIndexed { index, i ->
                            if (primaryCode == i) {
                                if (edit.text != null) {
                                    edit.append(marketSuffixes[index])
                                } else {
                                    edit.setText(marketSuffixes[index])
                                }
                                return
                            }
                        }
                        // Any other code is inserted at the cursor as its character, for example
                        // 97 gives "a", or 65 once shifted.
                        editable.insert(start, primaryCode.toChar().toString())
                    }
                }
            }

            override fun onPress(primaryCode: Int) {

            }

            override fun onRelease(primaryCode: Int) {

            }

            override fun onText(text: CharSequence) {

            }

            override fun swipeDown() {

            }

            override fun swipeLeft() {

            }

            override fun swipeRight() {
            }

            override fun swipeUp() {
            }
        })
    }

    /**
     * 自定义键盘是否显示
     */
    fun isKeyboardShowing(): Boolean {
        // Reports only the custom view; a system keyboard shown in Chinese mode is not counted.
        return keyboardView.visibility == View.VISIBLE
    }

    fun containsLetter(strKey: String): Boolean {
        // True when the lowercased label occurs in the alphabet string, for example "Q" becomes
        // "q" and is found, while "1" is not.
        return "abcdefghijklmnopqrstuvwxyz".indexOf(strKey.lowercase(Locale.getDefault())) > -1
    }

    fun hideModeViews() {
        numeralDotLabel.visibility = View.GONE
        letterDotLabel.visibility = View.GONE
        chineseDotLabel.visibility = View.GONE
        numeralLabel.isSelected = false
        letterLabel.isSelected = false
        chineseLabel.isSelected = false
    }

    fun setListener(keyListener: KeyboardListener?) {
        this.listener = keyListener
    }

    fun getMode(): Int {
        return this.mode
    }

    fun setMode(mode: Int) {
        // The indicator uses the raw argument before it is normalized, so a value outside 0..2
        // highlights no tab, is stored as MODE_NUMERAL, matches no branch below and leaves the
        // keyboard as it was.
        updateModeIndicator(mode)
        this.mode = if (mode in MODE_NUMERAL..MODE_CHINESE) mode else MODE_NUMERAL
        when (mode) {
            MODE_NUMERAL -> {
                hideSoftInput()
                keyboardView.run {
                    if (visibility == View.INVISIBLE || visibility == View.GONE)
                        // The custom view is hidden when the system keyboard is in use; it is
                        // shown again after a 50 ms delay, while the layout below is assigned at
                        // once.
                        postDelayed({ visibility = View.VISIBLE }, 50)
                }
                keyboardView.keyboard = symbolsKeyboard

            }
            MODE_LETTER -> {
                hideSoftInput()
                keyboardView.run {
                    if (visibility == View.INVISIBLE || visibility == View.GONE)
                        postDelayed({ visibility = View.VISIBLE }, 50)
                }
                keyboardView.keyboard = qwertyKeyboard
                Functions.trackUserAction("", 1069)
            }

            MODE_CHINESE -> {
                showKeyboard()
            }
        }
        // The listener gets the normalized mode only after the views have been updated.
        this.listener?.onModeChanged(this.mode)
    }

    fun showKeyboard() {
        // Chinese mode hides the custom keyboard and shows the system input method on the same
        // EditText.
        this.hideKeyboardView()
        this.toggleSoftInput(true, this.edit)
    }

    fun toggleSoftInput(show: Boolean, inputView: View) {
        val imm = this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            // Focus is requested first so that the input method has a focused view to attach to.
            inputView.requestFocus()
            imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED)
        } else {
            // Hiding works through the window token and does not need focus.
            imm.hideSoftInputFromWindow(inputView.windowToken, 0)
        }

    }

    /**
     * 切换字母键盘的大小写
     */
    private fun switchLetterCase() {
        val keys = qwertyKeyboard.keys
        if (shifted) {
            shifted = false
            for (key in keys) {
                val label = key.label
                if (label != null && containsLetter(label.toString())) {
                    key.label = key.label.toString().lowercase(Locale.getDefault())
                    // Letter codes are ASCII, so lowercase is 32 above uppercase: 'A' 65 plus 32
                    // gives 'a' 97. Codes are changed in place on the shared layout.
                    key.codes[0] += 32
                }
            }
        } else {
            shifted = true
            for (key in keys) {
                val label = key.label
                if (label != null && containsLetter(label.toString())) {
                    key.label = key.label.toString().uppercase(Locale.getDefault())
                    key.codes[0] -= 32
                }
            }
        }
    }

    fun updateModeIndicator(currMode: Int) {

        // Clears all tabs first so that at most one dot and label is selected; only MODE_CLOSE
        // hides the title bar.
        hideModeViews()
        if (currMode == MODE_CLOSE) {
            titleLayout.visibility = View.GONE
        } else {
            titleLayout.visibility = View.VISIBLE
        }
        when (currMode) {
            MODE_NUMERAL -> {
                numeralDotLabel.visibility = View.VISIBLE
                numeralLabel.isSelected = true
            }
            MODE_LETTER -> {
                letterDotLabel.visibility = View.VISIBLE
                letterLabel.isSelected = true
            }
            MODE_CHINESE -> {
                chineseDotLabel.visibility = View.VISIBLE
                chineseLabel.isSelected = true
            }
        }
    }

    override fun onClick(v: View) {
        // Compares by reference against the lazily found button views.
        when (v) {
            letterButton -> {
                setMode(MODE_LETTER)
            }
            chineseButton -> {
                setMode(MODE_CHINESE)
                // Switches the window to resize for the system keyboard 300 ms after the mode
                // change; this setting is not reset anywhere here.
                titleLayout.postDelayed({ mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }, 300)
            }

            numeralButton -> {
                setMode(MODE_NUMERAL)
            }
            closeButton -> {
                closeKeyboard()
            }
        }
    }

    fun hideKeyboardView() {
        // Only VISIBLE becomes GONE; an INVISIBLE view is left unchanged.
        if (this.keyboardView.visibility == View.VISIBLE) {
            this.keyboardView.visibility = View.GONE
        }
    }

    fun closeKeyboard() {
        // The listener hears MODE_CLOSE before the views are hidden; the stored mode is not
        // changed.
        this.listener?.onModeChanged(MODE_CLOSE)
        updateModeIndicator(KeyBoard3x.MODE_CLOSE)
        this.hideKeyboardView()
        this.hideSoftInput()
    }

    fun hideSoftInput() {
        this.toggleSoftInput(false, this.edit)
    }
}
