/*
 * Contract for a screen that a presenter fills with an advance list, a payment detail, warnings
 * and messages.
 */
package app.trade.advancepayment.view

import app.mvp.view.BaseView2
import com.torvetor.trade.advancepayment.Bean22236
import com.torvetor.trade.advancepayment.Bean22238

interface AdvancePaymentView : BaseView2 {
    fun showAdvanceList(bean22236: Bean22236?)
    fun showWarning(warning: String)
    fun showPaymentDetail(bean22238: Bean22238?)
    fun showMessage(message: String)
}
