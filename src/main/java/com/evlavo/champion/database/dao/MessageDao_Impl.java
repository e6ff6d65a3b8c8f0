/*
 * Maps Message objects to and from the Message table, running each write inside a transaction on
 * the shared RoomDatabase. Insert and update both bind the fifteen columns through __bind, and
 * update binds the id once more for its WHERE clause; delete binds only the id. Reads go through
 * __readAll and the cursor converter, either at once on the calling thread or wrapped in LiveData
 * that the invalidation tracker re-runs after the Message table changes. Each RoomSQLiteQuery
 * comes from a pool and is released after a one-off read, or when the LiveData callable is
 * finalized.
 */
package com.evlavo.champion.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlavo.champion.data.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the Message table, keyed by message id.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a message whose id already exists overwrites the whole old row.
   */
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

  /**
   * UPDATE OR ABORT stops the statement on a constraint failure; a message whose id is not in the
   * table changes no rows and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  /**
   * One compiled statement reused across calls; each acquire has to be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMsgs;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Message` (`id`,`title`,`topText`,`bottomText`,`contentUrl`,`dateMilli`,`hasRead`,`md5`,`autoplay`,`hasDownloaded`,`replyType`,`type`,`number`,`filename`,`expires`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Only the id is bound, so the other fields of the passed message play no part in which
        // row is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Message` SET `id` = ?,`title` = ?,`topText` = ?,`bottomText` = ?,`contentUrl` = ?,`dateMilli` = ?,`hasRead` = ?,`md5` = ?,`autoplay` = ?,`hasDownloaded` = ?,`replyType` = ?,`type` = ?,`number` = ?,`filename` = ?,`expires` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        __bind(stmt, value);
        // Placeholder 16 is the WHERE id; since __bind also writes the same id into column 1, an
        // update never moves a row to another id.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllMsgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Message";
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    // A null string is bound as SQL NULL instead of being handed to bindString.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Binds the fifteen columns in table order; booleans are stored as 1 or 0.
  private static void __bind(SupportSQLiteStatement stmt, Message value) {
    stmt.bindLong(1, value.getId());
    __bindString(stmt, 2, value.getTitle());
    __bindString(stmt, 3, value.getTopText());
    __bindString(stmt, 4, value.getBottomText());
    __bindString(stmt, 5, value.getContentUrl());
    stmt.bindLong(6, value.getDateMilli());
    stmt.bindLong(7, value.hasRead() ? 1 : 0);
    __bindString(stmt, 8, value.getMd5());
    stmt.bindLong(9, value.isAutoplay() ? 1 : 0);
    stmt.bindLong(10, value.isHasDownloaded() ? 1 : 0);
    stmt.bindLong(11, value.getReplyType());
    stmt.bindLong(12, value.getType());
    stmt.bindLong(13, value.getNumber());
    __bindString(stmt, 14, value.getFilename());
    stmt.bindLong(15, value.getExpires());
  }

  /**
   * Looks the column up by name on every call and throws if the cursor has no such column; NULL
   * comes back as a Java null.
   */
  private static String __getString(Cursor cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(_index) ? null : cursor.getString(_index);
  }

  /**
   * Has no NULL check, so it is used only for the numeric and flag columns.
   */
  private static long __getLong(Cursor cursor, String column) {
    return cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  // The stored expires is set again after construction, because the constructor replaces 0
  // with a default.
  private static Message __entityCursorConverter_comEvlavoChampionDataMessage(Cursor cursor) {
    // id, replyType, type and number are read as long and narrowed to int, so a stored value
    // outside the int range would wrap; a flag is true for any nonzero value, so a stored 1 reads
    // as true and 0 as false.
    return new Message((int) __getLong(cursor, "id"), __getString(cursor, "title"),
        __getString(cursor, "topText"), __getString(cursor, "bottomText"),
        __getString(cursor, "contentUrl"), __getLong(cursor, "dateMilli"),
        __getLong(cursor, "hasRead") != 0, __getString(cursor, "md5"),
        __getLong(cursor, "autoplay") != 0, __getLong(cursor, "hasDownloaded") != 0,
        (int) __getLong(cursor, "replyType"), (int) __getLong(cursor, "type"),
        (int) __getLong(cursor, "number"), __getString(cursor, "filename"),
        __getLong(cursor, "expires")).setExpires(__getLong(cursor, "expires"));
  }

  private List<Message> __readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comEvlavoChampionDataMessage(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed even if a conversion throws; the statement is not released here,
      // because the caller owns it.
      _cursor.close();
    }
  }

  @Override
  public void insert(final Message... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every message in the array is written inside one transaction, so if one insert throws,
      // none of them are kept.
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessages(final Message... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per message, all inside the same transaction.
      __updateAdapterOfMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(final Message... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessage.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMsgs() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in the finally after it ends, so the
    // shared statement returns to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMsgs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMsgs.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Message>> getAllMessages() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message ORDER BY dateMilli DESC", 0);
    // The LiveData is tied to the Message table only, and false means the re-run query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Message"}, false, new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        return __readAll(_statement);
      }

      // The statement lives as long as the callable and goes back to the pool only when the
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> getAllUnreadedMessages() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM Message WHERE hasRead = 0", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Message"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always gives one row, so with three unread messages the value is 3 and with
          // none it is 0; null is returned only if there is no row or its value is NULL.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Message> getNotDownloadedMessages() {
    // hasDownloaded = 0 matches messages that were stored with isHasDownloaded false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Message WHERE hasDownloaded = 0", 0);
    // Runs synchronously on the calling thread; the statement is released in the finally whether
    // the read succeeds or throws.
    __db.assertNotSuspendingTransaction();
    try {
      return __readAll(_statement);
    } finally {
      _statement.release();
    }
  }
}
