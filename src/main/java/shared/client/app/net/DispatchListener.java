package shared.client.app.net;

/** Hears a dispatch host test: the host and port that answered, and the dispatch host asked. */
public interface DispatchListener {
    /** Returns false when the answer is no longer wanted (the screen is closing). */
    boolean onResult(String host, int port, String msg);

    void onError(Exception e);
}
