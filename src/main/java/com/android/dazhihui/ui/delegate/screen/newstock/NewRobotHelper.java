/*
 * Sends the agreement query 18002 through the owning fragment and turns its reply into a
 * RobotResult for the NewStockCallback. The menu forwards its responses to handleResponse, which
 * acts only on the reply to the pending request and then forgets it. Calling start again replaces
 * the pending request, so only the latest reply is used.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;

/**
 * 新股机器人: asks (18002) whether the account signed the robot's risk agreement. The reply's 1208
 * is "1" when signed; otherwise 1266 holds the agreement text to show. The menu forwards the reply
 * from its handleResponse and opens the robot or the agreement from onRobotResult.
 */
public class NewRobotHelper extends NewStockHelper {

    public static class RobotResult {
        public boolean agreed;
        public String content;
    }

    private final DelegateBaseFragment fragment;
    private final NewStockCallback callback;
    private TradeRequest agreementRequest;

    public NewRobotHelper(DelegateBaseFragment fragment, NewStockCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void start() {
        TradePacket tp = TradeManager.createPacket("18002");
        RequestPacket[] rps = { new RequestPacket(tp.getData()) };
        agreementRequest = new TradeRequest(rps);
        fragment.registRequestListener(agreementRequest);
        fragment.sendRequest((Request) agreementRequest, true);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        // Non-trade responses and replies to other requests return untouched, so the menu can pass
        // every response here.
        if (request != agreementRequest || !(response instanceof TradeResponse)) {
            return;
        }
        // Cleared before validation, so a repeated delivery is ignored, and an invalid or failed
        // reply never reaches the callback.
        agreementRequest = null;
        RequestPacket rp = ((TradeResponse) response).getPacket();
        if (!RequestPacket.isValid(rp, fragment.getActivity())) {
            return;
        }
        TradePacket tp = TradePacket.parse(rp.getData());
        if (!tp.isSuccess()) {
            fragment.showMessage(tp.getMessage());
            return;
        }
        RobotResult result = new RobotResult();
        // agreed is false when 1208 is missing, since equals on the literal accepts null.
        result.agreed = "1".equals(tp.getString("1208"));
        result.content = tp.getString("1266");
        callback.onRobotResult(result);
    }
}
