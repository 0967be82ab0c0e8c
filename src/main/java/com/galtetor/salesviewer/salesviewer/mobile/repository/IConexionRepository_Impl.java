/*
 * Implements the connection data access interface over a RoomDatabase. The constructor builds
 * insert, delete and update adapters that bind a Conexion's fields to SQL parameters. Each write
 * method runs its adapter inside a transaction. Each read acquires a pooled query, maps the cursor
 * by column name, and closes the cursor and releases the query in a finally block. Booleans are
 * written as 1 or 0 and read back as true for any non-zero value.
 */
package com.galtetor.salesviewer.salesviewer.mobile.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IConexionRepository_Impl implements IConexionRepository {
  // Every adapter and query runs against this database; the adapters are built from it once and
  // then reused on every call.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Conexion> __insertionAdapterOfConexion;

  private final EntityDeletionOrUpdateAdapter<Conexion> __deletionAdapterOfConexion;

  private final EntityDeletionOrUpdateAdapter<Conexion> __updateAdapterOfConexion;

  public IConexionRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConexion = new EntityInsertionAdapter<Conexion>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into SQL NULL, so an object still holding id 0 gets its key
        // from the database. OR ABORT makes a constraint clash throw.
        return "INSERT OR ABORT INTO `Conexion` (`id`,`schema`,`host`,`puerto`,`appname`,`activo`,`valido`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conexion value) {
        // Positions follow the column list: 1 id, 2 schema, 3 host, 4 puerto, 5 appname, 6 activo,
        // 7 valido. Null strings go through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getSchema() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSchema());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        if (value.getPuerto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPuerto());
        }
        if (value.getAppname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppname());
        }
        final int _tmp;
        // true is written as 1, which is what the read queries match with "= 1".
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isValido() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
      }
    };
    this.__deletionAdapterOfConexion = new EntityDeletionOrUpdateAdapter<Conexion>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to remove; the object's other fields play no part.
        return "DELETE FROM `Conexion` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conexion value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConexion = new EntityDeletionOrUpdateAdapter<Conexion>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value at position 1 and as the match key at position
        // 8. The row is therefore found by its current id, and when no row has that id nothing
        // changes and no error is raised.
        return "UPDATE OR ABORT `Conexion` SET `id` = ?,`schema` = ?,`host` = ?,`puerto` = ?,`appname` = ?,`activo` = ?,`valido` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conexion value) {
        stmt.bindLong(1, value.getId());
        if (value.getSchema() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSchema());
        }
        if (value.getHost() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHost());
        }
        if (value.getPuerto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPuerto());
        }
        if (value.getAppname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAppname());
        }
        final int _tmp;
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isValido() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(final Conexion conexion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConexion.insert(conexion);
      // Reached only when the insert returns normally; if it throws, the endTransaction in finally
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Conexion conexion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this one object; the count of affected rows is not passed back
      // to the caller.
      __deletionAdapterOfConexion.handle(conexion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Conexion conexion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfConexion.handle(conexion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Conexion firstAndActivoTrueAndValidoTrue() {
    // With no ORDER BY or LIMIT, when several rows match, the one returned is whichever SQLite
    // yields first.
    final String _sql = "SELECT * FROM conexion where activo = 1 and valido = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are looked up by name once, before any reading; a missing column throws rather
      // than reading the wrong slot.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSchema = CursorUtil.getColumnIndexOrThrow(_cursor, "schema");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
      final int _cursorIndexOfPuerto = CursorUtil.getColumnIndexOrThrow(_cursor, "puerto");
      final int _cursorIndexOfAppname = CursorUtil.getColumnIndexOrThrow(_cursor, "appname");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfValido = CursorUtil.getColumnIndexOrThrow(_cursor, "valido");
      final Conexion _result;
      // Only the first row is mapped; an empty result gives null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new Conexion();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpSchema;
        if (_cursor.isNull(_cursorIndexOfSchema)) {
          _tmpSchema = null;
        } else {
          _tmpSchema = _cursor.getString(_cursorIndexOfSchema);
        }
        _result.setSchema(_tmpSchema);
        final String _tmpHost;
        if (_cursor.isNull(_cursorIndexOfHost)) {
          _tmpHost = null;
        } else {
          _tmpHost = _cursor.getString(_cursorIndexOfHost);
        }
        _result.setHost(_tmpHost);
        final String _tmpPuerto;
        if (_cursor.isNull(_cursorIndexOfPuerto)) {
          _tmpPuerto = null;
        } else {
          _tmpPuerto = _cursor.getString(_cursorIndexOfPuerto);
        }
        _result.setPuerto(_tmpPuerto);
        final String _tmpAppname;
        if (_cursor.isNull(_cursorIndexOfAppname)) {
          _tmpAppname = null;
        } else {
          _tmpAppname = _cursor.getString(_cursorIndexOfAppname);
        }
        _result.setAppname(_tmpAppname);
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        _result.setActivo(_tmpActivo);
        final boolean _tmpValido;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfValido);
        _tmpValido = _tmp_1 != 0;
        _result.setValido(_tmpValido);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a failure while mapping, so the cursor is closed and the
      // statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByValido() {
    // The outer exists always yields one row: 1 when any row has valido set, whatever its activo,
    // and 0 otherwise.
    final String _sql = "SELECT exists(SELECT 1 FROM conexion where valido = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long count() {
    final String _sql = "SELECT count(*) from Conexion";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count(*) always returns one row, so an empty table reads 0 from that row; the 0L branch
      // only guards the cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every mapped column is a number, a boolean or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
