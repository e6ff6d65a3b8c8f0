package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.ServicesCentersDao;

/**
 * The service centers, one row per center id. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class ServiceCentersDatabase extends RoomDatabase {

    private static ServiceCentersDatabase INSTANCE;

    public abstract ServicesCentersDao servicesCentersDao();

    public static synchronized ServiceCentersDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ServiceCentersDatabase.class, "service_centers_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
