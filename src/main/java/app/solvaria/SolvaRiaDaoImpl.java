/*
 * Stores, replaces, deletes and watches rows of the solvaRia table through Room. The constructor
 * builds three entity adapters and one shared delete-all statement, all over the same
 * RoomDatabase. The suspend-style write methods run these inside a database transaction via
 * CoroutinesRoom. observeUsers returns LiveData that re-reads the whole table while it is
 * observed, each time Room's invalidation tracker reports a change to solvaRia. Each row maps
 * one-to-one to a SolvaRia, with the two boolean fields kept as 0/1 integers and the four string
 * columns allowed to be null.
 */
package app.solvaria;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 用户数据库操作实现类
 */
public final class SolvaRiaDaoImpl implements UserDao {
    /**
     * Only the three adapters and the shared statement below write to solvaRia; every read goes
     * through observeUsers.
     */
    public final RoomDatabase database;

    /**
     * Writes a whole row with INSERT OR REPLACE, so an entity that collides with an existing key
     * replaces that row instead of raising a conflict; insertUsers and updateUsers both write
     * through it.
     */
    public final EntityInsertionAdapter<SolvaRia> insertionAdapter;

    /**
     * Matches rows by the mode, account and account_type triple; the other fields of the passed
     * entity are not bound and play no part.
     */
    public final EntityDeletionOrUpdateAdapter<SolvaRia> deleteAdapter;

    /**
     * Rewrites every column of the row that the entity's own mode, account and account_type point
     * to.
     */
    public final EntityDeletionOrUpdateAdapter<SolvaRia> updateAdapter;

    /**
     * One compiled DELETE with no WHERE clause, reused across clearUsers calls through acquire and
     * release.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * Each adapter pairs the SQL from its createQuery with a bind that fills that SQL's
     * placeholders from one entity.
     */
    public SolvaRiaDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<SolvaRia>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SolvaRia entity) {
                // Positions 1 to 7 must follow the column list in the SQL returned by createQuery() below;
                // moving a column on one side only writes values into the wrong columns.
                statement.bindLong(1, entity.getMode());
                // A null account is bound as SQL NULL rather than as a string; each nullable
                // String column below follows the same pattern.
                if (entity.getAccount() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAccountType());
                }
                if (entity.getEncryptIv() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEncryptIv());
                }
                if (entity.getEncryptContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEncryptContent());
                }
                // SQLite has no boolean type, so hasPin is stored as 1 or 0, and observeUsers
                // turns it back with != 0.
                final int _tmp;
                _tmp = entity.hasPin() ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isModifyPwdNeedReopen() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `solvaRia` (`mode`,`account`,`account_type`,`encrypt_iv`,`encrypt_content`,`has_pin`,`modify_pwd_need_reopen`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<SolvaRia>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SolvaRia entity) {
                // Placeholders 1 to 3 follow the WHERE clause in order: mode, account,
                // account_type.
                statement.bindLong(1, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAccountType());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `solvaRia` WHERE `mode` = ? AND `account` = ? AND `account_type` = ?";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<SolvaRia>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SolvaRia entity) {
                statement.bindLong(1, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAccountType());
                }
                if (entity.getEncryptIv() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEncryptIv());
                }
                if (entity.getEncryptContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEncryptContent());
                }
                final int _tmp;
                _tmp = entity.hasPin() ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isModifyPwdNeedReopen() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                // Positions 8 to 10 rebind mode, account and account_type from the same entity for
                // the WHERE clause, so SET writes those key columns back unchanged; e.g. an entity
                // with mode 2 and account "a" can only rewrite the row already keyed by 2 and "a".
                statement.bindLong(8, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAccountType());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes SQLite stop this statement and undo its own changes if the new
                // values break a constraint.
                return "UPDATE OR ABORT `solvaRia` SET `mode` = ?,`account` = ?,`account_type` = ?,`encrypt_iv` = ?,`encrypt_content` = ?,`has_pin` = ?,`modify_pwd_need_reopen` = ? WHERE `mode` = ? AND `account` = ? AND `account_type` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM solvaRia";
                return _query;
            }
        };
    }

    /**
     * Returns LiveData rather than a list: Room runs call() on a background executor when the
     * LiveData becomes active and again after writes that touch solvaRia, then posts the new list.
     */
    @Override
    public LiveData<List<SolvaRia>> observeUsers() {
        final String _sql = "SELECT * FROM solvaRia";
        // No arguments are bound; this one statement serves every run of call() and reaches release()
        // only in finalize().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table array ties this LiveData to writes on solvaRia; false means the read is not
        // wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"solvaRia"}, false, new Callable<List<SolvaRia>>() {
            @Override
            public List<SolvaRia> call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so the table's column
                    // order does not matter, but a missing column throws IllegalArgumentException
                    // before any row is read.
                    final int _cursorIndexOfMode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
                    final int _cursorIndexOfAccount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "account");
                    final int _cursorIndexOfAccountType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "account_type");
                    final int _cursorIndexOfEncryptIv = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_iv");
                    final int _cursorIndexOfEncryptContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_content");
                    final int _cursorIndexOfHasPin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_pin");
                    final int _cursorIndexOfModifyPwdNeedReopen = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modify_pwd_need_reopen");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    final List<SolvaRia> _result = new ArrayList<SolvaRia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpMode;
                        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
                        final String _tmpAccount;
                        if (_cursor.isNull(_cursorIndexOfAccount)) {
                            _tmpAccount = null;
                        } else {
                            _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
                        }
                        final String _tmpAccountType;
                        if (_cursor.isNull(_cursorIndexOfAccountType)) {
                            _tmpAccountType = null;
                        } else {
                            _tmpAccountType = _cursor.getString(_cursorIndexOfAccountType);
                        }
                        final String _tmpEncryptIv;
                        if (_cursor.isNull(_cursorIndexOfEncryptIv)) {
                            _tmpEncryptIv = null;
                        } else {
                            _tmpEncryptIv = _cursor.getString(_cursorIndexOfEncryptIv);
                        }
                        final String _tmpEncryptContent;
                        if (_cursor.isNull(_cursorIndexOfEncryptContent)) {
                            _tmpEncryptContent = null;
                        } else {
                            _tmpEncryptContent = _cursor.getString(_cursorIndexOfEncryptContent);
                        }
                        final boolean _tmpHasPin;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasPin);
                        // Any nonzero stored value reads as true, not only 1.
                        _tmpHasPin = _tmp != 0;
                        final boolean _tmpModifyPwdNeedReopen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfModifyPwdNeedReopen);
                        _tmpModifyPwdNeedReopen = _tmp_1 != 0;
                        // Arguments are passed in the same order in which the insert adapter binds
                        // the columns.
                        _result.add(new SolvaRia(_tmpMode,_tmpAccount,_tmpAccountType,_tmpEncryptIv,_tmpEncryptContent,_tmpHasPin,_tmpModifyPwdNeedReopen));
                    }
                    return _result;
                } finally {
                    // Closed in finally so that an exception while mapping a row still frees the
                    // cursor.
                    _cursor.close();
                }
            }

            // The same query object is reused by every re-run of call(), so releasing it any
            // earlier would leave later re-runs with a returned statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Follows the Kotlin suspend convention: the returned Object is either Unit or the marker
     * showing that the call suspended; true makes Room run the callable as a transaction.
     */
    @Override
    public Object insertUsers(final SolvaRia[] users, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // All entities in the array are written in one transaction: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back. E.g. with
                // three entities and a failure on the third, none of the three rows remain.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(users);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearUsers(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction begins and released in finally after it ends, so
                // the shared statement is handed back even when the delete throws.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteUsers(final SolvaRia[] users, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Each entity is bound and executed in turn; an entity that matches no row
                    // deletes nothing and raises no error, and the returned count is not used.
                    deleteAdapter.handleMultiple(users);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateUsers(final SolvaRia[] users, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Goes through INSERT OR REPLACE, so an entity with no existing row is added
                    // rather than skipped; as in insertUsers, the batch commits or rolls back as a
                    // whole.
                    insertionAdapter.insert(users);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Empty because every column maps to an int, String or boolean that Room stores directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
