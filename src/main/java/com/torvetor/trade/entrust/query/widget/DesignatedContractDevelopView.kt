/*
 * Shows a choice between an automatic-order label and a designated-contract label, above three
 * value columns and a contract layout, and reports taps to an OrderListener. The binding inflates
 * lazily, but only setup adds its root, sets the labels and wires the clicks, so setup must run
 * first; applyLayout separately enlarges sizes. The label text is the shared state: the click
 * handler and both appointed checks read the mode by testing whether it contains AUTOMATIC or
 * APPOINT, and resetValues writes AUTOMATIC back.
 */
package com.torvetor.trade.entrust.query.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.ui.binding.DesignatedContractBinding2
import entrust.listener.OrderListener
import com.android.dazhihui.R
import com.blankj.utilcode.util.SizeUtils

/**
 * 自动顺序／指定合约方式选择视图
 */
class DesignatedContractDevelopView : ConstraintLayout {
    /**
     * Inflated on first access without being attached. setup adds its root, and a second setup
     * call would add the same root again, which addView rejects because the root already has a
     * parent.
     */
    private val bindingLazy: Lazy<DesignatedContractBinding2> =
        lazy { DesignatedContractBinding2.inflate(LayoutInflater.from(context), this, false) }
    private val binding
        get() = bindingLazy.value

    /**
     * Holds the entrustMenu passed to setup and stays -1 until then.
     */
    var type = -1 //归还类型

    private var callback: OrderListener? = null //点击回调

    /** 自动顺序与指定合约提示字符  */
    var AUTOMATIC = "" //自动顺序
    /**
     * Both labels stay empty until setup, and they stay empty when entrustMenu is neither 0 nor 1.
     */
    var APPOINT = "" //指定合约


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 创建指定合约视图
     *
     * @param entrustMenu 操作，用于归还类型区分
     * @param needSelect  是否需要点击合约
     */
    @SuppressLint("Range")
    fun setup(entrustMenu: Int, needSelect: Boolean, callBack: OrderListener) {
        addView(binding.root)
        type = entrustMenu
        callback = callBack
        //用于归还类型区分
        if (entrustMenu == 0) {
            binding.tips.text = "还券方式"
            AUTOMATIC = "自动顺序还券"
            APPOINT = "指定合约还券"
        }
        if (entrustMenu == 1) {
            binding.tips.text = "还款方式"
            AUTOMATIC = "自动顺序还款"
            APPOINT = "指定合约还款"
            binding.centerTips.text = "欠款金额"
        }
        // Every setup starts in automatic mode. The trailing spaces do not affect the mode checks,
        // because those use contains.
        binding.designatedContract.text = "$AUTOMATIC  "
        // needSelect is captured here, so it fixes for good whether taps on the label do anything.
        binding.designatedContract.setOnClickListener {
            onConfirmClick(
                needSelect,
                this,
                callBack,
                it
            )
        }
        binding.contract.setOnClickListener(OnClickListener { v: View? ->
            onSwitchClick(
                callBack,
                v
            )
        })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun applyLayout() {
        //标题
        val tipsParams =
            binding.tipsArrow.layoutParams as ViewGroup.MarginLayoutParams
        // The cast assumes tipsArrow sits in a parent with margin layout params; otherwise it
        // throws ClassCastException.
        tipsParams.width = SizeUtils.dp2px(14f)
        tipsParams.height = SizeUtils.dp2px(30f)
        tipsParams.setMargins(SizeUtils.dp2px(10f), SizeUtils.dp2px(5f), 0, 0)
        binding.tipsArrow.setLayoutParams(tipsParams)

        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

        //合约
        binding.designatedContract.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to a
        // 16dp square first; without them the icon would not appear.
        val switchIcon = resources.getDrawable(R.drawable.torvetor_3x_entrust_designated_contract_position_switch_icon)
        switchIcon.setBounds(
            0,
            0,
            SizeUtils.dp2px(16f),
            SizeUtils.dp2px(16f)
        )
        binding.designatedContract.setCompoundDrawables(null, null, switchIcon, null)



        val contractParams = binding.contract.layoutParams
        contractParams.height = SizeUtils.dp2px(80f)
        binding.contract.layoutParams = contractParams


        //数值
        binding.leftTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.centerTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.rightTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.leftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        binding.centerValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        binding.rightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        // Each value text is switched to uniform auto-size, and the following call sets its range
        // to 6–20sp in 1sp steps, so long numbers shrink to fit.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.leftValue,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.leftValue,
            6, 20, 1, TypedValue.COMPLEX_UNIT_SP
        )
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.centerValue,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.centerValue,
            6, 20, 1, TypedValue.COMPLEX_UNIT_SP
        )
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            binding.rightValue,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.rightValue,
            6, 20, 1, TypedValue.COMPLEX_UNIT_SP
        )
    }
    /**
     * 重置数值
     */
    fun resetValues() {
        // Does nothing while the view is INVISIBLE or GONE, leaving the label and values as they
        // were. Otherwise the label returns to automatic and the contract layout is hidden.
        if (visibility == VISIBLE) {
            binding.designatedContract.text = "$AUTOMATIC  "
            binding.contract.visibility = GONE
            setLeftValue("--")
            setCenterValue("--")
            setRightValue("--")
        }
    }

    /**
     * 获取合约布局控件
     */
    fun getContractLayout(): ConstraintLayout {
        return binding.contract
    }

    /**
     * 获取中间值TextView
     */
    fun getCenterValueView(): AppCompatTextView {
        return binding.centerValue
    }

    /**
     * 获取合约TextView
     */
    fun getContractTextView(): AppCompatTextView {
        return binding.designatedContract
    }

    /** True when the label shows the designated-contract choice (never before setup). */
    fun isAppointed(): Boolean =
        APPOINT.isNotEmpty() && binding.designatedContract.text.toString().contains(APPOINT)

    fun getAutomatic(): String {
        return AUTOMATIC
    }

    fun getAppoint(): String {
        return APPOINT
    }

    /**
     * 设置左侧数值
     */
    fun setLeftValue(leftText: String?) {
        // Null or empty input shows "--", the same placeholder that resetValues uses.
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


    /**
     * 确认
     */
    private fun onConfirmClick(
        needSelect: Boolean,
        designatedView: DesignatedContractDevelopView,
        callBack: OrderListener,
        view: View
    ) {
        // With needSelect false, taps on the label are ignored.
        if (!needSelect) return
        // The automatic check runs first. Within this class only AUTOMATIC is ever written to the
        // label, so the APPOINT branch needs other code to change the text through
        // getContractTextView.
        if (designatedView.binding.designatedContract.text.toString()
                .contains(designatedView.AUTOMATIC)
        ) {
            callBack.onCancel()
        } else if (designatedView.binding.designatedContract.text.toString()
                .contains(designatedView.APPOINT)
        ) {
            // Values are reset before onConfirm, so the listener sees the automatic label and "--"
            // values. resetValues changes nothing if the view is not visible.
            designatedView.resetValues()
            callBack.onConfirm()
        }
    }

    /**
     * 切换
     */
    private fun onSwitchClick(callBack: OrderListener, v: View?) {
        // Every tap on the contract layout reports onCancel, whatever the current mode.
        callBack.onCancel()
    }

    /**
     * 指定合约是否被选
     */
    val isAppointSelected: Boolean
        get() = if (visibility == VISIBLE) {
            // Unlike isAppointed, this also returns false whenever the view is not VISIBLE.
            binding.designatedContract.text.toString().contains(APPOINT)
        } else false

    companion object

}
