package app.core.base.ui.trade.helper.region;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.trade.callback.RegionCallback;

/**
 * Loads a region result off the caller's turn and hands it to the callback on the main thread;
 * a released request, or a load that fails, delivers nothing.
 */
public class RegionRequest<T> {
    private final Callable<T> loader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RegionCallback<T> callback;

    public RegionRequest(Callable<T> loader) {
        this.loader = loader;
    }

    /** Starts the load; the result reaches the callback. */
    public void setCallback(RegionCallback<T> callback) {
        this.callback = callback;
        handler.post(() -> {
            RegionCallback<T> target = this.callback;
            if (target == null) {
                return;
            }
            T result;
            try {
                result = loader.call();
            } catch (Exception e) {
                return;
            }
            target.onRegionsLoaded(result);
        });
    }

    public void release() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }
}
