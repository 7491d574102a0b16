/*
 * Saves and loads TranslationItem entries in the Translations table. Each entry is a text key plus
 * a TranslationLanguages object that the shared ValueConverter stores as JSON. insertServices
 * writes a batch in one transaction, replacing rows whose key conflicts, and getAllServices reads
 * every row back. Both complete through the Continuation passed in.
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

import app.bundle.action.TranslationItem;
import app.storage.room.converters.ValueConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class TranslationDaoImpl implements ServiceDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<TranslationItem> insertionAdapter;

    public final ValueConverter converter = new ValueConverter();

    public TranslationDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TranslationItem>(database) {
            @Override
            public String createQuery() {
                // When key is the table's primary or unique key, OR REPLACE makes writing an
                // existing key overwrite that row's languages instead of raising a constraint
                // error.
                return "INSERT OR REPLACE INTO `Translations` (`key`,`languages`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TranslationItem value) {
                // A null key is bound as SQL NULL and is read back as null through the isNull
                // check in getAllServices.
                if (value.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getKey());
                }
                // A value that fails to serialize is logged and stored as NULL
                final ValueConverter _converter = TranslationDaoImpl.this.converter;
                final TranslationItem.TranslationLanguages _languages = value.getLanguages();
                String _tmp;
                try {
                    _tmp = _converter.toJson(_languages);
                } catch (Exception e) {
                    _converter.getLog().error("Error converting toJson value=" + _languages);
                    // Binding NULL lets the insert go on, so a batch in insertServices still
                    // commits, with only this row's languages column empty.
                    _tmp = null;
                }
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts the array under one transaction that commits only after every item is written; if
     * one throws, the finally rolls the whole batch back.
     */
    @Override
    public Object insertServices(final TranslationItem[] items, final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Reads every translation with no filter and no ordering; an empty table yields an empty list.
     */
    @Override
    public Object getAllServices(final Continuation<? super List<TranslationItem>> p1) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM Translations", 0);
        return CoroutinesRoom.execute(database, false,
                new CancellationSignal(), new Callable<List<TranslationItem>>() {
                    public List<TranslationItem> call() {
                        final Cursor _cursor = DBUtil.query(database, sql, false, null);
                        try {
                            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                            final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
                            final List<TranslationItem> _result = new ArrayList<TranslationItem>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final String _tmpKey;
                                if (_cursor.isNull(_cursorIndexOfKey)) {
                                    _tmpKey = null;
                                } else {
                                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                                }
                                final TranslationItem.TranslationLanguages _tmpLanguages;
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfLanguages)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfLanguages);
                                }
                                // A NULL languages column reaches fromJson as null, and the
                                // converter decides what that becomes. An exception from fromJson
                                // propagates after the finally closes the cursor.
                                _tmpLanguages = converter.fromJson(_tmp);
                                _result.add(new TranslationItem(_tmpKey, _tmpLanguages));
                            }
                            return _result;
                        } finally {
                            // The cursor is closed before the query goes back to Room's pool, on
                            // both the normal and the exception path.
                            _cursor.close();
                            sql.release();
                        }
                    }
                }, p1);
    }
}
