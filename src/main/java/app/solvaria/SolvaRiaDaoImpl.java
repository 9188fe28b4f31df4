package app.solvaria;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.room.ipc.a0;
import app.room.ipc.o0;
import app.room.ipc.z;

import c.y.a.k_2;

import f.i_2;
import f.l.c_2;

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
     * INSERT OR REPLACE drops any row that conflicts with the new one and writes this one, so
     * existing values are overwritten rather than rejected.
     */
    public final a0<SolvaRia> insertionAdapter;

    /**
     * Rows are matched on mode, account and account_type only; the stored iv, content and flags
     * play no part in the match.
     */
    public final z<SolvaRia> deleteAdapter;

    public final z<SolvaRia> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public SolvaRiaDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new a0<SolvaRia>(database) {
            @Override
            public void i(k_2 statement, SolvaRia entity) {
                // Positions 1 to 7 must follow the column list in the SQL returned by e() below;
                // moving a column on one side only writes values into the wrong columns.
                statement.H(1, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.p0(2);
                } else {
                    statement.k(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.p0(3);
                } else {
                    statement.k(3, entity.getAccountType());
                }
                if (entity.getEncryptIv() == null) {
                    statement.p0(4);
                } else {
                    statement.k(4, entity.getEncryptIv());
                }
                if (entity.getEncryptContent() == null) {
                    statement.p0(5);
                } else {
                    statement.k(5, entity.getEncryptContent());
                }
                final int _tmp;
                // Booleans are stored as 1 or 0; observeUsers reads any nonzero value back as
                // true.
                _tmp = entity.hasPin() ? 1 : 0;
                statement.H(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isModifyPwdNeedReopen() ? 1 : 0;
                statement.H(7, _tmp_1);
            }

            @Override
            public String e() {
                return "INSERT OR REPLACE INTO `solvaRia` (`mode`,`account`,`account_type`,`encrypt_iv`,`encrypt_content`,`has_pin`,`modify_pwd_need_reopen`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        deleteAdapter = new z<SolvaRia>(database) {
            @Override
            public void i(k_2 statement, SolvaRia entity) {
                statement.H(1, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.p0(2);
                } else {
                    statement.k(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.p0(3);
                } else {
                    statement.k(3, entity.getAccountType());
                }
            }

            @Override
            public String e() {
                return "DELETE FROM `solvaRia` WHERE `mode` = ? AND `account` = ? AND `account_type` = ?";
            }
        };
        updateAdapter = new z<SolvaRia>(database) {
            @Override
            public void i(k_2 statement, SolvaRia entity) {
                statement.H(1, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.p0(2);
                } else {
                    statement.k(2, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.p0(3);
                } else {
                    statement.k(3, entity.getAccountType());
                }
                if (entity.getEncryptIv() == null) {
                    statement.p0(4);
                } else {
                    statement.k(4, entity.getEncryptIv());
                }
                if (entity.getEncryptContent() == null) {
                    statement.p0(5);
                } else {
                    statement.k(5, entity.getEncryptContent());
                }
                final int _tmp;
                _tmp = entity.hasPin() ? 1 : 0;
                statement.H(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isModifyPwdNeedReopen() ? 1 : 0;
                statement.H(7, _tmp_1);
                // Positions 8 to 10 take the key from the same entity, so the SET never moves a
                // row to a new key: the row matched is the one at the object's current key, not
                // the one it was loaded from.
                statement.H(8, entity.getMode());
                if (entity.getAccount() == null) {
                    statement.p0(9);
                } else {
                    statement.k(9, entity.getAccount());
                }
                if (entity.getAccountType() == null) {
                    statement.p0(10);
                } else {
                    statement.k(10, entity.getAccountType());
                }
            }

            @Override
            public String e() {
                return "UPDATE OR ABORT `solvaRia` SET `mode` = ?,`account` = ?,`account_type` = ?,`encrypt_iv` = ?,`encrypt_content` = ?,`has_pin` = ?,`modify_pwd_need_reopen` = ? WHERE `mode` = ? AND `account` = ? AND `account_type` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                final String _query = "DELETE FROM solvaRia";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<SolvaRia>> observeUsers() {
        final String _sql = "SELECT * FROM solvaRia";
        // No arguments are bound; this one statement serves every run of call() and reaches p()
        // only in finalize().
        final o0 _statement = o0.h(_sql, 0);
        return database.m().d(new String[]{"solvaRia"}, false, new Callable<List<SolvaRia>>() {
            @Override
            public List<SolvaRia> call() throws Exception {
                final Cursor _cursor = c.w.v0.b_2.b(database, _statement, false, null);
                try {
                    // Indices are looked up by name once per run, so the column order of SELECT *
                    // does not matter.
                    final int _cursorIndexOfMode = c.w.v0.a.e(_cursor, "mode");
                    final int _cursorIndexOfAccount = c.w.v0.a.e(_cursor, "account");
                    final int _cursorIndexOfAccountType = c.w.v0.a.e(_cursor, "account_type");
                    final int _cursorIndexOfEncryptIv = c.w.v0.a.e(_cursor, "encrypt_iv");
                    final int _cursorIndexOfEncryptContent = c.w.v0.a.e(_cursor, "encrypt_content");
                    final int _cursorIndexOfHasPin = c.w.v0.a.e(_cursor, "has_pin");
                    final int _cursorIndexOfModifyPwdNeedReopen = c.w.v0.a.e(_cursor, "modify_pwd_need_reopen");
                    // Sized to the row count so the list does not grow while the loop fills it.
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
                        // Any nonzero value counts as true, matching the 1 or 0 that the adapters
                        // write.
                        _tmpHasPin = _tmp != 0;
                        final boolean _tmpModifyPwdNeedReopen;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfModifyPwdNeedReopen);
                        _tmpModifyPwdNeedReopen = _tmp_1 != 0;
                        _result.add(new SolvaRia(_tmpMode,_tmpAccount,_tmpAccountType,_tmpEncryptIv,_tmpEncryptContent,_tmpHasPin,_tmpModifyPwdNeedReopen));
                    }
                    return _result;
                } finally {
                    // Runs even if mapping a row throws, so a failed run never leaves the cursor
                    // open.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.p();
            }
        });
    }

    @Override
    public Object insertUsers(final SolvaRia[] users, c_2<? super i_2> continuation) {
        return CoroutinesRoom.a(database, true, new Callable<i_2>() {
            @Override
            public i_2 call() throws Exception {
                // The whole array goes through between e() and i(); C() is reached only if no row
                // threw, and i() runs on every exit.
                database.e();
                try {
                    updateAdapter.j(users);
                    database.C();
                    return i_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearUsers(c_2<? super i_2> continuation) {
        return CoroutinesRoom.a(database, true, new Callable<i_2>() {
            @Override
            public i_2 call() throws Exception {
                // The shared statement is taken before e() and handed back in finally after i(),
                // so it is returned even when the delete throws.
                final k_2 _stmt = deleteAllStatement.b();
                database.e();
                try {
                    _stmt.o();
                    database.C();
                    return i_2.a;
                } finally {
                    database.i();
                    deleteAllStatement.h(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteUsers(final SolvaRia[] users, c_2<? super i_2> continuation) {
        return CoroutinesRoom.a(database, true, new Callable<i_2>() {
            @Override
            public i_2 call() throws Exception {
                database.e();
                try {
                    deleteAdapter.j(users);
                    database.C();
                    return i_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateUsers(final SolvaRia[] users, c_2<? super i_2> continuation) {
        return CoroutinesRoom.a(database, true, new Callable<i_2>() {
            @Override
            public i_2 call() throws Exception {
                database.e();
                try {
                    insertionAdapter.k(users);
                    database.C();
                    return i_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    /**
     * No converters are needed because every column is an int or a String, with booleans stored as
     * int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
