/*
 * Loads the configuration for the mine home screen and fetches trade capital figures, then hands
 * the results to fragment callbacks on the main thread. The configuration comes from one online
 * request that is exposed as a one-item channel. A successful result is cached as JSON in
 * preferences. When the request fails, the code falls back to that cached JSON and then to a
 * bundled asset file. Capital queries run only for a logged-in trader, choose a function id by
 * trade type, and can start a separate asset-liability query; each callback-based request is
 * turned into a suspending call with suspendCoroutine.
 */
package com.torvetor.mine.mine3x.home.vmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.util.Functions
import com.torvetor.mine.mine3x.home.MineHomeFragment3x
import com.torvetor.mine.mine3x.home.bean.MineHomeConfig3xBean
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import com.torvetor.trade.trade3x.home.bean.TradeCapital11104_12132Bean
import com.torvetor.utils.ViewManagerFactory
import com.google.gson.Gson
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.b.query.DataRequest as TradeRequest
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.PrefsHelper
import core.common.app.util.TradeSettings
import core.common.app.util.logError
import app.home.listener.ForwardingListener
import core.feature.trade.asset.api.request.AssetForwardingListener
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineHomeFragmentVModel : ViewModel() {

    /**
     * Preferences are created on first use from the application context, so the ViewModel never
     * holds an Activity; the same key stores the online config that the fallback paths read back.
     */
    val spUtil: PrefsHelper by lazy {
        PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
    }

    /**
     * Passing the CoroutineExceptionHandler key makes this element act as the handler for
     * coroutines launched with it, so uncaught exceptions in those launches are logged instead of
     * reaching the default handler.
     */
    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler)

    /**
     * 获取我的配置数据
     */
    fun getHomeConfig(
        homeConfigLocalData: MineHomeFragment3x.LocalConfigCallback,
        homeConfigUrlData: MineHomeFragment3x.UrlConfigCallback
    ) = viewModelScope.launch(exceptionHandler){
        // The channel from getOnlineConfig carries exactly one value and then closes, so this
        // block runs once: a non-null bean is the online result, and null means the request
        // failed.
        getOnlineConfig().consumeEach { homeConfigBean ->homeConfigBean?.let {
            // 缓存到本地
            spUtil.putString(AppConfig.mineHomeConfigPreKey, Gson().toJson(it))
            // Caching and JSON work stay on the producer's IO context; only the callback is
            // switched to the main thread.
            withContext(Dispatchers.Main) {
                homeConfigUrlData.onSuccess(it)
            }
        } ?: kotlin.run {
            // 从本地缓存中获取配置，没有再从assets中读取
            val preData: MineHomeConfig3xBean? =
                if (!TextUtils.isEmpty(spUtil.getString(AppConfig.mineHomeConfigPreKey)))
                    // A corrupt cached string makes Gson throw; the catch turns that into null so
                    // the asset fallback below still runs, and unlike getSavedConfig this path
                    // does not log the error.
                    try {
                        Gson().fromJson(
                            spUtil.getString(AppConfig.mineHomeConfigPreKey), MineHomeConfig3xBean::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                else null
            // Fallback order is online, then preferences, then the asset file, and only the asset
            // result goes to the local-config callback.
            if (preData == null) {
                getLocalConfig(homeConfigLocalData)
            } else withContext(Dispatchers.Main){
                homeConfigUrlData.onSuccess(preData)
            }
        }}
    }

    /**
     * 配置接口
     */
    fun getHomeUrlConfig(callback: ResponseCallback<MineHomeConfig3xBean?, Result2>) =
        viewModelScope.launch(exceptionHandler){
            // A failed online request delivers null, which this block ignores, so the callback is
            // never invoked on failure and nothing is read from the cache here.
            getOnlineConfig().consumeEach { dataBean -> dataBean?.let {
                spUtil.putString(AppConfig.mineHomeConfigPreKey, Gson().toJson(it))
                withContext(Dispatchers.Main){
                    callback.onSuccess(it)
                }
            }}
        }

    /**
     * 从本地缓存中获取配置，没有再从assets中读取
     */
    fun getSavedConfig(callback: ResponseCallback<MineHomeConfig3xBean?, Result2>) =
        viewModelScope.launch(exceptionHandler) {
            // This path skips the network and starts at the cached JSON, then falls back to the
            // asset file.
            val preData: MineHomeConfig3xBean? =
                if (!TextUtils.isEmpty(spUtil.getString(AppConfig.mineHomeConfigPreKey)))
                    try {
                        Gson().fromJson(
                            spUtil.getString(AppConfig.mineHomeConfigPreKey), MineHomeConfig3xBean::class.java
                        )
                    } catch (e: Exception) {
                        "Mine Home Saved Config Error ".logError(e)
                        null
                    }
                else null
            if (preData == null) {
                getLocalConfig(callback)
            } else withContext(Dispatchers.Main) {
                callback.onSuccess(preData)
            }
        }

    /**
     * 配置的本地数据
     */
    private suspend fun getLocalConfig(callback: ResponseCallback<MineHomeConfig3xBean?, Result2>) {
        // Opening and parsing the asset runs on the IO dispatcher, and only the callback is moved
        // to the main thread.
        withContext(Dispatchers.IO){
            // Any read or parse error yields null, and the callback still receives it, so callers
            // must handle a null config.
            val config: MineHomeConfig3xBean? = try {
                val homeConfigContent = Functions.readStreamToString(
                        DzhApplication.getApplicationInstance().assets.open(
                            "torvetor_local_3x_mine_config.json"
                        )
                )
                Gson().fromJson(homeConfigContent, MineHomeConfig3xBean::class.java)
            } catch (e: Exception) {
                "Mine Home Local Config Error ".logError(e)
                null
            }
            withContext(Dispatchers.Main){
                callback.onSuccess(config)
            }

        }
    }

    /**
     * 获取线上的配置数据
     */
    private suspend fun getOnlineConfig() = viewModelScope.produce(Dispatchers.IO) {
        // suspendCoroutine parks the producer until the HTTP callback resumes it, and getOrNull
        // then turns a failure Result into null before it is sent, so the consumer sees either a
        // bean or null.
        send(suspendCoroutine<Result<MineHomeConfig3xBean>> { continuation ->
            val callback = object : ResponseCallback<MineHomeConfig3xBean, Result2> {
                override fun onSuccess(data: MineHomeConfig3xBean) {
                    super.onSuccess(data)
                    continuation.resume(Result.success(data))
                }

                override fun onError(errData: Result2) {
                    super.onError(errData)
                    // Result.failure needs a Throwable, so an error that carries only a message is
                    // wrapped in a new Exception first.
                    if (errData.getException() == null) {
                        errData.setException(Exception(errData.message))
                    }
                    continuation.resume(Result.failure(errData.getException()))
                }
            }
            val cache = booleanArrayOf(false)
            HttpRequest.Builder<MineHomeConfig3xBean>()
                    .setUrl(AppConfig.getHOME_MINE_CONFIG_URL())
                    .setDataClass(MineHomeConfig3xBean::class.java)
                    .setListeners(object : DataListener<MineHomeConfig3xBean> {
                        // The data listener and the forwarding listener both report through the
                        // same callback, so success and error each lead to one resume of the
                        // continuation.
                        override fun onData(data: MineHomeConfig3xBean) {
                            callback.onSuccess(data)
                        }
                    }, ForwardingListener(callback))
                    .apply { if (cache[0]) setNoCache() }
                    .start()
        }.getOrNull()
        )
    }

    /**
     * 判断配置项 5000、5001、5002 中是否有两融标识为 "1" 的项
     */
    private fun hasMarginFlag(configData: MineHomeConfig3xBean?): Boolean {
        // Example: if only item 5001 has marginFlag "1", the second check matches and the result
        // is true; when a lookup returns null, the safe calls give null, TextUtils.equals returns
        // false, and that item does not count.
        val firstItem = ViewManagerFactory.findBeanById("5000", configData?.data?.items)
        val secondItem = ViewManagerFactory.findBeanById("5001", configData?.data?.items)
        val thirdItem = ViewManagerFactory.findBeanById("5002", configData?.data?.items)
        return TextUtils.equals(firstItem?.dicInfo?.marginFlag, "1")
                || TextUtils.equals(secondItem?.dicInfo?.marginFlag, "1")
                || TextUtils.equals(thirdItem?.dicInfo?.marginFlag, "1")
    }

    /**
     * 资产负债数据（12326）
     */
    private fun sendAssetsLiabilityData(capitalMarginCallBack: MineHomeFragment3x.MarginCallback) =
        viewModelScope.launch {
            // This launch is independent of the caller's coroutine, so sendCapitalData does not
            // wait for it and the two queries run in parallel.
            withContext(Dispatchers.IO) {
                val params: HashMap<String, Any> = hashMapOf("1028" to "0")
                // Parameter 1028 is sent as "0", the same value the capital query sends.
                val result = suspendCoroutine<Result<Trade12326Bean>> { continuation ->
                    val callback = object : ResponseCallback<Trade12326Bean, Result2> {
                        override fun onSuccess(data: Trade12326Bean) {
                            super.onSuccess(data)
                            continuation.resume(Result.success(data))
                        }

                        override fun onError(errData: Result2) {
                            super.onError(errData)
                            if (errData.getException() == null) {
                                errData.setException(Exception(errData.message))
                            }
                            continuation.resume(Result.failure(errData.getException()))
                        }
                    }
                    val tr = TradeRequest.Builder<Trade12326Bean>()
                        .setShowLoading(false)
                        .setShowError(false)
                        .setSilent(true)
                        .setFunctionId(12326)
                        .setDataClass(Trade12326Bean::class.java)
                        .setListeners(object : DataListener<Trade12326Bean> {
                            override fun onData(data: Trade12326Bean) {
                                callback.onSuccess(data)
                            }
                        }, AssetForwardingListener(callback))
                    for (key in params.keys) {
                        if (params[key] is String) {
                            tr.addParam(key, params[key] as String)
                        } else if (params[key] is Int) {
                            tr.addParam(key, params[key] as Int)
                        }
                    }
                    tr.start()
                }
                // Only a successful, non-null result reaches the margin callback; errors are
                // dropped without notifying the fragment.
                if (result.isSuccess && result.getOrNull() != null) {
                    withContext(Dispatchers.Main) {
                        capitalMarginCallBack.onSuccess(result.getOrNull())
                    }
                }
            }
        }

    /**
     * 资金数据，按交易类型选择 11104 / 12132 / 12578
     */
    fun sendCapitalData(
        capitalCallback: MineHomeFragment3x.CapitalCallback,
        capitalMarginCallBack: MineHomeFragment3x.MarginCallback,
        configData: MineHomeConfig3xBean?
    ) = viewModelScope.launch(exceptionHandler) {
        withContext(Dispatchers.IO) {
            // A user who is not logged in gets no request and no callback at all.
            if (!TradeHelper.isLoggedIn()) {
                return@withContext
            }
            // The asset-liability query starts only when trade type is 1, the account is a margin
            // account, and one of the config items 5000–5002 is flagged.
            if (TradeHelper.tradeType == 1 && TradeSettings.isMarginAccount() && hasMarginFlag(configData)) {
                sendAssetsLiabilityData(capitalMarginCallBack)
            }
            val params: HashMap<String, Any> = hashMapOf("1028" to "0", "1234" to "1")
            // Example: trade type 0 with broker 8627 sends 6098 as "0", broker 8682 sends no 6098
            // at all, and any other broker sends "1"; other trade types never add 6098.
            if (TradeHelper.tradeType == 0 && TradeSettings.getBrokerId() != 8682 && TradeSettings.getBrokerId() != 8704) {
                if (TradeSettings.getBrokerId() != 8627 && TradeSettings.getBrokerId() != 8677) {
                    params["6098"] = "1"
                } else {
                    params["6098"] = "0"
                }
            }
            // Trade types 0, 1 and 2 map to 11104, 12132 and 12578, and any other value falls back
            // to 11104.
            val functionId = when (TradeHelper.tradeType) {
                0 -> 11104
                1 -> 12132
                2 -> 12578
                else -> 11104
            }
            val result = suspendCoroutine<Result<TradeCapital11104_12132Bean>> { continuation ->
                val callback = object : ResponseCallback<TradeCapital11104_12132Bean, Result2> {
                    override fun onSuccess(data: TradeCapital11104_12132Bean) {
                        super.onSuccess(data)
                        continuation.resume(Result.success(data))
                    }

                    override fun onError(errData: Result2) {
                        super.onError(errData)
                        if (errData.getException() == null) {
                            errData.setException(Exception(errData.message))
                        }
                        continuation.resume(Result.failure(errData.getException()))
                    }
                }
                // Loading and error UI are turned off and the request is silent, so the screen
                // gets no feedback on failure.
                val tr = TradeRequest.Builder<TradeCapital11104_12132Bean>()
                    .setShowLoading(false)
                    .setShowError(false)
                    .setSilent(true)
                    .setFunctionId(functionId)
                    .setDataClass(TradeCapital11104_12132Bean::class.java)
                    .setListeners(object : DataListener<TradeCapital11104_12132Bean> {
                        override fun onData(data: TradeCapital11104_12132Bean) {
                            callback.onSuccess(data)
                        }
                    }, AssetForwardingListener(callback))
                // Only String and Int values become request parameters; any other value type would
                // be skipped without notice.
                for (key in params.keys) {
                    if (params[key] is String) {
                        tr.addParam(key, params[key] as String)
                    } else if (params[key] is Int) {
                        tr.addParam(key, params[key] as Int)
                    }
                }
                tr.start()
            }
            // As with the margin query, the capital callback runs only on success with a non-null
            // bean.
            if (result.isSuccess && result.getOrNull() != null) {
                withContext(Dispatchers.Main) {
                    capitalCallback.onSuccess(result.getOrNull())
                }
            }
        }
    }

    /**
     * A context element that registers itself under the exception-handler key and logs any
     * uncaught coroutine exception it receives, with no rethrow or recovery.
     */
    private class ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            "Message VModel Coroutine Exception :".logError(exception)
        }
    }
}
