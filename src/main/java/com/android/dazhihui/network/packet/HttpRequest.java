package com.android.dazhihui.network.packet;

import app.net.packet.NetRequest;

/** An HTTP call as the older screens name it; the reply is a BinaryResponse. */
public class HttpRequest extends NetRequest {
    /** The call's url. */
    public void setParam(String url) {
        setUrl(url);
    }
}
