package com.torvetor.trade.login.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.android.dazhihui.util.CodeGenerator

/**
 * 本地验证码视图。
 *
 * 显示本地生成的四位验证码，点击换一个；换码时清空绑定的输入框。
 */
class TradeLoginLocalYzmView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val generator = CodeGenerator()
    private var code: String = ""
    private var editText: EditText? = null

    init {
        setOnClickListener { start() }
    }

    /** The input the code is typed into; it is cleared whenever a new code shows. */
    fun setEditText(editText: EditText?) {
        this.editText = editText
    }

    /** Shows a new code. */
    fun start() {
        code = generator.generate()
        text = code
        editText?.setText("")
    }

    /** Whether the typed text is the code shown. */
    fun verify(input: String?): Boolean {
        return code.isNotEmpty() && code == input?.trim()
    }
}
