/*
 * Handles the outcome of the query sent by ConfirmListener. Each reply path hides the loading
 * dialog the listener showed and releases the holder. On a result, a new message dialog appears;
 * on a timeout or network error, the shared TradePromptManager.dialog is shown again and can't be
 * cancelled. handleResponse does nothing.
 */
package app.util;

import app.jump.ActivityLifecycleTracker;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.callback.CallbackHolder;
import app.trade.callback.RegionCallback;
import app.core.base.ui.trade.helper.region.RegionRequestUtils;
import app.ui.dialog.BaseDialog;

public class SignCallback implements RegionCallback<TradePacket> {
    public final ConfirmListener listener;
    public final CallbackHolder<TradePacket> holder;

    public SignCallback(ConfirmListener listener, CallbackHolder<TradePacket> holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onResult(TradePacket packet) {
        final ConfirmListener outer = listener;
        outer.manager.hideLoading(outer.activity);
        // The message dialog is shown only when a tracked current activity exists and is not
        // finishing. The holder is released either way.
        if (ActivityLifecycleTracker.getCurrentActivity() != null && !ActivityLifecycleTracker.getCurrentActivity().isFinishing()) {
            // A successful packet gives field 1208 of its first row; a failed one gives its own
            // message.
            String message = packet.isSuccess() ? packet.getString(0, "1208") : packet.getMessage();
            BaseDialog dialog = new BaseDialog();
            dialog.setTitle("提示");
            dialog.setContent(message);
            dialog.setPositiveButton("确认", null);
            dialog.showFrom(outer.activity);
        }
        RegionRequestUtils.release(holder);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        final ConfirmListener outer = listener;
        outer.manager.hideLoading(outer.activity);
        // Re-shows the shared prompt dialog so the user can answer it again. setCancelable(false)
        // keeps the back key from closing it.
        TradePromptManager.dialog.setCancelable(false);
        TradePromptManager.dialog.showFrom(outer.activity);
        RegionRequestUtils.release(holder);
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        final ConfirmListener outer = listener;
        outer.manager.hideLoading(outer.activity);
        TradePromptManager.dialog.setCancelable(false);
        TradePromptManager.dialog.showFrom(outer.activity);
        RegionRequestUtils.release(holder);
    }
}
