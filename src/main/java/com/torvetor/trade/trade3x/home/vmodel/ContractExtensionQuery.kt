/*
 * Queries for a contract extension message and shows it when one comes back. execute stops early
 * unless the account type check passes, then suspends on a DataRequest whose data listener and
 * ForwardingListener both report to ContractExtensionCallback. That callback resumes the coroutine
 * with a Result. On a non-null success, execute publishes the loading state and reads str1208 from
 * the first Trade12992Bean entry. If that text is non-empty, it runs ContractExtensionDialogAction
 * on the main dispatcher.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import app.net.TradeConstants
import app.trade.TradeHelper
import trade.asset.callback.ForwardingListener
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BaseActivity
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade12992Bean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ContractExtensionQuery(
    private val activity: WeakReference<BaseActivity<BasePresenter<*>>>,
    private val model: TradeHomeFragmentVModel,
) {
    suspend fun execute() {
        // A check result of 0 ends the query before any request is sent or any state is published.
        if (TradeHelper.checkAccountType("${TradeHelper.accountType}", TradeConstants.accountFlag, "2") == 0) return
        val params = hashMapOf<String, Any>(
            "1026" to "2",
            "1206" to "",
            "1277" to "",
            "2315" to "0"
        )
        // execute stays suspended until the callback resumes cont, so the code below only runs
        // once the request has answered with data or an error.
        val result = suspendCoroutine<Result<ParsedResult>> { cont ->
            val callback = ContractExtensionCallback(cont)
            DataRequest.Configuration<Trade12992Bean>()
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(true)
                .setPriority(12992)
                .setDataClass(Trade12992Bean::class.java)
                .setListeners(
                    ContractExtensionResultHandler(callback),
                    ForwardingListener(callback)
                ).also { config ->
                    for (key in params.keys) {
                        // Only String and Int values are copied into the request; all four entries
                        // here are strings, so each one takes the String branch.
                        when (val value = params[key]) {
                            is String -> config.putParam(key, value)
                            is Int -> config.putParam(key, value)
                        }
                    }
                }.send()
        }
        if (result.isSuccess && result.getOrNull() != null) {
            TradeHomeFragment3x.publishStateLoading(true)
            // The cast matches the data class set on the request. A null bean or an empty beanList
            // leaves the loading state published and shows no dialog.
            val bean = result.getOrNull() as Trade12992Bean?
            val list = bean?.beanList
            if (list != null && list.isNotEmpty()) {
                val msg = list[0].str1208
                if (!msg.isNullOrEmpty()) {
                    // The dialog step runs on the Dispatchers.Main.immediate context rather than the one the query
                    // runs on.
                    withContext(Dispatchers.Main.immediate) {
                        ContractExtensionDialogAction(activity, model, msg).execute()
                    }
                }
            }
        }
    }

    private class ContractExtensionCallback(
        private val cont: Continuation<Result<ParsedResult>>,
    ) : ResponseCallback<ParsedResult, Result2> {
        override fun onSuccess(data: ParsedResult) {
            super.onSuccess(data)
            cont.resume(Result.success(data))
        }

        override fun onError(errData: Result2) {
            super.onError(errData)
            // Building an exception from the message keeps the failure's throwable non-null.
            if (errData.exception == null) {
                errData.setException(Exception(errData.message))
            }
            cont.resume(Result.failure(errData.exception))
        }
    }

    /**
     * Registered as the data listener; it passes each ParsedResult on to the callback's onSuccess,
     * and a null callback drops the data.
     */
    private class ContractExtensionResultHandler(
        private val callback: ResponseCallback<ParsedResult, Result2>?,
    ) : DataListener<ParsedResult> {
        override fun onData(data: ParsedResult) {
            callback?.onSuccess(data)
        }
    }
}
