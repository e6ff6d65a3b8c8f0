package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.SavedLoginDao;

/**
 * The cars the user has logged in with, one row per plate. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class SavedLoginDatabase extends RoomDatabase {

    private static SavedLoginDatabase INSTANCE;

    public abstract SavedLoginDao savedLoginModel();

    public static synchronized SavedLoginDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SavedLoginDatabase.class, "saved_login_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
