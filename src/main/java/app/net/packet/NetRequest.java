package app.net.packet;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.List;

/** A request as the newer code names it; all of its state lives in Request. */
public class NetRequest extends Request {
    public NetRequest() {
    }

    public NetRequest(RequestPacket... packets) {
        super(packets);
    }

    public NetRequest(List<RequestPacket> packets) {
        super(packets);
    }
}
