/*
 * Drives a margin repayment screen. The user types an amount on the host activity's custom
 * keyboard, can pick one contract from a table activity, and confirms in a dialog before the
 * presenter submits the request. The repayment mode is stored only in the text of the
 * designatedContract button: the automatic-order label means automatic mode, and the
 * designated-contract label means a contract was picked. The presenter's bean, the picker's
 * contractNum, serialNum, needAmount and selectRow are shared by the callbacks, and onQueryChanged
 * resets the picker values. onCreate registers the result launcher, and onCreateView inflates the
 * binding before anything reads it and then starts the first load.
 */
package com.torvetor.trade.entrust.margin

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.base.TradeOperateFragment
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.margin.bean.Bean12026
import com.torvetor.trade.entrust.margin.presenter.RepaymentPresenter
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity
import app.ui.binding.RepaymentFragmentBinding
import d.c.a.s.response.Result2
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.ui.dialog.BaseDialog
import app.util.DensityUtil2
import app.ui.font.TypeFaceManager
import app.market.quotation.model.TradeDialogMenu
import lib.stock.quotation.market.contract.margin.RepaymentView
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * Implements RepaymentView so the presenter can push loaded data, submission results and errors
 * back here, and KeyboardCallbacks so the shared keyboard's confirm key opens the same
 * confirmation dialog as the confirm button.
 */
class RepaymentFragment : TradeOperateFragment<RepaymentPresenter>(), RepaymentView,
    KeyBoardLayout.KeyboardCallbacks {
    companion object {
    }

    /**
     * Assigned in onCreateView; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RepaymentFragmentBinding
    /**
     * Latest account data from the presenter; while it is null the available amount shows as "--"
     * and the dialog shows an empty value.
     */
    var bean: Bean12124? = null
        private set
    /**
     * Read once from the fragment arguments, with false if the arguments or the key are missing;
     * it is passed to every load and submit and forwarded to the picker activity.
     */
    val special: Boolean by lazy { arguments?.getBoolean("special_flag") ?: false }
    /**
     * Lazy, so the presenter is asked once; when false, the mode button does nothing and the
     * dialog leaves out the mode and contract rows.
     */
    val isSupportDesignatedContract: Boolean by lazy { presenter.isSupportDesignatedContract() }
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * contractNum, serialNum and needAmount come from the picker result; in automatic mode
     * needAmount may instead come from the bean.
     */
    private var contractNum: String? = null
    private var serialNum: String? = null
    private var needAmount: String? = null
    /**
     * -1 means no row is chosen; the value is sent to the picker so it can mark the row chosen
     * last time.
     */
    private var selectRow: Int = -1

    /**
     * Only changes sizes when elder mode is on; otherwise the sizes from the layout XML stay, and
     * each dp value is converted to pixels first.
     */
    fun applyScaledLayout() {
        if (TypeFaceManager.isElder()) {
            val tipsArrowLayoutParams = binding.tipsArrow.layoutParams as ViewGroup.MarginLayoutParams
            tipsArrowLayoutParams.width = DensityUtil2.dp2px(14f)
            tipsArrowLayoutParams.height = DensityUtil2.dp2px(30f)
            tipsArrowLayoutParams.setMargins(DensityUtil2.dp2px(10f), DensityUtil2.dp2px(5f), 0, 0)
            binding.tipsArrow.layoutParams = tipsArrowLayoutParams

            binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

            binding.designatedContract.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val drawable =
                resources.getDrawable(R.drawable.torvetor_3x_entrust_designated_contract_position_switch_icon)
            // setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
            // variant, so the 16dp bounds must be set first.
            drawable.setBounds(0, 0, DensityUtil2.dp2px(16f), DensityUtil2.dp2px(16f))
            binding.designatedContract.setCompoundDrawables(null, null, drawable, null)

            val contractLayoutParams = binding.contract.layoutParams
            contractLayoutParams.height = DensityUtil2.dp2px(80f)
            binding.contract.layoutParams = contractLayoutParams

            binding.number.applyScale()

            binding.availableNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            val subscribeLayoutParams = binding.subscribe.layoutParams
            subscribeLayoutParams.height = DensityUtil2.dp2px(48f)
            binding.subscribe.layoutParams = subscribeLayoutParams
            binding.subscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
    }

    override fun getPresenter() = RepaymentPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API needs registration before the
        // fragment is started; picker results arrive in onSelectResult.
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                onSelectResult(result)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RepaymentFragmentBinding.inflate(inflater, container, false)
        // applyScaledLayout and bindAmountListeners both read binding, so they must run after the
        // inflate above.
        applyScaledLayout()
        // 切换还款方式
        binding.designatedContract.text = "自动顺序还款  "
        binding.designatedContract.setOnClickListener { onRepayModeClick(it) }

        // 已选合约
        binding.contract.getCenterTipsView().text = "欠款金额"
        binding.contract.setOnClickListener { onOwedClick(it) }

        bindAmountListeners()

        // 还款金额输入
        binding.number.label.text = "还款金额"
        binding.number.amountEdit.hint = "请输入还款金额"
        binding.number.amountEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.number.fillAllButton.setOnClickListener { onFillAllClick(it) }
        // In unassigned-debt mode there is no single amount to copy, so the fill-all button is
        // hidden.
        if (DeviceUtils.isUnassignedDebtMode()) {
            binding.number.fillAllButton.visibility = View.GONE
        }

        // 确认
        binding.subscribe.setOnClickListener { onConfirmClick(it) }

        // Only starts the request; the data comes back through onBeanLoaded.
        presenter.loadData(special)

        return binding.root
    }

    /**
     * Each time the fragment is shown again, any picked contract and typed amount are dropped and
     * the data is reloaded.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onQueryChanged()
            presenter.loadData(special)
        }
    }

    /**
     * needAmount is taken from the bean only in automatic mode and when all three flags allow it;
     * in designated mode the picker's amount is kept, so a contract needing 500.00 still shows
     * 500.00 after a reload.
     */
    override fun onBeanLoaded(bean: Bean12124) {
        this.bean = bean
        if (binding.designatedContract.text.toString().contains("自动顺序还款")) {
            if (FeatureConfig.getMarginGtFlag() != 10 && !DeviceUtils.isNeedAmountHidden() && !DeviceUtils.isUnassignedDebtMode()) {
                this.needAmount = bean.getStr1568()
            }
        }
        updateAmountText(bean.getStr1462(), this.needAmount)
    }

    /**
     * Returns to automatic mode; contractNum and needAmount become empty strings, but serialNum
     * becomes null, which is the value the designated-mode check in showConfirmDialog tests.
     */
    override fun onQueryChanged() {
        // 清空数据
        selectRow = -1
        this.contractNum = ""
        this.serialNum = null
        this.needAmount = ""
        binding.designatedContract.text = "自动顺序还款  "
        binding.contract.visibility = View.GONE
        binding.contract.resetValues()
        binding.number.setNumber("")
        // 计算输入框下方文字
        if (bean != null) {
            if (binding.designatedContract.text.toString().contains("自动顺序还款")
                && FeatureConfig.getMarginGtFlag() != 10 && !DeviceUtils.isNeedAmountHidden() && !DeviceUtils.isUnassignedDebtMode()
            ) {
                needAmount = bean!!.getStr1568()
            }

            updateAmountText(bean?.getStr1462(), this.needAmount)
        }
    }

    override fun onKeyBoardConfirm() {
        showConfirmDialog()
    }

    /**
     * An empty str1042 gives a plain success toast; otherwise it is added on a new line or after a
     * label, depending on the device flags. The data is then reloaded.
     */
    override fun onEntrustSubmitted(response: Bean12026) {
        if (TextUtils.isEmpty(response.str1042)) {
            showShortToast("　　委托请求提交成功。")
        } else {
            if (DeviceUtils.isContractTipOnNewLine() || DeviceUtils.isContractTipMultiline()) {
                showShortToast("委托请求提交成功。\n" + response.str1042)
            } else {
                showShortToast("委托请求提交成功。合同号为：" + response.str1042)
            }
        }
        presenter.loadData(special)
    }

    override fun onError(error: Result2) {
        showShortToast(error.getMessage())
    }

    /**
     * Unlike onError, this also reloads the data after showing the message.
     */
    override fun onErrorResult(error: Result2) {
        showShortToast(error.getMessage())
        presenter.loadData(special)
    }

    override fun clearAmountFocus() {
        binding.number.amountEdit.clearFocus()
    }

    /**
     * Keeps the system keyboard from opening so that only the custom keyboard edits the field. On
     * API 10 and lower it sets TYPE_NULL. Otherwise it hides soft input for the window and calls
     * setShowSoftInputOnFocus(false) by reflection, trying an older method name as well. If no
     * method is found or the call fails, it falls back to TYPE_NULL.
     */
    fun disableSoftKeyboard(editText: EditText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            val method = try {
                EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            } catch (_: Exception) {
                try {
                    EditText::class.java.getMethod("setSoftInputShownOnFocus", Boolean::class.javaPrimitiveType)
                } catch (_: NoSuchMethodException) {
                    null
                }
            }
            if (method != null) {
                method.isAccessible = false
                try {
                    method.invoke(editText, false)
                } catch (_: Exception) {
                    editText.inputType = InputType.TYPE_NULL
                }
            } else {
                editText.inputType = InputType.TYPE_NULL
            }
        }
    }

    /**
     * Works as a toggle: in automatic mode it opens the contract picker, and in designated mode it
     * goes back to automatic through onQueryChanged.
     */
    private fun onRepayModeClick(view: View?) {
        if (!isSupportDesignatedContract) return
        // 切换还款方式
        if (binding.designatedContract.text.toString().contains("自动顺序还款")) {
            openTradeTable()
        } else if (binding.designatedContract.text.toString().contains("指定合约还款")) {
            onQueryChanged()
        }
    }

    private fun onOwedClick(view: View?) {
        openTradeTable()
    }

    /**
     * Must run after binding is inflated; clicks and gained focus both open the custom keyboard.
     */
    fun bindAmountListeners() {
        disableSoftKeyboard(binding.number.amountEdit)
        binding.number.amountEdit.setOnClickListener { onAmountClick(it) }
        binding.number.amountEdit.setOnFocusChangeListener { v, hasFocus -> onAmountFocusChange(v, hasFocus) }
    }

    /**
     * Empty or null values show as "--"; for example, available "1000.00" with returned null gives
     * "可用 1000.00  需还 --".
     */
    fun updateAmountText(availableAmount: String?, returnedAmount: String?) {
        val returnedAmountText = if (TextUtils.isEmpty(returnedAmount)) "--" else returnedAmount
        val s = "可用 " + (if (TextUtils.isEmpty(availableAmount)) "--" else availableAmount) +
                "  " + "需还 " + returnedAmountText
        binding.availableNumber.text = s
    }

    private fun onAmountClick(view: View?) {
        showKeyboard()
    }

    /**
     * Losing focus hides the activity's keyboard; the host activity must be a
     * SubtitleTabLayoutActivity, or the cast throws.
     */
    private fun onAmountFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            showKeyboard()
        } else {
            (activity as SubtitleTabLayoutActivity<*>).keyBoard?.visibility = View.GONE
        }
    }

    /**
     * Copies needAmount into the field; null leaves the field unchanged, and an empty string
     * clears it.
     */
    private fun onFillAllClick(view: View?) {
        val amount = needAmount
        if (amount != null) {
            binding.number.setNumber(amount)
        }
    }

    private fun onConfirmClick(view: View?) {
        showConfirmDialog()
    }

    /**
     * Makes this fragment the keyboard listener so that onKeyBoardConfirm reaches it, and points
     * the keyboard at the amount field. It also labels the confirm key "还款" before showing the
     * keyboard.
     */
    fun showKeyboard() {
        val keyboard: KeyBoardLayout = (activity as SubtitleTabLayoutActivity<*>).keyBoard
        if (keyboard.getKeyBoardLayoutListener() != this) {
            keyboard.setKeyBoardLayoutListener(this)
        }
        keyboard.setStyle(0)
        keyboard.setCurrentEdit(binding.number.amountEdit)
        keyboard.keyboardVisible = false
        keyboard.getBinding().confirmButton.text = "还款"
        keyboard.getBinding().confirmButton
            .setBackground(resources.getDrawable(R.drawable.torvetor_3x_entrust_subscribe_button_background))
        keyboard.showKeyboard()
    }

    /**
     * Checks run in order and each stops on failure: amount present, then a serial number in
     * designated mode, then the optional amount limit. Only then is the confirmation dialog built.
     */
    fun showConfirmDialog() {
        val amount = binding.number.amountEdit.text.toString()
        // 未输入金额
        if (TextUtils.isEmpty(amount)) {
            showShortToast("　　还款金额必须填写。")
            return
        }

        // 指定合约还款需有流水号
        if (binding.designatedContract.text.toString().contains("指定合约还款")) {
            if (serialNum == null) {
                showShortToast("　　流水号不能为空。")
                return
            }
        }

        // 还款金额超过了需还款额
        if (DeviceUtils.isRepayAmountLimited()) {
            // Compares as decimals: amount "600" against needAmount "500.00" gives compareTo 1,
            // which shows a warning whose confirm clears the field. Input that cannot be parsed
            // throws, the exception is ignored, and the flow goes on to the confirmation dialog.
            try {
                if (amount.isNotEmpty() && !TextUtils.isEmpty(needAmount)
                    && BigDecimal(amount).compareTo(BigDecimal(needAmount)) == 1
                ) {
                    BaseDialog().apply {
                        setTitle(this@RepaymentFragment.resources.getString(R.string.warn))
                        setContent("还款金额超过了需还款额,请重新输入！")
                        setConfirm(this@RepaymentFragment.resources.getString(R.string.confirm)) {
                            clearAmountAndDismiss(this)
                        }
                        showFrom(this@RepaymentFragment.activity)
                    }
                    return
                }
            } catch (_: Exception) {
            }
        }

        // The rows are available amount, amount to repay and entered amount, then the mode and the
        // contract number when designated mode is supported and the flags allow it.
        val dialogModel = DialogModel.create()
        dialogModel.add("可用金额:", bean?.let { it.getStr1462() }.orEmpty())
        if ((FeatureConfig.getMarginGtFlag() != 10 || DeviceUtils.isNeedAmountForced()) && !DeviceUtils.isNeedAmountHidden()) {
            DeviceUtils.isUnassignedDebtMode()
        }
        dialogModel.add("需还款额:", needAmount.orEmpty())
        dialogModel.add("还款金额:", amount)
        if (isSupportDesignatedContract) {
            dialogModel.add("还款方式:", binding.designatedContract.text.toString().trim())
            if (binding.designatedContract.text.toString().contains("指定合约还款")) {
                if (!DeviceUtils.isContractNumHidden() && !DeviceUtils.isUnassignedDebtMode()) {
                    dialogModel.add("合  约  号:", contractNum)
                }
            }
        }
        // Only the confirm menu has a listener; cancel just closes the dialog without changing any
        // state.
        TradeBaseDialog.Builder()
            .title("您确认委托吗？")
            .fromDialogModel(dialogModel)
            .addMenu(TradeDialogMenu.Builder().setName(getString(R.string.cancel)).build())
            .addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.confirm))
                    .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                    .setOnClickListener { onDialogConfirm(it) }
                    .build()
            )
            .activity(WeakReference(activity))
            .build()
            .show()
    }

    private fun clearAmountAndDismiss(dialog: BaseDialog) {
        binding.number.setNumber("")
        dialog.dismiss()
    }

    /**
     * Sends the trimmed mode label, the raw amount text and serialNum as the contract info. The
     * form is reset right away, before any response arrives, and the response later reloads the
     * data.
     */
    private fun onDialogConfirm(dialog: View) {
        presenter.requestRepayment(
            special,
            binding.designatedContract.text.toString().trim(),
            binding.number.amountEdit.text.toString(),
            mContractInfo = this.serialNum,
            mType6207 = ""
        )
        onQueryChanged()
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick keeps the current state. The OK intent must
     * carry extras, because both are dereferenced with !!. onQueryChanged clears the old values
     * before the new ones are stored.
     */
    private fun onSelectResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            onQueryChanged()

            // 指定合约还款
            binding.designatedContract.text = "指定合约还款  "
            binding.contract.visibility = View.VISIBLE
            val bundle = result.data!!.extras!!
            selectRow = bundle.getInt("SelectRow", -1)
            this.contractNum = bundle.getString("alsocontractnum_repayment")
            this.serialNum = bundle.getString("alsoserialnum_repayment")
            this.needAmount = bundle.getString("aslsosssineed_repayment")
            val alsoStkname = bundle.getString("name_repayment")
            val alsoOverDate = bundle.getString("deadline_repayment")

            if (binding.designatedContract.text.toString().contains("指定合约还款")) {
                binding.contract.setLeftValue(alsoStkname)
                binding.contract.setRightValue(alsoOverDate)
                // The contract's amount is shown only when the flags allow it, but needAmount is
                // stored either way, so fill-all and the dialog still use it.
                if (FeatureConfig.getMarginGtFlag() != 10 && !DeviceUtils.isNeedAmountHidden() && !DeviceUtils.isUnassignedDebtMode()) {
                    binding.contract.setCenterValue(this.needAmount)

                    // 计算输入框下方文字
                    updateAmountText(bean?.getStr1462(), this.needAmount)
                }
            }
        }
    }

    /**
     * The title and request id depend on unassigned-debt mode; selectRow and special are
     * forwarded. If resultLauncher is null, nothing is launched.
     */
    fun openTradeTable() {
        val bundle = Bundle()
        bundle.putInt("SelectRow", selectRow)
        if (DeviceUtils.isUnassignedDebtMode()) {
            bundle.putString("Title", "未指定偿还负债订单明细")
            bundle.putInt("RequestID", 12892)
        } else {
            bundle.putString("Title", "欠款情况")
            bundle.putInt("RequestID", 12368)
        }
        bundle.putBoolean("special_flag", special)
        val intent = Intent(getActivity(), TradeTableBaseActivity::class.java).apply { putExtras(bundle) }
        resultLauncher?.launch(intent)
    }
}
