package app.jump

import d.c.a.s.callback.CompositeListener
import app.core.base.net.request.http.HttpRequest
import d.c.a.s.response.BaseResult
import app.core.base.network.packet.NetRequest2
import app.legacy.HttpHeaders
import app.util.FeatureConfig
import app.callback.StringCallback
import com.android.dazhihui.network.packet.http.HttpMethod
import d.d.a.a.i_2
import d.d.a.a.j_2
import d.d.a.a.l_2
import d.d.a.a.v

/**
 * token 管理（异步回调实现）
 */
object TokenManager {

    private val listeners = ArrayList<StringCallback>()

    private var paused = false

    var token: String = ""
    get() {
        if (field.isEmpty())
            return v.f("TOKEN_RECORD")

        return field
    }
    private set
    
    @Synchronized
    fun requestToken(callback: StringCallback?) {
        val appId = FeatureConfig.accountName
        val appSecret = FeatureConfig.accountSecret
        val secretSalt = FeatureConfig.secretSalt
        if (appId == null || appSecret == null)
            return

        if (callback != null)
            listeners.add(callback)

        if (paused)
            return

        val data = (appSecret + secretSalt).toByteArray()
        val requestSign = i_2.b(j_2.f(data))

        val requestBean = RequestBean(appId, requestSign)
        val params = HttpHeaders()
        params.add("Content-Type", "application/json")

        HttpRequest.Builder<TokenResponse>()
            .setMethod(HttpMethod.POST)
            .setParams(params)
            .setDataClass(TokenResponse::class.java)
            .setUrl("")
            .setTag(l_2.i(requestBean).toByteArray())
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
                override fun onSuccess(data: TokenResponse) {
                    token = data.token
                    v.j("TOKEN_RECORD", token)
                    for (i in listeners) {
                        i.onResult(data.token)
                    }
                }
            }).start()
    }
}
