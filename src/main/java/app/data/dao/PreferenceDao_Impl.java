/*
 * Stores KeyValueEntry objects as rows of the AppPreferences table, keyed on the key column. The
 * constructor builds an insert adapter (INSERT OR REPLACE over key and value) and a delete adapter
 * matching on key, and the public methods wrap them in Room transactions through
 * CoroutinesRoom.execute. The two readers run pooled queries, resolve the key and value column
 * indexes by name and rebuild entries from the cursor, returning either the first match or every
 * row. Every method suspends through its Continuation argument.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.recent.KeyValueEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

/**
 * Room-style DAO for the AppPreferences table, exposed through the WalletDao interface.
 */
public final class PreferenceDao_Impl implements WalletDao {
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<KeyValueEntry> __deletionAdapterOfKeyValueEntry;
    public final EntityInsertionAdapter<KeyValueEntry> __insertionAdapterOfKeyValueEntry;

    public PreferenceDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Binds key then value, with null fields stored as SQL NULL; OR REPLACE makes a second
        // insert under an existing key overwrite that row's value.
        this.__insertionAdapterOfKeyValueEntry = new EntityInsertionAdapter<KeyValueEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, KeyValueEntry keyValueEntry) {
                String key = keyValueEntry.key;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
                String value = keyValueEntry.value;
                if (value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `AppPreferences` (`key`,`value`) VALUES (?,?)";
            }
        };
        // Deletes by key only, so the entry's value has no effect on which row is removed.
        this.__deletionAdapterOfKeyValueEntry = new EntityDeletionOrUpdateAdapter<KeyValueEntry>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, KeyValueEntry keyValueEntry) {
                String key = keyValueEntry.key;
                if (key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, key);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `AppPreferences` WHERE `key` = ?";
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public Object insertWallets(final KeyValueEntry[] keyValueEntries, Continuation<? super Unit> continuation) {
        // Runs the whole array in one transaction on Room's transaction executor, so a failure on
        // any entry rolls back all of them.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                PreferenceDao_Impl.this.__db.beginTransaction();
                try {
                    PreferenceDao_Impl.this.__insertionAdapterOfKeyValueEntry.insert(keyValueEntries);
                    PreferenceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PreferenceDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteWallet(final KeyValueEntry keyValueEntry, Continuation<? super Void> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Void>() {
            @Override
            public Void call() {
                PreferenceDao_Impl.this.__db.beginTransaction();
                try {
                    // Executes the delete once for this entry; a key that matches no row still
                    // commits without error.
                    PreferenceDao_Impl.this.__deletionAdapterOfKeyValueEntry.handle(keyValueEntry);
                    PreferenceDao_Impl.this.__db.setTransactionSuccessful();
                } finally {
                    PreferenceDao_Impl.this.__db.endTransaction();
                }
                return null;
            }
        }, continuation);
    }

    @Override
    public Object getWalletById(final String key, Continuation<? super KeyValueEntry> continuation) {
        // Pooled query with one bind argument, released after the cursor in the callable.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppPreferences WHERE key=?", 1);
        // A null key binds NULL, which matches no row, so the result is null.
        if (key == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, key);
        }
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<KeyValueEntry>() {
            @Override
            public KeyValueEntry call() {
                // Runs outside a transaction on the query executor; the CancellationSignal lets
                // coroutine cancellation stop it.
                Cursor cursor = DBUtil.query(PreferenceDao_Impl.this.__db, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Only the first row is used; an empty cursor returns null rather than
                    // throwing.
                    return cursor.moveToFirst() ? new KeyValueEntry(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex)) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllWallets(Continuation<? super List<KeyValueEntry>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AppPreferences", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<KeyValueEntry>>() {
            @Override
            public List<KeyValueEntry> call() {
                Cursor cursor = DBUtil.query(PreferenceDao_Impl.this.__db, query, false, null);
                try {
                    int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
                    // Sized from the row count; no rows gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new KeyValueEntry(cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex), cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex)));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the pooled query is released, on both success
                    // and failure.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
