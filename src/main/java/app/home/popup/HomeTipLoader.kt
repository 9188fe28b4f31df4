/*
 * Keeps a cached tip/protocol JSON in preferences in step with the server, only for certain
 * DeviceConfig flags or supported features. loadTipConfig seeds empty keys from the bundled
 * TIP_JSON.txt asset. It reads the local version "vs" from the first array element's header, then
 * requests the server copy through requestHomeProtocol and requestConfig. TipResponseHandler reads
 * the server's "vs" and, when it differs from the local one, overwrites the cached keys and
 * refreshes TradeHelper.
 */
package app.home.popup

import android.text.TextUtils
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.AppLogger
import app.util.DeviceConfig
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeConfigJsonBean
import org.json.JSONArray

class HomeTipLoader {

    fun start() {
        loadTipConfig()
    }

    fun loadTipConfig() {
        // Nothing is read or requested unless the flag is one of those listed or one of the three
        // DeviceConfig support checks passes.
        if (DeviceConfig.getFlag() == 8647 || DeviceConfig.getFlag() == 8646
            || DeviceConfig.getFlag() == 8660
            || DeviceConfig.getFlag() == 8631
            || DeviceConfig.getFlag() == 8675
            || DeviceConfig.getFlag() == 8661
            || DeviceConfig.getFlag() == 8706
            || DeviceConfig.getFlag() == 8663
            || DeviceConfig.getFlag() == 8626
            || DeviceConfig.getFlag() == 8680
            || DeviceConfig.isTechnologySupported() || DeviceConfig.isHqTechnologySupported()
            || DeviceConfig.isStandardProtocolShowSupported()
        ) {
            val sp = PrefsHelper.getInstance(DzhApplication.getAppInstance())
            var tipJson = sp.getString("TIP_JSON")
            var localVs = ""
            // An empty cache is seeded from the asset; if reading fails, the error is logged and
            // the later version parse has nothing to read.
            if(TextUtils.isEmpty(tipJson)) {
                try {
                    tipJson = Functions.readStream(DzhApplication.getAppInstance().assets.open("TIP_JSON.txt"))
                    sp.putString("TIP_JSON", tipJson)
                    TradeHelper.refresh(DzhApplication.getAppInstance())
                } catch (e: Exception) {
                    AppLogger.logError("home config request requestFxcp", e)
                }
            }else{
                TradeHelper.refresh(DzhApplication.getAppInstance())
            }
            // JJKH_JSON is seeded from the same asset only for flags 8635 and 8621 and only while
            // it is empty.
            if(DeviceConfig.getFlag() == 8635  || DeviceConfig.getFlag() == 8621){
                val jjkhJson = sp.getString("JJKH_JSON")
                if(TextUtils.isEmpty(jjkhJson)){
                    try {
                        val json = Functions.readStream(DzhApplication.getAppInstance().assets.open("TIP_JSON.txt"))
                        sp.putString("JJKH_JSON", json)
                    } catch (e: Exception) {
                        AppLogger.logError("home config request requestJJKH", e)
                    }
                }
            }
            if(DeviceConfig.isGgtOpenSupported() && TextUtils.isEmpty(sp.getString("RISK_TIP"))){
                try {
                    val json = Functions.readStream(DzhApplication.getAppInstance().assets.open("TIP_JSON.txt"))
                    sp.putString("RISK_TIP", json)
                } catch (e: Exception) {
                    AppLogger.logError("home config request requestGgt", e)
                }
            }
            // Reads tipJson[0].header.vs, e.g. [{"header":{"vs":"3"}}] gives "3"; on a parse
            // failure localVs stays empty, so any non-empty server version counts as different.
            if (!TextUtils.isEmpty(tipJson)) {
                try {
                    val tipJsonArray = JSONArray(tipJson)
                    val headerObj = tipJsonArray.getJSONObject(0).getJSONObject("header")
                    localVs = headerObj.getString("vs")
                } catch (e: Exception) {
                    AppLogger.logError("home config request requestFxcp", e)
                }
            }
            requestHomeProtocol(localVs)
        }
    }


    fun requestHomeProtocol(localVs: String) {
        // Test mode uses the test URL resource only when it is non-empty; otherwise the normal
        // home protocol URL is used.
        if (DeviceConfig.isTestMode()
            && !TextUtils.isEmpty(DzhApplication.getAppInstance().resources.getString(R.string.test_private_proto_json_url))
        ) {
            requestConfig(
                localVs,
                DzhApplication.getAppInstance().resources.getString(R.string.test_private_proto_json_url)
            )
        } else {
            requestConfig(localVs, AppConfig.getHOME_PROTOCOL_URL())
        }
    }


    fun requestConfig(localVs: String, url: String) {
        val callback = TipResponseHandler(localVs)
        // The response is handed to TipCallback as a raw string, and all parsing happens in
        // TipResponseHandler.
        HttpRequest.Builder<HomeConfigJsonBean>()
            .setUrl(url)
            .setDataClass(HomeConfigJsonBean::class.java)
            .setStringListener(TipCallback(callback))
            .start()
    }


    /**
     * Only onData is forwarded, so request errors never reach the handler; a null callback simply
     * drops the data.
     */
    private class TipCallback<R>(val callback: ResponseCallback<String, Result2>?) :
        DataListener<R> {
        override fun onData(data: R) {
            // Assumes the listener receives a String; any other type throws ClassCastException.
            onResult(data as String)
        }

        fun onResult(data: String) {
            callback?.onSuccess(data)
        }
    }

    private class TipResponseHandler(private val localVs: String) :
        ResponseCallback<String, Result2> {
        /**
         * Overwrites only when the server vs is non-empty and differs from localVs, whether higher
         * or lower: local "3" with server "4" updates, server "3" does nothing, and an unparseable
         * response leaves netVs empty and does nothing.
         */
        override fun onSuccess(data: String) {
            super.onSuccess(data)
            var netVs = ""
            if (!TextUtils.isEmpty(data)) {
                try {
                    val dataArray = JSONArray(data)
                    val headerObj = dataArray.getJSONObject(0).getJSONObject("header")
                    netVs = headerObj.getString("vs")
                } catch (e: Exception) {
                    AppLogger.logError("home config request requestFxcp", e)

                }
            }
            if (!TextUtils.isEmpty(netVs)
                && !TextUtils.equals(netVs, localVs)
                && !TextUtils.isEmpty(data)
            ) {
                // RISK_TIP and JJKH_JSON are replaced under the same feature and flag conditions
                // that govern their seeding in loadTipConfig.
                if(DeviceConfig.isGgtOpenSupported()) {
                    PrefsHelper.getInstance(DzhApplication.getAppInstance())
                        .putString("RISK_TIP", data)
                }
                if(DeviceConfig.getFlag() == 8635 || DeviceConfig.getFlag() == 8621) {
                    PrefsHelper.getInstance(DzhApplication.getAppInstance())
                        .putString("JJKH_JSON", data)
                }
                PrefsHelper.getInstance(DzhApplication.getAppInstance())
                    .putString("TIP_JSON", data)
                TradeHelper.refresh(DzhApplication.getAppInstance())
                // For flag 8663, new content resets HAS_READ to false.
                if (DeviceConfig.getFlag() == 8663) {
                    PrefsHelper.getInstance(DzhApplication.getAppInstance())
                        .putBoolean(
                            "HAS_READ",
                            false
                        )
                }
            }
        }

    }

}
