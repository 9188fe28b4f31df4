/*
 * Builds a market request packet from its numeric type, which goes straight to RequestPacket.
 */
package base.core.app.net.packet;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

/** 一个行情请求包(协议号 + 按序写入的字段), 即 RequestPacket */
public class RequestWrapper extends RequestPacket {

    public RequestWrapper(int type) {
        super(type);
    }
}
