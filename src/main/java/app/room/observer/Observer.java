package app.room.observer;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 观察者
 */
public interface Observer {
    /**
     * Receives the invalidation as a SupportSQLiteDatabase argument.
     */
    void onTablesInvalidated(SupportSQLiteDatabase tables);
}
