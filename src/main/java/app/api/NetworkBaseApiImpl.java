/*
 * Bridges the network module's base API to app-side singletons, registered with ARouter under the
 * annotated path. init stores the Context that getContext returns, so getContext gives null until
 * init has run. Most methods are one-line delegations: flags and keys come from FeatureConfig,
 * tokens from TokenManager, connections and dispatch addresses from ThemeManager, and the secret
 * screen text goes into static fields of SecretScreen. Push listeners go either to the new push
 * managers or to the legacy PushManager, chosen by one FeatureConfig switch. Domain failures are
 * uploaded through ErrorInfoUploadUtils.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.screen.stock.SecretScreen;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.message.push.PushManagerNew;
import com.torvetor.network.api.TorvetorNetworkBaseApi;

import app.ThemeManager;
import app.callback.StringCallback;
import app.trade.TradeHelper;
import app.jump.ActivityLifecycleTracker;
import app.jump.TokenManager;
import app.net.packet.ResponsePacket;
import app.notification.PushManager;
import app.stats.SessionState;
import app.util.FeatureConfig;
import app.util.NetworkMonitor;

import java.util.List;

@Route(path = "/app/TorvetorNetworkBaseApi")
public class NetworkBaseApiImpl implements TorvetorNetworkBaseApi {
    /**
     * Set only by init and returned unchanged by getContext; nothing else in this class reads it.
     */
    public Context context;


    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public int getNetworkType() {
        return FeatureConfig.getFlag();
    }

    @Override
    public void setDebugFlag(boolean isDebugFlag) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setTimestamp(long serverTime) {
        // The server time is handed to the SessionState singleton as its trade time and is not
        // kept in this class.
        SessionState.INSTANCE.setTradeTime(serverTime);
    }

    @Override
    public void setSecretToken(String extra) {
        // These three setters each write a static SecretScreen field, so a later call overwrites
        // the value for every reader of that class.
        SecretScreen.extraInfo = extra;
    }

    @Override
    public void setSecretPassword(String simpleUserOrderStatusVo) {
        SecretScreen.tradeStatusText = simpleUserOrderStatusVo;
    }

    @Override
    public void setSecretAccount(String pwdPrompt) {
        SecretScreen.notice = pwdPrompt;
    }

    @Override
    public void registerCallback(final StringCallback callback) {
        // The callback goes straight to TokenManager; this method never invokes it itself.
        TokenManager.INSTANCE.requestToken(callback);
    }

    @Override
    public String getSessionId() {
        return TokenManager.INSTANCE.getToken();
    }

    @Override
    public String getServerAddress() {
        return TradeHelper.getServerAddress();
    }

    @Override
    public void resetConnection() {
        ThemeManager.getInstance().resetConnection();
    }

    @Override
    public List<DispatchAddr> getDispatchAddrs() {
        return ThemeManager.getInstance().getDispatchAddrs();
    }

    @Override
    public NioRequest createNioRequest(DispatchAddr addr) {
        return ThemeManager.getInstance().createNioRequest(addr);
    }

    @Override
    public boolean isOffline() {
        return FeatureConfig.isTestMode();
    }

    @Override
    public boolean isPushEnabled() {
        // True exactly when ActivityLifecycleTracker reports that the app is in the background.
        return ActivityLifecycleTracker.instance.isInBackground();
    }

    @Override
    public void addMarketPushListener(ResponsePacket handler) {
        // Both listener methods use this same check, so market push and general push switch
        // together between the new managers and PushManager.
        if (FeatureConfig.isMarketNewStyleSupported()) {
            MarketPushRequestManager.INSTANCE.sendResponse(handler);
        } else {
            PushManager.getInstance().addMarketPushListener(handler);
        }
    }

    @Override
    public void addPushListener(ResponsePacket handler) {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            PushManagerNew.INSTANCE.onResponse(handler);
        } else {
            PushManager.getInstance().addPushListener(handler);
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkMonitor.getInstance().isAvailable();
    }

    @Override
    public Activity getTopActivity() {
        return ActivityLifecycleTracker.getCurrentActivity();
    }

    @Override
    public void onDomainLog(String message) {
    }

    @Override
    public void reportDomainError(String domain) {
        // The upload is skipped unless TradeHelper allows it. The category code "12" and the
        // message prefix are fixed, the domain is appended, and the third argument is null.
        if (TradeHelper.isTrademainFunctionsEditable()) {
            ErrorInfoUploadUtils.Companion.getInstance().upload("12", "域名解析失败: " + domain, null);
        }
    }

    @Override
    public String getVersionName() {
        return FeatureConfig.getAccountDealerSecretKey();
    }

    @Override
    public boolean isTestMode() {
        return TradeHelper.isPublicNewsPushSupported();
    }

    @Override
    public String getSystemInfo() {
        return FeatureConfig.getAccountInnerSecretKey();
    }
}
