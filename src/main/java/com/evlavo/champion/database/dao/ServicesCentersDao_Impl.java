/*
 * Stores and reads ServiceCenterItem records in the ServiceCenterItem table through Room, pairing
 * each object field with one column: name, address, location, webadress, phone, mail, id,
 * is_selected, openHrs. The write paths bind fields onto prepared statements by position, while
 * the read paths look up cursor columns by name and rebuild fresh objects. The location field
 * crosses the boundary as a string through Converters on both sides. Each write method wraps its
 * statement in its own transaction on the shared database. getServiceCenters hands back LiveData
 * that re-runs its query whenever the table is invalidated; the other reads run once on the
 * calling thread.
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

import com.evlavo.champion.data.ServiceCenterItem;
import com.evlavo.champion.database.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ServicesCentersDao_Impl implements ServicesCentersDao {
  /**
   * Database shared by every adapter and query below; all transactions and cursors are opened on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call, so its statement text is fixed
   * for the life of this object.
   */
  private final EntityInsertionAdapter<ServiceCenterItem> __insertionAdapterOfServiceCenterItem;

  /**
   * Deletes match on id alone, so every other field of the passed item is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<ServiceCenterItem> __deletionAdapterOfServiceCenterItem;

  private final EntityDeletionOrUpdateAdapter<ServiceCenterItem> __updateAdapterOfServiceCenterItem;

  /**
   * Holds one reusable "delete everything" statement that callers must acquire and release in
   * pairs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllServiceCenter;

  public ServicesCentersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceCenterItem = new EntityInsertionAdapter<ServiceCenterItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row conflicting on a unique constraint is removed and the new one
        // written, so inserting an item that already exists overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `ServiceCenterItem` (`name`,`address`,`location`,`webadress`,`phone`,`mail`,`id`,`is_selected`,`openHrs`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceCenterItem value) {
        // Each nullable String column binds SQL NULL when the field is null, because binding a
        // null String directly is not allowed; the slot numbers must follow the column order in
        // the INSERT text.
        if (value.serviceCenterName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serviceCenterName);
        }
        if (value.streetAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.streetAddress);
        }
        // Location is not a plain column type, so it is turned into a string first; a null result
        // is stored as NULL.
        final String _tmp = Converters.GpsCoordToString(value.location);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.webAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.webAddress);
        }
        if (value.phone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.phone);
        }
        if (value.email == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.email);
        }
        // The id is a primitive and is bound without a null check.
        stmt.bindLong(7, value.id);
        // Booleans are stored as integers: true becomes 1, false becomes 0.
        final int _tmp_1 = value.isSelected ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.openHrs == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.openHrs);
        }
      }
    };
    this.__deletionAdapterOfServiceCenterItem = new EntityDeletionOrUpdateAdapter<ServiceCenterItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ServiceCenterItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceCenterItem value) {
        // Only slot 1 exists in the DELETE text, so only the id is bound.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfServiceCenterItem = new EntityDeletionOrUpdateAdapter<ServiceCenterItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, which skips setTransactionSuccessful in
        // updateServiceCenter and rolls the update back.
        return "UPDATE OR ABORT `ServiceCenterItem` SET `name` = ?,`address` = ?,`location` = ?,`webadress` = ?,`phone` = ?,`mail` = ?,`id` = ?,`is_selected` = ?,`openHrs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceCenterItem value) {
        if (value.serviceCenterName == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.serviceCenterName);
        }
        if (value.streetAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.streetAddress);
        }
        final String _tmp = Converters.GpsCoordToString(value.location);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.webAddress == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.webAddress);
        }
        if (value.phone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.phone);
        }
        if (value.email == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.email);
        }
        stmt.bindLong(7, value.id);
        final int _tmp_1 = value.isSelected ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.openHrs == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.openHrs);
        }
        // Slot 10 fills the WHERE clause with the same id as slot 7, so the row is found by the
        // item's own id and its id is written back unchanged.
        stmt.bindLong(10, value.id);
      }
    };
    // Statement with no parameters; shared so repeated clears reuse one compiled statement.
    this.__preparedStmtOfDeleteAllServiceCenter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ServiceCenterItem";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final ServiceCenterItem... items) {
    // Room's check that this blocking call is not made inside a suspending transaction, done
    // before a new transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per item, in the order the items were passed; an empty argument list
      // gives an empty array.
      final long[] _result = __insertionAdapterOfServiceCenterItem.insertAndReturnIdsArray(items);
      // Reached only when every insert succeeded; if any throws, the finally block ends the
      // transaction without this mark and all inserts in the call are rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteServiceCenter(final ServiceCenterItem... items) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Adds up the rows removed for each item; items whose id matches no row add 0, so deleting
      // two items where one is absent returns 1.
      _total +=__deletionAdapterOfServiceCenterItem.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateServiceCenter(final ServiceCenterItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update count is discarded; an item with no matching id changes nothing and raises no
      // error.
      __updateAdapterOfServiceCenterItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllServiceCenter() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after it ends, inside finally, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllServiceCenter.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllServiceCenter.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ServiceCenterItem>> getServiceCenters() {
    // No parameters, so the query is acquired with 0 arguments and built once for all re-runs of
    // the LiveData.
    final String _sql = "SELECT * FROM ServiceCenterItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only the ServiceCenterItem table and runs the callable again after any
    // change there; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ServiceCenterItem"}, false, new Callable<List<ServiceCenterItem>>() {
      @Override
      public List<ServiceCenterItem> call() throws Exception {
        // Runs on whatever thread the LiveData machinery picks, not the caller's, which is why no
        // assertNotSuspendingTransaction appears here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query; a missing column throws rather than
          // reading the wrong data, so the names must match the table's columns.
          final int _cursorIndexOfServiceCenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webadress");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final int _cursorIndexOfOpenHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "openHrs");
          // Sized to the row count so the list does not grow while rows are added; an empty table
          // yields an empty list, never null.
          final List<ServiceCenterItem> _result = new ArrayList<ServiceCenterItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceCenterItem _item;
            _item = new ServiceCenterItem();
            if (_cursor.isNull(_cursorIndexOfServiceCenterName)) {
              _item.serviceCenterName = null;
            } else {
              _item.serviceCenterName = _cursor.getString(_cursorIndexOfServiceCenterName);
            }
            if (_cursor.isNull(_cursorIndexOfStreetAddress)) {
              _item.streetAddress = null;
            } else {
              _item.streetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLocation);
            }
            // The stored string, or null, is turned back into the location object.
            _item.location = Converters.GpsCoordFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfWebAddress)) {
              _item.webAddress = null;
            } else {
              _item.webAddress = _cursor.getString(_cursorIndexOfWebAddress);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item.phone = null;
            } else {
              _item.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            // The id and is_selected columns are read as ints without a null check.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any non-zero value reads as true, so a stored 1 or 2 both give isSelected true.
            _item.isSelected = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfOpenHrs)) {
              _item.openHrs = null;
            } else {
              _item.openHrs = _cursor.getString(_cursorIndexOfOpenHrs);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is collected, since the LiveData may run
        // the same statement many times before then.
        _statement.release();
      }
    });
  }

  @Override
  public ServiceCenterItem getServiceCenterById(final int id) {
    final String _sql = "SELECT * FROM ServiceCenterItem WHERE id= ?";
    // One argument slot for the id; binding starts at index 1, as SQL parameters are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceCenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webadress");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfOpenHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "openHrs");
      final ServiceCenterItem _result;
      // Only the first matching row is read; if several rows share the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ServiceCenterItem();
        if (_cursor.isNull(_cursorIndexOfServiceCenterName)) {
          _result.serviceCenterName = null;
        } else {
          _result.serviceCenterName = _cursor.getString(_cursorIndexOfServiceCenterName);
        }
        if (_cursor.isNull(_cursorIndexOfStreetAddress)) {
          _result.streetAddress = null;
        } else {
          _result.streetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.location = Converters.GpsCoordFromString(_tmp);
        if (_cursor.isNull(_cursorIndexOfWebAddress)) {
          _result.webAddress = null;
        } else {
          _result.webAddress = _cursor.getString(_cursorIndexOfWebAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _result.phone = null;
        } else {
          _result.phone = _cursor.getString(_cursorIndexOfPhone);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _result.email = null;
        } else {
          _result.email = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.isSelected = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfOpenHrs)) {
          _result.openHrs = null;
        } else {
          _result.openHrs = _cursor.getString(_cursorIndexOfOpenHrs);
        }
      } else {
        // No matching row gives null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, in finally, so the statement is returned even when
      // mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public List<ServiceCenterItem> getServiceCentersList() {
    // Same query as getServiceCenters, but run once and synchronously, returning a plain list
    // snapshot that does not follow later changes.
    final String _sql = "SELECT * FROM ServiceCenterItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceCenterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfWebAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "webadress");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "mail");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final int _cursorIndexOfOpenHrs = CursorUtil.getColumnIndexOrThrow(_cursor, "openHrs");
      final List<ServiceCenterItem> _result = new ArrayList<ServiceCenterItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceCenterItem _item;
        _item = new ServiceCenterItem();
        if (_cursor.isNull(_cursorIndexOfServiceCenterName)) {
          _item.serviceCenterName = null;
        } else {
          _item.serviceCenterName = _cursor.getString(_cursorIndexOfServiceCenterName);
        }
        if (_cursor.isNull(_cursorIndexOfStreetAddress)) {
          _item.streetAddress = null;
        } else {
          _item.streetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.location = Converters.GpsCoordFromString(_tmp);
        if (_cursor.isNull(_cursorIndexOfWebAddress)) {
          _item.webAddress = null;
        } else {
          _item.webAddress = _cursor.getString(_cursorIndexOfWebAddress);
        }
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.phone = null;
        } else {
          _item.phone = _cursor.getString(_cursorIndexOfPhone);
        }
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _item.email = null;
        } else {
          _item.email = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isSelected = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfOpenHrs)) {
          _item.openHrs = null;
        } else {
          _item.openHrs = _cursor.getString(_cursorIndexOfOpenHrs);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty immutable list, declaring that no extra type converters must be supplied for
   * this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
