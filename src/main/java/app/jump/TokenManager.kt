/*
 * Fetches an access token asynchronously and caches it in memory and in SPStaticUtils under
 * TOKEN_RECORD. Callers pass StringCallback listeners to requestToken. While a request is in
 * flight, the paused flag makes later calls only queue their callback. On success every queued
 * listener gets the token and the queue is cleared. On cancel the queue is cleared without
 * notifying anyone.
 */
package app.jump

import d.c.a.s.callback.CompositeListener
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import app.net.packet.NetRequest2
import app.legacy.HttpHeaders
import app.util.FeatureConfig
import app.callback.StringCallback
import com.android.dazhihui.network.packet.http.HttpMethod
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils

/**
 * token 管理（异步回调实现）
 */
object TokenManager {

    /**
     * Callbacks waiting for the next token. requestToken adds to it; onSuccess and cancel empty
     * it.
     */
    private val listeners = ArrayList<StringCallback>()

    /**
     * Set when the network layer reports the request (onRequest) and reset on success or cancel.
     * While it is true, requestToken only queues callbacks.
     */
    private var paused = false

    /**
     * When the in-memory value is empty, the getter returns the persisted value, so a token saved
     * in an earlier run is readable before any request.
     */
    var token: String = ""
    get() {
        if (field.isEmpty())
            return SPStaticUtils.getString("TOKEN_RECORD")

        return field
    }
    private set
    
    @Synchronized
    fun requestToken(callback: StringCallback?) {
        val appId = FeatureConfig.accountName
        val appSecret = FeatureConfig.accountSecret
        val secretSalt = FeatureConfig.secretSalt
        // Without credentials the call returns before queuing, so this callback is never invoked.
        if (appId == null || appSecret == null)
            return

        // The callback is queued before the paused check, so a caller arriving during an in-flight
        // request is served by that request's result.
        if (callback != null)
            listeners.add(callback)

        if (paused)
            return

        // The signature is the Base64 text of the SHA-256 digest of appSecret followed by
        // secretSalt.
        val data = (appSecret + secretSalt).toByteArray()
        val requestSign = EncodeUtils.base64Encode2String(EncryptUtils.encryptSHA256(data))

        val requestBean = RequestBean(appId, requestSign)
        val params = HttpHeaders()
        params.add("Content-Type", "application/json")

        // The serialized RequestBean goes through setTag as UTF-8 bytes; setParams carries only
        // the Content-Type header.
        HttpRequest.Builder<TokenResponse>()
            .setMethod(HttpMethod.POST)
            .setParams(params)
            .setDataClass(TokenResponse::class.java)
            .setUrl("")
            .setTag(GsonUtils.toJson(requestBean).toByteArray())
            .setCallback(object : CompositeListener<TokenResponse>() {
                override fun onRequest(request: NetRequest2?) {
                    paused = true
                }
                override fun dispatchData(result: BaseResult?) {
                    onSuccess(result as TokenResponse)
                }
                override fun cancel() {
                    paused = false
                    listeners.clear()
                }
                // The token is stored before listeners run, so any listener reading
                // TokenManager.token already sees the new value. paused is cleared last.
                override fun onSuccess(data: TokenResponse) {
                    token = data.token
                    SPStaticUtils.put("TOKEN_RECORD", token)
                    for (i in listeners) {
                        i.onResult(data.token)
                    }
                    listeners.clear()
                    paused = false
                }
            }).start()
    }
}
