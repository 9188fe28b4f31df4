package app.common.core.net.callback

import d.c.a.s.callback.SuccessListener
import d.c.a.s.response.Result2

/**
 * Hears a request's failure (status 1 exception, 2 timeout) as onFailure.
 */
interface FailureListener : SuccessListener {
    fun onFailure(error: Result2)

    override fun onSuccess(result: Result2) = onFailure(result)
}
