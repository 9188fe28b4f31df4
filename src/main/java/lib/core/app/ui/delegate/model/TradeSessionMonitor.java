package lib.core.app.ui.delegate.model;

import android.content.Context;

import com.android.dazhihui.ui.delegate.model.AccountManager;

/**
 * The trade session's idle lock as a menu page sees it: AccountManager locks a session left alone
 * too long, and the page set here is then told so in a message.
 */
public class TradeSessionMonitor {
    private static TradeSessionMonitor instance;
    private final AccountManager accountManager;
    private Callback callback;

    public interface Callback {
        void onMessage(String message);
    }

    private TradeSessionMonitor(Context context) {
        accountManager = AccountManager.getInstance(context);
        accountManager.addListener(new AccountManager.AccountListener() {
            @Override
            public void onAccountChanged(String account) {
                if (callback != null) {
                    callback.onMessage("交易长时间未操作，已锁定，请重新登录");
                }
            }
        });
    }

    public static synchronized TradeSessionMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TradeSessionMonitor(context);
        }
        return instance;
    }

    public boolean isLocked() {
        return accountManager.isLocked();
    }

    public void setListener(Callback callback) {
        this.callback = callback;
    }
}
