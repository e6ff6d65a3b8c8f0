package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.PicturePathDao;

/**
 * Where the app's pictures are kept, one row per picture id. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class PicturePathDatabase extends RoomDatabase {

    private static PicturePathDatabase INSTANCE;

    public abstract PicturePathDao picturePathModel();

    public static synchronized PicturePathDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PicturePathDatabase.class, "picture_path_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
