/*
 * Stores, clears and lists CustomActionListItem rows in the CustomActionItems table through Room.
 * Each item carries an id, a priority, two optional strings and a data object. The shared
 * ItemJsonConverter turns that data object into a JSON text column on insert and back into an
 * ActionListItem.ActionItemData on read. Inserts and the delete-all run as write transactions,
 * getAllReminders returns rows sorted by priority, and all three calls finish through their
 * Continuation.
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

import app.bundle.action.ActionListItem;
import app.storage.room.converters.ItemJsonConverter;
import app.data.recent.CustomActionListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class CustomActionItemDaoImpl implements ReminderDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<CustomActionListItem> insertionAdapter;

    /**
     * One instance serves both directions: bind calls toJson and getAllReminders calls fromJson,
     * so any stored text must be something fromJson can read back.
     */
    public final ItemJsonConverter converter = new ItemJsonConverter();

    /**
     * Holds the compiled DELETE statement; acquire and release let repeated clears reuse it
     * instead of compiling it again.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public CustomActionItemDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CustomActionListItem>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column. If that
                // column is SQLite's integer primary key, NULL lets SQLite pick a fresh id, so an
                // item with id 0 becomes a new row. Any other id, for example 12, replaces the
                // stored row 12 through OR REPLACE.
                return "INSERT OR REPLACE INTO `CustomActionItems` (`id`,`priority`,`nameKey`,`icon`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CustomActionListItem value) {
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.priority);
                // Absent text fields are bound with bindNull rather than passed to bindString. The
                // read side restores them through isNull, so a null nameKey or icon comes back as
                // null.
                if (value.nameKey == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.nameKey);
                }
                if (value.icon == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.icon);
                }
                // A null result from the converter is stored as SQL NULL in the data column.
                final String _tmp = converter.toJson(value.data);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CustomActionItems";
            }
        };
    }

    /**
     * Writes the whole array in one transaction, so either every item is stored or, if one throws,
     * the finally rolls back all of them.
     */
    @Override
    public Object insertReminders(final CustomActionListItem[] limits, final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(limits);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Deletes every row of CustomActionItems inside one write transaction and discards the row
     * count that executeUpdateDelete returns.
     */
    @Override
    public Object clearReminders(final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() {
                // Acquired before the transaction begins and released in finally after it ends, so
                // the shared statement goes back for reuse even when the delete fails.
                final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAdapter.release(_stmt);
                }
            }
        }, p1);
    }

    /**
     * Returns all items sorted by priority, smallest first: stored priorities 3, 1, 2 come back as
     * 1, 2, 3, and rows with equal priority keep whatever order SQLite yields. An empty table
     * gives an empty list.
     */
    @Override
    public Object getAllReminders(final Continuation<? super List<CustomActionListItem>> p1) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM CustomActionItems ORDER BY priority ASC", 0);
        return CoroutinesRoom.execute(database, false,
                new CancellationSignal(), new Callable<List<CustomActionListItem>>() {
                    public List<CustomActionListItem> call() {
                        final Cursor _cursor = DBUtil.query(database, sql, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                            final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                            final List<CustomActionListItem> _result = new ArrayList<CustomActionListItem>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final CustomActionListItem _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _tmpPriority;
                                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                                final String _tmpNameKey;
                                if (_cursor.isNull(_cursorIndexOfNameKey)) {
                                    _tmpNameKey = null;
                                } else {
                                    _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
                                }
                                final String _tmpIcon;
                                if (_cursor.isNull(_cursorIndexOfIcon)) {
                                    _tmpIcon = null;
                                } else {
                                    _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                                }
                                final ActionListItem.ActionItemData _tmpData;
                                final String _tmp;
                                // A NULL data column is handed to fromJson as null, and whatever
                                // the converter returns for null becomes the item's data.
                                if (_cursor.isNull(_cursorIndexOfData)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfData);
                                }
                                _tmpData = converter.fromJson(_tmp);
                                _item = new CustomActionListItem(_tmpId, _tmpPriority, _tmpNameKey, _tmpIcon, _tmpData);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // Runs even if fromJson or the constructor throws partway through the
                            // rows, so the cursor is always closed and the pooled query always
                            // returned.
                            _cursor.close();
                            sql.release();
                        }
                    }
                }, p1);
    }
}
