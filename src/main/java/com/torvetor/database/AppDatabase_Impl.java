/*
 * Room database implementation for AppDatabase with one table, solvaRia, keyed by mode, account
 * and account_type. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, opens
 * and validates that table at schema version 3, and the configured open helper factory builds the
 * SQLite helper from it. getGroupDao lazily builds one SolvaRiaDaoImpl bound to this database.
 * clearAllTables empties the table off the main thread and then compacts the file.
 */
package com.torvetor.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.solvaria.SolvaRiaDaoImpl;
import app.solvaria.UserDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked locking in getGroupDao sees a fully built DAO; it stays
   * null until the first call.
   */
  public volatile UserDao _solvaRiaDao;

  @Override
  public UserDao getGroupDao() {
    // The first check skips the lock once the DAO exists, and the second check under the lock
    // stops two threads that both saw null from each building one, so every caller gets the same
    // instance.
    if (_solvaRiaDao != null) {
      return _solvaRiaDao;
    } else {
      synchronized(this) {
        if(_solvaRiaDao == null) {
          _solvaRiaDao = new SolvaRiaDaoImpl(this);
        }
        return _solvaRiaDao;
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only solvaRia is observed for changes. There are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "solvaRia");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; the two hash strings after the delegate are what RoomOpenHelper
    // compares with the hash stored in the file when it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All seven columns are NOT NULL, and the composite key allows one row per mode, account
        // and account type; IF NOT EXISTS makes a repeated call harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `solvaRia` (`mode` INTEGER NOT NULL, `account` TEXT NOT NULL, `account_type` TEXT NOT NULL, `encrypt_iv` TEXT NOT NULL, `encrypt_content` TEXT NOT NULL, `has_pin` INTEGER NOT NULL, `modify_pwd_need_reopen` INTEGER NOT NULL, PRIMARY KEY(`mode`, `account`, `account_type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bb8bb5da713f6d0b1714c12bc23eaf9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; after the table is gone, each registered callback is told
        // through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `solvaRia`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size();
              _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size();
              _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker set up before user callbacks run, so
        // callbacks that query or observe it find it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size();
              _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The fourth Column argument is the primary-key position: 1 to 3 for mode, account and
        // account_type in key order, and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsSolvaRia = new HashMap<String, TableInfo.Column>(7);
        _columnsSolvaRia.put("mode", new TableInfo.Column("mode", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("account", new TableInfo.Column("account", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("account_type", new TableInfo.Column("account_type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("encrypt_iv", new TableInfo.Column("encrypt_iv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("encrypt_content", new TableInfo.Column("encrypt_content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("has_pin", new TableInfo.Column("has_pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSolvaRia.put("modify_pwd_need_reopen", new TableInfo.Column("modify_pwd_need_reopen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSolvaRia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSolvaRia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSolvaRia = new TableInfo("solvaRia", _columnsSolvaRia, _foreignKeysSolvaRia, _indicesSolvaRia);
        // Any difference from the file in columns, types, nullability, key order, foreign keys or
        // indices fails validation with both forms in the message.
        final TableInfo _existingSolvaRia = TableInfo.read(_db, "solvaRia");
        if (! _infoSolvaRia.equals(_existingSolvaRia)) {
          return new RoomOpenHelper.ValidationResult(false, "solvaRia(com.torvetor.trade.login.database.SolvaRia).\n"
                  + " Expected:\n" + _infoSolvaRia + "\n"
                  + " Found:\n" + _existingSolvaRia);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7bb8bb5da713f6d0b1714c12bc23eaf9", "05181a4f0ca0b8ff9609c3f68275da9b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `solvaRia`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the committed delete back into the main file, then VACUUM
      // shrinks it; VACUUM is skipped while an outer transaction is open because SQLite refuses it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converters are listed under UserDao so the framework can check that each
    // one is supplied.
    _typeConvertersMap.put(UserDao.class, SolvaRiaDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
