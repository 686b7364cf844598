/*
 * Room's BookmarkDao implementation. insert binds a Bookmark into a prepared INSERT inside a
 * transaction, and getAll copies every Bookmark row into a new list, then closes the cursor and
 * releases the query.
 */
package daldelin.video.downloader.app.bookmarks;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkDao_Impl implements BookmarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

  public BookmarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns the default uid 0 into NULL, so SQLite assigns the next id:
        // Bookmark("a", "u") is stored with a fresh uid. A non-zero uid that already exists makes
        // the insert abort with a constraint error.
        return "INSERT OR ABORT INTO `Bookmark` (`title`,`url`,`uid`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        // title is the only nullable column, so it alone has a NULL branch.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        stmt.bindString(2, value.getUrl());
        stmt.bindLong(3, value.getUid());
      }
    };
  }

  @Override
  public void insert(final Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful runs only if the insert returns; otherwise endTransaction rolls
      // the write back.
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Bookmark> getAll() {
    final String _sql = "SELECT * FROM Bookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // The list is sized to the row count, and an empty table gives an empty list.
      final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final int _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.add(new Bookmark(_tmpTitle,_tmpUrl,_tmpUid));
      }
      return _result;
    } finally {
      // Closing and releasing in finally also runs when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
