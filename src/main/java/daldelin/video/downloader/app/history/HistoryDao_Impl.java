/*
 * Room's HistoryDao implementation, which shares the database's transactions and invalidation
 * tracker. Writes go through statements built once in the constructor, each run in its own
 * transaction. Reads map cursor rows to History through __readHistory; getAll calls it once, and
 * getAllLive calls it again whenever the table changes.
 */
package daldelin.video.downloader.app.history;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // uid is bound as given: a null uid on the INTEGER PRIMARY KEY makes SQLite assign the
        // next id, while an existing uid aborts the insert with a constraint error.
        return "INSERT OR ABORT INTO `HistoryEntity` (`uid`,`Title`,`Address`,`DateTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // DateTime has no NULL branch; it is the table's only NOT NULL column.
        stmt.bindLong(4, value.getTime());
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // Only uid picks the row, so the other fields of the History passed in are ignored; a null
        // uid binds NULL, and uid = NULL matches no row.
        return "DELETE FROM `HistoryEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HistoryEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final History history) {
    // Fails fast when called inside a suspending transaction, where a blocking DAO call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is discarded here; a History with no
      // matching row deletes nothing and raises no error.
      __deletionAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in finally, so later calls can
    // reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public List<History> getAll() {
    final String _sql = "SELECT * FROM HistoryEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs directly rather than through the tracker, so the result is a snapshot that
    // later inserts do not change.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readHistory(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<History>> getAllLive() {
    final String _sql = "SELECT * FROM HistoryEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData reruns the Callable whenever HistoryEntity is invalidated while it is observed;
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"HistoryEntity"}, false, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readHistory(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when the Callable is collected, because every rerun of
        // the LiveData reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Column indices are looked up by name once, before the loop; a missing column throws rather
   * than reading the wrong one.
   */
  private static List<History> __readHistory(final Cursor _cursor) {
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "DateTime");
    final List<History> _result = new ArrayList<History>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Integer _tmpUid;
      // uid is nullable in the schema, so a NULL cell becomes a null Integer rather than a number.
      if (_cursor.isNull(_cursorIndexOfUid)) {
        _tmpUid = null;
      } else {
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
      }
      final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
      final String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
      final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
      _result.add(new History(_tmpUid,_tmpTitle,_tmpAddress,_tmpTime));
    }
    return _result;
  }
}
