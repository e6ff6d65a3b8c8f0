/*
 * Stores ShowRoomItem rows keyed by an integer id, running each write inside a transaction on the
 * shared RoomDatabase. The location field is turned into a string by Converters.GpsCoordToString
 * on insert and read back with Converters.GpsCoordFromString, while the other fields map straight
 * to columns. insert reports the row ids it wrote and deleteSalesCenter reports how many rows it
 * removed. getShowRooms wraps the whole table in LiveData, which the invalidation tracker re-runs
 * after the table changes.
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

import com.evlavo.champion.data.ShowRoomItem;
import com.evlavo.champion.database.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the ShowRoomItem table, keyed by showroom id. The work week
 * is not stored.
 */
public final class SalesCenterDao_Impl implements SalesCenterDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a showroom whose id already exists overwrites the old row.
   */
  private final EntityInsertionAdapter<ShowRoomItem> __insertionAdapterOfShowRoomItem;

  private final EntityDeletionOrUpdateAdapter<ShowRoomItem> __deletionAdapterOfShowRoomItem;

  /**
   * One compiled DELETE reused across calls; each acquire has to be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelAllShowRooms;

  public SalesCenterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowRoomItem = new EntityInsertionAdapter<ShowRoomItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ShowRoomItem` (`showRoomName`,`address`,`phone`,`location`,`id`,`distance`,`openHrs`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowRoomItem value) {
        __bindString(stmt, 1, value.showRoomName);
        __bindString(stmt, 2, value.address);
        __bindString(stmt, 3, value.phone);
        // The location is stored as the string that Converters.GpsCoordToString returns, and
        // getShowRooms reads it back through the matching GpsCoordFromString.
        __bindString(stmt, 4, Converters.GpsCoordToString(value.location));
        // id is a primitive int, so it is bound directly with no null case.
        stmt.bindLong(5, value.id);
        __bindString(stmt, 6, value.distance);
        __bindString(stmt, 7, value.openHrs);
      }
    };
    this.__deletionAdapterOfShowRoomItem = new EntityDeletionOrUpdateAdapter<ShowRoomItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ShowRoomItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowRoomItem value) {
        // Only the id is bound, so the rest of the passed item plays no part in which row is
        // deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDelAllShowRooms = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ShowRoomItem";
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

  @Override
  public long[] insert(final ShowRoomItem... showRoomItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per item, in the order the items were passed; if any insert throws, the
      // transaction is not marked successful and none of them are kept.
      final long[] _result = __insertionAdapterOfShowRoomItem.insertAndReturnIdsArray(showRoomItems);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteSalesCenter(final ShowRoomItem... showRoomItems) {
    // Counts the rows actually removed: with two items of which only one id is stored, the result
    // is 1.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfShowRoomItem.handleMultiple(showRoomItems);
      __db.setTransactionSuccessful();
      // The count is returned from inside the try, and the finally still ends the transaction
      // before the caller gets it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delAllShowRooms() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after it ends, so the statement
    // returns to the pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllShowRooms.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAllShowRooms.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ShowRoomItem>> getShowRooms() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ShowRoomItem", 0);
    // Tied to the ShowRoomItem table only, with no transaction around the re-run query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ShowRoomItem"}, false, new Callable<List<ShowRoomItem>>() {
      @Override
      public List<ShowRoomItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShowRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "showRoomName");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfOpenHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "openHrs");
          // The list is sized to the row count before the rows are read.
          final List<ShowRoomItem> _result = new ArrayList<ShowRoomItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ShowRoomItem _item = new ShowRoomItem();
            _item.showRoomName = _cursor.isNull(_cursorIndexOfShowRoomName) ? null : _cursor.getString(_cursorIndexOfShowRoomName);
            _item.address = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
            _item.phone = _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone);
            // A NULL location column is passed to GpsCoordFromString as a Java null.
            _item.location = Converters.GpsCoordFromString(_cursor.isNull(_cursorIndexOfLocation) ? null : _cursor.getString(_cursorIndexOfLocation));
            // id is read with no NULL check, since the field is a primitive.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.distance = _cursor.isNull(_cursorIndexOfDistance) ? null : _cursor.getString(_cursorIndexOfDistance);
            _item.openHrs = _cursor.isNull(_cursorIndexOfOpenHrs) ? null : _cursor.getString(_cursorIndexOfOpenHrs);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if a row fails to convert; the statement stays held for
          // later re-runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only when the callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
