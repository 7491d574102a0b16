package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bundle.action.MiniAppLocalInfo;
import app.miniapp.model2.MiniApp;
import app.storage.room.converters.StringListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Backs CategoryDao with the DaldeNix (mini apps) and MiniAppLocalInfo tables. The whitelist is
 * stored as JSON text through StringListConverter.
 */
public final class MiniAppDaoImpl implements CategoryDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<MiniApp> insertionAdapterOfMiniApp;

  public final EntityInsertionAdapter<MiniAppLocalInfo> insertionAdapterOfLocalInfo;

  public final SharedSQLiteStatement deleteAllStatement;

  private final StringListConverter converter = new StringListConverter();

  public MiniAppDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapterOfMiniApp = new EntityInsertionAdapter<MiniApp>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DaldeNix` (`miniAppId`,`miniAppServiceId`,`miniAppName`,`miniAppDescription`,`miniAppRootPath`,`miniAppLandingPage`,`miniAppUrlIcon`,`miniAppUrlImage`,`miniAppTermsAndConditionsWereAccepted`,`miniAppStatus`,`miniAppVersion`,`miniAppUniqueCode`,`miniAppWhitelist`,`miniAppLastAccessTimestamp`,`miniAppHighlighted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MiniApp value) {
        stmt.bindString(1, value.getAppId());
        stmt.bindString(2, value.getServiceId());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getDescription());
        stmt.bindString(5, value.getRootPath());
        stmt.bindString(6, value.getLandingPage());
        stmt.bindString(7, value.getIconUrl());
        stmt.bindString(8, value.getImageUrl());
        stmt.bindLong(9, value.getTermsAndConditionsAccepted() ? 1 : 0);
        stmt.bindString(10, value.getStatus());
        stmt.bindString(11, value.getVersion());
        stmt.bindString(12, value.getUniqueCode());
        final String _tmpWhitelist = converter.toJson(new ArrayList<String>(value.getWhitelist()));
        if (_tmpWhitelist == null) {
          stmt.bindString(13, "[]");
        } else {
          stmt.bindString(13, _tmpWhitelist);
        }
        stmt.bindLong(14, value.getLastAccessTimestamp());
        stmt.bindLong(15, value.getHighlighted() ? 1 : 0);
      }
    };
    this.insertionAdapterOfLocalInfo = new EntityInsertionAdapter<MiniAppLocalInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MiniAppLocalInfo` (`miniAppId`,`miniAppPermissions`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MiniAppLocalInfo value) {
        stmt.bindString(1, value.getMiniAppId());
        stmt.bindString(2, value.getMiniAppPermissions());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DaldeNix";
      }
    };
  }

  @Override
  public Object insertCategories(final MiniApp[] categories, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapterOfMiniApp.insert(categories);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCategoryItems(final MiniAppLocalInfo[] items, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapterOfLocalInfo.insert(items);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearCategories(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllCategories(final Continuation<? super List<MiniApp>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DaldeNix", 0);
    return queryMiniApps(_statement, continuation);
  }

  @Override
  public Object getDaldeNixByServiceId(final String serviceId, final Continuation<? super List<MiniApp>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DaldeNix WHERE miniAppServiceId=?", 1);
    if (serviceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, serviceId);
    }
    return queryMiniApps(_statement, continuation);
  }

  @Override
  public Object getCategoryItem(final String id, final Continuation<? super MiniAppLocalInfo> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MiniAppLocalInfo WHERE miniAppId=? LIMIT 1", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<MiniAppLocalInfo>() {
      @Override
      public MiniAppLocalInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfMiniAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppId");
          final int _cursorIndexOfPermissions = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppPermissions");
          if (_cursor.moveToFirst()) {
            return new MiniAppLocalInfo(_cursor.getString(_cursorIndexOfMiniAppId), _cursor.getString(_cursorIndexOfPermissions));
          }
          return null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  private Object queryMiniApps(final RoomSQLiteQuery _statement, final Continuation<? super List<MiniApp>> continuation) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<MiniApp>>() {
      @Override
      public List<MiniApp> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppId");
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppServiceId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppDescription");
          final int _cursorIndexOfRootPath = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppRootPath");
          final int _cursorIndexOfLandingPage = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppLandingPage");
          final int _cursorIndexOfUrlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppUrlIcon");
          final int _cursorIndexOfUrlImage = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppUrlImage");
          final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppTermsAndConditionsWereAccepted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppStatus");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppVersion");
          final int _cursorIndexOfUniqueCode = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppUniqueCode");
          final int _cursorIndexOfWhitelist = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppWhitelist");
          final int _cursorIndexOfLastAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppLastAccessTimestamp");
          final int _cursorIndexOfHighlighted = CursorUtil.getColumnIndexOrThrow(_cursor, "miniAppHighlighted");
          final List<MiniApp> _result = new ArrayList<MiniApp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MiniApp _item = new MiniApp();
            _item.setAppId(_cursor.getString(_cursorIndexOfId));
            _item.setServiceId(_cursor.getString(_cursorIndexOfServiceId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setRootPath(_cursor.getString(_cursorIndexOfRootPath));
            _item.setLandingPage(_cursor.getString(_cursorIndexOfLandingPage));
            _item.setIconUrl(_cursor.getString(_cursorIndexOfUrlIcon));
            _item.setImageUrl(_cursor.getString(_cursorIndexOfUrlImage));
            _item.setTermsAndConditionsAccepted(_cursor.getInt(_cursorIndexOfTerms) != 0);
            _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
            _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
            _item.setUniqueCode(_cursor.getString(_cursorIndexOfUniqueCode));
            final List<String> _tmpWhitelist = converter.fromJson(_cursor.getString(_cursorIndexOfWhitelist));
            _item.setWhitelist(_tmpWhitelist == null ? new ArrayList<String>() : _tmpWhitelist);
            _item.setLastAccessTimestamp(_cursor.getLong(_cursorIndexOfLastAccess));
            _item.setHighlighted(_cursor.getInt(_cursorIndexOfHighlighted) != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
