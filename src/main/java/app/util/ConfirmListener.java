/*
 * Handles the confirm button of the shared prompt dialog. While the dialog's countdown is still
 * running, the press only keeps the dialog open. Otherwise it shows the loading dialog and sends a
 * query, and SignCallback handles the result.
 */
package app.util;

import android.app.Activity;
import app.appropriateness.FundQueryRequester;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.trade.callback.CallbackHolder;
import app.ui.dialog.BaseDialog;

public class ConfirmListener implements BaseDialog.ActionListener {
    public final TradePromptManager manager;
    public final int countdown;
    public final Activity activity;

    public ConfirmListener(TradePromptManager manager, int countdown, Activity activity) {
        this.manager = manager;
        this.countdown = countdown;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // The press is blocked only while both checks hold. A countdown of zero or less, or a
        // remainingMillis already below zero, lets the press through.
        if (manager.remainingMillis >= 0 && countdown > 0) {
            TradePromptManager.dialog.setSkipDismiss(true);
            return;
        }
        manager.busy = false;
        manager.showLoading(activity);
        CallbackHolder<TradePacket> request = new FundQueryRequester().query("1");
        request.setCallback(new SignCallback(this, request));
    }
}
