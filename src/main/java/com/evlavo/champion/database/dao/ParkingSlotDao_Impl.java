/*
 * Stores and looks up ParkingSlot rows keyed by plate, running each write inside a transaction on
 * the shared RoomDatabase. Insert binds all eight columns, while delete binds only the plate, so
 * the plate alone decides which row is removed. getParkingSlotById reads synchronously on the
 * calling thread and builds at most one ParkingSlot from the first matching row, returning null
 * when nothing matches. Unlike the other DAOs, none of its reads is wrapped in LiveData.
 */
package com.evlavo.champion.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlavo.champion.data.ParkingSlot;

/**
 * Room data-access implementation for the ParkingSlot table, keyed by plate.
 */
public final class ParkingSlotDao_Impl implements ParkingSlotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ParkingSlot> __insertionAdapterOfParkingSlot;

  /**
   * Deletes by plate alone, so a ParkingSlot carrying only the plate is enough to remove the
   * stored row.
   */
  private final EntityDeletionOrUpdateAdapter<ParkingSlot> __deletionAdapterOfParkingSlot;

  /**
   * One compiled DELETE reused across calls; each acquire has to be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllParkingSlots;

  public ParkingSlotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A new slot for the same plate replaces the old one.
    this.__insertionAdapterOfParkingSlot = new EntityInsertionAdapter<ParkingSlot>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ParkingSlot` (`plate`,`path`,`timeCreated`,`floor`,`comment`,`lat`,`lon`,`address`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParkingSlot value) {
        // A null plate or other null string field is bound as SQL NULL through __bindString.
        __bindString(stmt, 1, value.plate);
        __bindString(stmt, 2, value.path);
        // timeCreated, lat and lon are primitives, so they are bound directly with no null
        // handling.
        stmt.bindLong(3, value.timeCreated);
        __bindString(stmt, 4, value.floor);
        __bindString(stmt, 5, value.comment);
        stmt.bindDouble(6, value.lat);
        stmt.bindDouble(7, value.lon);
        __bindString(stmt, 8, value.address);
      }
    };
    this.__deletionAdapterOfParkingSlot = new EntityDeletionOrUpdateAdapter<ParkingSlot>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ParkingSlot` WHERE `plate` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ParkingSlot value) {
        __bindString(stmt, 1, value.plate);
      }
    };
    this.__preparedStmtOfDeleteAllParkingSlots = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ParkingSlot";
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
  public void insert(final ParkingSlot parkingSlot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfParkingSlot.insert(parkingSlot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteParkingSlots(final ParkingSlot parkingSlot) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the one matching row, and a plate that is not stored simply deletes
      // nothing.
      __deletionAdapterOfParkingSlot.handle(parkingSlot);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllParkingSlots() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, so the statement returns to the
    // pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllParkingSlots.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllParkingSlots.release(_stmt);
    }
  }

  /**
   * Returns null when the plate has no slot.
   */
  @Override
  public ParkingSlot getParkingSlotById(final String plate) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ParkingSlot WHERE plate = ?", 1);
    // SQL never counts plate = NULL as true, so a null plate finds no row and the method returns
    // null.
    if (plate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, plate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before any row is read, and a missing column throws
      // here.
      final int _cursorIndexOfPlate = CursorUtil.getColumnIndexOrThrow(_cursor, "plate");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTimeCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timeCreated");
      final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final ParkingSlot _result;
      // Only the first row is used; if the query returned more, the rest would be ignored.
      if (_cursor.moveToFirst()) {
        _result = new ParkingSlot();
        _result.plate = _cursor.isNull(_cursorIndexOfPlate) ? null : _cursor.getString(_cursorIndexOfPlate);
        _result.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
        // timeCreated, lat and lon are read with no NULL check, unlike the string fields.
        _result.timeCreated = _cursor.getLong(_cursorIndexOfTimeCreated);
        _result.floor = _cursor.isNull(_cursorIndexOfFloor) ? null : _cursor.getString(_cursorIndexOfFloor);
        _result.comment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
        _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        _result.lon = _cursor.getDouble(_cursorIndexOfLon);
        _result.address = _cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released whether the read succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
