/*
 * Opens and manages the parking-place store for ParkingSlotDatabase. The open helper's delegate
 * creates or drops the ParkingSlot table and, on every open, keeps the connection and starts the
 * tracker. createInvalidationTracker says which table it watches, clearAllTables empties the
 * table, and parkingSlotModel returns one shared ParkingSlotDao_Impl, made on first call.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.ParkingSlotDao;
import com.evlavo.champion.database.dao.ParkingSlotDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of ParkingSlotDatabase, found by Room through its name. Version 1 with the single
 * table ParkingSlot.
 */
public final class ParkingSlotDatabase_Impl extends ParkingSlotDatabase {
  private volatile ParkingSlotDao _parkingSlotDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // plate is the primary key, so a car has at most one row; lat and lon are REAL NOT NULL
        // and must always be set, while path, floor, comment and address may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ParkingSlot` (`plate` TEXT NOT NULL, `path` TEXT, `timeCreated` INTEGER NOT NULL, `floor` TEXT, `comment` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `address` TEXT, PRIMARY KEY(`plate`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ParkingSlot`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      // The tracker has to see every opened connection, or LiveData queries are never re-run.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps this connection in the base class's field before the tracker is set up on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "74fb4f95541ef685c695b687edef7bf7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views; only ParkingSlot is watched, so a
    // write to it re-runs observers of that table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "ParkingSlot");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ParkingSlot`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when the DELETE throws; without setTransactionSuccessful the transaction rolls
      // back and no row is removed.
      super.endTransaction();
    }
  }

  @Override
  public ParkingSlotDao parkingSlotModel() {
    if (_parkingSlotDao != null) {
      return _parkingSlotDao;
    }
    synchronized (this) {
      if (_parkingSlotDao == null) {
        _parkingSlotDao = new ParkingSlotDao_Impl(this);
      }
      return _parkingSlotDao;
    }
  }
}
