/*
 * Lets the user place an advance-payment order against a shareholder-meeting motion for one
 * security. Motion and security details arrive as intent extras and are shown read-only. The
 * shareholder account is picked from a non-editable drop-down whose market and number come from
 * TradeHelper.accounts. Changing the account asks the presenter for a reference amount, which
 * comes back through onReferenceMoneyResult or onReferenceMoneyFailed and can be tapped to fill
 * the payment field. Submitting checks the account and amount, shows a confirmation table, then
 * passes every field plus callbackParam to the presenter and clears the amount; the reply arrives
 * through onDelegateResult.
 */
package com.torvetor.trade.advancepayment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.BaseDialog
import app.trade.TradeHelper
import app.trade.advancepayment.view.AdvancePaymentView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DropDownEditTextView
import com.android.dazhihui.ui.widget.DzhHeader
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.advancepayment.present.AdvancePaymentDelegatePresent

/**
 * Acts as the AdvancePaymentView for its own presenter and as the header's title callback and
 * button listener.
 */
class AdvancePaymentDelegateActivity : DelegateBaseActivity<BasePresenter<*>>(), DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, AdvancePaymentView {
    /**
     * 议案名称
     */
    private var motionName: String? = null

    /**
     * 股票名称
     */
    private var stockName: String? = null

    /**
     * 股票代码
     */
    private var stockCode: String? = null

    /**
     * 股东大会代码
     */
    private var stockholderMeetingCode: String? = null

    /**
     * 议案编号
     */
    private var motionCode: String? = null

    /**
     * 赔付金额
     */
    private var paymentMoney: String? = null

    //市场
    private var accountType: String? = null

    //参考金额
    private var referenceMoney: String? = null

    //回调参数
    private var callbackParam: String? = null

    //初始化标记，用作参考金额的查询
    private var initialized = false

    //股东账号，查询为空说明没有匹配的股东，不能做交易
    private var accountNumber: String? = null

    private var header: DzhHeader? = null
    private var motionNameView: TextView? = null
    private var stockNameView: TextView? = null
    private var stockCodeView: TextView? = null
    private var stockholderCodeView: TextView? = null
    private var motionCodeView: TextView? = null
    private var paymentMoneyEdit: EditText? = null
    private var referenceMoneyView: TextView? = null
    private var stockAccountView: DropDownEditTextView? = null
    private var referenceMoneyLayout: LinearLayout? = null
    private var submitButton: Button? = null

    /**
     * Created with the activity and returned by getPresenter; every account, reference and order
     * request goes through this one instance.
     */
    private val presenter = AdvancePaymentDelegatePresent()

    /**
     * Order matters: views must exist before listeners attach, and the account list is loaded in
     * initListeners before initData selects an account from the extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_payment_delegate)
        initViews()
        initListeners()
        initData()
    }

    /**
     * 初始化视图控件
     */
    private fun initViews() {
        header = findViewById<View>(R.id.advance_payment_list_head) as DzhHeader
        // Registers this activity as both the title callback and the header button listener.
        header?.setup(this, this)
        motionNameView = findViewById<View>(R.id.tv_motion_name) as TextView
        stockNameView = findViewById<View>(R.id.tv_stock_name) as TextView
        stockCodeView = findViewById<View>(R.id.tv_stock_code) as TextView
        stockholderCodeView = findViewById<View>(R.id.tv_stockholder_code) as TextView
        motionCodeView = findViewById<View>(R.id.tv_motion_code) as TextView
        paymentMoneyEdit = findViewById<View>(R.id.et_payment_money) as EditText
        referenceMoneyView = findViewById<View>(R.id.tv_reference_money) as TextView
        stockAccountView = findViewById<View>(R.id.stock_account) as DropDownEditTextView
        referenceMoneyLayout = findViewById<View>(R.id.ll_reference_money) as LinearLayout
        submitButton = findViewById<View>(R.id.btn_payment_delegate) as Button
    }

    /**
     * 初始化监听器
     */
    private fun initListeners() {
        // The button only opens the confirmation dialog; nothing is sent until that dialog's
        // confirm button is pressed.
        submitButton?.setOnClickListener { showConfirmDialog() }
        // Tapping the reference row copies the shown amount into the payment field, skipping empty
        // text and the "--" placeholder; for example, a row showing 1200.00 fills the field with
        // 1200.00.
        referenceMoneyLayout?.setOnClickListener {
            val referenceMoney = referenceMoneyView?.text.toString()
            if (!TextUtils.isEmpty(referenceMoney) && "--" != referenceMoney) {
                paymentMoneyEdit?.setText(referenceMoney)
            }
        }
        // The account can only be chosen from the list, not typed.
        stockAccountView?.setEditable(false)
        // Runs before the item listener is attached, so the listener does not see any change that
        // filling the list might raise.
        presenter.initAccounts(stockAccountView)
        stockAccountView?.setOnItemChangeListener(object : DropDownEditTextView.OnItemChangeListener {
            override fun onItemChange(s: String?, pos: Int) {
                // A null selection is ignored and does not use up the skipped first callback.
                if (s == null) {
                    return
                }
                //初始化时的首次回调不查询参考金额
                if (initialized) {
                    // pos is used directly as an index into TradeHelper.accounts; element 0
                    // becomes the market type and element 1 the account number, replacing the
                    // values set by initData.
                    accountType = TradeHelper.accounts[pos][0]
                    accountNumber = TradeHelper.accounts[pos][1]
                    // The previous figure is reset to "--" before querying, so the old account's
                    // amount is not left showing while the reply is pending or after a failure.
                    referenceMoneyView?.text = "--"
                    presenter.queryReferenceMoney(accountNumber, accountType, stockCode)
                } else {
                    // The first non-null callback only sets the flag; every later change runs a
                    // query.
                    initialized = true
                }
            }
        })
    }

    override fun getPresenter(): AdvancePaymentDelegatePresent {
        return presenter
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Without extras, every displayed field and accountType stay null.
        val bundle = intent.extras
        if (bundle != null) {
            // Display fields fall back to "--" when their key is absent, while paymentMoney,
            // accountType and callbackParam fall back to empty strings.
            motionName = bundle.getString("motionName", "--")
            stockCode = bundle.getString("stockCode", "--")
            stockName = bundle.getString("stockName", "--")
            stockholderMeetingCode = bundle.getString("stockholderMeetingCode", "--")
            motionCode = bundle.getString("motionCode", "--")
            paymentMoney = bundle.getString("paymentMoney", "")
            accountType = bundle.getString("accountType", "")
            callbackParam = bundle.getString("callbackParam", "")
        }
        motionNameView?.text = motionName
        stockNameView?.text = stockName
        stockCodeView?.text = stockCode
        stockholderCodeView?.text = stockholderMeetingCode
        motionCodeView?.text = motionCode
        paymentMoneyEdit?.setText(paymentMoney)
        // An incoming paymentMoney is shown both as the editable amount and as the reference
        // figure; without it, the reference shows "--" until a query answers.
        if (TextUtils.isEmpty(paymentMoney)) {
            referenceMoneyView?.text = "--"
        } else {
            referenceMoneyView?.text = paymentMoney
        }
        // showConfirmDialog checks this number; an empty result means no shareholder account
        // matched, and submission is refused.
        accountNumber = presenter.selectAccount(stockAccountView, accountType)
    }

    /**
     * Only tag 0 is handled, by closing the screen; false is returned in every case.
     */
    override fun OnChildClick(v: View?): Boolean {
        when (v?.tag as Int) {
            0 -> {
                finish()
            }
        }
        return false
    }

    override fun changeLookFace(lookFace: LookFace?) {
        super.changeLookFace(lookFace)
        header?.refreshLookFace()
    }

    /**
     * Sets the header's style, title and listener when the header asks for them; nothing is set if
     * k is null.
     */
    override fun createTitleObj(ctx: Context?, k: DzhHeader.HeaderTitleInfo?) {
        if (k != null) {
            k.style = 40
            k.title = "先行赔付"
            k.listener = this
        }
    }

    /**
     * 参考金额查询结果
     *
     * @param referenceMoney
     */
    override fun onReferenceMoneyResult(referenceMoney: Bean22236?) {
        // Posted to the UI thread so the view update works on whichever thread the presenter
        // answers.
        runOnUiThread {
            // The amount is read from getStr6813 and cached; a null bean or an empty value shows
            // "--".
            this.referenceMoney = referenceMoney?.getStr6813()
            if (TextUtils.isEmpty(this.referenceMoney)) {
                referenceMoneyView?.text = "--"
            } else {
                referenceMoneyView?.text = this.referenceMoney
            }
        }
    }

    /**
     * 委托结果提示
     *
     * @param availableMoney
     */
    override fun onDelegateResult(availableMoney: Bean22238?) {
        // The dialog text comes from getStr1208 of the reply; the dialog can only be closed with
        // its confirm button, whose handler does nothing more.
        val money = availableMoney?.getStr1208()
        val baseDialog = BaseDialog()
        baseDialog.setTitle("提示")
        baseDialog.setContent(money)
        baseDialog
                .setConfirmButton(getString(R.string.confirm)) { onNoticeConfirmed() }
        baseDialog.isCancelable = false
        baseDialog.showFrom(activity)
    }

    /**
     * 提示对话框
     *
     * @param message
     */
    override fun showMessageDialog(message: String) {
        // Same single-button, non-cancelable dialog as onDelegateResult, but the text comes from
        // the presenter.
        val baseDialog = BaseDialog()
        baseDialog.setTitle("提示")
        baseDialog.setContent(message)
        baseDialog
                .setConfirmButton(getString(R.string.confirm)) { onMessageConfirmed() }
        baseDialog.isCancelable = false
        baseDialog.showFrom(activity)
    }

    /**
     * 没有查询到参照价
     *
     * @param message
     */
    override fun onReferenceMoneyFailed(message: String) {
        // Resets the figure to "--" so tapping the reference row copies nothing, then shows the
        // message as a short toast.
        runOnUiThread {
            referenceMoneyView?.text = "--"
            ToastUtils.showShort(message)
        }
    }

    /**
     * Header callback
     *
     * @param header
     */
    override fun getTitle(header: DzhHeader?) {
        this.header = header
    }

    /**
     * Confirm handler for showMessageDialog; it performs no further action.
     */
    private fun onMessageConfirmed() {}

    /**
     * 各种对话框确定和取消
     */
    private fun onNoticeConfirmed() {}

    /**
     * Cancelling the confirmation keeps the entered amount, because clearing only happens after
     * confirm.
     */
    private fun onCancelClicked() {}

    /**
     * show委托对话框
     */
    private fun showConfirmDialog() {
        // The account check comes first, so with no matching shareholder the amount field is not
        // even read.
        if (TextUtils.isEmpty(accountNumber)) {
            ToastUtils.showShort("没有匹配的股东账号，无法交易。")
            return
        }
        // The current field text replaces any amount that came from the extras; this is the value
        // submitted on confirm.
        paymentMoney = paymentMoneyEdit?.text.toString()
        if (TextUtils.isEmpty(paymentMoney)) {
            ToastUtils.showShort("赔付金额必须填写")
            return
        }
        val dialogModel = DialogModel.create()
        // Shows the account as the market name for accountType, a space, then the account number.
        dialogModel.add("股东账号:", TradeHelper.getMarketName(accountType) + " " + accountNumber)
        dialogModel.add("股东大会编码:", stockholderMeetingCode)
        dialogModel.add("议案编号:", motionCode)
        dialogModel.add("证券代码:", stockCode)
        dialogModel.add("证券名称:", stockName)
        dialogModel.add("赔付金额:", paymentMoney)
        val baseDialog = BaseDialog()
        baseDialog.setTitle("委托确认")
        baseDialog.setTableRows(dialogModel.tableList)
        baseDialog
                .setCancelButton(getString(R.string.cancel)) { onCancelClicked() }
        baseDialog
                .setConfirmButton(getString(R.string.confirm)) { onConfirmClicked() }
        baseDialog.isCancelable = false
        baseDialog.showFrom(this)
    }

    /**
     * 提交委托并清空输入
     */
    private fun onConfirmClicked() {
        // Submits the paymentMoney captured in showConfirmDialog; clearPaymentInput resets it only
        // after this call.
        presenter.submitDelegate(accountNumber, accountType, stockholderMeetingCode, motionCode, stockCode, paymentMoney, callbackParam)
        clearPaymentInput()
    }

    /**
     * Clears both the cached amount and the field, so the next submission needs a newly entered
     * amount; the reference figure is left as it is.
     */
    private fun clearPaymentInput() {
        paymentMoney = null
        paymentMoneyEdit?.setText("")
    }
}
