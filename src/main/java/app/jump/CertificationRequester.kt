/*
 * Sends a certification record to the message server as a JSON POST. submitCertification starts
 * from buildParams, which gathers the client version, device number, merchant flag and the first
 * saved account, encrypted. It then adds the certification fields and passes the JSON bytes to
 * HttpRequest as its tag. Replies reach ResultCallback through DataCallback for data and through
 * ErrorCallback for errors.
 */
package app.jump

import com.android.dazhihui.network.packet.http.HttpMethod

import com.blankj.utilcode.util.EncryptUtils as CryptoUtils
import app.util.JsonUtils
import app.ThemeManager
import app.config.AppConstants
import app.legacy.HttpHeaders
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.callback.SuccessListener
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.AppConfig as UrlConfig

object CertificationRequester {

    /**
     * 手机号加密
     */
    private fun encryptPhone(str: String):String =
            String(CryptoUtils.encryptAES2Base64(str.toByteArray(),"ZHpoLXB1c2gtc2Vj".toByteArray(),"AES/CBC/PKCS5Padding",ByteArray(16)))


    /**
     * Reads savedAccount[0], so an empty saved-account list throws before any request is built.
     */
    private fun buildParams():HashMap<String, String> {
        val clientVersion = ThemeManager.getInstance().clientVersion
        val deviceNumber = TradeHelper.getDeviceNumber()
        val merchantId = FeatureConfig.getFlag().toString()
        val phone = AppConstants.savedAccount[0]
        // The phone is sent as Base64 of AES/CBC/PKCS5Padding ciphertext made with a fixed key and
        // a 16-byte IV.
        val encryptPhone = encryptPhone(phone)
        val params = hashMapOf<String, String>()
        params["clientVersion"] = clientVersion
        params["deviceNumber"] = deviceNumber
        params["merchantId"] = merchantId
        params["phone"] = encryptPhone
        params["terminalType"] = "0"
        return params
    }


    fun submitCertification(isDone: Boolean, title: String, url: String) {
        val isCancelTag = booleanArrayOf(true)

        val params = buildParams()

        // Both codes are sent as strings because every value in the params map is a String.
        params["confirmationType"] = if (isDone) "1" else "2"
        params["msgType"] = "1"
        params["title"] = title
        params["url"] = url

        // The caller's url was already stored in params above; from here the name refers to
        // certificationUrl, which is the request target.
        val url = certificationUrl
        val json = JsonUtils.toJson(params)

                val callback = ResultCallback()

                val builder = HttpRequest.Builder<BaseResult>().setUrl(url)
                        .setParams(HttpHeaders().apply {
                            put("Content-Type", "application/json")
                        })
                        .setMethod(HttpMethod.POST)
                        .setTag(json.toByteArray())
                        .setDataClass(BaseResult::class.java)
                        .setListeners(DataCallback<BaseResult>(callback), ErrorCallback(callback))
                // isCancelTag holds true, so setNoCache always runs.
                if (isCancelTag[0]) {
                    builder.setNoCache()
                }
                builder.start()
    }

    /**
     * Passes parsed data to the wrapped callback's onSuccess and does nothing when the callback is
     * null.
     */
    class DataCallback<R>(private val callback: ResponseCallback<BaseResult, Result2>?) : DataListener<BaseResult> {
        override fun onData(data: BaseResult) {
            callback?.onSuccess(data)
        }
    }

    /**
     * Routes error results to the wrapped callback's onError.
     */
    class ErrorCallback(private val callback: ResponseCallback<BaseResult, Result2>?) : SuccessListener {
        override fun onSuccess(errData: Result2) {
            callback?.onError(errData)
        }
    }

    class ResultCallback : ResponseCallback<BaseResult, Result2> {

        override fun onError(errData: Result2) {
            super.onError(errData)
        }

        override fun onSuccess(data: BaseResult) {
            super.onSuccess(data)
        }
    }

    /**
     * Evaluated once, when the object is first used, so later changes to the message address are
     * not picked up.
     */
    val certificationUrl = UrlConfig.getMessageIpAddress() + "/certification/add"

}
