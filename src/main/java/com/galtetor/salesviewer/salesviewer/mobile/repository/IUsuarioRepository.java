/*
 * Room DAO for Usuario rows: writes abort on a constraint conflict, and lookups filter on activo =
 * 1 or on a codigo whose estado is 1.
 */
package com.galtetor.salesviewer.salesviewer.mobile.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;

@Dao
public interface IUsuarioRepository {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Usuario usuario);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Usuario usuario);

    /**
     * When several rows have activo = 1 only one is returned; when none do, the result is null.
     */
    @Query("SELECT * from usuario where activo = 1")
    Usuario findByActivo();

    @Query("SELECT EXISTS(SELECT * from usuario where activo = 1)")
    boolean existsByActivo();

    @Query("SELECT EXISTS(SELECT * from usuario where codigo = :codigo and estado =1)")
    boolean existsByCodigo(String codigo);

    @Query("SELECT * from usuario where codigo = :codigo and estado =1")
    Usuario findByCodigo(String codigo);

    @Delete
    void delete(Usuario usuario);
}
