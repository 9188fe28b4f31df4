package com.android.dazhihui.ui.model;

import app.net.packet.NetRequest2;

/**
 * 请求适配器
 */

public interface IRequestAdapterListener {
    void sendRequest(NetRequest2 request);
    void removeRequest(NetRequest2 request);
    void setAutoRequest(NetRequest2 request);
    void registRequestListener(NetRequest2 request);
    void setAutoRequestPeriod(long timeout);
}
