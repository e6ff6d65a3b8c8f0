package com.evlavo.champion.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.evlavo.champion.database.dao.MessageDao;

/**
 * The messages received from the server, one row per message id. One instance per process. Queries are allowed on the main
 * thread, because some callers read it there.
 */
public abstract class MessageDatabase extends RoomDatabase {

    private static MessageDatabase INSTANCE;

    public abstract MessageDao messageModel();

    public static synchronized MessageDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, "message_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
