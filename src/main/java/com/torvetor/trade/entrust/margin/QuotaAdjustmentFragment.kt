/*
 * Shows the current and used quota for one kind chosen by the TYPE argument (0, 1 or 3). A new
 * amount is entered through the host activity's custom keyboard instead of the system input
 * method. onCreateView sets up labels, input and buttons, then requests quota data: detail in
 * credit mode, info otherwise. The presenter answers through the bean callbacks, which fill the
 * current and used fields. Submitting runs validation, then a confirmation dialog, then
 * submitRequest, which calls presenter.requestAdjust and clears the fields. The success and
 * failure callbacks request the quota data again. The host must be a SubtitleTabLayoutActivity,
 * because the keyboard helpers cast to it.
 */
package com.torvetor.trade.entrust.margin

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.ui.binding.TradeQuotaAdjustmentBinding
import d.c.a.s.response.Result2
import app.trade.delegate.main.BaseTradeFragment
import app.ui.dialog.BaseDialog
import app.util.DeviceUtils
import app.util.FeatureConfig
import lib.stock.quotation.market.contract.margin.QuotaAdjustmentView as MarginEntrustView
import app.click.ClickGuard
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.securitypolicy.SecurityPolicyManager
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.margin.bean.Bean12326
import com.torvetor.trade.entrust.margin.bean.Bean12352
import com.torvetor.trade.entrust.margin.bean.Bean12420
import com.torvetor.trade.entrust.margin.presenter.QuotaAdjustmentPresenter

class QuotaAdjustmentFragment : BaseTradeFragment<QuotaAdjustmentPresenter>(),
    MarginEntrustView, KeyBoardLayout.KeyboardListener {

    /**
     * Missing arguments or a missing key both give 0.
     */
    val type: Int by lazy { arguments?.getInt("TYPE", 0) ?: 0 }
    /**
     * Empty when absent; it is passed unchanged as the last argument of requestAdjust.
     */
    val str6225: String by lazy { arguments?.getString("sdxjym") ?: "" }
    lateinit var binding: TradeQuotaAdjustmentBinding
    /**
     * Set by updateLabels and reused as the prefix of the confirmation dialog's first row.
     */
    var label = ""
    /**
     * Filled only by onBean12352Received for type 3. The lower-limit check in onSubmit needs it to
     * parse above zero.
     */
    var lowerLimit = ""
    override fun getPresenter(): QuotaAdjustmentPresenter = QuotaAdjustmentPresenter()

    // 禁止输入法
    fun disableSoftInput(editText: EditText) {
        // On these old API levels the field is simply made to accept no input type.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            this.requireActivity().window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // Reflection tries setShowSoftInputOnFocus first and setSoftInputShownOnFocus second.
            // If neither is found, or the invoke throws, the field falls back to TYPE_NULL.
            val method = try {
                EditText::class.java.getMethod("setShowSoftInputOnFocus", java.lang.Boolean.TYPE)
            } catch (e: Exception) {
                try {
                    EditText::class.java.getMethod(
                        "setSoftInputShownOnFocus",
                        java.lang.Boolean.TYPE
                    )
                } catch (e: NoSuchMethodException) {
                    null
                }
            }

            if (method != null) {
                method.isAccessible = false
                try {
                    method.invoke(editText, false)
                } catch (e: Exception) {
                    editText.inputType = InputType.TYPE_NULL
                }
            } else {
                editText.inputType = InputType.TYPE_NULL
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TradeQuotaAdjustmentBinding.inflate(inflater, container, false)

        // Labels depend only on type and device mode, so they are set before any quota data
        // arrives.
        updateLabels()
        setupChangeValueInput()
        setupButtons()

        if (DeviceUtils.isCreditMode()) {
            presenter.requestQuotaDetail()
        } else {
            presenter.requestQuotaInfo()
        }

        return binding.root
    }

    /**
     * 更新标签文本
     */
    fun updateLabels() {
        // Type 0 sets a label only outside apply mode; otherwise the label stays empty, giving
        // texts like "当前额度". Types other than 0, 1 and 3 also leave it empty.
        when (type) {
            1 -> label = "融券"
            0 -> {
                if (!DeviceUtils.isApplyMode()) {
                    label = "融资"
                }
            }

            3 -> label = "总"
        }

        binding.currentTips.setText("当前${label}额度")
        binding.usedTips.setText("已用${label}额度")
        binding.changeTips.setText("${label}额度变更")
        // Apply mode overrides the change caption and sets the hint for every type.
        if (DeviceUtils.isApplyMode()) {
            binding.changeTips.setText("申请额度调整")
            binding.changeValue.hint = "请输入新额度"
        }
        // Runs after the apply-mode block, so type 3 in apply mode shows "额度变更" but keeps the
        // new-quota hint. For type 3, usedValue holds the upper limit that onSubmit checks
        // against.
        if (type == 3) {
            binding.changeTips.setText("额度变更")
            binding.usedTips.setText("可申请上限")
        } else
            if (!DeviceUtils.isCreditMode() && DeviceUtils.isAdjustmentEnabled()) {
                when (type) {
                    1 -> {
                    }
                    0 -> {
                    }
                    3 -> {
                    }
                }
            }
    }

    /**
     * 设置变更后的金额输入
     */
    fun setupChangeValueInput() {
        // System input is suppressed here so that only the custom keyboard from showKeyboard edits
        // this field.
        disableSoftInput(binding.changeValue)

        // The focus listener fires only when focus changes, so a tap on an already focused field
        // still needs this handler to bring the keyboard back.
        binding.changeValue.setOnClickListener {
            binding.changeValue.requestFocus()

            showKeyboard()
        }

        // The security-policy start and end actions are paired with focus gain and loss.
        binding.changeValue.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showKeyboard()

                if (FeatureConfig.isSercrityPoricySupported()) {
                    SecurityPolicyManager.getInstance()
                        .startControlAction(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT)
                }
            } else {
                hideKeyboardIfNotFocused()
                if (FeatureConfig.isSercrityPoricySupported()) {
                    SecurityPolicyManager.getInstance()
                        .endControlAction(SecurityPolicyManager.ControlActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT)
                }
            }
        }
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // The cast throws if the fragment is detached or hosted by another activity type.
        val activity = this.activity as SubtitleTabLayoutActivity<*>
        val keyboard = activity.keyBoard

        // Registers this fragment as the keyboard's listener only when it is not already
        // registered.
        if (keyboard.keyBoardLayoutListener != this) {
            keyboard.setKeyBoardLayoutListener(this)
        }

        keyboard.setCurrentEdit(binding.changeValue)
        keyboard.isPriceMode = false
        keyboard.binding.confirm.text = "申请"

        keyboard.show()
    }

    /**
     * 隐藏键盘（如果没有获得焦点）
     */
    fun hideKeyboardIfNotFocused() {
        // Only hides the keyboard when the amount field no longer holds focus.
        if (!binding.changeValue.hasFocus()) {
            val activity = this.activity as SubtitleTabLayoutActivity<*>
            activity.keyBoard.visibility = View.GONE
        }
    }

    /**
     * 设置按钮点击事件
     */
    fun setupButtons() {
        // The clear button is visible only while the field has text. Clearing the text fires this
        // watcher again, which hides the button.
        binding.changeValue.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    binding.clean.visibility = View.GONE
                } else {
                    binding.clean.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        binding.clean.setOnClickListener { v ->
            binding.changeValue.setText("")
        }

        // 申请按钮
        binding.subscribe.setOnClickListener(View.OnClickListener { v ->
            onSubmit()
        })
    }

    fun onSubmit() {
        // Repeated taps within the guard's window are dropped, so one dialog opens per tap burst.
        if (ClickGuard.isFastClick()) {
            return
        }
        val money = binding.changeValue.text.toString()
        if (money.length == 0) {
            showShortToast("请输入变更后新额度！")
            return
        }
        // Only type 3 is validated. Example upper limit: usedValue 500000 and input 600000 give a
        // difference of 100000 > 0, so it is rejected. Example lower limit: lowerLimit 100000 and
        // input 50000 are rejected, but only when the lower-limit check is enabled.
        if (type == 3) {
            val moneyMax = binding.changeValue.text.toString()
            val usedMax = binding.usedValue.text.toString()
            if (Functions.parseFloatValue(usedMax) > 0.0f &&
                Functions.parseFloatValue(moneyMax) > 0.0f &&
                Functions.subtractValues(moneyMax, usedMax) >0.0f
            ) {
                showShortToast("申请额度超过额度调整上限！")
                return
            }
            if (Functions.parseFloatValue(lowerLimit) > 0.0f &&
                Functions.parseFloatValue(moneyMax) > 0.0f &&
                Functions.subtractValues(lowerLimit, moneyMax) >0.0f &&
                DeviceUtils.isLowerLimitCheckEnabled()
            ) {
                showShortToast("申请额度低于额度调整下限！")
                return
            }
            
            // Example: 125000 % 10000 = 5000 is rejected, while 130000 passes.
            if (Functions.parseDoubleValue(moneyMax) % 10000.0 > 0.0) {
                showShortToast("申请额度必须为万的整数倍！")
                return
            }
        }else   if (DeviceUtils.isAdjustmentEnabled()){
            when(type)
            {
                1 -> {

                }

                0 -> {

                }



            }
        }
        // Types other than 3 go straight to the dialog. The security check runs after the dialog
        // is shown.
        showConfirmDialog()

        if (FeatureConfig.isSercrityPoricySupported()) {
            SecurityPolicyManager.getInstance().checkControlAction()
        }
    }

    /**
     * The dialog lists the current quota and the new amount. Confirming calls submitRequest;
     * cancelling does nothing.
     */
    fun showConfirmDialog() {
        val dialogModel = DialogModel.create()
        dialogModel.add("当前${label}额度:", binding.currentValue.text.toString())
        dialogModel.add("变更后新额度:", binding.changeValue.text.toString())

        val dialog = BaseDialog()
        dialog.setTitle("授信变更")
        dialog.setTableRows(dialogModel.tableList)
        dialog.setConfirmAction("申请") { submitRequest() }
        dialog.setCancelAction(getString(R.string.cancel), null)
        dialog.showFrom(activity)
    }

    private fun submitRequest() {
        var applicationType = ""
        var fundAmount = ""
        var stockAmount = ""
        var totalAmount = ""
        val amount = binding.changeValue.text.toString()

        // Example for type 0 outside credit and apply modes: fund is the amount, while stock and
        // total stay empty. In credit mode, total equals fund. In apply mode, both stock and total
        // equal fund. Type 1 sends only stock, and type 3 sends only total. Any other type sends
        // "1" with all amounts empty.
        when (type) {
            0 -> {
                applicationType = "1"
                fundAmount = amount

                if (DeviceUtils.isCreditMode()) {
                    totalAmount = fundAmount
                } else {
                    stockAmount = if (DeviceUtils.isApplyMode()) fundAmount else ""
                    totalAmount = stockAmount
                }
            }

            1 -> {
                applicationType = "2"
                stockAmount = amount
            }

            3 -> {
                applicationType = "3"
                totalAmount = amount
            }

            else -> applicationType = "1"
        }

        presenter.requestAdjust(applicationType, fundAmount, stockAmount, totalAmount, str6225)
        // The fields are cleared right after sending, before any reply. The callbacks request the
        // quota data again, which refills current and used.
        clearInputs()
    }

    fun clearInputs() {
        binding.currentValue.setText("")
        binding.usedValue.setText("")
        binding.changeValue.setText("")
    }

    /**
     * Only types 0 and 1 are filled from this bean; type 3 leaves the fields unchanged.
     */
    override fun onBean12326Received(bean: Bean12326) {
        when (type) {
            0 -> {
                binding.currentValue.setText(bean.str1475)
                binding.usedValue.setText(bean.str1542)
            }

            1 -> {
                binding.currentValue.setText(bean.str1485)
                binding.usedValue.setText(bean.str1543)
            }
        }
    }

    /**
     * Only this bean supplies type 3 data, including lowerLimit.
     */
    override fun onBean12352Received(bean: Bean12352) {
        when (type) {
            0 -> {
                binding.currentValue.setText(bean.str1475)
                binding.usedValue.setText(bean.str1836)
            }

            1 -> {
                binding.currentValue.setText(bean.str1485)
                binding.usedValue.setText(bean.str1835)
            }

            3 -> {
                lowerLimit = bean.str6236.toString()
                binding.currentValue.setText(bean.str1705)
                binding.usedValue.setText(bean.str6235)
            }
        }
    }

    /**
     * Shows the message without reloading, unlike onRequestFailed.
     */
    override fun onErrorMessage(bean: Result2) {
        showErrorMessage(bean.message)
    }

    override fun onRequestFailed(bean: Result2) {
        showErrorMessage(bean.message)
        // Reloads the quota data because submitRequest already emptied the fields.
        if (DeviceUtils.isCreditMode()) {
            presenter.requestQuotaDetail()
        } else {
            presenter.requestQuotaInfo()
        }
    }



    override fun onOrderSubmitted(backMsg: Bean12420) {
        val bhFromResponse = backMsg.str1042
        // The entrust number is appended only when the response carries a non-empty str1042.
        showTipDialog(
            if (!TextUtils.isEmpty(bhFromResponse)) {
                ("　　委托请求提交成功。" +
                        "\n委托编号为：" + bhFromResponse)
            } else {
                "　　委托请求提交成功。"
            }, false
        )

        if (DeviceUtils.isCreditMode()) {
            presenter.requestQuotaDetail()
        } else {
            presenter.requestQuotaInfo()
        }
    }

    override fun clearEditFocus() {
        // Losing focus fires the focus listener, which hides the keyboard and ends the security
        // action.
        binding.changeValue.clearFocus()
    }

    companion object
}
