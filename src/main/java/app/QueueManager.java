package app;

import java.util.Map;
import java.util.WeakHashMap;

import app.util.PriceFormat;

/**
 * The Hong Kong order queue of the stocks shown: per side and price level the amounts queued.
 * Views register for a code and hear onQueueChanged when new levels are set for it.
 */
public class QueueManager {

    /** Told that the levels of the registered code changed; read them with getSellLevels/getBuyLevels. */
    public interface QueueListener {
        void onQueueChanged();
    }

    private static final QueueManager INSTANCE = new QueueManager();
    private final Map<QueueListener, String> listeners = new WeakHashMap<>();
    private int[][] sellLevels;
    private int[][] buyLevels;

    public static QueueManager getInstance() {
        return INSTANCE;
    }

    public synchronized int[][] getSellLevels() {
        return sellLevels;
    }

    public synchronized int[][] getBuyLevels() {
        return buyLevels;
    }

    /** listener hears the queue of code from now on, starting with the levels held now. */
    public void register(String code, QueueListener listener) {
        synchronized (this) {
            listeners.put(listener, code);
        }
        listener.onQueueChanged();
    }

    public synchronized void unregister(QueueListener listener) {
        listeners.remove(listener);
    }

    /** A queued amount as shown beside its level (e.g. 1.2万). */
    public String formatAmount(int amount) {
        return PriceFormat.formatVolume(amount);
    }
}
