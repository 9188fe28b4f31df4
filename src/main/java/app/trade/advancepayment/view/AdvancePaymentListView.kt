/*
 * Contract through which a presenter hands advance-payment records, one record's detail, messages
 * and errors to the screen, and ends progress.
 */
package app.trade.advancepayment.view

import app.mvp.view.BaseView2
import com.torvetor.trade.advancepayment.Bean22232
import com.torvetor.trade.advancepayment.Bean22234

interface AdvancePaymentListView : BaseView2 {
    fun showRecords(list: List<Bean22232>?)

    fun showMessage(detail: String)

    fun showError(error: String)

    fun showDetail(bean: Bean22234?)

    fun dismissProgress()
}
