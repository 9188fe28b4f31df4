package app.net;

import android.content.Intent;

import com.android.dazhihui.ui.screen.stock.MainScreen;

import app.trade.TradeHelper;

/**
 * Turns a FragmentTarget into the Intent it names. Type 1 gives the main screen with the target's
 * extras; type 2 gives it brought to the front, where onNewIntent opens the tab in TAB_ID.
 * Types 5000 and above are the hooks a broker's build adds (open account, share, ...); this build
 * has none but 5006, the trade login that follows a verified phone; the others give the target's
 * intent with its extras and open nothing.
 */
public class RequestSender {

    public static Intent send(FragmentTarget target) {
        Intent intent = target.getIntent();
        if (target.bundle != null) {
            intent.putExtras(target.bundle);
        }
        if (target.getType() == 1 || target.getType() == 2) {
            target.setTargetClass(MainScreen.class);
        }
        if (target.getType() == 5006) {
            intent.setClassName(target.getContext(), TradeHelper.LOGIN_SCREEN);
        }
        if (target.getType() == 2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    public static Intent dispatch(FragmentTarget target) {
        return send(target);
    }

    public static Intent launch(FragmentTarget target) {
        return send(target);
    }

    public static Intent buildIntent(FragmentTarget target) {
        return send(target);
    }

    public static Intent getIntent(FragmentTarget target) {
        return send(target);
    }

    public static Intent sendRequest(FragmentTarget target) {
        return send(target);
    }
}
