/*
 * Builds a quantity input row from an edit text, a clear icon, an "all" button and a tips label. A
 * text watcher shows the clear icon only while the input holds text. Tapping the icon empties the
 * input, and that same watcher then hides the icon again. The view sets no behavior on the "all"
 * button or the tips; it hands these parts out through getters and alias properties so each page
 * can wire its own. The inflated layout is added as this view's child in `init`.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.TradeNumberAllBinding

class TradeNumberAllView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        // Inflated without attaching, then attached once by `addView` in `init`, so the layout
        // becomes a child of this view.
        TradeNumberAllBinding.inflate(LayoutInflater.from(context), this, false)
    }

    init {
        binding.numberInput.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is only shown while there is input
                if (s == null || s.isEmpty()) {
                    binding.closeIcon.visibility = View.GONE
                } else {
                    binding.closeIcon.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Setting empty text makes `onTextChanged` run, and that call hides the icon again.
        binding.closeIcon.setOnClickListener { clearNumber(it) }
        addView(binding.rootView)
    }

    fun getAllButton(): AppCompatTextView {
        return binding.allText
    }

    fun getNumberInput(): AppCompatEditText {
        return binding.numberInput
    }

    fun getTipsView(): AppCompatTextView {
        return binding.tips
    }

    // The pages name the parts differently: label is the tips, amountEdit/inputEdit the input,
    // fillAllButton/maxButton the "all" button.
    val label: AppCompatTextView get() = binding.tips
    val amountEdit: AppCompatEditText get() = binding.numberInput
    val inputEdit: AppCompatEditText get() = binding.numberInput
    val fillAllButton: AppCompatTextView get() = binding.allText
    val maxButton: AppCompatTextView get() = binding.allText

    private fun clearNumber(view: View) {
        binding.numberInput.setText("")
    }

    /**
     * Kept as a second name for `applyTextSizes`.
     */
    fun applyScale() = applyTextSizes()

    /**
     * Sets fixed sp sizes: the tips and the input use 18, the "all" button uses 16.
     */
    fun applyTextSizes() {
        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        binding.numberInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        binding.allText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    /**
     * Null and empty values both clear the input. Otherwise the cursor goes to the end; for
     * example, "300" gives selection 3.
     */
    fun setNumber(value: String?) {
        if (value == null || value.isEmpty()) {
            binding.numberInput.setText("")
        } else {
            binding.numberInput.setText(value)
            binding.numberInput.setSelection(value.length)
        }
    }
}
