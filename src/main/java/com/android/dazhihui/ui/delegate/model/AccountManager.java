package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import app.util.FeatureConfig;

/**
 * Watches the trade session for idleness: every touch or key the trade screens see is reported
 * through onUserActivity, and a session left alone longer than the configured online time
 * (FeatureConfig.getMaxOnlineTime, minutes) is locked. While it is locked the screens skip their
 * refreshes (isBusy, isPending, isRefreshing); when it locks, the listeners are told so they show
 * the login again.
 */
public class AccountManager {
    private static AccountManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private AccountListener accountListener;
    private long lastActivity = SystemClock.elapsedRealtime();
    private boolean locked;
    private final Runnable lockCheck = this::checkLock;

    public interface Listener {
    }

    public interface AccountListener extends Listener {
        default void onAccountChanged() {
        }

        default void onAccountChanged(String account) {
            onAccountChanged();
        }
    }

    public interface TradeListener extends Listener {
        void onRefresh();
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setAccountListener(AccountListener listener) {
        accountListener = listener;
    }

    public void onUserActivity() {
        lastActivity = SystemClock.elapsedRealtime();
        handler.removeCallbacks(lockCheck);
        long timeout = timeoutMillis();
        if (timeout > 0) {
            handler.postDelayed(lockCheck, timeout);
        }
    }

    public boolean isLocked() {
        checkLock();
        return locked;
    }

    public boolean isBusy() {
        return isLocked();
    }

    public boolean isPending() {
        return isLocked();
    }

    public boolean isRefreshing() {
        return isLocked();
    }

    private long timeoutMillis() {
        return FeatureConfig.getMaxOnlineTime() * 60_000L;
    }

    private void checkLock() {
        if (!TradeManager.isLoggedIn()) {
            // A new login starts a fresh session.
            locked = false;
            lastActivity = SystemClock.elapsedRealtime();
            return;
        }
        long timeout = timeoutMillis();
        if (locked || timeout <= 0
                || SystemClock.elapsedRealtime() - lastActivity < timeout) {
            return;
        }
        locked = true;
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener instanceof TradeListener) {
                ((TradeListener) listener).onRefresh();
            } else if (listener instanceof AccountListener) {
                ((AccountListener) listener).onAccountChanged(null);
            }
        }
        if (accountListener != null) {
            accountListener.onAccountChanged(null);
        }
    }
}
