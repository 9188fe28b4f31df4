package lib.core.app.ui.delegate.screen.listener;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;

/** A check a trade menu starts; the menu hands it every reply it receives. */
public interface ComplianceHandler {
    void start();

    void onResponse(NetRequest2 request, NetResponse response);
}
