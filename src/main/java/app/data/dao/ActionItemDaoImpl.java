/*
 * Stores and reads ActionListItem rows in the ActionItems table of a Room database through methods
 * that return Object and finish through the given Continuation. Writes go through one insertion
 * adapter that binds an entity's five fields, with its data object turned into JSON by the shared
 * converter. Reads rebuild each entity from the same columns and parse the data back through that
 * converter. Each method passes its work as a Callable to CoroutinesRoom.execute. The insert and
 * clear callables wrap their statements in an explicit transaction.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.bundle.action.ActionListItem;
import app.storage.room.converters.ItemJsonConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActionItemDaoImpl implements ItemDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ActionListItem> __insertionAdapterOfActionListItem;

    // Holds one reusable compiled DELETE for the whole table; clearItems acquires it and hands it
    // back on both its success and failure paths.
    public final SharedSQLiteStatement __preparedStmtOfClearItems;

    // One converter serves both directions: bind turns getData() into the JSON text of column 5,
    // and getAllItems parses that text back into an ActionItemData.
    public final ItemJsonConverter actionDataConverter = new ItemJsonConverter();

    public ActionItemDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfActionListItem = (EntityInsertionAdapter<ActionListItem>)new EntityInsertionAdapter(__db)  {
            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                ActionListItem entity = (ActionListItem) object;
                // Bind indexes follow the placeholder order in createQuery: 1 id, 2 priority, 3
                // nameKey, 4 icon, 5 data; changing the column list without renumbering these
                // writes values into the wrong columns.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getPriority());
                // A null nameKey or icon is bound as SQL NULL instead of going through bindString,
                // and getAllItems maps NULL back to null.
                if (entity.getNameKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getNameKey());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getIcon());
                }
                String _tmp = ActionItemDaoImpl.this.actionDataConverter.toJson(entity.getData());
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
            }

            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity with id 0 is not written
                // under key 0, while id 7 is written as 7; with OR REPLACE a row clashing on a
                // unique key is deleted and replaced.
                return "INSERT OR REPLACE INTO `ActionItems` (`id`,`priority`,`nameKey`,`icon`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfClearItems = (SharedSQLiteStatement)new SharedSQLiteStatement(__db)  {
            @Override
            public String createQuery() {
                String query = "DELETE FROM ActionItems";
                return query;
            }
        };
    }

    @Override
    public Object insertItems(final ActionListItem[] items, Continuation<? super Unit> continuation) {
        // true selects Room's transaction executor, and the explicit transaction makes one call a
        // single unit: if the third of five items throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the first two as well.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ActionItemDaoImpl.this.__db.beginTransaction();
                try {
                    ActionItemDaoImpl.this.__insertionAdapterOfActionListItem.insert(items);
                    ActionItemDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ActionItemDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearItems(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction starts; both the failing and
                // the normal path end the transaction first and release the statement after.
                SupportSQLiteStatement _stmt = ActionItemDaoImpl.this.__preparedStmtOfClearItems.acquire();
                ActionItemDaoImpl.this.__db.beginTransaction();
                Unit result;
                try {
                    _stmt.executeUpdateDelete();
                    ActionItemDaoImpl.this.__db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    ActionItemDaoImpl.this.__db.endTransaction();
                    ActionItemDaoImpl.this.__preparedStmtOfClearItems.release(_stmt);
                    throw throwable;
                }
                ActionItemDaoImpl.this.__db.endTransaction();
                // hand the shared statement back
                SharedSQLiteStatement statement = ActionItemDaoImpl.this.__preparedStmtOfClearItems;
                statement.release(_stmt);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getAllItems(Continuation<? super List<ActionListItem>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ActionItems ORDER BY priority ASC", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // false selects the query executor; CoroutinesRoom cancels the signal if the awaiting
        // coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<ActionListItem>>() {
            @Override
            public List<ActionListItem> call() throws Exception {
                Cursor _cursor = DBUtil.query(ActionItemDaoImpl.this.__db, _statement, false, null);
                try {
                    // Indexes are looked up by name once, so SELECT * works whatever the table's
                    // column order; a missing column throws before any row is read.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    // With no rows the loop never runs and an empty list, not null, is returned.
                    List<ActionListItem> _result = new ArrayList<ActionListItem>(_cursor.getCount());
                    // Rows arrive by ascending priority, so stored priorities 3, 1, 2 come back as
                    // 1, 2, 3; rows with equal priority have no fixed order among themselves.
                    while (_cursor.moveToNext()) {
                        int _tmpActionId;
                        _tmpActionId = _cursor.getInt(_cursorIndexOfId);
                        int _tmpPriority;
                        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        String _tmpNameKey;
                        if (_cursor.isNull(_cursorIndexOfNameKey)) {
                            _tmpNameKey = null;
                        } else {
                            _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
                        }
                        String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        String _tmp;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfData);
                        }
                        // A NULL data column reaches the converter as null; whatever fromJson
                        // returns for it becomes the item's data.
                        final ActionListItem.ActionItemData _tmpData = ActionItemDaoImpl.this.actionDataConverter.fromJson(_tmp);
                        ActionListItem _item = new ActionListItem(_tmpActionId, _tmpPriority, _tmpNameKey, _tmpIcon, _tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when a column lookup or fromJson throws, so the cursor is closed
                    // and the pooled query is returned.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
