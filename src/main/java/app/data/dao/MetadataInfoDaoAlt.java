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
 * This class provides a second implementation of the ProfileDao interface
 * for managing database operations on the MetadataInfo table.
 *
 * It works the same way as MetadataInfoDaoImpl.
 */
public final class MetadataInfoDaoAlt implements ProfileDao {
    public final n database;
    public final j<KeyValuePair> insertionAdapter;

    /**
     * Constructs a new instance of MetadataInfoDaoAlt.
     *
     * @param database The database holding the MetadataInfo table.
     */
    public MetadataInfoDaoAlt(n database) {
        this.database = database;
        // Writing an existing key replaces the stored row through SQLite's OR REPLACE when a
        // uniqueness constraint is hit, rather than failing.
        this.insertionAdapter = new j<KeyValuePair>(database) {

            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `MetadataInfo` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void e(s.x.a.f statement, KeyValuePair entity) {
                // A null field is bound as SQL NULL so the two parameter positions never shift.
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
            public o call() throws Exception {
                database.c();
                try {
                    insertionAdapter.f(profiles);
                    // Reached only after all pairs are written. On an exception this is skipped,
                    // while database.f() in finally still runs.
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
        // Binding NULL here matches no row, because `key = NULL` is never true in SQL, so null is
        // returned.
        if (profileId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, profileId);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return f.a(database, false, cancellationSignal, new Callable<KeyValuePair>() {
            public KeyValuePair call() throws Exception {
                final Cursor cursor = b_2.b(database, statement, false, null);
                try {
                    final int rowKey = h.i0(cursor, "key");
                    final int rowValue = h.i0(cursor, "value");
                    final KeyValuePair result;
                    // Only the first row is used. Extra matches are ignored, and no match yields
                    // null.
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
                    // Executes on every path, closing the cursor even when a read throws.
                    cursor.close();
                    statement.p();
                }
            }

        }, $continuation);
    }
}
