/*
 * Stores string key/value rows in the AppPreferences table through Room, exposing each operation
 * as a suspend-style method that takes a Continuation and returns an Object. Reads build a
 * RoomSQLiteQuery, run it through CoroutinesRoom.execute without a transaction, map cursor rows
 * into KeyValueEntry objects, and release the cursor and query in a finally block. Writes run
 * inside a database transaction and go through the two adapters built once in the constructor.
 * Deletion matches rows by the key column alone.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.data.recent.KeyValueEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access object for the AppPreferences table. It saves, reads and
 * deletes preference entries.
 *
 * @fields database is the database holding the AppPreferences table
 * @fields insertionAdapter is a variable that inserts preferences entries
 * @fields deletionAdapter is a variable that deletes a preferences entry
 */
public final class AppPreferenceDao implements WalletDao {
    /**
     * Shared by both adapters and by all four methods; every transaction begun below is opened and
     * closed on this instance.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<KeyValueEntry> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<KeyValueEntry> deletionAdapter;

    /**
     * AppPreferenceDao primary constructor
     *
     * @param database is the database holding the AppPreferences table
     */
    public AppPreferenceDao(RoomDatabase database) {
        this.database = database;

        // Builds an INSERT OR REPLACE statement, so an insert that conflicts with an existing
        // row's unique constraint overwrites that row instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<KeyValueEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AppPreferences` (`key`,`value`) VALUES (?,?)";
            }

            // Binds one entity to the two placeholders in column order, key then value; null
            // fields are bound with bindNull rather than passed to bindString.
            @Override
            public void bind(SupportSQLiteStatement statement, KeyValueEntry entity) {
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

        // Builds a delete keyed only on the key column, so the entity's value is ignored: an entry
        // with key "a" removes the stored "a" row whatever value it holds.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<KeyValueEntry>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AppPreferences` WHERE `key` = ?";
            }

            // Binds only placeholder 1; a null key binds NULL, and since `key = NULL` is never
            // true in SQL, such a delete removes no row.
            @Override
            public void bind(SupportSQLiteStatement statement, KeyValueEntry entity) {
                final String key = entity.key;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
            }
        };

        new AtomicBoolean(false);
    }

    /**
     * Reads all entries of the AppPreferences table.
     *
     * @return list of KeyValueEntry of appPreferences
     */
    @Override
    public Object getAllWallets(Continuation<? super List<KeyValueEntry>> $continuation) {
        final String query = "SELECT * FROM AppPreferences";
        // Acquires a pooled query with zero arguments; it must be released after use, which the
        // finally block below does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // The false flag runs this read outside a transaction; the cancellation signal lets Room
        // abort the query if the calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<List<KeyValueEntry>>() {
            public List<KeyValueEntry> call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Indexes are looked up by column name, so column order in the table does not
                    // matter, and a missing column throws instead of reading the wrong field.
                    final int rowKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int rowValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    final List<KeyValueEntry> result = new ArrayList<>(cursor.getCount());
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
                        final KeyValueEntry item = new KeyValueEntry(currentKey, currentValue);
                        result.add(item);
                    }
                    return result;
                } finally {
                    // Closing the cursor and releasing the statement in finally returns the pooled
                    // query even when reading a row throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, $continuation);
    }

    /**
     * A method that reads the preference stored under the provided key.
     *
     * @param preferenceId is the key identification of the preferences
     * @return KeyValueEntry of an appPreference based on the preferenceId provided,
     * or null if there is none
     */
    @Override
    public Object getWalletById(String preferenceId, Continuation<? super KeyValueEntry> $continuation) {
        // The key is bound as a parameter rather than joined into the SQL text, so any string,
        // including quotes, is matched literally.
        final String query = "SELECT * FROM AppPreferences WHERE key=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null id binds NULL; `key=NULL` matches no row, so the call then returns null.
        if (preferenceId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, preferenceId);
        }

        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<KeyValueEntry>() {
            public KeyValueEntry call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int rowKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int rowValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    final KeyValueEntry result;
                    // Only the first row is read; when the cursor is empty the result is null
                    // rather than an exception.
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
                        result = new KeyValueEntry(currentKey, currentValue);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, $continuation);
    }

    /**
     * A method responsible for inserting entries, replacing existing ones.
     *
     * @param keys are the value(preferences) for a key.
     * @return the unit result of the coroutine
     */
    @Override
    public Object insertWallets(KeyValueEntry[] keys, Continuation<? super Unit> $continuation) {
        // The true flag asks Room to run this callable as a transactional write rather than a
        // plain read.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                // Wrapping the whole array insert in one transaction makes it all-or-nothing: if
                // the third of five entries fails, none of the five remain stored.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(keys);
                    // Must run before endTransaction; if insert throws, this step is skipped and
                    // endTransaction in the finally block rolls the batch back.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $continuation);
    }

    /**
     * A method that deletes the preference stored under the key of the
     * provided entry.
     *
     * @param key is the entry whose key identifies the preference
     * @return null once the entry is deleted
     */
    @Override
    public Object deleteWallet(KeyValueEntry key, Continuation<? super Void> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Void>() {
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // Binds the entity's key and runs the delete; a key with no stored row deletes
                    // nothing and still completes normally.
                    deletionAdapter.handle(key);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Reached only when handle returned without throwing, after the transaction was
                // closed, and supplies the required Void result.
                return null;
            }
        }, $continuation);
    }
}
