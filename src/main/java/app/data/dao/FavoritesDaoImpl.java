/*
 * Keeps a table of FavoriteContact rows in Room and exposes suspending calls to add, remove, wipe
 * and read them. The constructor builds three write helpers that all calls share: an
 * insert-or-replace adapter over eleven columns, a delete adapter keyed by uuid, and a reusable
 * DELETE FROM statement. Writes run inside an explicit transaction on Room's write path. Reads
 * compile a pooled query, map cursor rows field by field into FavoriteContact objects and release
 * the query in a finally block. The uuid is the value both deletion and single lookup match on.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.recent.FavoriteContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class FavoritesDaoImpl implements OrderDao {
    /**
     * All three helpers and every query use this database. The writes wrap their work in its begin
     * and end transaction calls.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<FavoriteContact> insertionAdapter;

    /**
     * Deletes by uuid alone, so the other fields of the FavoriteContact passed in play no part in
     * which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<FavoriteContact> deletionAdapter;

    /**
     * A single statement that clearOrders borrows with acquire and hands back with release.
     */
    public final SharedSQLiteStatement clearAdapter;

    /**
     * Builds the three statement helpers once, and each call below reuses them rather than
     * building new ones.
     */
    public FavoritesDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavoriteContact>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting a favorite that collides with an existing key
                // overwrites that row rather than failing. The eleven placeholders line up with
                // bind indexes 1 to 11 in this column order, and bind below must follow it
                // exactly.
                return "INSERT OR REPLACE INTO `Favorites` (`uuid`,`label`,`msisdn`,`photoContactId`,`itemType`,`shortCode`,`billReference`,`iconUrl`,`businessType`,`status`,`source`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final FavoriteContact value) {
                if (value.uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uuid);
                }
                if (value.label == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.label);
                }
                if (value.msisdn == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.msisdn);
                }
                // photoContactId is a Long and goes through bindLong. A null takes the bindNull
                // branch so it is stored as NULL rather than unboxed.
                if (value.photoContactId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.photoContactId);
                }
                if (value.itemType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.itemType);
                }
                if (value.shortCode == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.shortCode);
                }
                if (value.billReference == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.billReference);
                }
                if (value.iconUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.iconUrl);
                }
                if (value.businessType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.businessType);
                }
                // status and source are Integer fields widened to long here. getAllOrders and
                // getOrderById read them back with getInt, so values written from these Integer
                // fields round-trip unchanged.
                if (value.status == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.status);
                }
                if (value.source == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, value.source);
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FavoriteContact>(database) {
            @Override
            public String createQuery() {
                // Matches on uuid only. A null uuid binds NULL, which equals nothing in SQL, so
                // nothing is deleted. A uuid with no row is likewise a no-op and raises no error.
                return "DELETE FROM `Favorites` WHERE `uuid` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final FavoriteContact value) {
                if (value.uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uuid);
                }
            }
        };
        this.clearAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every favorite row is removed.
                return "DELETE FROM Favorites";
            }
        };
    }

    @Override
    public Object insertOrders(final FavoriteContact[] values, final Continuation<? super Unit> $completion) {
        // Passing true routes the call onto Room's transaction path. The explicit begin and commit
        // inside make the whole array land together, or roll back with none of it kept if any
        // insert throws.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // insert walks the array in order, binding each entity and executing the
                    // statement once per element. An empty array commits an empty transaction.
                    insertionAdapter.insert(values);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteOrder(final FavoriteContact favorite, final Continuation<? super Void> $completion) {
        // The callable returns Void with a null value. The count of deleted rows that handle
        // reports is dropped, so a missing row and a deleted one look the same to the caller.
        return CoroutinesRoom.execute(database, true, new Callable<Void>() {
            @Override
            public Void call() {
                database.beginTransaction();
                try {
                    deletionAdapter.handle(favorite);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object clearOrders(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction begins and released in finally
                // after endTransaction. It therefore goes back to clearAdapter even if the delete
                // throws.
                final SupportSQLiteStatement stmt = clearAdapter.acquire();
                database.beginTransaction();
                try {
                    // The affected row count is discarded, and an already empty table simply
                    // commits.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    clearAdapter.release(stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getAllOrders(final Continuation<? super List<FavoriteContact>> $completion) {
        // A pooled query with no arguments, released in the finally block below once the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Favorites", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FavoriteContact>>() {
            @Override
            public List<FavoriteContact> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Each column index is resolved once, before the loop, instead of by name on
                    // every row. getColumnIndexOrThrow fails fast if a column is missing.
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
                    final int _cursorIndexOfPhotoContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoContactId");
                    final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                    final int _cursorIndexOfBillReference = CursorUtil.getColumnIndexOrThrow(_cursor, "billReference");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    // getCount sizes the list up front so adding every row never regrows it. An
                    // empty table gives an empty list, not null.
                    final List<FavoriteContact> _result = new ArrayList<FavoriteContact>(_cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // one and the loop ends after the last row.
                    while (_cursor.moveToNext()) {
                        final FavoriteContact _item;
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpMsisdn;
                        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                            _tmpMsisdn = null;
                        } else {
                            _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                        }
                        final Long _tmpPhotoContactId;
                        // The isNull check matters most for numeric columns: without it, NULL
                        // would come back as the 0 that getLong or getInt return instead of null.
                        if (_cursor.isNull(_cursorIndexOfPhotoContactId)) {
                            _tmpPhotoContactId = null;
                        } else {
                            _tmpPhotoContactId = _cursor.getLong(_cursorIndexOfPhotoContactId);
                        }
                        final String _tmpItemType;
                        if (_cursor.isNull(_cursorIndexOfItemType)) {
                            _tmpItemType = null;
                        } else {
                            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
                        }
                        final String _tmpShortCode;
                        if (_cursor.isNull(_cursorIndexOfShortCode)) {
                            _tmpShortCode = null;
                        } else {
                            _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        }
                        final String _tmpBillReference;
                        if (_cursor.isNull(_cursorIndexOfBillReference)) {
                            _tmpBillReference = null;
                        } else {
                            _tmpBillReference = _cursor.getString(_cursorIndexOfBillReference);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpBusinessType;
                        if (_cursor.isNull(_cursorIndexOfBusinessType)) {
                            _tmpBusinessType = null;
                        } else {
                            _tmpBusinessType = _cursor.getString(_cursorIndexOfBusinessType);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        final Integer _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null;
                        } else {
                            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                        }
                        // Constructor arguments follow the insert's column order. Reordering
                        // FavoriteContact's constructor means changing this call and the one in
                        // getOrderById together.
                        _item = new FavoriteContact(_tmpUuid,_tmpLabel,_tmpMsisdn,_tmpPhotoContactId,_tmpItemType,_tmpShortCode,_tmpBillReference,_tmpIconUrl,_tmpBusinessType,_tmpStatus,_tmpSource);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getOrderById(final String uuid, final Continuation<? super FavoriteContact> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Favorites WHERE uuid=?", 1);
        int _argIndex = 1;
        // A null uuid binds NULL, which never equals a stored uuid, so the lookup returns null
        // just as an unknown uuid does.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Passing false makes this a plain read without a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FavoriteContact>() {
            @Override
            public FavoriteContact call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
                    final int _cursorIndexOfPhotoContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoContactId");
                    final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
                    final int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
                    final int _cursorIndexOfBillReference = CursorUtil.getColumnIndexOrThrow(_cursor, "billReference");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    final FavoriteContact _result;
                    // Only the first matching row is mapped, and with no match the caller receives
                    // null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpMsisdn;
                        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                            _tmpMsisdn = null;
                        } else {
                            _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                        }
                        final Long _tmpPhotoContactId;
                        if (_cursor.isNull(_cursorIndexOfPhotoContactId)) {
                            _tmpPhotoContactId = null;
                        } else {
                            _tmpPhotoContactId = _cursor.getLong(_cursorIndexOfPhotoContactId);
                        }
                        final String _tmpItemType;
                        if (_cursor.isNull(_cursorIndexOfItemType)) {
                            _tmpItemType = null;
                        } else {
                            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
                        }
                        final String _tmpShortCode;
                        if (_cursor.isNull(_cursorIndexOfShortCode)) {
                            _tmpShortCode = null;
                        } else {
                            _tmpShortCode = _cursor.getString(_cursorIndexOfShortCode);
                        }
                        final String _tmpBillReference;
                        if (_cursor.isNull(_cursorIndexOfBillReference)) {
                            _tmpBillReference = null;
                        } else {
                            _tmpBillReference = _cursor.getString(_cursorIndexOfBillReference);
                        }
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpBusinessType;
                        if (_cursor.isNull(_cursorIndexOfBusinessType)) {
                            _tmpBusinessType = null;
                        } else {
                            _tmpBusinessType = _cursor.getString(_cursorIndexOfBusinessType);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        final Integer _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null;
                        } else {
                            _tmpSource = _cursor.getInt(_cursorIndexOfSource);
                        }
                        // Applies the same field-by-field mapping as getAllOrders to a single row.
                        _result = new FavoriteContact(_tmpUuid,_tmpLabel,_tmpMsisdn,_tmpPhotoContactId,_tmpItemType,_tmpShortCode,_tmpBillReference,_tmpIconUrl,_tmpBusinessType,_tmpStatus,_tmpSource);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor and query are freed even when mapping throws, so a failing read
                    // still returns the pooled query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
