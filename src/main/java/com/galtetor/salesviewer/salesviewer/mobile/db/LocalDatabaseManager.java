package com.galtetor.salesviewer.salesviewer.mobile.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Conexion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Guarnicion;
import com.galtetor.salesviewer.salesviewer.mobile.entity.Usuario;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IConexionRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IExtraRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IGuarnicionRepository;
import com.galtetor.salesviewer.salesviewer.mobile.repository.IUsuarioRepository;

/**
 * The app's local database: the server connection, the open user session and the scratch tables
 * of the article dialog. One instance serves the whole app; its queries run on the main thread.
 */
@Database(entities = {Conexion.class, Extra.class, Guarnicion.class, Usuario.class}, version = 1, exportSchema = false)
public abstract class LocalDatabaseManager extends RoomDatabase {

    // Changing the file name opens a new, empty database.
    private static final String DATABASE_NAME = "salesviewer.db";

    // Only open assigns this, under the class lock, so two callers never build two instances.
    private static LocalDatabaseManager instance;

    public abstract IConexionRepository conexionRepository();

    public abstract IExtraRepository extraRepository();

    public abstract IGuarnicionRepository guarnicionRepository();

    public abstract IUsuarioRepository usuarioRepository();

    /**
     * The order screens call this from their constructors, before their context is attached: the
     * context is only used once the first query opens the file, and the journal mode is fixed so
     * that building asks the context for nothing.
     */
    public static synchronized LocalDatabaseManager open(Context context) {
        if (instance == null) {
            // The first caller's context builds the instance, and later contexts are ignored.
            instance = Room.databaseBuilder(context, LocalDatabaseManager.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .setJournalMode(JournalMode.TRUNCATE)
                    .build();
        }
        return instance;
    }
}
