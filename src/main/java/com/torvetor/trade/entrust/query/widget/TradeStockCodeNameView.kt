/*
 * A compound view pairing an editable stock code field with a name field under a tip label.
 * Callers fill the fields with setCode/setName, read trimmed values back, clear both, or switch
 * all three texts to a fixed size.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TradeStockCodeViewBinding

class TradeStockCodeNameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated unattached and added once in init.
     */
    private val binding by lazy {
        TradeStockCodeViewBinding.inflate(LayoutInflater.from(context), this, false)
    }

    init {
        addView(binding.root)
    }

    /**
     * Empties both fields. The tip label is left unchanged.
     */
    fun clearInputs() {
        binding.code.setText("")
        binding.name.setText("")
    }

    /**
     * Sets 18sp, scaled by the user's font setting, on the tip, code and name together.
     */
    fun applyTextSize() {
        val textSize = 18f
        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        binding.code.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        binding.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun getCodeView(): AppCompatEditText = binding.code
    /**
     * The value is trimmed, so input made only of whitespace reads as "".
     */
    fun getStockCodeValue() = binding.code.text.toString().trim()
    fun getStockNameValue() = binding.name.text.toString().trim()
    /**
     * Null is ignored, so the field keeps its current text. The same applies to setName.
     */
    fun setCode(tips: String?) {
        if (tips == null) return
        binding.code.setText(tips)
    }

    fun setName(tips: String?) {
        if (tips == null) return
        binding.name.setText(tips)
    }
}
