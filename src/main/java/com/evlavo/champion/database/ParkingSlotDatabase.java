package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.ParkingSlotDao;

/**
 * The last parking place of each car, one row per plate. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class ParkingSlotDatabase extends RoomDatabase {

    private static ParkingSlotDatabase INSTANCE;

    public abstract ParkingSlotDao parkingSlotModel();

    public static synchronized ParkingSlotDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), ParkingSlotDatabase.class, "parking_slot_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
