/*
 * Shows three label/value columns, with "--" placeholders for empty values, and inflates its
 * binding and attaches the root inside the constructor, so it is ready once built. When
 * TypeFaceManager.isElder() returns true, the same constructor raises the row height to 80dp and
 * enlarges and auto-sizes the texts before the root is added.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.binding.DesignatedContractBinding
import app.ui.font.TypeFaceManager
import com.blankj.utilcode.util.SizeUtils

class DesignatedContractView : ConstraintLayout {
    /**
     * Property initializers run before the secondary constructor body, so this lazy is ready when
     * the constructor touches binding, and inflation happens during construction.
     */
    private val bindingLazy: Lazy<DesignatedContractBinding> =
        lazy { DesignatedContractBinding.inflate(LayoutInflater.from(context), this, false) }
    private val binding
        get() = bindingLazy.value

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if(TypeFaceManager.isElder()){
            // Inflating with a parent and attachToParent false gives the root layout params
            // generated by this ConstraintLayout, so these params are not null here.
            val layoutParams = binding.root.layoutParams
            layoutParams.height = SizeUtils.dp2px(80f)
            binding.root.layoutParams = layoutParams

            binding.leftTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.centerTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.rightTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            binding.leftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.centerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.rightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            // Uniform auto-size is enabled and then limited to 6–20sp in 1sp steps, so long values
            // shrink instead of overflowing their column.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.leftValue, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.leftValue, 6, 20, 1, TypedValue.COMPLEX_UNIT_SP)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.centerValue, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.centerValue, 6, 20, 1, TypedValue.COMPLEX_UNIT_SP)
            TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.rightValue, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.rightValue, 6, 20, 1, TypedValue.COMPLEX_UNIT_SP)

        }
        // The root is attached only here, after any resizing, so each instance holds exactly one
        // copy of the layout.
        addView(binding.root)
    }
    /**
     * 重置数值
     */
    fun resetValues() {
        // Resets only the three values; the column titles are left untouched.
        setLeftValue("--")
        setCenterValue("--")
        setRightValue("--")
    }

    /**
     * 获取中间值视图
     */
    fun getCenterValueView(): AppCompatTextView{
        return binding.centerValue
    }

    /**
     * 获取中间值标题视图
     */
    fun getCenterTipsView(): AppCompatTextView{
        // Exposes the centre title so callers can rename it; this class never changes its text.
        return binding.centerTips
    }

    /**
     * 设置左侧数值
     */
    fun setLeftValue(leftText: String?) {
        if (leftText.isNullOrEmpty()) {
            binding.leftValue.text = "--"
        } else {
            binding.leftValue.text = leftText
        }
    }

    /**
     * 设置中间数值
     */
    fun setCenterValue(centerText: String?) {
        if (centerText.isNullOrEmpty()) {
            binding.centerValue.text = "--"
        } else {
            binding.centerValue.text = centerText
        }
    }

    /**
     * 设置右侧数值
     */
    fun setRightValue(rightText: String?) {
        if (rightText.isNullOrEmpty()) {
            binding.rightValue.text = "--"
        } else {
            binding.rightValue.text = rightText
        }
    }
}
