/*
 * Room database class for three tables: sitesicon, Bookmark and HistoryEntity. createOpenHelper
 * gives RoomOpenHelper a delegate that creates, drops, validates and opens the schema, and wraps
 * it in the helper factory from the configuration. Each DAO getter builds its implementation on
 * first use and returns that same instance afterwards, and every DAO shares this database's
 * transactions. clearAllTables empties all tables in one transaction, then checkpoints the log
 * and, when possible, vacuums the file.
 */
package daldelin.video.downloader.app.db;

import daldelin.video.downloader.app.bookmarks.BookmarkDao;
import daldelin.video.downloader.app.bookmarks.BookmarkDao_Impl;
import daldelin.video.downloader.app.history.HistoryDao;
import daldelin.video.downloader.app.history.HistoryDao_Impl;
import daldelin.video.downloader.app.sites.SiteDao;
import daldelin.video.downloader.app.sites.SiteDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Filled lazily by siteDao(); volatile so a thread reading it outside the lock sees a fully
  // built object.
  private volatile SiteDao _siteDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(4) gives the schema version, and the first string after the delegate is the same
    // one that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      // Runs on a fresh file; IF NOT EXISTS keeps a rerun from failing on tables that already
      // exist.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Column types and the NOT NULL and DEFAULT flags here have to agree with the TableInfo
        // built in onValidateSchema, or validation reports a mismatch for the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sitesicon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sitesicon` INTEGER NOT NULL, `sitesicon_name` TEXT NOT NULL, `sitesicon_url` TEXT NOT NULL, `sitesicon_address` TEXT NOT NULL, `type` TEXT NOT NULL, `ext` TEXT NOT NULL, `sitesicon_ischeck` INTEGER NOT NULL DEFAULT 0, `sitesicon_isposition` INTEGER NOT NULL DEFAULT 0)");
        // uid is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that binds NULL gets the next id;
        // BookmarkDao_Impl relies on this with nullif(?, 0).
        db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`title` TEXT, `url` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike Bookmark, this uid has no NOT NULL, which matches the nullable uid that the
        // history DAO binds and reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `Title` TEXT, `Address` TEXT, `DateTime` INTEGER NOT NULL)");
        // RoomOpenHelper reads this row back on open and checks its string against the one it was
        // built with.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE overwrites an existing row with the same id instead of failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e20612ae72f9f494f312f6046cdef10')");
      }

      // Drops all three tables, then tells each registered callback that a destructive migration
      // happened; the list is null when none were registered.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sitesicon`");
        db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        db.execSQL("DROP TABLE IF EXISTS `HistoryEntity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open handle and sets up the invalidation tracker before any callback's onOpen
        // runs; the LiveData in HistoryDao_Impl depends on that tracker.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Drops any FTS sync triggers before a migration; none of these tables is an FTS table.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // For each table, this builds the expected TableInfo, reads the actual one with
      // TableInfo.read, and stops at the first difference with a failure that names the table, its
      // entity class and both descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsSitesicon = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, type, not-null, primary key position (1 for the key, 0
        // otherwise), default value and origin.
        _columnsSitesicon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon", new TableInfo.Column("sitesicon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon_name", new TableInfo.Column("sitesicon_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon_url", new TableInfo.Column("sitesicon_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon_address", new TableInfo.Column("sitesicon_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("ext", new TableInfo.Column("ext", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon_ischeck", new TableInfo.Column("sitesicon_ischeck", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSitesicon.put("sitesicon_isposition", new TableInfo.Column("sitesicon_isposition", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index found in the file also counts as a
        // difference.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSitesicon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSitesicon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSitesicon = new TableInfo("sitesicon", _columnsSitesicon, _foreignKeysSitesicon, _indicesSitesicon);
        // A table missing from the file reads back with no columns, so the comparison fails.
        final TableInfo _existingSitesicon = TableInfo.read(db, "sitesicon");
        if (!_infoSitesicon.equals(_existingSitesicon)) {
          return new RoomOpenHelper.ValidationResult(false, "sitesicon(daldelin.video.downloader.app.sites.IconsPlusEntity).\n"
                  + " Expected:\n" + _infoSitesicon + "\n"
                  + " Found:\n" + _existingSitesicon);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(3);
        _columnsBookmark.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookmark.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // uid is not null and sits at key position 1, as in the CREATE statement; title is the
        // only nullable column.
        _columnsBookmark.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(db, "Bookmark");
        if (!_infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "Bookmark(daldelin.video.downloader.app.bookmarks.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryEntity = new HashMap<String, TableInfo.Column>(4);
        // uid is nullable here, the only key column without NOT NULL, and DateTime is the only
        // required column.
        _columnsHistoryEntity.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("Address", new TableInfo.Column("Address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryEntity.put("DateTime", new TableInfo.Column("DateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryEntity = new TableInfo("HistoryEntity", _columnsHistoryEntity, _foreignKeysHistoryEntity, _indicesHistoryEntity);
        final TableInfo _existingHistoryEntity = TableInfo.read(db, "HistoryEntity");
        if (!_infoHistoryEntity.equals(_existingHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryEntity(daldelin.video.downloader.app.history.History).\n"
                  + " Expected:\n" + _infoHistoryEntity + "\n"
                  + " Found:\n" + _existingHistoryEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8e20612ae72f9f494f312f6046cdef10", "6b2e727794c3fc31a947d6458d373d53");
    // The open callback and the database name from config go into one configuration, and the
    // factory in config decides which SQLite helper opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the three tables by name; no shadow tables or views are mapped, so both
  // maps start empty.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sitesicon","Bookmark","HistoryEntity");
  }

  @Override
  public void clearAllTables() {
    // The deletes block, so assertNotMainThread refuses a call from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so an exception before setTransactionSuccessful
      // leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sitesicon`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `HistoryEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves logged pages into the main file;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the vacuum is skipped when the caller holds
      // one open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No DAO needs a type converter, so each one maps to an empty list.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SiteDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookmarkDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(HistoryDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  // No auto-migrations are declared, so this set and the list below both come back empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SiteDao siteDao() {
    // The first check runs without the lock; only a thread that still finds null locks the
    // database and checks again, so two racing callers get one SiteDao_Impl.
    if (_siteDao != null) {
      return _siteDao;
    } else {
      synchronized(this) {
        if(_siteDao == null) {
          _siteDao = new SiteDao_Impl(this);
        }
        return _siteDao;
      }
    }
  }

  // Same lazy pattern as siteDao, here for bookmarks.
  @Override
  public BookmarkDao bookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
