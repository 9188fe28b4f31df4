package com.android.dazhihui.network.packet;

import app.net.packet.ByteResponse;

/** The reply body of an HTTP call, as the older screens name it; NetworkManager answers every call with one. */
public class BinaryResponse extends ByteResponse {
    public BinaryResponse(byte[] data) {
        super(data);
    }
}
