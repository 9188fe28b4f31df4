/*
 * Passes every Result2 given to onSuccess to the wrapped callback's onFailure, and does nothing if
 * no callback was given.
 */
package app.home.listener

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

class ForwardingCallback(private val listener: ResponseCallback<*, Result2>?) : SuccessListener {

    override fun onSuccess(result: Result2) {
        listener?.onFailure(result)
    }
}
