/*
 * An interface through which the network layer reaches back into the app. It takes the context,
 * the debug flag, the server time and the token, password and account secrets. It yields the
 * session id, the server address, the dispatch addresses with a request built for each, and
 * push-listener registration. It also answers questions about the device, the network and the
 * build, and receives domain logs and domain errors.
 */
package com.torvetor.network.api;

import android.app.Activity;
import android.content.Context;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;

import java.util.List;

import app.callback.StringCallback;
import app.net.packet.ResponsePacket;

/** What the network module asks of the app (implemented by app.api.NetworkBaseApiImpl, found by its route). */
public interface TorvetorNetworkBaseApi {
    void init(Context context);

    int getNetworkType();

    void setDebugFlag(boolean isDebugFlag);

    Context getContext();

    void setTimestamp(long serverTime);

    void setSecretToken(String token);

    void setSecretPassword(String password);

    void setSecretAccount(String account);

    void registerCallback(StringCallback callback);

    String getSessionId();

    String getServerAddress();

    void resetConnection();

    List<DispatchAddr> getDispatchAddrs();

    /**
     * Builds the socket request for one address, such as an entry of getDispatchAddrs.
     */
    NioRequest createNioRequest(DispatchAddr addr);

    boolean isOffline();

    boolean isPushEnabled();

    void addMarketPushListener(ResponsePacket handler);

    void addPushListener(ResponsePacket handler);

    boolean isNetworkAvailable();

    Activity getTopActivity();

    void onDomainLog(String message);

    void reportDomainError(String domain);

    String getVersionName();

    boolean isTestMode();

    String getSystemInfo();
}
