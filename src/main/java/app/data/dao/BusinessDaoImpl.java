/*
 * Stores BillItem rows in the Businesses table and reads them back, through Room and suspend-style
 * methods that each take a Continuation. insertNotifications writes a batch in one transaction,
 * replacing rows that conflict. Any id of 0 becomes NULL on the way in. clearNotifications deletes
 * every row, also inside a transaction, using a shared compiled statement that it acquires and
 * releases. getAllNotifications reads the whole table into BillItems; the integer id is read
 * directly and the six string columns may come back null.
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

import app.data.recent.BillItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class BusinessDaoImpl implements NotificationDao {
  public final RoomDatabase database;

  /**
   * Compiles the INSERT below once and reuses it for each BillItem in a batch.
   */
  public final EntityInsertionAdapter<BillItem> insertionAdapter;

  private final AtomicBoolean clearInProgress = new AtomicBoolean(false);

  /**
   * Compiled DELETE shared across calls; every acquire is matched by a release in a finally block.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public BusinessDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BillItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound 0 into NULL, so an item with id 0 never stores the literal 0. If id
        // is an integer primary key, SQLite then picks a new key for it. Any other id, such as 5,
        // is stored as given, and OR REPLACE overwrites an existing row with that key.
        return "INSERT OR REPLACE INTO `Businesses` (`id`,`shortcode`,`name`,`urlIcon`,`categoryId`,`amount`,`billReference`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillItem value) {
        // id is a primitive and is bound with no null check. Together with the nullif above, this
        // is the only column whose stored value can differ from the field.
        stmt.bindLong(1, value.id);
        if (value.shortcode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shortcode);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.urlIcon == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.urlIcon);
        }
        if (value.categoryId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.categoryId);
        }
        if (value.amount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.amount);
        }
        if (value.billReference == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.billReference);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Businesses";
        return _query;
      }
    };
  }

  @Override
  public Object insertNotifications(final BillItem[] notifications, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // All items in the array are written inside one transaction. If any insert throws,
          // setTransactionSuccessful is not reached and endTransaction rolls the batch back. With
          // four items and a failure on the third, no rows remain from the call.
          insertionAdapter.insert(notifications);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearNotifications(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before beginTransaction and released after endTransaction, so
        // a failing delete still returns it for reuse.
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
  public Object getAllNotifications(final Continuation<? super List<BillItem>> continuation) {
    // Pooled query with no arguments; it is returned to the pool once reading has finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Businesses", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<BillItem>>() {
      @Override
      public List<BillItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by column name once, before iterating. A missing column throws
          // right away instead of shifting every later read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "urlIcon");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfBillReference = CursorUtil.getColumnIndexOrThrow(_cursor, "billReference");
          // Pre-sized from the cursor count. With no rows the loop never runs and an empty list is
          // returned.
          final List<BillItem> _result = new ArrayList<BillItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BillItem _item;
            final int _tmpId;
            // id is read straight into a primitive int without an isNull check; on an Android
            // SQLite cursor a NULL there reads as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpShortCode;
            // Each string column below maps SQL NULL to a null field and otherwise reads the text.
            if (_cursor.isNull(_cursorIndexOfShortCode)) {
              _tmpShortCode = null;
            } else {
              _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpUrlIcon;
            if (_cursor.isNull(_cursorIndexOfUrlIcon)) {
              _tmpUrlIcon = null;
            } else {
              _tmpUrlIcon = _cursor.getString(_cursorIndexOfUrlIcon);
            }
            final String _tmpCategoryId;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategoryId = null;
            } else {
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmount)) {
              _tmpAmount = null;
            } else {
              _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
            }
            final String _tmpBillReference;
            if (_cursor.isNull(_cursorIndexOfBillReference)) {
              _tmpBillReference = null;
            } else {
              _tmpBillReference = _cursor.getString(_cursorIndexOfBillReference);
            }
            // Argument order must match BillItem's constructor. The six strings would still
            // compile if swapped, so an error there would go unnoticed.
            _item = new BillItem(_tmpId,_tmpShortCode,_tmpName,_tmpUrlIcon,_tmpCategoryId,_tmpAmount,_tmpBillReference);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query both happen even if mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
