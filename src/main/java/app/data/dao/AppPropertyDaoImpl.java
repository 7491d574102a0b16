package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.bundle.action.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import q.o;
import q.r.d;
import s.b.a.j.h;
import s.u.f;
import s.u.j;
import s.u.n;
import s.u.p;
import s.u.s_2;
import s.u.w.b_2;

/**
 * This class is responsible for managing database operations specific to application properties.
 * It implements the ContactDao interface.
 *
 */
public final class AppPropertyDaoImpl implements ContactDao {
    public final n database;

    public final j<KeyValue> insertionAdapter;

    public final s_2 clearStatement;

    /**
     * Constructor for AppPropertyDaoImpl.
     *
     * @param database The database holding the AppProperties table.
     */
    public AppPropertyDaoImpl(n database) {
        this.database = database;
        this.insertionAdapter = new j<KeyValue>(database) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `AppProperties` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void e(s.x.a.f statement, KeyValue entity) {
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

        this.clearStatement = new s_2(database) {
            @Override
            public String c() {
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
    public Object getAllContacts(d<? super List<KeyValue>> $continuation) {
        final String query = "SELECT * FROM AppProperties";
        final p statement = p.m(query, 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return f.a(database, false, cancellationSignal, new Callable<List<KeyValue>>() {
            public List<KeyValue> call() throws Exception {
                final Cursor cursor = b_2.b(database, statement, false, null);
                try {
                    // Column positions are resolved by name once, before iterating rows.
                    final int rowKey = h.i0(cursor, "key");
                    final int rowValue = h.i0(cursor, "value");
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
                    statement.p();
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
    public Object clearContacts(d<? super o> $continuation) {
        return f.b(database, true, new Callable<o>() {
            @Override
            public o call() throws Exception {
                // The statement is obtained before database.c(), so both the failure and success
                // paths can reach it.
                final s.x.a.f statement = clearStatement.a();
                database.c();
                final o result;
                try {
                    statement.executeUpdateDelete();
                    database.p();
                    result = o.a;
                } catch (Throwable e) {
                    database.f();
                    clearStatement.d(statement);
                    throw e;
                }
                // Runs only on success, because the failure path has already made this call before
                // rethrowing.
                database.f();
                // Free the shared statement again if it is the cached one
                if (statement == clearStatement.c) {
                    clearStatement.a.set(false);
                }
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
    public Object insertContacts(KeyValue[] contacts, d<? super o> $continuation) {
        return f.b(database, true, new Callable<o>() {

            @Override
            public o call() throws Exception {
                database.c();
                try {
                    // If inserting throws, database.p() is skipped while database.f() in finally
                    // still runs.
                    insertionAdapter.f(contacts);
                    database.p();
                    return o.a;
                } finally {
                    database.f();
                }
            }

        }, $continuation);
    }
}
