/*
 * Reads and writes sitesicon rows as IconsPlusEntity objects through Room. The constructor
 * prepares an insert adapter and a delete adapter on the shared RoomDatabase, and insert and
 * delete each wrap their adapter call in a transaction of its own. Every read runs a SELECT on
 * sitesicon and maps each cursor row the same way into a new entity. getAllData does this at once
 * on the calling thread, while getAll, getAllDataLive and findByType return LiveData that reruns
 * the query whenever Room's invalidation tracker reports a change to the sitesicon table.
 */
package daldelin.video.downloader.app.sites;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SiteDao_Impl implements SiteDao {
  /**
   * Every statement, transaction and invalidation listener in this class goes through this one
   * database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IconsPlusEntity> __insertionAdapterOfIconsPlusEntity;

  private final EntityDeletionOrUpdateAdapter<IconsPlusEntity> __deletionAdapterOfIconsPlusEntity;

  public SiteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT once and binds each entity into it. nullif(?, 0) turns an id
    // of 0 into NULL, so an entity without an id is inserted with no id value, and OR IGNORE makes
    // a row that hits a constraint conflict, such as an existing id, get skipped without an error.
    this.__insertionAdapterOfIconsPlusEntity = new EntityInsertionAdapter<IconsPlusEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sitesicon` (`id`,`sitesicon`,`sitesicon_name`,`sitesicon_url`,`sitesicon_address`,`type`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IconsPlusEntity value) {
        stmt.bindLong(1, value.getId());
        // The entity's icon id goes into the column named sitesicon, not a column named after the
        // field; getters and placeholder indexes must stay in the column order of createQuery.
        stmt.bindLong(2, value.getIcon_id());
        // Null strings are bound explicitly as NULL because bindString does not accept null.
        if (value.getSitesicon_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSitesicon_name());
        }
        if (value.getSitesicon_url() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSitesicon_url());
        }
        if (value.getSitesicon_address() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSitesicon_address());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getExt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExt());
        }
      }
    };
    // Deletion matches on id alone, so the entity's other fields are ignored and an id with no row
    // deletes nothing.
    this.__deletionAdapterOfIconsPlusEntity = new EntityDeletionOrUpdateAdapter<IconsPlusEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sitesicon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IconsPlusEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final IconsPlusEntity model) {
    __db.assertNotSuspendingTransaction();
    // Room refuses this on the main thread unless the database was built to allow it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIconsPlusEntity.insert(model);
      // Marking success before endTransaction commits the insert; if insert throws, this line is
      // skipped and the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IconsPlusEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded here, so a missing row is
      // not reported.
      __deletionAdapterOfIconsPlusEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<IconsPlusEntity>> getAll() {
    final String _sql = "SELECT * FROM sitesicon";
    // Takes a pooled query with zero bind arguments; the LiveData keeps it for every rerun, so it
    // is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on Room's query executor when the LiveData becomes active and again after
    // each committed change to sitesicon; false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sitesicon"}, false, new Callable<List<IconsPlusEntity>>() {
      @Override
      public List<IconsPlusEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails the query if a column is missing, so renaming a column in
          // the schema breaks every read here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon");
          final int _cursorIndexOfSitesiconName = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_name");
          final int _cursorIndexOfSitesiconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_url");
          final int _cursorIndexOfSitesiconAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_address");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<IconsPlusEntity> _result = new ArrayList<IconsPlusEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IconsPlusEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIcon_id;
            _tmpIcon_id = _cursor.getInt(_cursorIndexOfIconId);
            final String _tmpSitesicon_name;
            _tmpSitesicon_name = _cursor.getString(_cursorIndexOfSitesiconName);
            final String _tmpSitesicon_url;
            _tmpSitesicon_url = _cursor.getString(_cursorIndexOfSitesiconUrl);
            final String _tmpSitesicon_address;
            _tmpSitesicon_address = _cursor.getString(_cursorIndexOfSitesiconAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            // Each row becomes a new entity, so successive emissions never share objects.
            _item = new IconsPlusEntity(_tmpId,_tmpIcon_id,_tmpSitesicon_name,_tmpSitesicon_url,_tmpSitesicon_address,_tmpType,_tmpExt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement must survive for the next rerun.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the garbage collector finalizes this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<IconsPlusEntity> getAllData() {
    // Same query as getAll, but it blocks the calling thread and returns a snapshot that does not
    // follow later changes.
    final String _sql = "SELECT * FROM sitesicon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; the result is read fully before the cursor closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon");
      final int _cursorIndexOfSitesiconName = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_name");
      final int _cursorIndexOfSitesiconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_url");
      final int _cursorIndexOfSitesiconAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_address");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final List<IconsPlusEntity> _result = new ArrayList<IconsPlusEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IconsPlusEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpIcon_id;
        _tmpIcon_id = _cursor.getInt(_cursorIndexOfIconId);
        final String _tmpSitesicon_name;
        _tmpSitesicon_name = _cursor.getString(_cursorIndexOfSitesiconName);
        final String _tmpSitesicon_url;
        _tmpSitesicon_url = _cursor.getString(_cursorIndexOfSitesiconUrl);
        final String _tmpSitesicon_address;
        _tmpSitesicon_address = _cursor.getString(_cursorIndexOfSitesiconAddress);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item = new IconsPlusEntity(_tmpId,_tmpIcon_id,_tmpSitesicon_name,_tmpSitesicon_url,_tmpSitesicon_address,_tmpType,_tmpExt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // With no LiveData holding it, the statement goes back to the pool as soon as the read ends,
      // even when mapping throws.
      _statement.release();
    }
  }

  /**
   * Same query and mapping as getAll; each call builds a separate LiveData with its own pooled
   * statement.
   */
  @Override
  public LiveData<List<IconsPlusEntity>> getAllDataLive() {
    final String _sql = "SELECT * FROM sitesicon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"sitesicon"}, false, new Callable<List<IconsPlusEntity>>() {
      @Override
      public List<IconsPlusEntity> call() throws Exception {
        // A rerun reads the whole table again rather than applying only the rows that changed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon");
          final int _cursorIndexOfSitesiconName = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_name");
          final int _cursorIndexOfSitesiconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_url");
          final int _cursorIndexOfSitesiconAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_address");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final List<IconsPlusEntity> _result = new ArrayList<IconsPlusEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IconsPlusEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIcon_id;
            _tmpIcon_id = _cursor.getInt(_cursorIndexOfIconId);
            final String _tmpSitesicon_name;
            _tmpSitesicon_name = _cursor.getString(_cursorIndexOfSitesiconName);
            final String _tmpSitesicon_url;
            _tmpSitesicon_url = _cursor.getString(_cursorIndexOfSitesiconUrl);
            final String _tmpSitesicon_address;
            _tmpSitesicon_address = _cursor.getString(_cursorIndexOfSitesiconAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            _item = new IconsPlusEntity(_tmpId,_tmpIcon_id,_tmpSitesicon_name,_tmpSitesicon_url,_tmpSitesicon_address,_tmpType,_tmpExt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release rule as in getAll: the statement lives as long as this callable.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<IconsPlusEntity>> findByType(final String type) {
    // type is used as a LIKE pattern on the type column as given, so '%' and '_' act as wildcards and ASCII
    // matching ignores case, e.g. "vid%" matches type "Video".
    final String _sql = "SELECT * FROM sitesicon WHERE type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The type is bound once here, before the LiveData is built, so every rerun uses this same
    // pattern; a different filter needs a new call.
    int _argIndex = 1;
    // A null type binds NULL, and LIKE NULL matches no row, so the LiveData emits an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Any write to sitesicon reruns this query, even one that touches no row of the matching type,
    // and the LiveData then emits the fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"sitesicon"}, false, new Callable<List<IconsPlusEntity>>() {
      @Override
      public List<IconsPlusEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon");
          final int _cursorIndexOfSitesiconName = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_name");
          final int _cursorIndexOfSitesiconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_url");
          final int _cursorIndexOfSitesiconAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "sitesicon_address");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final List<IconsPlusEntity> _result = new ArrayList<IconsPlusEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IconsPlusEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpIcon_id;
            _tmpIcon_id = _cursor.getInt(_cursorIndexOfIconId);
            final String _tmpSitesicon_name;
            _tmpSitesicon_name = _cursor.getString(_cursorIndexOfSitesiconName);
            final String _tmpSitesicon_url;
            _tmpSitesicon_url = _cursor.getString(_cursorIndexOfSitesiconUrl);
            final String _tmpSitesicon_address;
            _tmpSitesicon_address = _cursor.getString(_cursorIndexOfSitesiconAddress);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            _item = new IconsPlusEntity(_tmpId,_tmpIcon_id,_tmpSitesicon_name,_tmpSitesicon_url,_tmpSitesicon_address,_tmpType,_tmpExt);
            // Matching rows are added in the order the cursor returns them; the query has no ORDER
            // BY, so that order is up to SQLite.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing here, not after each run, keeps the bound type available for every rerun.
        _statement.release();
      }
    });
  }
}
