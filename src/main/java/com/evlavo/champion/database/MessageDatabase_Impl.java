/*
 * Opens and manages the message store for MessageDatabase. createOpenHelper builds the SQLite
 * helper, and its delegate creates or drops the Message table. On each open, that delegate also
 * records the connection and starts table tracking. createInvalidationTracker names the table to
 * watch, clearAllTables empties it in one transaction, and messageModel hands out a single
 * MessageDao_Impl made on first use.
 */
package com.evlavo.champion.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evlavo.champion.database.dao.MessageDao;
import com.evlavo.champion.database.dao.MessageDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of MessageDatabase, found by Room through its name. Version 1 with the single
 * table Message.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
  /**
   * Written once under the lock in messageModel; volatile lets the unlocked read there see a fully
   * published DAO.
   */
  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) is the schema version; the string after the delegate is the identity hash
    // RoomOpenHelper compares with the one kept in the file to spot a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // One row per id, since id is the primary key; every NOT NULL column needs a value on
        // insert, while the TEXT columns may stay NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` INTEGER NOT NULL, `title` TEXT, `topText` TEXT, `bottomText` TEXT, `contentUrl` TEXT, `dateMilli` INTEGER NOT NULL, `hasRead` INTEGER NOT NULL, `md5` TEXT, `autoplay` INTEGER NOT NULL, `hasDownloaded` INTEGER NOT NULL, `replyType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `number` INTEGER NOT NULL, `filename` TEXT, `expires` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Message`");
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
    }, "d0db5a3039cc18c8fb874e02040d0813");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Message");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MessageDao messageModel() {
    if (_messageDao != null) {
      return _messageDao;
    }
    // Second check inside the lock: two threads that both saw null create only one DAO.
    synchronized (this) {
      if (_messageDao == null) {
        _messageDao = new MessageDao_Impl(this);
      }
      return _messageDao;
    }
  }
}
