/*
 * Adapts a SuccessListener to a ResponseCallback: each successful Result2 is passed to the
 * delegate's onResponse, and nothing happens when the delegate is null.
 */
package trade.asset.callback

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

class ForwardingListener(private val delegate: ResponseCallback<Result2, *>?) : SuccessListener {
    override fun onSuccess(result: Result2) {
        delegate?.onResponse(result)
    }
}
