package com.torvetor.trade.xiaolei;

/** States and failure kinds of the SM (national crypto) secure channel and certificate login. */
public final class XlSmConst {
    private XlSmConst() {
    }

    public enum XiaoleiSmConnectionState {
        DISCONNECT, CONNECTING, CONNECTED
    }

    public enum ConnectFailState {
        REAL_RANDOM_ERROR, DE_TIMEOUT, DE_ERROR, D0_ERROR
    }

    public enum XlAuthFailState {
        ACTIVE_SWITCH_NORMAL, UNAPPLY_CERT, NERVER_APPLY_CERT, VERFIRY_FAIL, SIGN_VERFIRY_FAIL, UNINPUT_PIN,
        PIN_ERROR, PIN_LOCK, CERT_DISABLED, CERT_EXPIRE, CERT_INVALID, CERT_COUNT_OVER_LIMIT
    }
}
