package com.android.dazhihui.network.packet;

/** A reply handed to a request's listener. */
public class Response {
    /** Set by a push handler that has consumed this reply. */
    private boolean handled;

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
