/*
 * Stores and reads SavedLogin rows through a RoomDatabase. The constructor builds one insertion
 * adapter, one update adapter and two shared delete statements. Each write runs inside its own
 * transaction, which commits only when no exception escapes. Rows are written through __bind, read
 * back through the cursor converter, and __readAll applies the converter to every row of a query.
 * getAllSavedLogins returns LiveData that re-runs the same query on each table change, while the
 * other readers run once on the calling thread.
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

import com.evlavo.champion.data.SavedLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation for the SavedLogin table, keyed by plate.
 */
public final class SavedLoginDao_Impl implements SavedLoginDao {
  /**
   * The database that every adapter and statement is tied to; it also opens, commits and ends each
   * transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SavedLogin> __insertionAdapterOfSavedLogin;

  private final EntityDeletionOrUpdateAdapter<SavedLogin> __updateAdapterOfSavedLogin;

  /**
   * A shared statement is compiled once, lent out by acquire and handed back by release, so each
   * user releases it in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSavedLogin;

  private final SharedSQLiteStatement __preparedStmtOfDelAllSavedLogins;

  public SavedLoginDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE keeps a plate that is already saved and returns -1 for it.
    this.__insertionAdapterOfSavedLogin = new EntityInsertionAdapter<SavedLogin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `SavedLogin` (`plate`,`phone`,`carName`,`carModel`,`hasSafety`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedLogin value) {
        __bind(stmt, value);
      }
    };
    this.__updateAdapterOfSavedLogin = new EntityDeletionOrUpdateAdapter<SavedLogin>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 5 take the new values from __bind and parameter 6 takes the plate again
        // for the WHERE clause, so the row is matched by its own plate. A constraint failure
        // aborts the statement and the enclosing transaction is not committed.
        return "UPDATE OR ABORT `SavedLogin` SET `plate` = ?,`phone` = ?,`carName` = ?,`carModel` = ?,`hasSafety` = ? WHERE `plate` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedLogin value) {
        __bind(stmt, value);
        // Parameter 6 is bound here because __bind fills only 1 to 5.
        if (value.getPlate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlate());
        }
      }
    };
    this.__preparedStmtOfDeleteSavedLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null plate is bound as NULL, and plate = NULL is never true in SQL, so that call
        // deletes nothing.
        return "DELETE FROM SavedLogin WHERE plate = ?";
      }
    };
    this.__preparedStmtOfDelAllSavedLogins = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every saved login is removed.
        return "DELETE FROM SavedLogin";
      }
    };
  }

  // Binds the five columns in table order. The getters are used, so an empty car name is stored
  // as "Car".
  private static void __bind(SupportSQLiteStatement stmt, SavedLogin value) {
    if (value.getPlate() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getPlate());
    }
    if (value.getPhone() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getPhone());
    }
    if (value.getCarName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getCarName());
    }
    if (value.getCarModel() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getCarModel());
    }
    // hasSafety is stored as 1 or 0, and the converter reads any nonzero value back as true.
    stmt.bindLong(5, value.hasSafety() ? 1 : 0);
  }

  /**
   * Columns are found by name and a missing one throws, so the result does not depend on the
   * column order of SELECT *. NULL text columns become null fields.
   */
  private static SavedLogin __entityCursorConverter_comEvlavoChampionDataSavedLogin(Cursor cursor) {
    final int _cursorIndexOfPlate = CursorUtil.getColumnIndexOrThrow(cursor, "plate");
    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
    final int _cursorIndexOfCarName = CursorUtil.getColumnIndexOrThrow(cursor, "carName");
    final int _cursorIndexOfCarModel = CursorUtil.getColumnIndexOrThrow(cursor, "carModel");
    final int _cursorIndexOfHasSafety = CursorUtil.getColumnIndexOrThrow(cursor, "hasSafety");
    return new SavedLogin(cursor.isNull(_cursorIndexOfPlate) ? null : cursor.getString(_cursorIndexOfPlate),
        cursor.isNull(_cursorIndexOfPhone) ? null : cursor.getString(_cursorIndexOfPhone),
        cursor.isNull(_cursorIndexOfCarName) ? null : cursor.getString(_cursorIndexOfCarName),
        cursor.isNull(_cursorIndexOfCarModel) ? null : cursor.getString(_cursorIndexOfCarModel),
        cursor.getInt(_cursorIndexOfHasSafety) != 0);
  }

  /**
   * The caller owns _statement and must release it, because this method closes only the cursor. An
   * empty table yields an empty list, not null.
   */
  private List<SavedLogin> __readAll(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<SavedLogin> _result = new ArrayList<SavedLogin>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comEvlavoChampionDataSavedLogin(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public long[] insert(final SavedLogin... savedLogins) {
    // Fails before any work if it is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per argument, in argument order. For example, inserting a new plate A and
      // an already saved plate B returns A's row id followed by -1.
      final long[] _result = __insertionAdapterOfSavedLogin.insertAndReturnIdsArray(savedLogins);
      // Without this mark, endTransaction rolls back. An exception skips the mark, so none of the
      // batch stays written.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SavedLogin... savedLogins) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. For example, update(a, b) where only a's plate is
      // saved returns 1.
      _total += __updateAdapterOfSavedLogin.handleMultiple(savedLogins);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSavedLogin(final String plate) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, both in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSavedLogin.acquire();
    if (plate == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, plate);
    }
    __db.beginTransaction();
    try {
      // Deleting a plate that is not saved changes no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSavedLogin.release(_stmt);
    }
  }

  @Override
  public void delAllSavedLogins() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelAllSavedLogins.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelAllSavedLogins.release(_stmt);
    }
  }

  /**
   * Re-run whenever the SavedLogin table changes, while observed.
   */
  @Override
  public LiveData<List<SavedLogin>> getAllSavedLogins() {
    // The statement lives as long as the LiveData and is released in finalize rather than after
    // each run, because every invalidation re-runs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SavedLogin", 0);
    // The table list tells the invalidation tracker which table's changes trigger a re-query, and
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SavedLogin"}, false, new Callable<List<SavedLogin>>() {
      @Override
      public List<SavedLogin> call() throws Exception {
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<SavedLogin> getAllSavedLoginList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SavedLogin", 0);
    __db.assertNotSuspendingTransaction();
    try {
      // The statement is released in the finally block even when reading throws.
      return __readAll(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * Returns null when the plate is not saved.
   */
  @Override
  public SavedLogin getSavedLoginByPlate(final String plate) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SavedLogin WHERE plate = ?", 1);
    if (plate == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, plate);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The plate is the key, so at most one row matches. moveToFirst is false on an empty cursor,
      // which gives null.
      return _cursor.moveToFirst() ? __entityCursorConverter_comEvlavoChampionDataSavedLogin(_cursor) : null;
    } finally {
      // The cursor is closed before its statement is released.
      _cursor.close();
      _statement.release();
    }
  }
}
