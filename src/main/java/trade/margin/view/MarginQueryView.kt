/*
 * Callbacks for a margin query screen that receive position, credit and history results. Two
 * separate Result2 callbacks handle request errors and other errors.
 */
package trade.margin.view

import d.c.a.s.response.Result2
import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.margin.bean.Bean12326
import com.torvetor.trade.entrust.margin.bean.Bean12352
import com.torvetor.trade.entrust.margin.bean.Bean12420

interface MarginQueryView : BaseView2 {
    fun onPositionResult(result: Bean12326)

    fun onCreditResult(result: Bean12420)

    fun onHistoryResult(result: Bean12352)

    fun onRequestError(error: Result2)

    fun onError(error: Result2)
}
