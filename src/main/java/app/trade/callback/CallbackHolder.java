package app.trade.callback;

/**
 * Holds the callback of a request that is already on its way: the requester hands the holder back at once and the
 * caller sets its callback; released, the holder lets later replies go to no one.
 */
public class CallbackHolder<T> {
    private RegionCallback<T> callback;

    public void setCallback(RegionCallback<T> callback) {
        this.callback = callback;
    }

    public RegionCallback<T> get() {
        return callback;
    }

    public void release() {
        callback = null;
    }
}
