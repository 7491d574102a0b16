package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.bundle.action.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * This class is responsible for managing database operations specific to application properties.
 * It implements the ContactDao interface.
 *
 */
public final class AppPropertyDaoImpl implements ContactDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<KeyValue> insertionAdapter;

    public final SharedSQLiteStatement clearStatement;

    /**
     * Constructor for AppPropertyDaoImpl.
     *
     * @param database The database holding the AppProperties table.
     */
    public AppPropertyDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<KeyValue>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AppProperties` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeyValue entity) {
                // getKey() and getValue() are each read twice. A null from either binds SQL NULL
                // so positions 1 and 2 stay tied to `key` and `value`.
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
            }
        };

        new AtomicBoolean(false);

        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of AppProperties is deleted.
                final String query = "DELETE FROM AppProperties";
                return query;
            }
        };
    }

    /**
     * Retrieves all properties from the database.
     *
     * @param $continuation Continuation callback for the coroutine.
     * @return Returns an object representing the retrieved properties.
     */
    @Override
    public Object getAllContacts(Continuation<? super List<KeyValue>> $continuation) {
        final String query = "SELECT * FROM AppProperties";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<KeyValue>>() {
            public List<KeyValue> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Column positions are resolved by name once, before iterating rows.
                    final int rowKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int rowValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // An empty table yields an empty list. The row count only presizes it.
                    final List<KeyValue> result = new ArrayList<KeyValue>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final String currentKey;
                        if (cursor.isNull(rowKey)) {
                            currentKey = null;
                        } else {
                            currentKey = cursor.getString(rowKey);
                        }

                        final String currentValue;
                        if (cursor.isNull(rowValue)) {
                            currentValue = null;
                        } else {
                            currentValue = cursor.getString(rowValue);
                        }
                        final KeyValue item = new KeyValue(currentKey, currentValue);
                        result.add(item);
                    }
                    return result;
                } finally {
                    // Closes the cursor even when reading a row throws.
                    cursor.close();
                    statement.release();
                }
            }

        }, $continuation);
    }

    /**
     * Clears all properties from the database.
     *
     * @param $continuation Continuation callback for the coroutine.
     * @return Returns an object representing the result of the operation.
     */
    @Override
    public Object clearContacts(Continuation<? super Unit> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is obtained before database.c(), so both the failure and success
                // paths can reach it.
                final SupportSQLiteStatement statement = clearStatement.acquire();
                database.beginTransaction();
                final Unit result;
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    database.endTransaction();
                    clearStatement.release(statement);
                    throw e;
                }
                // Runs only on success, because the failure path has already made this call before
                // rethrowing.
                database.endTransaction();
                // Free the shared statement again if it is the cached one
                clearStatement.release(statement);
                return result;
            }
        }, $continuation);
    }

    /**
     * Inserts an array of KeyValue objects into the AppProperties database table, replacing existing ones.
     *
     * @param contacts The array of KeyValue objects representing the properties to be inserted.
     * @param $continuation Continuation callback for the coroutine.
     * @return Returns an object representing the result of the operation.
     */
    @Override
    public Object insertContacts(KeyValue[] contacts, Continuation<? super Unit> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // If inserting throws, database.p() is skipped while database.f() in finally
                    // still runs.
                    insertionAdapter.insert(contacts);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }

        }, $continuation);
    }
}
