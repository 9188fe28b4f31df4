/*
 * One screen serves four password kinds. The type extra sets both the title and what the validator
 * checks and sends. Pressing confirm runs validation; when it is valid, dispatchChangeResult
 * either proceeds at once or asks for a confirmation dialog first, and both routes end in
 * sendChange. A successful reply shows its message and finishes the screen from the prompt's
 * callback. A failure shows the error and keeps the screen open.
 */
package com.torvetor.trade.pswchange

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.mvp.presenter.BasePresenter2
import app.net.TradeConstants
import app.trade.feature.pswchange.validate.ChangeConfirmListener
import app.trade.feature.pswchange.validate.PswChangeValidator
import app.trade.feature.pswchange.validate.RequestCallback
import app.trade.feature.pswchange.validate.ValidationCallback
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.widget.DzhHeader
import com.torvetor.trade.pswchange.bean.Bean11106_11108_13070
import d.c.a.s.response.Result2
import torvetor.util.constant.TradeBussinessTypeEnum.PSW_CHANGE_TYPE

/**
 * 修改密码: old, new and confirmed password of the kind in the "type" extra (PSW_CHANGE_TYPE, trade
 * when absent); PswChangeValidator checks the entries and sends 11106 / 11108 / 13070.
 */
class PswChangeActivity : BaseActivity<BasePresenter2<*>>(), DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * The same validator instance checks the entries, chooses whether to confirm, and builds the
     * request.
     */
    private val validator = PswChangeValidator()
    private var type: PSW_CHANGE_TYPE = PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.torvetor_activity_psw_change)
        (intent.extras?.getSerializable("type") as? PSW_CHANGE_TYPE)?.let { type = it }
        findViewById<DzhHeader>(R.id.title).create(this, this)
        val oldPsw = findViewById<EditText>(R.id.et_old_psw)
        val newPsw = findViewById<EditText>(R.id.et_new_psw)
        val confirmPsw = findViewById<EditText>(R.id.et_confirm_psw)
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Old and new passwords are captured when confirm is pressed. What gets sent is what
            // was validated, even if the fields change while the dialog is open.
            val old = oldPsw.text.toString()
            val new = newPsw.text.toString()
            validator.validatePasswordChange(type, old, new, confirmPsw.text.toString(), object : ValidationCallback {
                override fun onValid() {
                    validator.dispatchChangeResult(type, object : ChangeConfirmListener {
                        override fun onProceed() = sendChange(old, new)

                        override fun onConfirmRequired() {
                            // The dialog's confirm button sends the same captured values. The
                            // cancel action is null, so cancelling sends nothing.
                            promptTrade("提示", "确定修改交易密码吗？", getString(R.string.confirm), getString(R.string.cancel),
                                { sendChange(old, new) }, null, null)
                        }
                    })
                }

                // Only the trimmed message is shown, and the screen stays open.
                override fun onError(msg: String) = promptTrade(msg.trim())
            })
        }
    }

    private fun sendChange(oldPsw: String, newPsw: String) {
        validator.buildChangeRequest(type, oldPsw, newPsw, object : RequestCallback {
            override fun onResult(response: Bean11106_11108_13070) {
                val message = response.str1208
                // the login's password (the old one checked above) is the new one from now on
                if (type == PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE) TradeConstants.defaultPassword = newPsw.also { TradeConstants.password = it }
                // A null or empty str1208 falls back to a default success text. The screen is
                // finished from the prompt's callback.
                promptTrade(if (message.isNullOrEmpty()) "密码修改成功" else message) { finish() }
            }

            override fun onFailure(error: Result2) {
                // A null error message falls back to a default failure text, and the screen stays
                // open.
                promptTrade(error.message ?: "密码修改失败")
            }
        })
    }

    override fun createTitleObj(context: Context?, info: DzhHeader.HeaderTitleInfo) {
        info.style = DzhHeader.STYLE_BACK or DzhHeader.STYLE_TITLE
        // Any type not listed, including the trade type, gets the trade-password title.
        info.title = when (type) {
            PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL -> "修改资金密码"
            PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_AUTH -> "修改授权密码"
            PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_COMMUNICATION -> "修改通讯密码"
            else -> "修改交易密码"
        }
        info.listener = this
    }

    override fun OnChildClick(v: View): Boolean {
        // Only a view tagged 0 finishes the screen. The method returns false in every case.
        if (v.tag == 0) finish()
        return false
    }
}
