/*
 * Loads the home screen's configuration, notice list and "more" menu configuration, delivering
 * results to callbacks on the main thread. Network calls are callback-based `HttpRequest`s wrapped
 * in `suspendCoroutine` inside `produce` coroutines, so each fetch yields one bean-or-null on a
 * channel that the launching methods consume. Home config falls back in a fixed order: online
 * result, then JSON cached in `PrefsHelper` under `AppConfig.homeConfigPreKey`, then a bundled
 * asset file. Every successful online home fetch overwrites that cached JSON, which is what
 * `getSavedConfig` later reads.
 */
package com.torvetor.home.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ThemeManager
import app.config.AppConstants
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2 as ErrorData
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.AppLogger
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.HomeFragment3x
import com.torvetor.home.home.bean.HomeConfig3xBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.torvetor.home.more3x.MoreConfigBean
import com.google.gson.Gson
import java.io.InputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import app.more.config.MoreConfigManager
import lib.net.helper.RequestErrorListener

class HomeFragment3xVModel : ViewModel() {
    /**
     * Registered under the `CoroutineExceptionHandler` key, so passing it to `launch` makes it the
     * handler for uncaught exceptions in these root coroutines; they are logged instead of
     * propagating.
     */
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler)
    /**
     * The value stored under `homeConfigPreKey` is the Gson JSON of the last non-null online home
     * config.
     */
    val cacheManager: PrefsHelper = PrefsHelper.getInstance(DzhApplication.getAppInstance())

    /**
     * 获取home配置并缓存；在线配置为空时使用缓存配置，缓存也没有时读取本地配置
     */
    fun getHomeConfig(homeConfigLocalData: HomeFragment3x.ConfigLocalCallBack, homeConfigUrlData: HomeFragment3x.ConfigUrlCallBack) =
        viewModelScope.launch(exceptionHandler) {
            val channel = getOnlineConfig()
            // The producer sends exactly one value when it completes normally and then closes, so
            // this block runs once per call.
            channel.consumeEach { res ->
                if (res != null) {
                    // The config is cached before the callback fires, so a later offline start can
                    // reuse it.
                    val toJson = Gson().toJson(res)
                    cacheManager.putString(AppConfig.homeConfigPreKey, toJson)
                    withContext(Dispatchers.Main) {
                        homeConfigUrlData.onSuccess(res)
                    }
                } else {
                    // Reached when the online request failed or returned no data; failure and
                    // empty responses look the same here.
                    val preStr = cacheManager.getString(AppConfig.homeConfigPreKey)
                    var preData: HomeConfig3xBean? = null
                    if (!TextUtils.isEmpty(preStr)) {
                        // Corrupt or incompatible cached JSON is treated like no cache, falling
                        // through to the asset file instead of aborting the coroutine.
                        preData = try {
                            Gson().fromJson(preStr, HomeConfig3xBean::class.java)
                        } catch (e: Exception) {
                            null
                        }
                    }
                    if (preData == null) {
                        // The asset result goes to the local callback rather than the URL one, so
                        // the caller can tell a bundled config from a fetched or cached one.
                        getLocalConfig(homeConfigLocalData)
                    } else {
                        withContext(Dispatchers.Main) { homeConfigUrlData.onSuccess(preData) }
                    }
                }
            }
        }

    /**
     * 获取home在线配置，成功时缓存并回调
     */
    fun getHomeUrlConfig(callback: ResponseCallback<HomeConfig3xBean?, ErrorData>) =
        viewModelScope.launch(exceptionHandler) {
            val channel = getOnlineConfig()
            // Unlike `getHomeConfig`, a null online result triggers no callback at all and no
            // cache fallback.
            channel.consumeEach { res ->
                if (res != null) {
                    val toJson =
                        Gson().toJson(res)
                    cacheManager.putString(AppConfig.homeConfigPreKey, toJson)
                    withContext(Dispatchers.Main) {
                        callback.onSuccess(res)
                    }
                }
            }
        }

    /**
     * Reads the cached config without any network request, falling back to the asset file; the
     * callback always fires, possibly with null.
     */
    fun getSavedConfig(callback: ResponseCallback<HomeConfig3xBean?, ErrorData>) =
        viewModelScope.launch(exceptionHandler) {
            val preStr = cacheManager.getString(AppConfig.homeConfigPreKey)
            var preData: HomeConfig3xBean? = null
            if (!TextUtils.isEmpty(preStr)) {
                preData = try {
                    Gson().fromJson(preStr, HomeConfig3xBean::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            if (preData == null) {
                getLocalConfig(callback)
            } else {
                withContext(Dispatchers.Main) {
                    callback.onSuccess(preData)
                }
            }
        }

    /**
     * A missing asset or unparseable JSON is swallowed, leaving null, and the callback still runs
     * on Main with that null, so callers must handle a null config.
     */
    suspend fun getLocalConfig(callback: ResponseCallback<HomeConfig3xBean?, ErrorData>) = withContext(Dispatchers.IO) {
        var homeLocalConfig: HomeConfig3xBean? = null
        try {
            val `is`: InputStream = DzhApplication.getAppInstance().assets.open("torvetor_local_3x_home_config.json")
            val string = Functions.readStreamToString(`is`)
            homeLocalConfig = Gson().fromJson(string, HomeConfig3xBean::class.java)
        } catch (e: Exception) {
        }
        withContext(Dispatchers.Main) {
            callback.onSuccess(homeLocalConfig)
        }
    }


    /**
     * `produce` runs on IO in `viewModelScope`, so the request is cancelled with the ViewModel;
     * the returned channel carries one element.
     */
    suspend fun getOnlineConfig(): ReceiveChannel<HomeConfig3xBean?> = viewModelScope.produce(Dispatchers.IO) {
        val url = AppConfig.getHOME_CONFIG_URL()
        // 挂起等待请求回调，失败时以异常结果返回
        val result: Result<HomeConfig3xBean> = suspendCoroutine { continuation ->
            val callback = object : ResponseCallback<HomeConfig3xBean, ErrorData> {
                override fun onSuccess(data: HomeConfig3xBean) {
                    super.onSuccess(data)
                    continuation.resume(Result.success(data))
                }

                override fun onError(errData: ErrorData) {
                    super.onError(errData)
                    // `Result.failure` needs a throwable, so an error without one gets an
                    // `Exception` built from its message.
                    if (errData.exception == null) {
                        errData.exception = Exception(errData.message)
                    }
                    continuation.resume(Result.failure(errData.exception))
                }
            }
            // With this false, `useCache()` is never applied to the request.
            val useCache = false
            val request = HttpRequest.Builder<HomeConfig3xBean>().url(url).responseType(HomeConfig3xBean::class.java)
                .listener(DataListener<HomeConfig3xBean> { callback.onSuccess(it) }, RequestErrorListener(callback))
            if (useCache) {
                request.useCache()
            }
            request.execute()
        }
        // A success carrying null and any failure both become null on the channel, which consumers
        // read as "no online config".
        if (result.isSuccess && result.getOrNull() != null) {
            send(result.getOrNull())
        } else {
            send(null)
        }
    }

    /**
     * Same suspend-and-send pattern as `getOnlineConfig`, but for the menu bean and a
     * caller-supplied URL.
     */
    suspend fun getMenuConfig(url: String?): ReceiveChannel<MoreConfigBean?> = viewModelScope.produce(Dispatchers.IO) {
        val result: Result<MoreConfigBean> = suspendCoroutine { continuation ->
            val callback = object : ResponseCallback<MoreConfigBean, ErrorData> {
                override fun onSuccess(data: MoreConfigBean) {
                    super.onSuccess(data)
                    continuation.resume(Result.success(data))
                }

                override fun onError(errData: ErrorData) {
                    super.onError(errData)
                    if (errData.exception == null) {
                        errData.exception = Exception(errData.message)
                    }
                    continuation.resume(Result.failure(errData.exception))
                }
            }
            val useCache = false
            val request = HttpRequest.Builder<MoreConfigBean>().url(url).responseType(MoreConfigBean::class.java)
                .listener(DataListener<MoreConfigBean> { callback.onSuccess(it) }, RequestErrorListener(callback))
            if (useCache) {
                request.useCache()
            }
            request.execute()
        }
        if (result.isSuccess && result.getOrNull() != null) {
            send(result.getOrNull())
        } else {
            send(null)
        }
    }

    fun getNoticeConfig(callback: ResponseCallback<HomeNoticeListBean?, ErrorData>) = viewModelScope.launch(exceptionHandler) {
        withContext(Dispatchers.IO) {
            // Placeholders are filled in order: app version, account id, channel id (empty string
            // when null) and uid, so the argument order must match the template.
            val url = String.format(AppConfig.NOTICE_VIEW_CONFIG_URL, ThemeManager.getInstance().appVersion, TradeHelper.getAccountId(), AppConstants.channelId ?: "", ThemeManager.getInstance().uid)
            val result: Result<HomeNoticeListBean> = suspendCoroutine { continuation ->
                val requestCallback = object : ResponseCallback<HomeNoticeListBean, ErrorData> {
                    override fun onSuccess(data: HomeNoticeListBean) {
                        super.onSuccess(data)
                        continuation.resume(Result.success(data))
                    }

                    override fun onError(errData: ErrorData) {
                        super.onError(errData)
                        if (errData.exception == null) {
                            errData.exception = Exception(errData.message)
                        }
                        continuation.resume(Result.failure(errData.exception))
                    }
                }
                // Here `useCache()` is applied, unlike the two config fetches.
                val useCache = true
                val request = HttpRequest.Builder<HomeNoticeListBean>().url(url).responseType(HomeNoticeListBean::class.java)
                    .listener(DataListener<HomeNoticeListBean> { requestCallback.onSuccess(it) }, RequestErrorListener(requestCallback))
                if (useCache) {
                    request.useCache()
                }
                request.execute()
            }
            withContext(Dispatchers.Main) {
                // `getOrNull` yields null on failure, so the callback receives null rather than an
                // error.
                callback.onSuccess(result.getOrNull())
            }
        }
    }

    /**
     * The key is passed in, so the element sits wherever the caller registers it; handling only
     * logs the throwable.
     */
    class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError("Home VModel Coroutine Exception :", exception)
        }
    }

    /**
     * Fetches the menu config and persists it through `MoreConfigManager`; a null result leaves
     * any stored config untouched.
     */
    fun getMoreMenuConfig(url: String) = viewModelScope.launch(exceptionHandler) {
        val channel = getMenuConfig(url)
        channel.consumeEach { conf ->
            if (conf != null){
                // Filtering runs before saving, so the saved config holds only the items that
                // survive the filter.
                MoreConfigManager.Companion.filterItems(conf)
                MoreConfigManager.Companion.saveConfig(conf)
            }
        }
    }

}
