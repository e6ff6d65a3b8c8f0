/*
 * Opens and manages the picture store for PicturePathDatabase. The delegate passed to
 * RoomOpenHelper creates or drops the PicturePathEntity table and hooks the tracker to each opened
 * connection. clearAllTables deletes every row in one transaction, and picturePathModel lazily
 * makes and then reuses a single PicturePathDao_Impl.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.PicturePathDao;
import com.evlavo.champion.database.dao.PicturePathDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of PicturePathDatabase, found by Room through its name. Version 1 with the single
 * table PicturePathEntity.
 */
public final class PicturePathDatabase_Impl extends PicturePathDatabase {
  private volatile PicturePathDao _picturePathDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each name is quoted in backticks, which keeps the column index usable although INDEX is
        // an SQL keyword; id is a TEXT primary key, so one row per picture id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PicturePathEntity` (`id` TEXT NOT NULL, `type` TEXT, `index` INTEGER NOT NULL, `path` TEXT, `url` TEXT, `isUri` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `PicturePathEntity`");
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
    }, "ed19964a274b50eab6d4f5864b1954b2");
    // The helper gets the file name from config, which is the name given to databaseBuilder, plus
    // this callback; the factory creates it, and the file is opened only when a connection is
    // first asked for.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "PicturePathEntity");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call on the main thread unless main-thread queries were allowed when the database
    // was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PicturePathEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PicturePathDao picturePathModel() {
    if (_picturePathDao != null) {
      return _picturePathDao;
    }
    synchronized (this) {
      if (_picturePathDao == null) {
        _picturePathDao = new PicturePathDao_Impl(this);
      }
      return _picturePathDao;
    }
  }
}
