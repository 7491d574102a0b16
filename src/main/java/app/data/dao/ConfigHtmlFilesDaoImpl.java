/*
 * Writes BaseRecord rows into the ConfigHtmlFiles table and reads a single row back, through Room
 * and suspend-style methods that take a Continuation. insertTransfers replaces conflicting rows
 * inside one transaction. getFirstTransfer reads at most one row and gives null when the table is
 * empty. The record's label and three extra fields are stored in the privacyPolicy,
 * termsAndConditions, faqs and fees columns, and both methods rely on that same pairing.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.recent.BaseRecord;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class ConfigHtmlFilesDaoImpl implements TransferDao {
  public final RoomDatabase database;

  /**
   * Compiles the INSERT once and binds each BaseRecord to it in turn.
   */
  public final EntityInsertionAdapter<BaseRecord> insertionAdapter;

  private final AtomicBoolean clearInProgress = new AtomicBoolean(false);

  private final AtomicBoolean deleteInProgress = new AtomicBoolean(false);

  public ConfigHtmlFilesDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BaseRecord>(__db) {
      @Override
      public String createQuery() {
        // label, extra1, extra2 and extra3 go to privacyPolicy, termsAndConditions, faqs and fees,
        // in that order. getFirstTransfer reads them back with the same pairing.
        return "INSERT OR REPLACE INTO `ConfigHtmlFiles` (`id`,`privacyPolicy`,`termsAndConditions`,`faqs`,`fees`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseRecord value) {
        // id is bound as a plain long with no nullif, so 0 is stored as 0. Writing a record with
        // the same id again replaces that row through OR REPLACE.
        stmt.bindLong(1, value.id);
        if (value.label == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.label);
        }
        if (value.extra1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.extra1);
        }
        if (value.extra2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.extra2);
        }
        if (value.extra3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.extra3);
        }
      }
    };
  }

  @Override
  public Object insertTransfers(final BaseRecord[] transfers, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The batch commits only if every insert succeeds; otherwise endTransaction undoes the
        // inserts made so far in this call.
        database.beginTransaction();
        try {
          insertionAdapter.insert(transfers);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFirstTransfer(final Continuation<? super BaseRecord> continuation) {
    // LIMIT 1 with no ORDER BY returns whichever row SQLite yields first, so this is a single-row
    // lookup rather than a list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ConfigHtmlFiles LIMIT 1", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<BaseRecord>() {
      @Override
      public BaseRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each column index is looked up by name and throws if the column is absent. The four
          // string columns map to BaseRecord fields by position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyPolicy");
          final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditions");
          final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "faqs");
          final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final BaseRecord _result;
          // An empty table makes moveToFirst return false, and the method then returns null rather
          // than throwing, so callers must handle null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            // Read into a primitive int without a null check, so a NULL id would read as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpExtra1;
            if (_cursor.isNull(_cursorIndexOfExtra1)) {
              _tmpExtra1 = null;
            } else {
              _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
            }
            final String _tmpExtra2;
            if (_cursor.isNull(_cursorIndexOfExtra2)) {
              _tmpExtra2 = null;
            } else {
              _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
            }
            final String _tmpExtra3;
            if (_cursor.isNull(_cursorIndexOfExtra3)) {
              _tmpExtra3 = null;
            } else {
              _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
            }
            // Arguments follow BaseRecord's constructor order: id, then the privacyPolicy,
            // termsAndConditions, faqs and fees values.
            _result = new BaseRecord(_tmpId,_tmpLabel,_tmpExtra1,_tmpExtra2,_tmpExtra3);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released on every path, including when the table
          // is empty.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
