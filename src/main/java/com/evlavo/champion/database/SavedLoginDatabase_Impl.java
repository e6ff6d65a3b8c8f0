/*
 * Opens and manages the saved-login store for SalesLoginDatabase's counterpart,
 * SavedLoginDatabase. createOpenHelper wires a RoomOpenHelper whose delegate creates or drops the
 * SavedLogin table and links each opened connection to the invalidation tracker, which
 * createInvalidationTracker sets up for that one table. clearAllTables empties the table in a
 * transaction, and savedLoginModel creates one SavedLoginDao_Impl on first use and reuses it.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.SavedLoginDao;
import com.evlavo.champion.database.dao.SavedLoginDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of SavedLoginDatabase, found by Room through its name. Version 1 with the single
 * table SavedLogin.
 */
public final class SavedLoginDatabase_Impl extends SavedLoginDatabase {
  private volatile SavedLoginDao _savedLoginDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 of the schema; the string following the delegate is the identity hash
    // RoomOpenHelper checks against the file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // plate is the TEXT primary key, so one row per car; hasSafety is INTEGER NOT NULL and
        // needs a value on every insert, while phone, carName and carModel may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SavedLogin` (`plate` TEXT NOT NULL, `phone` TEXT, `carName` TEXT, `carModel` TEXT, `hasSafety` INTEGER NOT NULL, PRIMARY KEY(`plate`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `SavedLogin`");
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
    }, "da5dac40a6c60b99abf00cdad83daa1b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "SavedLogin");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SavedLogin`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public SavedLoginDao savedLoginModel() {
    if (_savedLoginDao != null) {
      return _savedLoginDao;
    }
    // Locks this database so concurrent first calls cannot make two DAOs; the recheck inside
    // covers a thread that lost the race.
    synchronized (this) {
      if (_savedLoginDao == null) {
        _savedLoginDao = new SavedLoginDao_Impl(this);
      }
      return _savedLoginDao;
    }
  }
}
