/*
 * Room data access interface for stored extras: single insert and update, delete of one extra or a
 * list, a full listing, and a lookup by the extra_id column.
 */
package com.galtetor.salesviewer.salesviewer.mobile.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;

import java.util.List;

@Dao
public interface IExtraRepository {

    @Insert
    void save(Extra extra);

    @Delete
    void delete(Extra extra);

    @Delete
    void deleteAll(List<Extra> extraList);

    @Update
    void update(Extra extra);

    @Query("SELECT * from extra")
    List<Extra> findAll();

    @Query("SELECT * from extra where extra_id = (?)")
    Extra findByExtraId(String id);
}
