package app.core.base.ui.trade.helper.region;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.trade.callback.RegionCallback;

/**
 * Loads a region result off the caller's turn and hands it to the callback on the main thread;
 * a released request, or a load that fails, delivers nothing.
 */
public class RegionRequest<T> {
    private final Callable<T> loader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RegionCallback<T> callback;
    private Task<T> task;
    private RegionRequest<?> source;

    public RegionRequest(Callable<T> loader) {
        this.loader = loader;
    }

    /** Sends its request and reports the outcome to the callback. */
    public interface Task<T> {
        void execute(RegionCallback<T> callback);
    }

    public interface Mapper<T, R> {
        R apply(T value);
    }

    /** A request whose task runs when then() hands it a callback. */
    public static <T> RegionRequest<T> create(Task<T> task) {
        RegionRequest<T> request = new RegionRequest<>((Callable<T>) null);
        request.task = task;
        return request;
    }

    /** The result passes through the mapper before it reaches the callback; network events pass unchanged. */
    public <R> RegionRequest<R> map(final Mapper<T, R> mapper) {
        RegionRequest<R> mapped = create(target -> then(new RegionCallback<T>() {
            @Override
            public void onRegionsLoaded(T result) {
                target.onSuccess(mapper.apply(result));
            }

            @Override
            public void handleResponse(NetRequest2 request, NetResponse response) {
                target.handleResponse(request, response);
            }

            @Override
            public void handleTimeout(NetRequest2 request) {
                target.handleTimeout(request);
            }

            @Override
            public void netException(NetRequest2 request, Exception exception) {
                target.netException(request, exception);
            }
        }));
        mapped.source = this;
        return mapped;
    }

    public void then(RegionCallback<T> callback) {
        if (task != null) {
            task.execute(callback);
        } else {
            setCallback(callback);
        }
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
        if (source != null) {
            source.release();
        }
    }
}
