/*
 * Asks, through the owning fragment, whether the robot's risk agreement is signed. start checks
 * the trade login and sends permission query 12376 with 1026 "30"; the caller must forward replies
 * to onResponse, which turns the matching one into a SignInfo for the DelegateMainListener.
 * signRequest holds the one outstanding query, and its reply is handled once.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import app.core.base.net.request.PacketResponse;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.trade.TradeHelper;
import app.trade.delegate.main.BaseTradeFragment;
import lib.core.app.ui.delegate.screen.listener.ComplianceHandler;
import lib.core.app.ui.delegate.screen.listener.DelegateMainListener;

/**
 * 打新机器人: before the robot opens, asks whether the account has signed its risk agreement
 * (permission query 12376, kind "30"). The page then opens the robot, or the agreement text.
 */
public class NewRobotComplianceManager implements ComplianceHandler {
    private final BaseTradeFragment<?> fragment;
    private final DelegateMainListener listener;
    /**
     * Null when no query is pending; set by start and cleared by the first matching reply.
     */
    private TradeRequest signRequest;

    public static class SignInfo {
        public boolean isSign;
        public String content;
    }

    public NewRobotComplianceManager(BaseTradeFragment<?> fragment, DelegateMainListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void start() {
        // Without a trade login no query is sent; the login screen for the current account type
        // opens instead and the listener gets no callback.
        if (!TradeHelper.isTradeLoggedIn()) {
            TradeHelper.gotoLogin(TradeHelper.currentAccountType);
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12376");
        packet.put("1026", "30");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        signRequest = new TradeRequest(requestPackets);
        fragment.registRequestListener(signRequest);
        fragment.sendRequest(signRequest, true);
    }

    /** Field 1863 "1" means signed; otherwise 1208 holds the agreement to show. */
    @Override
    public void onResponse(NetRequest2 request, NetResponse response) {
        // Replies to other requests, and any reply after signRequest was cleared, are ignored.
        if (request != signRequest || signRequest == null) {
            return;
        }
        // Cleared before validation, so an invalid or failed reply still ends the pending query
        // without calling the listener.
        signRequest = null;
        RequestPacket netResponse = ((PacketResponse) response).getPacket();
        if (!RequestPacket.isValid(netResponse, fragment.getActivity())) {
            return;
        }
        TradePacket recvPacket = TradePacket.parse(netResponse.getData());
        if (!recvPacket.isSuccess()) {
            fragment.showMessage(recvPacket.getMessage());
            return;
        }
        SignInfo info = new SignInfo();
        // An empty reply counts as unsigned with null content, so the listener still gets a
        // SignInfo.
        info.isSign = recvPacket.getRowCount() > 0 && "1".equals(recvPacket.getString(0, "1863"));
        info.content = recvPacket.getRowCount() > 0 ? recvPacket.getString(0, "1208") : null;
        listener.onNewRobotSign(info);
    }
}
