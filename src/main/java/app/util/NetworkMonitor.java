package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.dazhihui.DzhApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connectivity broadcasts from the first refresh on and tells its listeners
 * each time the network comes up or goes away.
 */
public class NetworkMonitor extends BroadcastReceiver {
    public interface Listener {
        void onNetworkStateChanged(boolean connected);

        void onNetworkUnavailable();
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private boolean watching;
    private boolean available;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /** A listener added while the network is up hears onNetworkStateChanged(true) at once. */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (watching && available) {
            listener.onNetworkStateChanged(true);
        } else {
            refresh();
        }
    }

    /** Reads the current state (starting the watch on first use); listeners hear a change. */
    public synchronized void refresh() {
        Context context = DzhApplication.getApplicationInstance();
        if (!watching) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean now = info != null && info.isConnected();
        if (now == available) {
            return;
        }
        available = now;
        for (Listener listener : listeners) {
            listener.onNetworkStateChanged(now);
            if (!now) {
                listener.onNetworkUnavailable();
            }
        }
    }

    public boolean isAvailable() {
        if (!watching) {
            refresh();
        }
        return available;
    }

    /** True once the watch runs, so the state read is the device's. */
    public boolean isReady() {
        return watching;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        refresh();
    }
}
