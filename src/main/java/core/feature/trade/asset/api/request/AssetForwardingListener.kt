package core.feature.trade.asset.api.request

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

/**
 * Passes a trade query's failure (status 1 exception, 2 timeout) to the callback's onError.
 */
class AssetForwardingListener(private val callback: ResponseCallback<*, Result2>?) : SuccessListener {
    override fun onSuccess(result: Result2) {
        callback?.onError(result)
    }
}
