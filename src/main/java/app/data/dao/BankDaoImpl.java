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

import app.data.recent.BillerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Backs CouponDao with the Banks table; each row maps to a BillerInfo keyed by shortcode.
 */
public final class BankDaoImpl implements CouponDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<BillerInfo> insertionAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public BankDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BillerInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Banks` (`shortcode`,`name`,`urlIcon`,`accountNumberPrefix`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillerInfo value) {
        if (value.getShortcode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShortcode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrlIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrlIcon());
        }
        if (value.getAccountNumberPrefix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountNumberPrefix());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Banks";
      }
    };
  }

  @Override
  public Object insertCoupons(final BillerInfo[] coupons, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(coupons);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearCoupons(final Continuation<? super Unit> continuation) {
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
  public Object getAllCoupons(final Continuation<? super List<BillerInfo>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Banks", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BillerInfo>>() {
      @Override
      public List<BillerInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfShortcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "urlIcon");
          final int _cursorIndexOfAccountNumberPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumberPrefix");
          final List<BillerInfo> _result = new ArrayList<BillerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpShortcode = _cursor.isNull(_cursorIndexOfShortcode) ? null : _cursor.getString(_cursorIndexOfShortcode);
            final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final String _tmpUrlIcon = _cursor.isNull(_cursorIndexOfUrlIcon) ? null : _cursor.getString(_cursorIndexOfUrlIcon);
            final String _tmpAccountNumberPrefix = _cursor.isNull(_cursorIndexOfAccountNumberPrefix) ? null : _cursor.getString(_cursorIndexOfAccountNumberPrefix);
            _result.add(new BillerInfo(_tmpShortcode, _tmpName, _tmpUrlIcon, _tmpAccountNumberPrefix));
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
