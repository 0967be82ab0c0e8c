/*
 * Implements the extras data access interface over a RoomDatabase. Three adapters built in the
 * constructor bind an Extra's id, extra_id, nombre, descripcion and precio for insert, delete by
 * id and update by id. Each write runs in its own transaction, which is rolled back if the
 * statement throws. The two reads map cursor rows to new Extra objects by column name, then always
 * close the cursor and release the pooled query.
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

import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IExtraRepository_Impl implements IExtraRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Extra> __insertionAdapterOfExtra;

  private final EntityDeletionOrUpdateAdapter<Extra> __deletionAdapterOfExtra;

  private final EntityDeletionOrUpdateAdapter<Extra> __updateAdapterOfExtra;

  public IExtraRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtra = new EntityInsertionAdapter<Extra>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif, so the database assigns the key. OR ABORT
        // throws on a constraint clash, such as a duplicate key.
        return "INSERT OR ABORT INTO `Extra` (`id`,`extra_id`,`nombre`,`descripcion`,`precio`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extra value) {
        // Positions follow the column list: 1 id, 2 extra_id, 3 nombre, 4 descripcion, 5 precio.
        // Each null string is bound as SQL NULL, and precio is a primitive double, so it is always
        // bound as a number.
        stmt.bindLong(1, value.getId());
        if (value.getExtraId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtraId());
        }
        if (value.getNombre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNombre());
        }
        if (value.getDescripcion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescripcion());
        }
        stmt.bindDouble(5, value.getPrecio());
      }
    };
    this.__deletionAdapterOfExtra = new EntityDeletionOrUpdateAdapter<Extra>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id only; the object's other fields play no part in the delete.
        return "DELETE FROM `Extra` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extra value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfExtra = new EntityDeletionOrUpdateAdapter<Extra>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: position 1 sets it and position 6 picks the row by that same
        // value, so the key itself does not change through this statement.
        return "UPDATE OR ABORT `Extra` SET `id` = ?,`extra_id` = ?,`nombre` = ?,`descripcion` = ?,`precio` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Extra value) {
        stmt.bindLong(1, value.getId());
        if (value.getExtraId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtraId());
        }
        if (value.getNombre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNombre());
        }
        if (value.getDescripcion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescripcion());
        }
        stmt.bindDouble(5, value.getPrecio());
        // Must stay last, since it fills the WHERE placeholder that follows the five SET
        // placeholders.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void save(final Extra extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExtra.insert(extra);
      // Reached only if the insert returned normally; otherwise the endTransaction in finally
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Extra extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfExtra.handle(extra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<Extra> extraList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each list element, all inside this one
      // transaction. A failure on any element undoes the earlier deletes, and an empty list
      // deletes nothing.
      __deletionAdapterOfExtra.handleMultiple(extraList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Extra extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this Extra's id, the update changes nothing and raises no error.
      __updateAdapterOfExtra.handle(extra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Extra> findAll() {
    final String _sql = "SELECT * from extra";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_id");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfPrecio = CursorUtil.getColumnIndexOrThrow(_cursor, "precio");
      // The list is sized from the row count up front; an empty table gives an empty list, not
      // null.
      final List<Extra> _result = new ArrayList<Extra>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. Rows come in
      // whatever order SQLite returns, since the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final Extra _item;
        _item = new Extra();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExtraId;
        if (_cursor.isNull(_cursorIndexOfExtraId)) {
          _tmpExtraId = null;
        } else {
          _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
        }
        _item.setExtraId(_tmpExtraId);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _item.setNombre(_tmpNombre);
        final String _tmpDescripcion;
        if (_cursor.isNull(_cursorIndexOfDescripcion)) {
          _tmpDescripcion = null;
        } else {
          _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        }
        _item.setDescripcion(_tmpDescripcion);
        final double _tmpPrecio;
        _tmpPrecio = _cursor.getDouble(_cursorIndexOfPrecio);
        _item.setPrecio(_tmpPrecio);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Extra findByExtraId(final String id) {
    final String _sql = "SELECT * from extra where extra_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and because extra_id = NULL is never true in SQL, the lookup
    // then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExtraId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_id");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfPrecio = CursorUtil.getColumnIndexOrThrow(_cursor, "precio");
      final Extra _result;
      // When several rows share the same extra_id, only the first one SQLite yields is mapped; no
      // match gives null.
      if(_cursor.moveToFirst()) {
        _result = new Extra();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpExtraId;
        if (_cursor.isNull(_cursorIndexOfExtraId)) {
          _tmpExtraId = null;
        } else {
          _tmpExtraId = _cursor.getString(_cursorIndexOfExtraId);
        }
        _result.setExtraId(_tmpExtraId);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _result.setNombre(_tmpNombre);
        final String _tmpDescripcion;
        if (_cursor.isNull(_cursorIndexOfDescripcion)) {
          _tmpDescripcion = null;
        } else {
          _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
        }
        _result.setDescripcion(_tmpDescripcion);
        final double _tmpPrecio;
        _tmpPrecio = _cursor.getDouble(_cursorIndexOfPrecio);
        _result.setPrecio(_tmpPrecio);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, so the cursor is always closed and the query goes back to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because every column maps to an int, String or double without a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
