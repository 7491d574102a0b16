/*
 * Stores and reads two tables in a Room database: DynamicScreenCategories rows (id, nameKey, icon)
 * and DynamicScreenItems rows (id, sectionType, isFeatured, categoryId, icon, nameKey, eventId).
 * Each table has one insertion adapter that writes with INSERT OR REPLACE and one shared DELETE
 * statement that empties it, and every write runs in an explicit transaction inside
 * CoroutinesRoom.execute. Three item queries filter by eventId, by sectionType and categoryId, or
 * by sectionType alone. All three rebuild items with the same column mapping and turn the stored
 * section text back into a SectionType through the one EnumConverter instance. The category query
 * returns one row or null.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.bundle.action.DynamicScreenCategoryItem;
import app.bundle.action.DynamicScreenItem;
import app.storage.room.converters.EnumConverter;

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
public final class DynamicScreenDaoImpl implements SessionDao {
    // Every statement and query below is compiled against this database, and every transaction
    // here begins and ends on it.
    public final RoomDatabase __db;

    // Writes category rows; insertSessionItems is its only user in this class.
    public final EntityInsertionAdapter<DynamicScreenCategoryItem> __insertionAdapterOfDynamicScreenCategoryItem;

    // Writes item rows; insertSessions is its only user in this class.
    public final EntityInsertionAdapter<DynamicScreenItem> __insertionAdapterOfDynamicScreenItem;

    // Reusable compiled DELETE for the whole DynamicScreenItems table, acquired and released by
    // clearSessions.
    public final SharedSQLiteStatement __preparedStmtOfClearSessions;

    // Reusable compiled DELETE for the whole DynamicScreenCategories table, acquired and released
    // by deleteExpiredSessions.
    public final SharedSQLiteStatement __preparedStmtOfDeleteExpiredSessions;

    // Used only when reading, to turn stored section text back into a SectionType; writes call
    // toString on the enum directly, so a value survives a round trip only if parseEnum accepts
    // the text toString produced.
    public final EnumConverter sectionTypeConverter = new EnumConverter();

    public DynamicScreenDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDynamicScreenCategoryItem = (EntityInsertionAdapter<DynamicScreenCategoryItem>)new EntityInsertionAdapter(__db)  {
            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                DynamicScreenCategoryItem entity = (DynamicScreenCategoryItem) object;
                // Category binds follow the placeholder order of createQuery: 1 id, 2 nameKey, 3
                // icon.
                statement.bindLong(1, entity.getId());
                if (entity.getNameKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getNameKey());
                }
                if (entity.getIcon() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getIcon());
                }
            }

            @Override
            public String createQuery() {
                // The id is bound unchanged here, so a category with id 0 is stored under key 0; a
                // row that clashes with the new one on a unique key is deleted and replaced.
                return "INSERT OR REPLACE INTO `DynamicScreenCategories` (`id`,`nameKey`,`icon`) VALUES (?,?,?)";
            }
        };
        this.__insertionAdapterOfDynamicScreenItem = (EntityInsertionAdapter<DynamicScreenItem>)new EntityInsertionAdapter(__db)  {
            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                DynamicScreenItem entity = (DynamicScreenItem) object;
                // Item binds run 1 id, 2 sectionType, 3 isFeatured, 4 categoryId, 5 icon, 6
                // nameKey, 7 eventId, matching the column list in createQuery; reordering one
                // without the other writes values into the wrong columns.
                statement.bindLong(1, entity.getId());
                // the section type is stored by its enum name
                Enum<?> sectionType = entity.getSectionType();
                String _tmp;
                if (sectionType != null) {
                    _tmp = sectionType.toString();
                } else {
                    _tmp = null;
                }
                // A null section type is stored as NULL, and such rows never match the
                // sectionType=? queries below, because SQL equality with NULL is never true.
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
                statement.bindLong(3, entity.isFeatured() ? 1L : 0L);
                // categoryId is widened to long for binding and read back with getInt.
                statement.bindLong(4, entity.getCategoryId());
                if (entity.getIcon() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getIcon());
                }
                if (entity.getNameKey() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getNameKey());
                }
                if (entity.getEventId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getEventId());
                }
            }

            @Override
            public String createQuery() {
                // nullif turns a bound item id of 0 into NULL, so 0 is never written as an item
                // key, while an id of 12 is written as 12.
                return "INSERT OR REPLACE INTO `DynamicScreenItems` (`id`,`sectionType`,`isFeatured`,`categoryId`,`icon`,`nameKey`,`eventId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfClearSessions = (SharedSQLiteStatement)new SharedSQLiteStatement(__db)  {
            @Override
            public String createQuery() {
                String query = "DELETE FROM DynamicScreenItems";
                return query;
            }
        };
        this.__preparedStmtOfDeleteExpiredSessions = (SharedSQLiteStatement)new SharedSQLiteStatement(__db)  {
            @Override
            public String createQuery() {
                String query = "DELETE FROM DynamicScreenCategories";
                return query;
            }
        };
    }

    @Override
    public Object insertSessions(final DynamicScreenItem[] items, Continuation<? super Unit> continuation) {
        // true selects Room's transaction executor, and the explicit transaction makes one call
        // all-or-nothing: if the fourth of six items throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back the first three as well. An empty array commits with no
        // change.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                DynamicScreenDaoImpl.this.__db.beginTransaction();
                try {
                    DynamicScreenDaoImpl.this.__insertionAdapterOfDynamicScreenItem.insert(items);
                    DynamicScreenDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DynamicScreenDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSessionItems(final DynamicScreenCategoryItem[] items, Continuation<? super Unit> continuation) {
        // Same all-or-nothing transaction as insertSessions, applied to categories through the
        // category adapter.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                DynamicScreenDaoImpl.this.__db.beginTransaction();
                try {
                    DynamicScreenDaoImpl.this.__insertionAdapterOfDynamicScreenCategoryItem.insert(items);
                    DynamicScreenDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DynamicScreenDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearSessions(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes every row of DynamicScreenItems and leaves categories in place; the
                // statement is acquired before the transaction begins and released only after the
                // transaction ends, on both the normal and the failing path.
                SupportSQLiteStatement _stmt = DynamicScreenDaoImpl.this.__preparedStmtOfClearSessions.acquire();
                DynamicScreenDaoImpl.this.__db.beginTransaction();
                Unit result;
                try {
                    // The returned count of deleted rows is dropped; the call completes with Unit
                    // even when the table was already empty.
                    _stmt.executeUpdateDelete();
                    DynamicScreenDaoImpl.this.__db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    DynamicScreenDaoImpl.this.__db.endTransaction();
                    DynamicScreenDaoImpl.this.__preparedStmtOfClearSessions.release(_stmt);
                    throw throwable;
                }
                DynamicScreenDaoImpl.this.__db.endTransaction();
                // hand the shared statement back
                SharedSQLiteStatement statement = DynamicScreenDaoImpl.this.__preparedStmtOfClearSessions;
                statement.release(_stmt);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object deleteExpiredSessions(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Removes every row of DynamicScreenCategories with no condition; the item table
                // is not touched by this statement.
                SupportSQLiteStatement _stmt = DynamicScreenDaoImpl.this.__preparedStmtOfDeleteExpiredSessions.acquire();
                DynamicScreenDaoImpl.this.__db.beginTransaction();
                Unit result;
                try {
                    _stmt.executeUpdateDelete();
                    DynamicScreenDaoImpl.this.__db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    // Same failure order as clearSessions: roll back by ending the transaction
                    // unmarked, release the statement, then rethrow.
                    DynamicScreenDaoImpl.this.__db.endTransaction();
                    DynamicScreenDaoImpl.this.__preparedStmtOfDeleteExpiredSessions.release(_stmt);
                    throw throwable;
                }
                DynamicScreenDaoImpl.this.__db.endTransaction();
                // hand the shared statement back
                SharedSQLiteStatement statement = DynamicScreenDaoImpl.this.__preparedStmtOfDeleteExpiredSessions;
                statement.release(_stmt);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getSessionByToken(String uid, Continuation<? super List<DynamicScreenItem>> continuation) {
        // Selects items whose eventId equals uid; rows with a NULL eventId never match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenItems WHERE eventId=?", 1);
        _statement.bindString(1, uid);
        CancellationSignal cancellationSignal = new CancellationSignal();
        // false selects Room's query executor rather than the transaction one; CoroutinesRoom
        // cancels the signal if the awaiting coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> call() throws Exception {
                Cursor _cursor = DBUtil.query(DynamicScreenDaoImpl.this.__db, _statement, false, null);
                try {
                    // Indexes are resolved by column name once before the loop, so the mapping
                    // does not depend on the column order of SELECT *; a missing column throws
                    // before any row is read.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
                    int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatured");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                    int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    // Presized to the row count; with no match the loop never runs and an empty
                    // list, not null, is returned.
                    List<DynamicScreenItem> _result = new ArrayList<DynamicScreenItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        String _tmpSectionType;
                        if (_cursor.isNull(_cursorIndexOfSectionType)) {
                            _tmpSectionType = null;
                        } else {
                            _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
                        }
                        // Null or stored text goes through parseEnum as is; what null or
                        // unrecognised text becomes is up to EnumConverter.
                        DynamicScreenItem.SectionType _tmpSectionType_1 = DynamicScreenDaoImpl.this.sectionTypeConverter.parseEnum(_tmpSectionType);
                        boolean _tmpIsFeatured;
                        // Any non-zero value reads as true, so stored 1 or 2 give true and 0 gives
                        // false.
                        _tmpIsFeatured = (_cursor.getInt(_cursorIndexOfIsFeatured) != 0);
                        int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        String _tmpNameKey;
                        if (_cursor.isNull(_cursorIndexOfNameKey)) {
                            _tmpNameKey = null;
                        } else {
                            _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
                        }
                        String _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        }
                        // Arguments follow DynamicScreenItem's constructor order: id, sectionType,
                        // isFeatured, categoryId, icon, nameKey, eventId.
                        DynamicScreenItem _item = new DynamicScreenItem(_tmpId, _tmpSectionType_1, _tmpIsFeatured, _tmpCategoryId, _tmpIcon, _tmpNameKey, _tmpEventId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs even when a column lookup or parseEnum throws, so the cursor is closed
                    // and the query returned to the pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSessionsByUser(String sectionType, int categoryId,
            Continuation<? super List<DynamicScreenItem>> continuation) {
        // Both filters must hold: with categoryId 4, only items that have the given section text
        // and categoryId 4 are returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenItems WHERE sectionType=? AND categoryId=?", 2);
        // A null sectionType is bound as NULL, and since sectionType=NULL is never true in SQL the
        // query then yields an empty list.
        if (sectionType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sectionType);
        }
        // categoryId is widened to long for the bind.
        _statement.bindLong(2, categoryId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> call() throws Exception {
                Cursor _cursor = DBUtil.query(DynamicScreenDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
                    int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatured");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                    int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    // The row mapping below copies the one in getSessionByToken and
                    // getSessionsByDevice; a column change to DynamicScreenItems has to be made in
                    // all three.
                    List<DynamicScreenItem> _result = new ArrayList<DynamicScreenItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        String _tmpSectionType;
                        if (_cursor.isNull(_cursorIndexOfSectionType)) {
                            _tmpSectionType = null;
                        } else {
                            _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
                        }
                        DynamicScreenItem.SectionType _tmpSectionType_1 = DynamicScreenDaoImpl.this.sectionTypeConverter.parseEnum(_tmpSectionType);
                        boolean _tmpIsFeatured;
                        _tmpIsFeatured = (_cursor.getInt(_cursorIndexOfIsFeatured) != 0);
                        int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        String _tmpNameKey;
                        if (_cursor.isNull(_cursorIndexOfNameKey)) {
                            _tmpNameKey = null;
                        } else {
                            _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
                        }
                        String _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        }
                        // Each row becomes a new item; nothing here merges rows that share an id
                        // or an event.
                        DynamicScreenItem _item = new DynamicScreenItem(_tmpId, _tmpSectionType_1, _tmpIsFeatured, _tmpCategoryId, _tmpIcon, _tmpNameKey, _tmpEventId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query was acquired and bound on the calling thread, and it goes
                    // back to the pool only here.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getSessionsByDevice(String sectionType,
            Continuation<? super List<DynamicScreenItem>> continuation) {
        // Filters by section alone, across every categoryId; a null sectionType again matches no
        // rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenItems WHERE sectionType=?", 1);
        if (sectionType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, sectionType);
        }
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<DynamicScreenItem>>() {
            @Override
            public List<DynamicScreenItem> call() throws Exception {
                Cursor _cursor = DBUtil.query(DynamicScreenDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
                    int _cursorIndexOfIsFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "isFeatured");
                    int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                    int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    // The query has no ORDER BY, so the list keeps whatever order SQLite returns
                    // the rows in.
                    List<DynamicScreenItem> _result = new ArrayList<DynamicScreenItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        String _tmpSectionType;
                        if (_cursor.isNull(_cursorIndexOfSectionType)) {
                            _tmpSectionType = null;
                        } else {
                            _tmpSectionType = _cursor.getString(_cursorIndexOfSectionType);
                        }
                        DynamicScreenItem.SectionType _tmpSectionType_1 = DynamicScreenDaoImpl.this.sectionTypeConverter.parseEnum(_tmpSectionType);
                        boolean _tmpIsFeatured;
                        _tmpIsFeatured = (_cursor.getInt(_cursorIndexOfIsFeatured) != 0);
                        int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        String _tmpNameKey;
                        if (_cursor.isNull(_cursorIndexOfNameKey)) {
                            _tmpNameKey = null;
                        } else {
                            _tmpNameKey = _cursor.getString(_cursorIndexOfNameKey);
                        }
                        String _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                        }
                        // Any stored categoryId is passed through unchecked; no lookup in
                        // DynamicScreenCategories is made.
                        DynamicScreenItem _item = new DynamicScreenItem(_tmpId, _tmpSectionType_1, _tmpIsFeatured, _tmpCategoryId, _tmpIcon, _tmpNameKey, _tmpEventId);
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

    @Override
    public Object getSessionItem(int id,
            Continuation<? super DynamicScreenCategoryItem> continuation) {
        // LIMIT 1 together with moveToFirst reads at most one row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DynamicScreenCategories WHERE id=? LIMIT 1", 1);
        _statement.bindLong(1, id);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<DynamicScreenCategoryItem>() {
            @Override
            public DynamicScreenCategoryItem call() throws Exception {
                Cursor _cursor = DBUtil.query(DynamicScreenDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                    int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    // Stays null unless moveToFirst finds a row, so an id with no category
                    // resolves to null rather than throwing.
                    DynamicScreenCategoryItem _result = null;
                    if (_cursor.moveToFirst()) {
                        int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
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
                        // Arguments follow the category constructor order id, nameKey, icon,
                        // matching the columns read above.
                        _result = new DynamicScreenCategoryItem(_tmpId, _tmpNameKey, _tmpIcon);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Returns the pooled query after the cursor is closed, on both the found and
                    // the not-found path.
                    _statement.release();
                }
            }
        }, continuation);
    }
}
