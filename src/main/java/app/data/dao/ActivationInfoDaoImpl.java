/*
 * Stores and reads ActivationCustomerInfo rows in a Room database through suspending calls. The
 * constructor builds one insertion adapter that all writes share. insertTokens pushes an array
 * through that adapter inside a single transaction. getToken and getFirstToken each compile a
 * pooled query, run it on Room's coroutine executor and map at most one cursor row back into an
 * ActivationCustomerInfo. The customer status travels as text: getStringRepresentation produces it
 * on insert and AccountStatus.from reads it back, so both sides must agree on that text.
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

import app.data.recent.ActivationCustomerInfo;
import app.config.network.ResponseUtils.AccountStatus;
import app.storage.room.converters.PlaceholderConverter;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class ActivationInfoDaoImpl implements TokenDao {
    /**
     * Every query and write below runs against this database through CoroutinesRoom.execute.
     */
    public final RoomDatabase database;

    /**
     * Built once in the constructor and reused by insertTokens for every entity it writes.
     */
    public final EntityInsertionAdapter<ActivationCustomerInfo> insertionAdapter;

    public final PlaceholderConverter converter = new PlaceholderConverter();

    public ActivationInfoDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ActivationCustomerInfo>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that collides with an existing unique or primary key
                // replaces the old row instead of failing the insert. The four placeholders map to
                // bind indexes 1 to 4 in the order listed, so a column added here needs a matching
                // bind call below.
                return "INSERT OR REPLACE INTO `ActivationCustomerInfo` (`msisdn`,`customerStatus`,`firstName`,`dateOfBirth`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final ActivationCustomerInfo value) {
                // Each nullable field takes the bindNull branch, so a null field never reaches
                // bindString and is stored as SQL NULL.
                if (value.msisdn == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.msisdn);
                }
                // The status is stored as the text its getStringRepresentation returns. A null
                // status, or a status whose representation is null, ends up as NULL in column 2.
                final String _tmp = value.customerStatus != null ? value.customerStatus.getStringRepresentation() : null;
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.firstName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.firstName);
                }
                if (value.dateOfBirth == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.dateOfBirth);
                }
            }
        };
        // Flags created and immediately discarded
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object getToken(final String msisdn, final Continuation<? super ActivationCustomerInfo> $completion) {
        // Acquires a pooled query with one argument slot. The finally block inside the callable
        // releases it after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ActivationCustomerInfo WHERE msisdn=?", 1);
        int _argIndex = 1;
        // A null msisdn binds NULL. Because msisdn = NULL is never true in SQLite, that lookup
        // matches no row and the result is null.
        if (msisdn == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msisdn);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Passing false runs the read outside a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ActivationCustomerInfo>() {
            @Override
            public ActivationCustomerInfo call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once. getColumnIndexOrThrow throws if
                    // the result lacks a column, so a renamed column shows up here rather than as
                    // a wrong value.
                    final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
                    final int _cursorIndexOfCustomerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customerStatus");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
                    final ActivationCustomerInfo _result;
                    // Only the first row is read, and an empty result yields null to the caller
                    // rather than an exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpMsisdn;
                        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                            _tmpMsisdn = null;
                        } else {
                            _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                        }
                        final AccountStatus _tmpCustomerStatus;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCustomerStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCustomerStatus);
                        }
                        // The raw text, possibly null, goes through AccountStatus.from, which
                        // reverses the getStringRepresentation call used on insert.
                        _tmpCustomerStatus = AccountStatus.from(_tmp);
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpDateOfBirth;
                        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
                            _tmpDateOfBirth = null;
                        } else {
                            _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
                        }
                        _result = new ActivationCustomerInfo(_tmpMsisdn,_tmpCustomerStatus,_tmpFirstName,_tmpDateOfBirth);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query run even if mapping throws, which
                    // returns the query object to Room's pool.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getFirstToken(final Continuation<? super ActivationCustomerInfo> $completion) {
        // The query takes no argument slots. LIMIT 1 without ORDER BY leaves it to SQLite which
        // row comes back, so with several stored rows callers cannot count on a particular one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ActivationCustomerInfo LIMIT 1", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<ActivationCustomerInfo>() {
            @Override
            public ActivationCustomerInfo call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
                    final int _cursorIndexOfCustomerStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "customerStatus");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
                    final ActivationCustomerInfo _result;
                    // The mapping matches getToken column for column, and a table with no rows
                    // gives null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpMsisdn;
                        if (_cursor.isNull(_cursorIndexOfMsisdn)) {
                            _tmpMsisdn = null;
                        } else {
                            _tmpMsisdn = _cursor.getString(_cursorIndexOfMsisdn);
                        }
                        final AccountStatus _tmpCustomerStatus;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfCustomerStatus)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfCustomerStatus);
                        }
                        _tmpCustomerStatus = AccountStatus.from(_tmp);
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpDateOfBirth;
                        if (_cursor.isNull(_cursorIndexOfDateOfBirth)) {
                            _tmpDateOfBirth = null;
                        } else {
                            _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
                        }
                        _result = new ActivationCustomerInfo(_tmpMsisdn,_tmpCustomerStatus,_tmpFirstName,_tmpDateOfBirth);
                    } else {
                        _result = null;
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
    public Object insertTokens(final ActivationCustomerInfo[] values, final Continuation<? super Unit> $completion) {
        // Passing true marks this as a write, so Room runs it on its transaction path.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction makes the whole array all-or-nothing. If any insert
                // throws, setTransactionSuccessful is skipped and endTransaction rolls every row
                // back. An empty array commits an empty transaction.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(values);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
