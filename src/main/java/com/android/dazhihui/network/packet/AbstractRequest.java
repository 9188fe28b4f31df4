package com.android.dazhihui.network.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.screen.BaseActivity;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.net.packet.NetRequest;

/** The common type of the requests whose packets go to the quote or the trade server. */
public abstract class AbstractRequest extends NetRequest {
    /** The quote server a request is meant for; here one quote server answers every market. */
    public enum ServerAddressType {
        SZMARKET
    }

    private ServerAddressType serverAddressType;
    private Handler handler;

    public AbstractRequest() {
    }

    public AbstractRequest(RequestPacket... packets) {
        super(packets);
    }

    public AbstractRequest(List<RequestPacket> packets) {
        super(packets);
    }

    /** Main-thread handler: a message 2 carries a pushed response to the request's listener. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == 2 && msg.obj instanceof Response) {
                    deliverResponse((Response) msg.obj);
                }
                return true;
            });
        }
        return handler;
    }

    public void setServerAddressType(ServerAddressType serverAddressType) {
        this.serverAddressType = serverAddressType;
    }

    /** The reply goes to the screen's handleResponse, and the request ends with the screen. */
    public void bindActivity(BaseActivity<?> activity) {
        activity.registRequestListener(this);
    }

    public void setAddressType(ServerAddressType serverAddressType) {
        this.serverAddressType = serverAddressType;
    }
}
