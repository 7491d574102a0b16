package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.data.recent.KeyValuePair;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import q.o;
import q.r.d;
import s.b.a.j.h;
import s.u.f;
import s.u.j;
import s.u.n;
import s.u.p;
import s.u.w.b_2;

/**
 * This class is responsible for managing database operations on the MetadataInfo
 * table. It implements the ProfileDao interface.
 *
 */
public final class MetadataInfoDaoImpl implements ProfileDao {
    public final n database;
    public final j<KeyValuePair> insertionAdapter;


    /**
     * Constructor for MetadataInfoDaoImpl.
     *
     * @param database The database holding the MetadataInfo table.
     */
    public MetadataInfoDaoImpl(n database) {
        this.database = database;
        // A key that collides on a uniqueness constraint replaces the stored row through SQLite's
        // OR REPLACE instead of failing the insert.
        this.insertionAdapter = new j<KeyValuePair>(database) {

            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `MetadataInfo` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void e(s.x.a.f statement, KeyValuePair entity) {
                // Nulls are bound explicitly so positions 1 and 2 stay tied to `key` and `value`.
                final String key = entity.key;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }

                final String value = entity.value;
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }
            }
        };

        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts an array of entries into the MetadataInfo database table, replacing existing ones.
     *
     * @param profiles The array of KeyValuePair objects to be inserted.
     * @param $continuation Continuation callback for the coroutine.
     * @return Returns an object representing the result of the operation.
     */
    @Override
    public Object insertProfiles(KeyValuePair[] profiles, d<? super o> $continuation) {
        return f.b(database, true, new Callable<o>() {
            @Override
            public o call() throws Exception {
                database.c();
                try {
                    insertionAdapter.f(profiles);
                    // Reached only when every pair was written. If the write throws, this is
                    // skipped and database.f() in finally still runs.
                    database.p();
                    return o.a;
                } finally {
                    database.f();
                }
            }
        }, $continuation);
    }

    /**
     * Retrieves an entry by its key from the database.
     *
     * @param profileId The key of the entry to retrieve.
     * @param $continuation Continuation callback for the coroutine.
     * @return Returns an object representing the retrieved KeyValuePair object, or null if there is none.
     */
    @Override
    public Object getProfileById(String profileId, d<? super KeyValuePair> $continuation) {
        final String query = "SELECT * FROM MetadataInfo WHERE key=?";
        final p statement = p.m(query, 1);
        // A null id binds NULL. Since `key = NULL` is never true in SQL, the result is then null.
        if (profileId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, profileId);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return f.a(database, false, cancellationSignal, new Callable<KeyValuePair>() {
            @Override
            public KeyValuePair call() throws Exception {
                final Cursor cursor = b_2.b(database, statement, false, null);
                try {
                    final int rowKey = h.i0(cursor, "key");
                    final int rowValue = h.i0(cursor, "value");
                    final KeyValuePair result;
                    // Only the first matching row becomes a pair, and an empty cursor gives null.
                    if (cursor.moveToFirst()) {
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
                        result = new KeyValuePair(currentKey, currentValue);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // Runs on return and on exception, so the cursor never stays open.
                    cursor.close();
                    statement.p();
                }
            }

        }, $continuation);
    }
}
