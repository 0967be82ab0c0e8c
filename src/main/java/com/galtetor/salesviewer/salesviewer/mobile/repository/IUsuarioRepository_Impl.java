/*
 * Implements the Usuario queries over the RoomDatabase passed in. Three statement adapters, built
 * once in the constructor, serve insert, update and delete, and each of those runs inside its own
 * transaction. The four lookups each acquire a one-shot RoomSQLiteQuery, read the cursor, and
 * close and release both in finally. Rows map to Usuario by column name, with nullable text and
 * 0/1 booleans converted field by field. Lookups read only the first matching row, giving null or
 * false when none matches.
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

import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;

import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the form Room generates for IUsuarioRepository; Room's processor does not run
 * in this build.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class IUsuarioRepository_Impl implements IUsuarioRepository {
  private final RoomDatabase __db;

  // Each adapter compiles its statement from createQuery and reuses it, binding a new Usuario on
  // each call.
  private final EntityInsertionAdapter<Usuario> __insertionAdapterOfUsuario;

  private final EntityDeletionOrUpdateAdapter<Usuario> __deletionAdapterOfUsuario;

  private final EntityDeletionOrUpdateAdapter<Usuario> __updateAdapterOfUsuario;

  public IUsuarioRepository_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsuario = new EntityInsertionAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT value;
        // the first row ever inserted gets 1. OR ABORT makes a constraint violation undo this
        // statement and throw.
        return "INSERT OR ABORT INTO `Usuario` (`id`,`codigo`,`nombre`,`fecha`,`activo`,`estado`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Usuario value) {
        // Bind indexes 1 to 6 follow the column order in the INSERT: id, codigo, nombre, fecha,
        // activo, estado.
        stmt.bindLong(1, value.getId());
        if (value.getCodigo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodigo());
        }
        if (value.getNombre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNombre());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFecha());
        }
        final int _tmp;
        // Booleans are written as 1 or 0, matching the INTEGER NOT NULL columns and the activo = 1
        // and estado = 1 filters below.
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isEstado() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfUsuario = new EntityDeletionOrUpdateAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a Usuario whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `Usuario` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Usuario value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUsuario = new EntityDeletionOrUpdateAdapter<Usuario>(__db) {
      @Override
      public String createQuery() {
        // The row is located by its id, so an id not in the table updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `Usuario` SET `id` = ?,`codigo` = ?,`nombre` = ?,`fecha` = ?,`activo` = ?,`estado` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Usuario value) {
        stmt.bindLong(1, value.getId());
        if (value.getCodigo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCodigo());
        }
        if (value.getNombre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNombre());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFecha());
        }
        final int _tmp;
        _tmp = value.isActivo() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isEstado() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // The seventh parameter is the WHERE id, bound to the same value as the first, so the row
        // keeps its id.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insert(final Usuario usuario) {
    // A failure inside insert skips setTransactionSuccessful, so endTransaction rolls the insert
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsuario.insert(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Usuario usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows; it is dropped, so an update that matched nothing
      // looks the same as one that did.
      __updateAdapterOfUsuario.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Usuario findByActivo() {
    // SQLite matches table names without regard to case, so usuario finds the Usuario table. If
    // several rows are active, only the first one the cursor yields is returned.
    final String _sql = "SELECT * from usuario where activo = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing, which happens when the file's table
      // differs from the schema created in LocalDatabaseManager_Impl.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodigo = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final Usuario _result;
      // moveToFirst is false on an empty result, and the method then returns null, which callers
      // have to handle.
      if(_cursor.moveToFirst()) {
        _result = new Usuario();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCodigo;
        if (_cursor.isNull(_cursorIndexOfCodigo)) {
          _tmpCodigo = null;
        } else {
          _tmpCodigo = _cursor.getString(_cursorIndexOfCodigo);
        }
        _result.setCodigo(_tmpCodigo);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _result.setNombre(_tmpNombre);
        final String _tmpFecha;
        if (_cursor.isNull(_cursorIndexOfFecha)) {
          _tmpFecha = null;
        } else {
          _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        }
        _result.setFecha(_tmpFecha);
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        // Any nonzero value reads as true, so a stored 1 gives activo true.
        _tmpActivo = _tmp != 0;
        _result.setActivo(_tmpActivo);
        final boolean _tmpEstado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEstado);
        _tmpEstado = _tmp_1 != 0;
        _result.setEstado(_tmpEstado);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByActivo() {
    // EXISTS always yields exactly one row holding 0 or 1, so the else branch only covers an empty
    // cursor.
    final String _sql = "SELECT EXISTS(SELECT * from usuario where activo = 1)";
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
  public boolean existsByCodigo(final String codigo) {
    // With a null codigo the parameter is bound as NULL, and codigo = NULL is never true in SQL,
    // so the answer is false even if a row has no code.
    final String _sql = "SELECT EXISTS(SELECT * from usuario where codigo = ? and estado =1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codigo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codigo);
    }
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
  public Usuario findByCodigo(final String codigo) {
    // Same filter as existsByCodigo: code "A1" with estado 0 returns null, and with estado 1
    // returns that row.
    final String _sql = "SELECT * from usuario where codigo = ? and estado =1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (codigo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, codigo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCodigo = CursorUtil.getColumnIndexOrThrow(_cursor, "codigo");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
      final int _cursorIndexOfActivo = CursorUtil.getColumnIndexOrThrow(_cursor, "activo");
      final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
      final Usuario _result;
      if(_cursor.moveToFirst()) {
        _result = new Usuario();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpCodigo;
        if (_cursor.isNull(_cursorIndexOfCodigo)) {
          _tmpCodigo = null;
        } else {
          _tmpCodigo = _cursor.getString(_cursorIndexOfCodigo);
        }
        _result.setCodigo(_tmpCodigo);
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        _result.setNombre(_tmpNombre);
        final String _tmpFecha;
        if (_cursor.isNull(_cursorIndexOfFecha)) {
          _tmpFecha = null;
        } else {
          _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        }
        _result.setFecha(_tmpFecha);
        final boolean _tmpActivo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActivo);
        _tmpActivo = _tmp != 0;
        _result.setActivo(_tmpActivo);
        final boolean _tmpEstado;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEstado);
        _tmpEstado = _tmp_1 != 0;
        _result.setEstado(_tmpEstado);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final Usuario usuario) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the row matching the Usuario's id, inside the same begin, success, end
      // pattern as insert and update.
      __deletionAdapterOfUsuario.handle(usuario);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // LocalDatabaseManager_Impl.getRequiredTypeConverters records this empty list for
  // IUsuarioRepository.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
