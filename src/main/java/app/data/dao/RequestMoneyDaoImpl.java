/*
 * Stores RequestMoney entries in the RequestMoney table and reads them back, through Room and
 * suspend-style methods that take a Continuation. On write, the receiver and sender parties are
 * turned into JSON strings by a shared converter, and the status enum is stored by its constant
 * name. On read, each party string is turned back into an object and the status name is looked up
 * among the enum's constants. insertBanners writes entries one at a time inside one transaction
 * and skips any entry with no status. clearBanners deletes every row through a shared compiled
 * statement. getAllBanners maps each row back to a RequestMoney.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bundle.action.RequestMoney;
import app.bundle.action.RequestMoneyCustomer;
import app.storage.room.converters.RequestMoneyCustomerConverter;
import app.storage.room.converters.UnusedConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class RequestMoneyDaoImpl implements BannerDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<RequestMoney> insertionAdapter;

  /**
   * One converter serves both the receiver and the sender. It gives JSON text on write and a
   * RequestMoneyCustomer on read, so both columns use the same format.
   */
  public final RequestMoneyCustomerConverter partyConverter = new RequestMoneyCustomerConverter();

  public final UnusedConverter statusConverter = new UnusedConverter();

  /**
   * Compiled DELETE shared between calls. Each use acquires it and releases it in a finally block.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public RequestMoneyDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<RequestMoney>(__db) {
      @Override
      public String createQuery() {
        // Nine columns are bound in this order. OR REPLACE overwrites a row that conflicts on a
        // key instead of aborting the batch.
        return "INSERT OR REPLACE INTO `RequestMoney` (`amount`,`currency`,`description`,`expiredDate`,`receiver`,`requestDate`,`requestMoneyId`,`sender`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestMoney value) {
        if (value.getAmount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAmount());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrency());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getExpiredDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpiredDate());
        }
        final String _tmp;
        // The receiver is stored as the converter's JSON text. If the converter returns null, the
        // column is bound as SQL NULL.
        _tmp = partyConverter.toJson(value.getReceiver());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getRequestDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRequestDate());
        }
        if (value.getRequestMoneyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRequestMoneyId());
        }
        final String _tmp_1;
        // The sender uses the same converter and null handling as the receiver, in column 8.
        _tmp_1 = partyConverter.toJson(value.getSender());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // Status is written as its constant name, so renaming a constant changes what later reads
        // can match. The column is NOT NULL, so insertBanners skips requests without a status.
        final String _tmp_3 = value.getStatus().name();
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RequestMoney";
        return _query;
      }
    };
  }

  @Override
  public Object insertBanners(final RequestMoney[] banners, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // Each entry is inserted on its own, inside the single transaction opened above, so the
          // null check can run for every entry.
          for (RequestMoney banner : banners) {
            // This check means bind is never reached with a null status. For entries a, b and c
            // where b has no status, only a and c are written, and b is dropped without an error.
            if (banner.getStatus() != null) {
              insertionAdapter.insert(banner);
            }
          }
          // The transaction commits even if every entry was skipped or the array was empty; in
          // that case nothing changes.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearBanners(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released after it ends, even when
        // the delete throws.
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
  public Object getAllBanners(final Continuation<? super List<RequestMoney>> continuation) {
    // Pooled query with no arguments; it is released after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RequestMoney", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<RequestMoney>>() {
      @SuppressWarnings("ConstantConditions")
      @Override
      public List<RequestMoney> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // All nine column indexes are looked up by name before the loop. A missing column throws
          // at once.
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredDate");
          final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
          final int _cursorIndexOfRequestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "requestDate");
          final int _cursorIndexOfRequestMoneyId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestMoneyId");
          final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Pre-sized from the row count. An empty table gives an empty list.
          final List<RequestMoney> _result = new ArrayList<RequestMoney>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RequestMoney _item;
            final String _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpExpiredDate;
            if (_cursor.isNull(_cursorIndexOfExpiredDate)) {
              _tmpExpiredDate = null;
            } else {
              _tmpExpiredDate = _cursor.getString(_cursorIndexOfExpiredDate);
            }
            final RequestMoneyCustomer _tmpReceiver;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfReceiver)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfReceiver);
            }
            // The raw text, or null for a NULL column, is passed to the converter. What comes back
            // for null is decided by RequestMoneyCustomerConverter.
            _tmpReceiver = partyConverter.fromJson(_tmp);
            final String _tmpRequestDate;
            if (_cursor.isNull(_cursorIndexOfRequestDate)) {
              _tmpRequestDate = null;
            } else {
              _tmpRequestDate = _cursor.getString(_cursorIndexOfRequestDate);
            }
            final String _tmpRequestMoneyId;
            if (_cursor.isNull(_cursorIndexOfRequestMoneyId)) {
              _tmpRequestMoneyId = null;
            } else {
              _tmpRequestMoneyId = _cursor.getString(_cursorIndexOfRequestMoneyId);
            }
            final RequestMoneyCustomer _tmpSender;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSender)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSender);
            }
            // Same conversion as the receiver, applied to the sender column.
            _tmpSender = partyConverter.fromJson(_tmp_1);
            final RequestMoney.RequestStatus _tmpStatus;
            final String _tmp_2;
            // A NULL status column leaves the name null. The lookup below then finds no constant
            // and the status stays null.
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            // look the stored name up among the enum constants; no match gives null
            RequestMoney.RequestStatus _matchedStatus = null;
            // getEnumConstants returns the constants in declaration order, and the loop stops at
            // the first one whose name matches. The match is exact and case-sensitive, so a stored
            // name that differs only in letter case gives null.
            final RequestMoney.RequestStatus[] _statusValues = RequestMoney.RequestStatus.class.getEnumConstants();
            if (_statusValues != null) {
              for (RequestMoney.RequestStatus _statusValue : _statusValues) {
                // equals is called on the constant's name with the stored text as the argument, so
                // a null stored value simply fails to match instead of throwing.
                if (_statusValue.name().equals(_tmp_2)) {
                  _matchedStatus = _statusValue;
                  break;
                }
              }
            }
            _tmpStatus = _matchedStatus;
            // Arguments follow the column order of the INSERT, which must also match
            // RequestMoney's constructor. Seven of them are strings, so a swap would still
            // compile.
            _item = new RequestMoney(_tmpAmount,_tmpCurrency,_tmpDescription,_tmpExpiredDate,_tmpReceiver,_tmpRequestDate,_tmpRequestMoneyId,_tmpSender,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released on every path, including when a converter
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
