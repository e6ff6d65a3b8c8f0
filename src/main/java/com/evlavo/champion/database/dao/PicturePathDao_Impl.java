/*
 * Stores PicturePathEntity rows keyed by a string id, running each write inside a transaction on
 * the shared RoomDatabase. The enum type goes through a single PictureTypeConverter instance in
 * both directions: to a string when binding on insert or query, and back to the enum when reading.
 * Every read shares __readAll, called either directly by getPathsListByType or from the LiveData
 * callable in getPaths, which the invalidation tracker re-runs after the table changes. Deletion
 * matches on id only.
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

import com.evlavo.champion.data.PicturePathEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the PicturePathEntity table, keyed by picture id. The type
 * is stored as its enum name through PictureTypeConverter.
 */
public final class PicturePathDao_Impl implements PicturePathDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PicturePathEntity> __insertionAdapterOfPicturePathEntity;

  /**
   * The same converter serves the insertion adapter, __readAll and getPathsListByType, so a stored
   * type string always reads back through the converter that wrote it.
   */
  private final PicturePathEntity.PictureTypeConverter __pictureTypeConverter = new PicturePathEntity.PictureTypeConverter();

  private final EntityDeletionOrUpdateAdapter<PicturePathEntity> __deletionAdapterOfPicturePathEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPics;

  public PicturePathDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPicturePathEntity = new EntityInsertionAdapter<PicturePathEntity>(__db) {
      @Override
      public String createQuery() {
        // index is quoted because INDEX is an SQL keyword; INSERT OR REPLACE makes a picture with
        // an existing id overwrite the old row.
        return "INSERT OR REPLACE INTO `PicturePathEntity` (`id`,`type`,`index`,`path`,`url`,`isUri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PicturePathEntity value) {
        __bindString(stmt, 1, value.id);
        // The enum is turned into its stored string by the converter and then bound like any other
        // nullable string.
        __bindString(stmt, 2, __pictureTypeConverter.toTypeString(value.type));
        stmt.bindLong(3, value.index);
        __bindString(stmt, 4, value.path);
        __bindString(stmt, 5, value.url);
        // isUri is stored as 1 for true and 0 for false.
        stmt.bindLong(6, value.isUri ? 1 : 0);
      }
    };
    this.__deletionAdapterOfPicturePathEntity = new EntityDeletionOrUpdateAdapter<PicturePathEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed entity do not affect which row
        // is deleted.
        return "DELETE FROM `PicturePathEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PicturePathEntity value) {
        __bindString(stmt, 1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAllPics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM PicturePathEntity";
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private List<PicturePathEntity> __readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once per query, before the rows are read; a missing column
      // throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "isUri");
      final List<PicturePathEntity> _result = new ArrayList<PicturePathEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The id goes through the constructor, while the other fields are set after it is built.
        final PicturePathEntity _item = new PicturePathEntity(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        // A NULL type column is handed to the converter as a Java null.
        _item.type = __pictureTypeConverter.toType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        _item.url = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        // Any nonzero stored value reads as true.
        _item.isUri = _cursor.getInt(_cursorIndexOfIsUri) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void insert(final PicturePathEntity picturePathEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPicturePathEntity.insert(picturePathEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePic(final PicturePathEntity... picturePathEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is deleted by id, all in one transaction; ids that are not stored delete
      // nothing.
      __deletionAdapterOfPicturePathEntity.handleMultiple(picturePathEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPics() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after it ends, so the shared
    // statement returns to the pool even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPics.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPics.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PicturePathEntity>> getPaths() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PicturePathEntity", 0);
    // Tied to the PicturePathEntity table only, with no transaction around the re-run query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PicturePathEntity"}, false, new Callable<List<PicturePathEntity>>() {
      @Override
      public List<PicturePathEntity> call() throws Exception {
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * The ordinal is turned into the stored enum name before it is bound.
   */
  @Override
  public List<PicturePathEntity> getPathsListByType(final int type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PicturePathEntity WHERE type = ?", 1);
    // type 0 picks the first PictureType constant; a negative value, or one not below the number
    // of constants, throws ArrayIndexOutOfBoundsException before any query runs.
    _statement.bindString(1, __pictureTypeConverter.toTypeString(PicturePathEntity.PictureType.values()[type]));
    __db.assertNotSuspendingTransaction();
    try {
      return __readAll(_statement);
    } finally {
      // The read runs synchronously on the calling thread, and the statement is released whether
      // it succeeds or throws.
      _statement.release();
    }
  }
}
