package app.net.packet;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.List;

/** The request type that listeners of the packet protocol and of HTTP calls receive. */
public class NetRequest2 extends Request {
    private String address;

    public NetRequest2() {
    }

    public NetRequest2(RequestPacket... packets) {
        super(packets);
    }

    public NetRequest2(List<RequestPacket> packets) {
        super(packets);
    }

    /** The host (host:port for a socket) the request was sent to by a host test. */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
