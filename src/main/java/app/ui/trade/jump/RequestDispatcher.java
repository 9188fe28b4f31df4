package app.ui.trade.jump;

import android.app.Activity;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.util.Functions;

import app.jump.ActivityLifecycleTracker;
import app.jump.JumpHandler;
import app.trade.TradeHelper;

/**
 * A home function the user chose before the trade login (TradeHelper.pendingFunction) opens once
 * the login is done: the home page asks for it whenever its data come in.
 */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchPending() {
        Object pending = TradeHelper.pendingFunction;
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (!(pending instanceof FunctionItemInfo) || activity == null || !TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradeHelper.pendingFunction = null;
        FunctionItemInfo info = (FunctionItemInfo) pending;
        JumpHandler.Companion.openNativeOrWeb(activity, Functions.parseFuncId(info.getFunid()),
                info.getLinkurl() == null ? "" : info.getLinkurl(), null);
    }
}
