/*
 * Callbacks for a margin order screen: entrust and query results, plus separate handlers for
 * general errors and submit errors.
 */
package trade.margin.view

import d.c.a.s.response.Result2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.margin.bean.Bean12026

interface MarginOrderView : BaseView2 {
    fun onEntrustResult(result: Bean12026)

    fun onQueryResult(result: Bean12124)

    fun onError(error: Result2)

    fun onSubmitError(error: Result2)
}
