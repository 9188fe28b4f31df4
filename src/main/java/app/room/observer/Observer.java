package app.room.observer;

import c.y.a.g_2;

/**
 * 观察者
 */
public interface Observer {
    /**
     * Receives the invalidation as a g_2 argument.
     */
    void onTablesInvalidated(g_2 tables);
}
