/*
 * Builds the SQLite open helper and the invalidation tracker for the service-center database, and
 * hands out one shared ServicesCentersDao. createOpenHelper wires a RoomOpenHelper delegate that
 * creates or drops the single ServiceCenterItem table and, on each open, keeps the connection and
 * starts table tracking. The tracker watches only that table, so LiveData built on it re-runs
 * after writes to ServiceCenterItem. clearAllTables and the DAO both work through this same
 * instance, sharing its open helper and its transactions.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.ServicesCentersDao;
import com.evlavo.champion.database.dao.ServicesCentersDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of ServiceCentersDatabase, found by Room through its name. Version 1 with the single
 * table ServiceCenterItem.
 */
public final class ServiceCentersDatabase_Impl extends ServiceCentersDatabase {
  /**
   * Created lazily by servicesCentersDao; volatile so a thread that sees it non-null without
   * taking the lock also sees a fully built object.
   */
  private volatile ServicesCentersDao _servicesCentersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version that RoomOpenHelper works with when the
    // file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is the primary key and, like is_selected, may not be NULL; every other column is
        // nullable TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceCenterItem` (`name` TEXT, `address` TEXT, `location` TEXT, `webadress` TEXT, `phone` TEXT, `mail` TEXT, `id` INTEGER NOT NULL, `is_selected` INTEGER NOT NULL, `openHrs` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ServiceCenterItem`");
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
    }, "c8b600a4e2a8ea3369a92dba0a3b4b78");
    // The file name comes from the configuration, so the name chosen in getDatabase decides which
    // file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no table has a shadow table and no view depends on a table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "ServiceCenterItem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // If the DELETE throws, endTransaction runs without setTransactionSuccessful and the delete is
    // rolled back, leaving every row in place.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ServiceCenterItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ServicesCentersDao servicesCentersDao() {
    // Fast path without locking; the check is repeated inside the lock so two racing threads still
    // create only one DAO.
    if (_servicesCentersDao != null) {
      return _servicesCentersDao;
    }
    synchronized (this) {
      if (_servicesCentersDao == null) {
        _servicesCentersDao = new ServicesCentersDao_Impl(this);
      }
      return _servicesCentersDao;
    }
  }
}
