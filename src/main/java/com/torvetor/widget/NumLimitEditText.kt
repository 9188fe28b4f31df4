/*
 * A single-line input capped at maxNum characters, with a grey counter to its right that a text
 * watcher keeps at the current length over the cap.
 */
package com.torvetor.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 限制字数的输入框，右侧显示已输入字数/最大字数
 */
class NumLimitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The cap is fixed at 8 and feeds both the LengthFilter and the counter text.
     */
    private val maxNum = 8

    val editText: EditText = EditText(context)
    private val numView = TextView(context)

    /** 输入的内容 */
    val text: String
        get() = editText.text.toString()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.setSingleLine()
        editText.background = null
        editText.filters = arrayOf(InputFilter.LengthFilter(maxNum))
        // Width 0 with weight 1 lets the input take the row's space left after the counter.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        numView.setTextColor(Color.GRAY)
        addView(numView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Set here because the watcher runs only after a change.
        numView.text = "0/$maxNum"
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Typing "abc" shows 3/8, and the filter keeps the length from passing 8.
                numView.text = "${s?.length ?: 0}/$maxNum"
            }
        })
    }
}
