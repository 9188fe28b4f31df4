/*
 * Requests a list of records, using one of two request types chosen by trade type, with both dates
 * taken from TradeHelper.getDateByOffset(0). If the answer holds a non-empty list, it shows that
 * list in a success dialog and sets the prompt flag for the trade type to 0. A local
 * ResponseCallback resumes the suspended coroutine with a success or failure Result, and getOrNull
 * drops failures so nothing further happens. Unlike the assets task, run does not switch
 * dispatchers, so the dialog is shown on whatever dispatcher the caller uses.
 */
package com.torvetor.trade.trade3x.home.vmodel

import androidx.fragment.app.FragmentActivity
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.torvetor.trade.trade3x.home.bean.Trade12024_12522Bean
import com.torvetor.widget.dialog.extra.StockSuccess3xStyleDialog
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import app.trade.TradeHelper
import app.net.TradeConstants
import app.home.listener.ForwardingListener
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class QueryStockSuccessTask(private val activity: WeakReference<BaseActivity<BasePresenter<*>>>) {
    suspend fun run() {
        // Only Int and String entries are forwarded by the loop below, and entries of any other
        // type would be left out of the request.
        val params = hashMapOf<String, Any?>(
            "1206" to 0,
            "1277" to 20,
            "1026" to "",
            "1022" to TradeHelper.getDateByOffset(0),
            "1023" to TradeHelper.getDateByOffset(0),
            "6306" to "1"
        )
        // Trade type 1 queries with 12522, every other type with 12024
        val i =
            if (TradeHelper.tradeType == 1) 12522 else 12024
        // Turns the callback based request into a suspending call that yields a Result
        suspendCoroutine<Result<ParsedResult>> { continuation ->
            val callback = object : ResponseCallback<ParsedResult, Result2> {
                override fun onSuccess(data: ParsedResult) {
                    super.onSuccess(data)
                    continuation.resume(Result.success(data))
                }

                override fun onError(errData: Result2) {
                    super.onError(errData)
                    // Result.failure needs a non-null throwable, so one is built from the message
                    // when the error has none.
                    if (errData.exception == null) {
                        errData.exception = Exception(errData.message)
                    }
                    continuation.resume(Result.failure(errData.exception))
                }
            }
            DataRequest.Builder<ParsedResult>()
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(true)
                .setPriority(i)
                .setDataClass(Trade12024_12522Bean::class.java)
                .withListeners(DataListener{
                    // Data from this listener goes through the same onSuccess and so resumes the
                    // coroutine with success.
                    callback.onSuccess(it)
                },ForwardingListener(callback)).apply<DataRequest.Builder<ParsedResult>> {
                    params.forEach {
                        when (val d = it.value) {
                            is Int -> {
                                putParam(it.key, d)
                            }
                            is String -> {
                                putParam(it.key, d)
                            }
                            else -> {
                            }
                        }
                    }
                }
                .execute4()
        }.getOrNull()
            ?.let { bean ->
                val beanList = (bean as Trade12024_12522Bean).beanList
                // A null or empty list skips both the dialog and the flag update.
                if (!beanList.isNullOrEmpty()) {
                    // The activity is held weakly, so once it has been collected, get returns null
                    // and only the dialog is skipped.
                    activity.get()?.let {
                        // The dialog needs a live FragmentActivity for its fragment manager, so a
                        // finishing or destroyed activity gets no dialog.
                        if (it is FragmentActivity && !it.isFinishing && !it.isDestroyed) {
                            StockSuccess3xStyleDialog().setDetails(beanList)
                                .show(it.supportFragmentManager)
                        }
                    }
                    // The flag is updated whenever the list is non-empty, even when no dialog
                    // could be shown.
                    TradeHelper.updateFlag(
                        TradeHelper.tradeType.toString(), TradeConstants.PROMPT_FLAG_KEY, "0"
                    )
                }
            }
    }
}
