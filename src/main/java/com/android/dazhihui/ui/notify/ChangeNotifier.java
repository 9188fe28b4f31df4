package com.android.dazhihui.ui.notify;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradeManager;

/** Carries trade-side changes (login state, account switches, pending jumps) between screens. */
public class ChangeNotifier {
    private static final ChangeNotifier INSTANCE = new ChangeNotifier();

    /** Host ready/failed and account changes; every method has an empty default so listeners take what they need. */
    public interface ChangeListener {
        default void onSuccess() {
        }

        default void onFailure() {
        }

        default boolean onAccountChanged(boolean clear, String entrustMode, String accountId) {
            return false;
        }

        default void tradeWithFirstAccount() {
        }
    }

    public interface LoginResultListener {
        void onLoginResult(String result);
    }

    private ChangeListener changeListener;
    private LoginResultListener loginResultListener;
    private Bundle loginBundle;
    private String departMode;
    private String departId;
    private String stockCode;
    private String stockName;
    private String price;
    private String message;
    private boolean needRefresh;

    public static ChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    public LoginResultListener getLoginResultListener() {
        return loginResultListener;
    }

    /** A jump to take once the trade login completes (e.g. "gotoFlag"). */
    public void post(Bundle bundle) {
        this.loginBundle = bundle;
    }

    /** A notice text shown by the trade menu; remove(tag) drops it again. */
    public void post(String text) {
        this.message = text;
    }

    public void remove(String tag) {
        if (message != null && message.equals(tag)) {
            message = null;
        }
    }

    /** Login state changed: the listener hears success or failure, a logged-out state clears the pending jump. */
    public void notifyLoginChange(boolean loggedIn) {
        if (!loggedIn || !TradeManager.isLoggedIn()) {
            loginBundle = null;
        }
        ChangeListener listener = changeListener;
        if (listener != null) {
            if (loggedIn) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    /** The trade host is set (AppState.initHost): the listener goes on with its login. */
    public void notifyHostReady() {
        ChangeListener listener = changeListener;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** "clearaccount" logs the account out; "account"/"entrust_mode" name the account to switch to. */
    public void notifyChange(Bundle bundle) {
        ChangeListener listener = changeListener;
        if (bundle == null || listener == null) {
            return;
        }
        boolean clear = bundle.getBoolean("clearaccount", false);
        String account = bundle.getString("account");
        String mode = bundle.containsKey("entrust_mode") ? String.valueOf(bundle.getInt("entrust_mode")) : null;
        if (!clear && account == null) {
            listener.tradeWithFirstAccount();
        } else {
            listener.onAccountChanged(clear, mode, account);
        }
    }

    public Bundle getLoginBundle() {
        return loginBundle;
    }

    public void setLoginBundle(Bundle bundle) {
        this.loginBundle = bundle;
    }

    public void setLoginExtras(Bundle bundle) {
        this.loginBundle = bundle;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getDepartMode() {
        return departMode;
    }

    public void setDepartMode(String departMode) {
        this.departMode = departMode;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
