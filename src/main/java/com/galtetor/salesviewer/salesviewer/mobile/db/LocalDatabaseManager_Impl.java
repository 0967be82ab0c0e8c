/*
 * Gives Room the concrete LocalDatabaseManager. It supplies the open helper that creates the four
 * entity tables plus room_master_table, the invalidation tracker over those same tables, and one
 * lazily built repository per accessor. RoomOpenHelper drives the delegate: createAllTables and
 * onCreate run on a new file, onOpen runs on every open, and dropAllTables runs only on a
 * destructive migration. onOpen is where mDatabase and invalidation tracking get set up, so the
 * repositories rely on the helper having opened the file first.
 */
package com.galtetor.salesviewer.salesviewer.mobile.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galtetor.salesviewer.salesviewer.mobile.repository.IConexionRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IConexionRepository_Impl;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IExtraRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IExtraRepository_Impl;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IGuarnicionRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IGuarnicionRepository_Impl;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IUsuarioRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IUsuarioRepository_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room generates for LocalDatabaseManager; Room's processor does not
 * run in this build. The tables' columns are those the repository _Impl classes read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabaseManager_Impl extends LocalDatabaseManager {
  // Written into room_master_table; a file made by another schema fails Room's identity check.
  private static final String IDENTITY_HASH = "5d1c0c4a9e2f4b7a8c3e6f1a2b4d7e90";

  // volatile lets the double-checked accessors below publish a fully built repository to any
  // thread that reads the field outside the lock.
  private volatile IConexionRepository _iConexionRepository;

  private volatile IExtraRepository _iExtraRepository;

  private volatile IGuarnicionRepository _iGuarnicionRepository;

  private volatile IUsuarioRepository _iUsuarioRepository;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 given to Delegate is the schema version and must match version = 1 on @Database.
    // IDENTITY_HASH is passed as both the identity hash and the legacy hash that RoomOpenHelper
    // compares against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Booleans are stored as INTEGER NOT NULL holding 0 or 1, and String fields as nullable
        // TEXT. The names and order of these columns must agree with the statements and column
        // lookups in the repository classes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Conexion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schema` TEXT, `host` TEXT, `puerto` TEXT, `appname` TEXT, `activo` INTEGER NOT NULL, `valido` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Extra` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `extra_id` TEXT, `nombre` TEXT, `descripcion` TEXT, `precio` REAL NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Guarnicion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guarnicion_id` TEXT, `nombre` TEXT, `descripcion` TEXT, `activo` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Usuario` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `codigo` TEXT, `nombre` TEXT, `fecha` TEXT, `activo` INTEGER NOT NULL, `estado` INTEGER NOT NULL)");
        // Row 42 of room_master_table holds the identity hash. RoomOpenHelper reads it back on
        // each open to tell whether the file was built by this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Conexion`");
        db.execSQL("DROP TABLE IF EXISTS `Extra`");
        db.execSQL("DROP TABLE IF EXISTS `Guarnicion`");
        db.execSQL("DROP TABLE IF EXISTS `Usuario`");
        // mCallbacks is null when the builder registered no callbacks, and
        // LocalDatabaseManager.open registers none, hence the null check in each hook.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be assigned before internalInitInvalidationTracker, which works on the
        // open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // No FTS tables exist in this schema; the call clears any FTS sync triggers before a
        // migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Version 1 has no migrations whose result would need checking.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The SQLite helper is built with the context and file name from Room's configuration, so it
    // opens salesviewer.db as set in LocalDatabaseManager.open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every entity table that change tracking watches; a table left out here would not
    // notify observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Conexion", "Extra", "Guarnicion", "Usuario");
  }

  @Override
  public void clearAllTables() {
    // The four deletes share one transaction, so either all tables are emptied or, if any delete
    // throws, none are.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Conexion`");
      _db.execSQL("DELETE FROM `Extra`");
      _db.execSQL("DELETE FROM `Guarnicion`");
      _db.execSQL("DELETE FROM `Usuario`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after endTransaction, because SQLite refuses VACUUM
      // inside a transaction. The inTransaction check skips VACUUM when an outer caller's
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map is keyed by repository interface. IUsuarioRepository_Impl reports an empty list,
    // meaning it needs no type converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IConexionRepository.class, IConexionRepository_Impl.getRequiredConverters());
    _typeConvertersMap.put(IExtraRepository.class, IExtraRepository_Impl.getRequiredConverters());
    _typeConvertersMap.put(IGuarnicionRepository.class, IGuarnicionRepository_Impl.getRequiredConverters());
    _typeConvertersMap.put(IUsuarioRepository.class, IUsuarioRepository_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist at version 1, so both the spec set and the migration list are
    // empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public IConexionRepository conexionRepository() {
    // Fast path without locking. The second null check inside synchronized ensures that racing
    // first callers still share one IConexionRepository_Impl.
    if (_iConexionRepository != null) {
      return _iConexionRepository;
    } else {
      synchronized(this) {
        if(_iConexionRepository == null) {
          _iConexionRepository = new IConexionRepository_Impl(this);
        }
        return _iConexionRepository;
      }
    }
  }

  @Override
  public IExtraRepository extraRepository() {
    if (_iExtraRepository != null) {
      return _iExtraRepository;
    } else {
      synchronized(this) {
        if(_iExtraRepository == null) {
          _iExtraRepository = new IExtraRepository_Impl(this);
        }
        return _iExtraRepository;
      }
    }
  }

  @Override
  public IGuarnicionRepository guarnicionRepository() {
    if (_iGuarnicionRepository != null) {
      return _iGuarnicionRepository;
    } else {
      synchronized(this) {
        if(_iGuarnicionRepository == null) {
          _iGuarnicionRepository = new IGuarnicionRepository_Impl(this);
        }
        return _iGuarnicionRepository;
      }
    }
  }

  @Override
  public IUsuarioRepository usuarioRepository() {
    if (_iUsuarioRepository != null) {
      return _iUsuarioRepository;
    } else {
      synchronized(this) {
        if(_iUsuarioRepository == null) {
          _iUsuarioRepository = new IUsuarioRepository_Impl(this);
        }
        return _iUsuarioRepository;
      }
    }
  }
}
