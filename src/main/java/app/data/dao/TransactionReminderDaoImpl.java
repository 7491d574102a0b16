/*
 * Reads every row of the TransactionReminders table as TransactionReminderAlarm objects, through a
 * suspend-style method that takes a Continuation and runs the query with Room's
 * CoroutinesRoom.execute outside a transaction. Each row's id and object may be null strings, and
 * the timestamp is read as a primitive long.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.recent.TransactionReminderAlarm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class TransactionReminderDaoImpl implements HistoryDao {
  /**
   * The only collaborator; the query runs against this database.
   */
  public final RoomDatabase database;

  private final AtomicBoolean clearInProgress = new AtomicBoolean(false);

  private final AtomicBoolean deleteInProgress = new AtomicBoolean(false);

  private final AtomicBoolean updateInProgress = new AtomicBoolean(false);

  public TransactionReminderDaoImpl(RoomDatabase __db) {
    this.database = __db;
  }

  @Override
  public Object getAllHistory(final Continuation<? super List<TransactionReminderAlarm>> continuation) {
    // Pooled query with no arguments; it is released in finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TransactionReminders", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<TransactionReminderAlarm>>() {
      @Override
      public List<TransactionReminderAlarm> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indexes are looked up by name before the loop, and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfObject = CursorUtil.getColumnIndexOrThrow(_cursor, "object");
          // Pre-sized from the row count. An empty table returns an empty list.
          final List<TransactionReminderAlarm> _result = new ArrayList<TransactionReminderAlarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TransactionReminderAlarm _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final long _tmpTimestamp;
            // Read into a primitive long with no isNull check, so a NULL timestamp would read as
            // 0.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpObject;
            if (_cursor.isNull(_cursorIndexOfObject)) {
              _tmpObject = null;
            } else {
              _tmpObject = _cursor.getString(_cursorIndexOfObject);
            }
            // Arguments follow TransactionReminderAlarm's constructor order: id, timestamp,
            // object.
            _item = new TransactionReminderAlarm(_tmpId,_tmpTimestamp,_tmpObject);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool on both normal and failing
          // paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
