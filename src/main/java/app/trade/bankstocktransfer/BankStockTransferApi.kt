/*
 * Builds and starts the network requests behind bank–securities transfers: a paged list query, a
 * paged holding query, a transfer to the bank, and an HTTP fetch from a configured URL. Each
 * DataRequest builder is given the view as its dialog owner, a result class, a numeric priority
 * and parameters, and is then executed. The HTTP call instead gets a URL, a result class and
 * listeners, and is then started. Every request's success and failure listeners reach the caller's
 * ResponseCallback through private extension functions that just call onSuccess or onFailure. Each
 * method returns its builder after execute or start.
 */
package app.trade.bankstocktransfer

import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.Result2
import app.mvp.view.BaseView2
import app.util.FeatureConfig
import com.torvetor.trade.bankstocktransfer.bean.Bean11104List
import com.torvetor.trade.bankstocktransfer.bean.Bean11122
import com.torvetor.trade.bankstocktransfer.bean.Bean12092List
import com.torvetor.trade.bankstocktransfer.bean.BeanKfrx

/**
 * 银证转账Api
 */
object BankStockTransferApi {

    /**
     * pageNum goes in as the request extra, not as a named parameter; the result arrives as a
     * Bean12092List on callback.onSuccess, or as a Result2 on onFailure.
     */
    fun queryTradeList(
        pageNum: Int,
        callback: ResponseCallback<Bean12092List, Result2>,
        view: BaseView2
    ): DataRequest.Builder<Bean12092List> {
        return DataRequest.Builder<Bean12092List>()
            .setDialog(view)
            .setDataClass(Bean12092List::class.java)
            .setPriority(12092)
            .setExtra(pageNum)
            .withListeners({ bean -> callback.notifyListSuccess(bean) }, { error ->
                callback.notifyListFailure(error)
            })
            .execute()
    }

    fun queryHoldingList(
        pageNum: Int,
        callback: ResponseCallback<Bean11104List, Result2>,
        view: BaseView2
    ): DataRequest.Builder<Bean11104List> {
        // These fixed parameters go out with every holding query; key 1028 is sent as an empty
        // string here, while transferToBank fills the same key with moneyUnit.
        val map = HashMap<String, String>()
        map["1028"] = ""
        map["1026"] = "1"
        map["1234"] = "1"
        return DataRequest.Builder<Bean11104List>()
            .setDialog(view)
            .setDataClass(Bean11104List::class.java)
            .setPriority(11104)
            .setExtra(pageNum)
            .putAllParams(map)
            .withListeners({ bean -> callback.notifyRecordSuccess(bean) },
                { error -> callback.notifyRecordFailure(error) })
            .execute()
    }

    /**
     * Unlike the other calls, this goes over HttpRequest to the URL that
     * FeatureConfig.getKfrxUrl() returns, takes no view and sets no dialog.
     */
    fun queryKfrxInfo(
        callback: ResponseCallback<BeanKfrx, Result2>
    ): HttpRequest.Builder<BeanKfrx> {
        return HttpRequest.Builder<BeanKfrx>()
            .setUrl(FeatureConfig.getKfrxUrl())
            .setDataClass(BeanKfrx::class.java)
            .setListeners(
                { beanKfrx ->
                    callback.notifyKfrxSuccess(beanKfrx)
                },
                { error ->
                    callback.notifyKfrxFailure(error)
                }
            ).start()
    }

    fun transferToBank(
        bankCode: String,
        bankPwd: String,
        AccountPwd: String,
        avaMoney: String,
        moneyUnit: String,
        account: String,
        callback: ResponseCallback<Bean11122, Result2>,
        view: BaseView2
    ): DataRequest.Builder<Bean11122> {
        // Each argument is sent under its own numeric key, and key 1193 is set to "1" on every
        // transfer.
        val map = HashMap<String, String>()
        map["1193"] = "1"
        map["1186"] = bankCode
        map["1189"] = bankPwd
        map["1031"] = AccountPwd
        map["1192"] = avaMoney
        map["1028"] = moneyUnit
        // The account is sent only when FeatureConfig.flag equals 8647; for any other flag value,
        // key 1017 is left out of the request.
        if (FeatureConfig.flag == 8647) {
            map["1017"] = account
        }
        return DataRequest.Builder<Bean11122>()
            .setDialog(view)
            .setDataClass(Bean11122::class.java)
            .setPriority(11122)
            .putAllParams(map)
            .withListeners({ bean -> callback.notifyTransferSuccess(bean) },
                { error ->
                    callback.notifyTransferFailure(error)
                })
            .execute()
    }

    /**
     * These wrappers only give onSuccess and onFailure a per-operation name for each result type,
     * so the listeners above read by operation while the callback itself sees plain onSuccess and
     * onFailure calls.
     */
    private fun ResponseCallback<Bean12092List, Result2>.notifyListSuccess(bean: Bean12092List) {
        onSuccess(bean)
    }

    private fun ResponseCallback<Bean12092List, Result2>.notifyListFailure(error: Result2) {
        onFailure(error)
    }

    private fun ResponseCallback<Bean11104List, Result2>.notifyRecordSuccess(bean: Bean11104List) {
        onSuccess(bean)
    }

    private fun ResponseCallback<Bean11104List, Result2>.notifyRecordFailure(error: Result2) {
        onFailure(error)
    }

    private fun ResponseCallback<BeanKfrx, Result2>.notifyKfrxSuccess(beanKfrx: BeanKfrx) {
        onSuccess(beanKfrx)
    }

    private fun ResponseCallback<BeanKfrx, Result2>.notifyKfrxFailure(error: Result2) {
        onFailure(error)
    }

    private fun ResponseCallback<Bean11122, Result2>.notifyTransferSuccess(
        bean: Bean11122
    ) {
        onSuccess(bean)
    }

    private fun ResponseCallback<Bean11122, Result2>.notifyTransferFailure(error: Result2) {
        this.onFailure(error)
    }
}
