/*
 * Room data access interface for stored connection rows: single-row insert, delete and update,
 * plus reads over the activo and valido flags and a row count.
 */
package com.galtetor.salesviewer.salesviewer.mobile.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;

@Dao
public interface IConexionRepository {

    @Insert
    void insert(Conexion conexion);

    @Delete
    void delete(Conexion conexion);

    @Update
    void update(Conexion conexion);

    /**
     * Gives one row that has both flags set, or null when there is none.
     */
    @Query("SELECT * FROM conexion where activo = 1 and valido = 1")
    Conexion firstAndActivoTrueAndValidoTrue();

    @Query("SELECT exists(SELECT 1 FROM conexion where valido = 1)")
    boolean existsByValido();

    @Query("SELECT count(*) from Conexion")
    long count();

}
