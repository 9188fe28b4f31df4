package com.android.dazhihui.service.status;

/** Hears the quote connection's state: a heartbeat tick, and its stop with the cause byte. */
public interface NetworkStatusListener {
    void onTick(byte field);

    void onStop(byte cause);
}
