package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.SalesCenterDao;

/**
 * The showrooms, one row per showroom id. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class SalesCenterDatabase extends RoomDatabase {

    private static SalesCenterDatabase INSTANCE;

    public abstract SalesCenterDao salesCenterDao();

    public static synchronized SalesCenterDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SalesCenterDatabase.class, "sales_center_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
