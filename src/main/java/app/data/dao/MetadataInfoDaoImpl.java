package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.data.recent.KeyValuePair;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * This class is responsible for managing database operations on the MetadataInfo
 * table. It implements the ProfileDao interface.
 *
 */
public final class MetadataInfoDaoImpl implements ProfileDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<KeyValuePair> insertionAdapter;


    /**
     * Constructor for MetadataInfoDaoImpl.
     *
     * @param database The database holding the MetadataInfo table.
     */
    public MetadataInfoDaoImpl(RoomDatabase database) {
        this.database = database;
        // A key that collides on a uniqueness constraint replaces the stored row through SQLite's
        // OR REPLACE instead of failing the insert.
        this.insertionAdapter = new EntityInsertionAdapter<KeyValuePair>(database) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MetadataInfo` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KeyValuePair entity) {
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
    public Object insertProfiles(KeyValuePair[] profiles, Continuation<? super Unit> $continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(profiles);
                    // Reached only when every pair was written. If the write throws, this is
                    // skipped and database.f() in finally still runs.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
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
    public Object getProfileById(String profileId, Continuation<? super KeyValuePair> $continuation) {
        final String query = "SELECT * FROM MetadataInfo WHERE key=?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null id binds NULL. Since `key = NULL` is never true in SQL, the result is then null.
        if (profileId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, profileId);
        }
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal, new Callable<KeyValuePair>() {
            @Override
            public KeyValuePair call() throws Exception {
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    final int rowKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
                    final int rowValue = CursorUtil.getColumnIndexOrThrow(cursor, "value");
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
                    statement.release();
                }
            }

        }, $continuation);
    }
}
