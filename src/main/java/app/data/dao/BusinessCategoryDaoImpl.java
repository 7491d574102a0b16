/*
 * Stores CategoryItem rows in the BusinessCategories table and reads them back, through Room and
 * suspend-style methods that each take a Continuation. Each write goes through
 * CoroutinesRoom.execute with the transaction flag set and wraps its work in an explicit begin,
 * commit and end, so a failure rolls back everything done in that call. insertInvoices writes
 * rows, replacing any that conflict. clearInvoices empties the table, and getAllInvoices maps
 * every row to a CategoryItem whose string fields may be null. All three methods work on the one
 * RoomDatabase given to the constructor.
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

import app.data.recent.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class BusinessCategoryDaoImpl implements InvoiceDao {
  public final RoomDatabase database;

  /**
   * Built once in the constructor and shared by every insert call; it compiles the INSERT below
   * and binds each item in turn.
   */
  public final EntityInsertionAdapter<CategoryItem> insertionAdapter;

  private final AtomicBoolean clearInProgress = new AtomicBoolean(false);

  /**
   * Reusable compiled DELETE. Each acquire is paired with a release so the next call can reuse the
   * compiled statement instead of compiling a new one.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public BusinessCategoryDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<CategoryItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing key overwrite it instead of
        // failing. Inserting the same category twice therefore leaves one row holding the newer
        // values.
        return "INSERT OR REPLACE INTO `BusinessCategories` (`id`,`shortcode`,`name`,`urlIcon`,`parentCategory`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryItem value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.shortCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.shortCode);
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
        if (value.parentCategory == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.parentCategory);
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BusinessCategories";
        return _query;
      }
    };
  }

  @Override
  public Object insertInvoices(final CategoryItem[] invoices, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is skipped if any insert throws, so endTransaction rolls back
        // the whole batch. With three items and a failure on the second, none of the three are
        // kept.
        database.beginTransaction();
        try {
          insertionAdapter.insert(invoices);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearInvoices(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the transaction starts and released in finally after it
        // ends, so it goes back to the shared holder even when the delete throws.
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
  public Object getAllInvoices(final Continuation<? super List<CategoryItem>> continuation) {
    // Pooled query object with no bind arguments; it is released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BusinessCategories", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<CategoryItem>>() {
      @Override
      public List<CategoryItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is missing, so a schema change fails instead of reading the wrong
          // column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrlIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "urlIcon");
          final int _cursorIndexOfParentCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "parentCategory");
          // Sized from the row count so the list does not grow while filling. An empty table gives
          // an empty list, not null.
          final List<CategoryItem> _result = new ArrayList<CategoryItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CategoryItem _item;
            final String _tmpId;
            // Every column follows the same pattern: SQL NULL becomes a null field and any other
            // value is read as a string.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpShortCode;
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
            final String _tmpParentCategory;
            if (_cursor.isNull(_cursorIndexOfParentCategory)) {
              _tmpParentCategory = null;
            } else {
              _tmpParentCategory = _cursor.getString(_cursorIndexOfParentCategory);
            }
            // Arguments must follow CategoryItem's constructor order. All five are strings, so a
            // swapped pair would still compile and quietly mix up the fields.
            _item = new CategoryItem(_tmpId,_tmpShortCode,_tmpName,_tmpUrlIcon,_tmpParentCategory);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool, on both the normal path
          // and the exception path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
