/*
 * Persists Guarnicion rows in a SQLite table managed by Room and reads them back. The constructor
 * builds three statement adapters over the shared database. save, delete, deleteAll and update
 * each wrap one adapter call in a transaction that commits only if the call returns without
 * throwing. findAll and findByGuarnicionId run SELECTs, map each column by name onto a new
 * Guarnicion, and close the cursor and release the pooled query even when mapping fails. Booleans
 * travel as 1/0 integers and null strings as SQL NULL in both directions.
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

import com.galtetor.salesviewer.salesviewer.mobile.entity.Guarnicion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IGuarnicionRepository_Impl implements IGuarnicionRepository {
  // Database shared by the three adapters and both queries; every write opens and ends its own
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Guarnicion> __insertionAdapterOfGuarnicion;

  private final EntityDeletionOrUpdateAdapter<Guarnicion> __deletionAdapterOfGuarnicion;

  private final EntityDeletionOrUpdateAdapter<Guarnicion> __updateAdapterOfGuarnicion;

  public IGuarnicionRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGuarnicion = new EntityInsertionAdapter<Guarnicion>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new Guarnicion whose id is still 0 is inserted
        // without an explicit key of 0. OR ABORT makes a constraint clash throw out of insert.
        return "INSERT OR ABORT INTO `Guarnicion` (`id`,`guarnicion_id`,`nombre`,`descripcion`,`activo`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Guarnicion value) {
        // Bind positions follow the column order in the query text, so adding or moving a column
        // means changing both together.
        stmt.bindLong(1, value.getId());
        if (value.getGuarnicionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuarnicionId());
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
        final int _tmp;
        // activo is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfGuarnicion = new EntityDeletionOrUpdateAdapter<Guarnicion>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the passed object are ignored, and an
        // id with no row deletes nothing and raises no error.
        return "DELETE FROM `Guarnicion` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Guarnicion value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGuarnicion = new EntityDeletionOrUpdateAdapter<Guarnicion>(__db) {
      @Override
      public String createQuery() {
        // The id is written back to itself and also used in the WHERE clause, so the row is found
        // and kept under its current key; an id matching no row updates nothing.
        return "UPDATE OR ABORT `Guarnicion` SET `id` = ?,`guarnicion_id` = ?,`nombre` = ?,`descripcion` = ?,`activo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Guarnicion value) {
        stmt.bindLong(1, value.getId());
        if (value.getGuarnicionId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGuarnicionId());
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
        final int _tmp;
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The sixth placeholder is the WHERE id, bound from the same getter as position 1.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void save(final Guarnicion guarnicion) {
    // Room throws here if this blocking write is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGuarnicion.insert(guarnicion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Guarnicion guarnicion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGuarnicion.handle(guarnicion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<Guarnicion> guarniciones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction, so one failing element undoes the others; an empty
      // list commits with no changes.
      __deletionAdapterOfGuarnicion.handleMultiple(guarniciones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Guarnicion guarnicion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGuarnicion.handle(guarnicion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Guarnicion> findAll() {
    final String _sql = "SELECT * from guarnicion";
    // Borrowed from Room's statement pool with zero arguments; it is released in finally so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuarnicionId = CursorUtil.getColumnIndexOrThrow(_cursor, "guarnicion_id");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<Guarnicion> _result = new ArrayList<Guarnicion>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Guarnicion _item;
        _item = new Guarnicion();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpGuarnicionId;
        // An SQL NULL maps back to a null field, matching bindNull on the write side.
        if (_cursor.isNull(_cursorIndexOfGuarnicionId)) {
          _tmpGuarnicionId = null;
        } else {
          _tmpGuarnicionId = _cursor.getString(_cursorIndexOfGuarnicionId);
        }
        _item.setGuarnicionId(_tmpGuarnicionId);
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
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        // Any nonzero value reads as true: stored 1 or 2 both give true, 0 gives false.
        _tmpActivo = _tmp != 0;
        _item.setActivo(_tmpActivo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Guarnicion findByGuarnicionId(final String id) {
    // The lowercase table name still matches `Guarnicion`, as SQLite compares table names without
    // regard to case.
    final String _sql = "SELECT * from guarnicion where guarnicion_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and since `= NULL` is never true in SQL, that lookup returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGuarnicionId = CursorUtil.getColumnIndexOrThrow(_cursor, "guarnicion_id");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final Guarnicion _result;
      // Only the first matching row is mapped; with no ORDER BY, SQLite decides which duplicate
      // comes first, and no match gives null.
      if (_cursor.moveToFirst()) {
        _result = new Guarnicion();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpGuarnicionId;
        if (_cursor.isNull(_cursorIndexOfGuarnicionId)) {
          _tmpGuarnicionId = null;
        } else {
          _tmpGuarnicionId = _cursor.getString(_cursorIndexOfGuarnicionId);
        }
        _result.setGuarnicionId(_tmpGuarnicionId);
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
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        _result.setActivo(_tmpActivo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every mapped field is an int, boolean or String, none of which needs a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
