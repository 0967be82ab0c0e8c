/*
 * Room data access interface for stored side dishes: insert, update, delete of one or a list, a
 * full listing, and a lookup by guarnicion_id.
 */
package com.galtetor.salesviewer.salesviewer.mobile.repository;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Guarnicion;

import java.util.List;

@Dao
public interface IGuarnicionRepository {

    @Insert
    void save(Guarnicion guarnicion);

    @Delete
    void delete(Guarnicion guarnicion);

    @Delete
    void deleteAll(List<Guarnicion> guarnicionList);

    @Update
    void update(Guarnicion guarnicion);

    @Query("SELECT * from guarnicion")
    List<Guarnicion> findAll();

    /**
     * Returns a single object, so when rows share the id only one comes back, and no match gives
     * null.
     */
    @Query("SELECT * from guarnicion where guarnicion_id = (?)")
    Guarnicion findByGuarnicionId(String id);

}
