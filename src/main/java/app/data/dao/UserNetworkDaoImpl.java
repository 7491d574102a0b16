/*
 * Stores UserNetworks records in the UserNetworks table. Each record is a transactionType string
 * and a list of network strings, serialised as JSON by the shared StringListConverter.
 * insertCardLimits writes a batch in one transaction, clearCardLimits deletes every row, and
 * getCardLimit looks up one record by transactionType. All three are suspend-style calls that
 * finish through their Continuation.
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

import app.bundle.action.UserNetworks;
import app.storage.room.converters.StringListConverter;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class UserNetworkDaoImpl implements CardLimitDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<UserNetworks> insertionAdapter;

    public final StringListConverter converter = new StringListConverter();

    public final SharedSQLiteStatement deleteAdapter;

    public UserNetworkDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserNetworks>(database) {
            @Override
            public String createQuery() {
                // When transactionType is the table's key, OR REPLACE makes a later insert for the
                // same type overwrite the earlier network list.
                return "INSERT OR REPLACE INTO `UserNetworks` (`transactionType`,`networks`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserNetworks value) {
                if (value.getTransactionType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getTransactionType());
                }
                // toJson is called without a try here. A converter exception therefore escapes
                // bind, and through the transaction in insertCardLimits it rolls back the whole
                // batch.
                final String _tmp = converter.toJson(value.getNetworks());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM UserNetworks";
            }
        };
    }

    /**
     * All-or-nothing batch insert: the finally commits only if every element was bound and
     * written, and otherwise rolls back.
     */
    @Override
    public Object insertCardLimits(final UserNetworks[] limits, final Continuation<? super Unit> p1) {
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
     * Deletes all rows in one write transaction. The shared statement is acquired before the
     * transaction begins and released in finally after it ends.
     */
    @Override
    public Object clearCardLimits(final Continuation<? super Unit> p1) {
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
     * Returns the UserNetworks whose transactionType equals the argument, or null when none
     * matches. The argument is bound into a pooled query before the Callable runs. LIMIT 1 means
     * that if several rows share a type, only the first one SQLite returns is used.
     */
    @Override
    public Object getCardLimit(final String transactionType,
            final Continuation<? super UserNetworks> p1) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM UserNetworks WHERE transactionType=? LIMIT 1", 1);
        int _argIndex = 1;
        // A null argument binds SQL NULL, and in SQL transactionType=NULL is never true. So
        // getCardLimit(null) always returns null, even if a row with a NULL transactionType
        // exists.
        if (transactionType == null) {
            sql.bindNull(_argIndex);
        } else {
            sql.bindString(_argIndex, transactionType);
        }
        return CoroutinesRoom.execute(database, false,
                new CancellationSignal(), new Callable<UserNetworks>() {
                    public UserNetworks call() {
                        final Cursor _cursor = DBUtil.query(database, sql, false, null);
                        try {
                            final int _cursorIndexOfTransactionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionType");
                            final int _cursorIndexOfNetworks = CursorUtil.getColumnIndexOrThrow(_cursor, "networks");
                            final UserNetworks _result;
                            // moveToFirst is false on an empty result, which is how an unknown
                            // type becomes a null return instead of an exception.
                            if (_cursor.moveToFirst()) {
                                final String _tmpTransactionType;
                                if (_cursor.isNull(_cursorIndexOfTransactionType)) {
                                    _tmpTransactionType = null;
                                } else {
                                    _tmpTransactionType = _cursor.getString(_cursorIndexOfTransactionType);
                                }
                                final List<String> _tmpNetworks;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfNetworks)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfNetworks);
                                }
                                // A NULL networks column is passed to fromJson as null, and the
                                // converter's result for null becomes the record's list.
                                _tmpNetworks = converter.fromJson(_tmp);
                                _result = new UserNetworks(_tmpTransactionType, _tmpNetworks);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // Both steps run whether or not a row was found or conversion threw,
                            // so the cursor is always closed and the query always returned to the
                            // pool.
                            _cursor.close();
                            sql.release();
                        }
                    }
                }, p1);
    }
}
