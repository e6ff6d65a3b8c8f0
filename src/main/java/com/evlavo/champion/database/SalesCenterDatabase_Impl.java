/*
 * Opens and manages the showroom store for SalesCenterDatabase. Its open helper creates the
 * ShowRoomItem table when missing, drops it on request and, each time a connection opens, stores
 * it and starts the invalidation tracker on it. clearAllTables removes all rows, and
 * salesCenterDao returns the same SalesCenterDao_Impl on every call after creating it once.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.SalesCenterDao;
import com.evlavo.champion.database.dao.SalesCenterDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of SalesCenterDatabase, found by Room through its name. Version 1 with the single
 * table ShowRoomItem.
 */
public final class SalesCenterDatabase_Impl extends SalesCenterDatabase {
  private volatile SalesCenterDao _salesCenterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Only id is NOT NULL and it is the primary key, so one row per showroom id; name,
        // address, phone, location, distance and opening hours are all TEXT and may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ShowRoomItem` (`showRoomName` TEXT, `address` TEXT, `phone` TEXT, `location` TEXT, `id` INTEGER NOT NULL, `distance` TEXT, `openHrs` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ShowRoomItem`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      // The tracker has to see every opened connection, or LiveData queries are never re-run.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "1e026401e01686a3a1363fb4c87b5dc0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // ShowRoomItem is the only table the tracker watches.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "ShowRoomItem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Empties ShowRoomItem inside a transaction: the table stays, only its rows go, and if the
      // DELETE fails endTransaction rolls back to the old rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ShowRoomItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public SalesCenterDao salesCenterDao() {
    // Fast path without the lock once the DAO exists.
    if (_salesCenterDao != null) {
      return _salesCenterDao;
    }
    synchronized (this) {
      if (_salesCenterDao == null) {
        _salesCenterDao = new SalesCenterDao_Impl(this);
      }
      return _salesCenterDao;
    }
  }
}
