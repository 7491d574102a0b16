/*
 * Keeps DiscoverCard records in the DiscoverCards table through Room: insertLoyalty writes a batch
 * in one transaction, clearLoyalty deletes all rows, and getAllLoyalty reads them back ordered by
 * priority. The card's data object is stored as JSON text by the shared ReferenceConverter.
 * Conversion failures are caught on the write path, but on read the stored text goes straight to
 * fromJson. The text fields, endDate included, are kept as plain strings, with nulls mapped to and
 * from SQL NULL.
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

import app.bundle.action.DiscoverCard;
import app.storage.room.converters.ReferenceConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class DiscoverCardDaoImpl implements LoyaltyDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<DiscoverCard> insertionAdapter;

    /**
     * Provides toJson for bind, its logger when toJson throws, and fromJson for getAllLoyalty.
     */
    public final ReferenceConverter converter = new ReferenceConverter();

    public final SharedSQLiteStatement deleteAdapter;

    public DiscoverCardDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DiscoverCard>(database) {
            @Override
            public String createQuery() {
                // The seven placeholders map in order to bind positions 1 to 7. The first passes
                // through nullif(?, 0), so a getId() of 0 is written as NULL, while any other id
                // replaces the row already holding that id under the OR REPLACE rule.
                return "INSERT OR REPLACE INTO `DiscoverCards` (`id`,`priority`,`nameKey`,`urlImage`,`descriptionKey`,`data`,`endDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DiscoverCard value) {
                // Values are read through getters and bound in the statement's column order.
                // nameKey, urlImage and descriptionKey each bind NULL when their getter returns
                // null.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getPriority());
                if (value.getNameKey() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getNameKey());
                }
                if (value.getUrlImage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUrlImage());
                }
                if (value.getDescriptionKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDescriptionKey());
                }
                // A value that fails to serialize is logged and stored as NULL
                final DiscoverCard.DiscoverCardData _data = value.getData();
                String _tmp;
                try {
                    _tmp = converter.toJson(_data);
                } catch (Exception e) {
                    converter.getLog().error("Error converting toJson value=" + _data);
                    _tmp = null;
                }
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                // endDate is stored as the exact string the getter returns, with no parsing, and
                // is read back unchanged.
                if (value.getEndDate() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getEndDate());
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DiscoverCards";
            }
        };
    }

    /**
     * One transaction covers the whole array. An exception from any bind or insert leaves
     * setTransactionSuccessful uncalled, so the finally rolls back every card from this call. A
     * toJson failure does not count, because bind catches it.
     */
    @Override
    public Object insertLoyalty(final DiscoverCard[] limits, final Continuation<? super Unit> p1) {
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
     * Empties DiscoverCards in one write transaction. The shared DELETE statement is acquired
     * first and returned in finally after the transaction ends.
     */
    @Override
    public Object clearLoyalty(final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() {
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
     * Returns every card sorted by priority, lowest first; an empty table gives an empty list
     * rather than null.
     */
    @Override
    public Object getAllLoyalty(final Continuation<? super List<DiscoverCard>> p1) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM DiscoverCards ORDER BY priority ASC", 0);
        return CoroutinesRoom.execute(database, false,
                new CancellationSignal(), new Callable<List<DiscoverCard>>() {
                    public List<DiscoverCard> call() {
                        final Cursor _cursor = DBUtil.query(database, sql, false, null);
                        try {
                            // Indexes are resolved by column name once per query, so a missing
                            // column makes getColumnIndexOrThrow throw before any row is read.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                            final int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
                            final int _cursorIndexOfUrlImage = CursorUtil.getColumnIndexOrThrow(_cursor, "urlImage");
                            final int _cursorIndexOfDescriptionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionKey");
                            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                            final List<DiscoverCard> _result = new ArrayList<DiscoverCard>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final DiscoverCard _item;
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
                                final String _tmpUrlImage;
                                if (_cursor.isNull(_cursorIndexOfUrlImage)) {
                                    _tmpUrlImage = null;
                                } else {
                                    _tmpUrlImage = _cursor.getString(_cursorIndexOfUrlImage);
                                }
                                final String _tmpDescriptionKey;
                                if (_cursor.isNull(_cursorIndexOfDescriptionKey)) {
                                    _tmpDescriptionKey = null;
                                } else {
                                    _tmpDescriptionKey = _cursor.getString(_cursorIndexOfDescriptionKey);
                                }
                                final DiscoverCard.DiscoverCardData _tmpData;
                                final String _tmp;
                                // fromJson is not wrapped in a try on this path, so an exception
                                // from it leaves the method through the finally, which still
                                // closes the cursor and releases the query.
                                if (_cursor.isNull(_cursorIndexOfData)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfData);
                                }
                                _tmpData = converter.fromJson(_tmp);
                                final String _tmpEndDate;
                                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                                    _tmpEndDate = null;
                                } else {
                                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                                }
                                // The constructor takes its arguments in the insert's column
                                // order: id, priority, nameKey, urlImage, descriptionKey, data,
                                // endDate.
                                _item = new DiscoverCard(_tmpId, _tmpPriority, _tmpNameKey, _tmpUrlImage, _tmpDescriptionKey, _tmpData, _tmpEndDate);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // The pooled RoomSQLiteQuery is released only after the cursor over
                            // its results is closed.
                            _cursor.close();
                            sql.release();
                        }
                    }
                }, p1);
    }
}
