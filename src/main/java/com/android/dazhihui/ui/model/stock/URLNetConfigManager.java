/*
 * Holds two URL network configurations: one decoded from a bundled asset file and one from the
 * preference cache or a network request. Both are filled lazily; the remote getter tries the
 * cached string only when the network monitor is ready, and falls back to the asset copy.
 * loadURLNetConfig sends a request when no configuration is held or a reload is forced. A
 * successful response replaces the remote copy, stamps the current date and stores the raw string
 * under a version-specific preference key. Timeouts and network errors trigger a retry, and
 * requestingData defers loads while a request is in flight.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;

import app.ThemeManager;
import core.common.app.net.NetParams;
import app.net.packet.NetRequest;
import app.net.packet.ByteResponse;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.util.NetworkMonitor;
import app.util.AssetUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class URLNetConfigManager implements ResponseListener {
    /**
     * Created on first call to getInstace, without locking.
     */
    public static URLNetConfigManager s_Instance;
    private URLNetConfigVo mAssetsURLNetConfigVo;
    /**
     * After a cache miss this can hold the very same object as the asset configuration.
     */
    private URLNetConfigVo mURLNetConfigVo;
    private NetRequest urlNetConfigRequest;
    /**
     * Only ever set to true, so only the first timeout or network error leads to a retry.
     */
    private boolean isReloadConfig = false;
    /**
     * True from sending a request until any of the three callbacks runs; loads in that window are
     * deferred.
     */
    private boolean requestingData = false;
    /**
     * Bound to the main looper, so the deferred re-check runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static URLNetConfigManager getInstace() {
        if (s_Instance == null) {
            s_Instance = new URLNetConfigManager();
        }
        return s_Instance;
    }

    public boolean decode(String str) {
        return decode(str, false);
    }

    public URLNetConfigVo getmAssetsURLNetConfigVo() {
        if (this.mAssetsURLNetConfigVo == null) {
            loadURLNetConfigFromAssets();
        }
        return this.mAssetsURLNetConfigVo;
    }

    public URLNetConfigVo getmURLNetConfigVo() {
        if (this.mURLNetConfigVo == null) {
            loadURLNetConfigFromCache();
        }
        return this.mURLNetConfigVo;
    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        this.requestingData = false;
        // Only the most recent request is decoded, because each send replaces urlNetConfigRequest;
        // the in-flight flag is cleared either way.
        if (request == this.urlNetConfigRequest) {
            try {
                // The bytes become a String with the platform default charset; an empty body makes
                // decode return false, and any exception is swallowed, leaving the previous
                // configuration in place.
                if (decode(new String(((ByteResponse) response).getData())) && this.mURLNetConfigVo != null) {
                    this.mURLNetConfigVo.time = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                    // The key joins a fixed prefix with the app version, so a cache written by
                    // another version is not read back.
                    DzhApplication.getInstance().getPreferenceStore().putString("URLNetConfigVoformal" + ThemeManager.getInstance().getVersion(), this.mURLNetConfigVo.getmDataStr());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        this.requestingData = false;
        // retry only once
        if (!this.isReloadConfig) {
            this.isReloadConfig = !this.isReloadConfig;
            // This no-argument form loads from cache with no forced reload, so a request is sent
            // again only if neither cache nor assets produced a configuration.
            loadURLNetConfig();
        }
    }

    /**
     * The argument is passed on as forceReload, and the cache lookup is always performed.
     */
    public void loadURLNetConfig(boolean useCache) {
        loadURLNetConfig(useCache, true);
    }

    public synchronized void loadURLNetConfigFromAssets() {
        if (this.mAssetsURLNetConfigVo == null) {
            try {
                // An IOException leaves the asset configuration null, so the next call tries the
                // file again.
                decode(AssetUtils.readText(DzhApplication.getInstance().getAssets(), "net_url_config.json"), true);
            } catch (IOException e) {
            }
        }
    }

    public synchronized void loadURLNetConfigFromCache() {
        URLNetConfigVo configVo = this.mURLNetConfigVo;
        if (configVo == null) {
            if (NetworkMonitor.getInstance().isReady()) {
                String cachedData = DzhApplication.getInstance().getPreferenceStore().getString("URLNetConfigVoformal" + ThemeManager.getInstance().getVersion(), null);
                if (!TextUtils.isEmpty(cachedData)) {
                    configVo = new URLNetConfigVo();
                    configVo.setmDataStr(cachedData);
                }
            }
            // The asset copy is loaded even on a cache hit, so it stays available through
            // getmAssetsURLNetConfigVo.
            loadURLNetConfigFromAssets();
            // fall back to the bundled config
            if (configVo == null) {
                configVo = this.mAssetsURLNetConfigVo;
            }
        }
        // If neither the cache nor the assets yield anything, the field stays null and
        // getmURLNetConfigVo returns null.
        if (configVo != null) {
            this.mURLNetConfigVo = configVo;
        }
    }

    @Override
    public void netException(NetRequest request, Exception ex) {
        this.requestingData = false;
        // retry only once
        if (!this.isReloadConfig) {
            this.isReloadConfig = !this.isReloadConfig;
            loadURLNetConfig();
        }
    }

    public void sendUrlNetConfigRequest() {
        this.requestingData = true;
        this.urlNetConfigRequest = new NetRequest();
        this.urlNetConfigRequest.setUrl(NetParams.urlNetConfig);
        this.urlNetConfigRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(this.urlNetConfigRequest);
    }

    /**
     * A null or empty string returns false and changes nothing; any other string counts as success
     * and replaces the slot chosen by the flag.
     */
    public boolean decode(String str, boolean isLocalAsstes) {
        boolean res = true;
        if (TextUtils.isEmpty(str)) {
            res = false;
        } else {
            URLNetConfigVo tURLNetConfigVo = new URLNetConfigVo();
            tURLNetConfigVo.setmDataStr(str);
            if (isLocalAsstes) {
                this.mAssetsURLNetConfigVo = tURLNetConfigVo;
                if (this.mAssetsURLNetConfigVo != null) {
                    this.mAssetsURLNetConfigVo.setFromLocalAssets(true);
                }
            } else {
                this.mURLNetConfigVo = tURLNetConfigVo;
            }
        }
        return res;
    }

    public void loadURLNetConfig(boolean forceReload, boolean useCache) {
        if (useCache) {
            loadURLNetConfigFromCache();
        }
        // For example, on a first call where the asset file loads, the fallback fills
        // mURLNetConfigVo, so no request is sent unless forceReload is true.
        if (this.mURLNetConfigVo == null || forceReload) {
            if (this.requestingData) {
                // a request is in flight; check again later
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 3000 ms the request is sent only if still no configuration is
                        // held; requestingData is not checked again.
                        if (URLNetConfigManager.this.mURLNetConfigVo == null) {
                            URLNetConfigManager.this.sendUrlNetConfigRequest();
                        }
                    }
                }, 3000L);
            } else {
                sendUrlNetConfigRequest();
            }
        }
    }

    public void loadURLNetConfig() {
        loadURLNetConfig(false);
    }
}
