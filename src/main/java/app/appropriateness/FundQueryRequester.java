/*
 * Sends a trade query for one account and hands the parsed reply to whatever callback is later
 * placed in the returned holder. query checks the login state, then sendQuery builds a packet,
 * wraps it in a TradeRequest that uses this object as its listener, and sends it. Each response,
 * timeout or network error is forwarded only if it belongs to the most recent request and a
 * callback is set.
 */
package app.appropriateness;

import com.android.dazhihui.network.NetworkManager;

import app.jump.ActivityLifecycleTracker;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.callback.CallbackHolder;

public class FundQueryRequester implements ResponseListener {
    /**
     * Most recent request sent; replies to any earlier request are dropped by the identity checks
     * below.
     */
    public TradeRequest request;
    /**
     * Created once and handed back by each query call, so a callback set on it later still
     * receives replies.
     */
    public CallbackHolder<TradePacket> listener = new CallbackHolder<>();

    public final void sendQuery(String account, boolean listen) {
        TradePacket packet = TradeHelper.create("22010")
                .put("1026", account)
                .put("9006", "")
                .put("2315", "0");
        packet.put("1800", "");

        RequestPacket[] packets = {new RequestPacket(packet.build())};
        request = new TradeRequest(packets);
        request.setListener(this);
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * When not logged in, returns the holder without sending anything, so its callback is never
     * called for that call.
     */
    public CallbackHolder<TradePacket> query(String account) {
        if (!TradeHelper.isLoggedIn()) {
            return listener;
        }

        sendQuery(account, true);
        return listener;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        PacketResponse packetResp = (PacketResponse) response;
        RequestPacket packetRequest = packetResp.getPacket();
        // Parsing and forwarding happen only when the packet passes RequestPacket.isValid for the
        // current activity; other replies are dropped silently.
        if (RequestPacket.isValid(packetRequest, ActivityLifecycleTracker.getCurrentActivity())) {
            TradePacket pkgResponse = TradePacket.parse(packetRequest.getData());

            if (request == this.request && listener.get() != null) {
                // The callback first gets the parsed packet, then the raw request and response, in
                // that order.
                listener.get().onPacketReceived(pkgResponse);

                listener.get().handleResponse(request, response);
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        if (request == this.request && listener.get() != null) {
            listener.get().handleTimeout(request);
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        if (request == this.request && listener.get() != null) {
            listener.get().netException(request, exception);
        }
    }
}
