/*
 * Stores BundleItem rows in the Bundles table of a Room database and reads them back through
 * several filtered queries. The constructor builds one insertion adapter and one shared DELETE
 * statement, both tied to the RoomDatabase held in __db. Every method hands its work to
 * CoroutinesRoom.execute and returns Object because it takes a coroutine Continuation. Writes run
 * inside explicit transactions. Reads acquire a pooled RoomSQLiteQuery, bind string arguments by
 * position, then map each cursor row column by column into a new BundleItem. Values that are not
 * plain strings or numbers pass through the two converter fields: as text on insert, and through
 * parse or fromJson calls on read.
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

import app.bundle.action.BundleItem;
import app.bundle.action.BundleUsage;
import app.storage.room.converters.JsonObjectConverter;
import app.storage.room.converters.SubBundleConverter;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A DAO for {@link BundleItem}
 */
public final class BundleDao implements PaymentDao {
    /**
     * On write, this converter serializes only the content column; type and recipientType are
     * written with name() directly. On read, all three come back through its parseStatus,
     * parseMode and parseSubBundle. One instance serves every call on this DAO, and its logger
     * records content values that fail to serialize.
     */
    public final SubBundleConverter typeConverters = new SubBundleConverter();
    /**
     * Handles the two JsonObject columns, transactionData and providerData, with toJson on insert
     * and fromJson on read. Unlike the content column, a failure in either of its calls is not
     * caught in this class.
     */
    public final JsonObjectConverter jsonConverters = new JsonObjectConverter();

    /**
     * Every adapter, shared statement and query in this class is bound to this database, and the
     * transactions and CoroutinesRoom.execute calls below all run against it.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insertPayments for every row. It pairs the
     * INSERT text from createQuery with the bind method that fills its fifteen placeholders.
     */
    public final EntityInsertionAdapter<BundleItem> __insertionAdapterOfEntityPayment;

    /**
     * SharedSQLiteStatement hands out a compiled statement through acquire. Each acquire must be
     * matched by a release, as clearPayments does in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Prepares the write statement holders up front; no SQL runs until one of the methods below is
     * called, and the queries themselves are built per call.
     */
    public BundleDao(final RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL and bind copies one BundleItem into the statement; the
        // adapter calls bind once for each row it inserts.
        this.__insertionAdapterOfEntityPayment = new EntityInsertionAdapter<BundleItem>(__db) {
            @Override
            public String createQuery() {
                // Column order here fixes the placeholder numbers used by bind, 1 for id through
                // 15 for upsellPromo, so adding or moving a column means renumbering every bind
                // call. The id goes through nullif(?, 0): an id of 0 reaches SQLite as NULL, while
                // any other id, say 7, is written as given. OR REPLACE makes a row that clashes on
                // a unique key replace the stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `Bundles` (`id`,`type`,`priority`,`recipientType`,`provider`,`bundleTypeName`,`currency`,`planType`,`frequencyType`,`amount`,`content`,`transactionData`,`name`,`providerData`,`upsellPromo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders strictly by position. The explicit bindNull calls matter because
            // the adapter reuses one statement for all rows of an insert, and SQLite keeps a
            // slot's earlier binding until it is overwritten, so skipping one would carry the
            // previous row's value over.
            @Override
            public void bind(SupportSQLiteStatement stmt, BundleItem value) {
                // The id is bound without a null check; the nullif in the query text is what turns
                // 0 into NULL.
                stmt.bindLong(1, value.getId());
                // type is stored as the text returned by name(), and a null type leaves column 2
                // NULL. On read it is not turned back with valueOf but through
                // typeConverters.parseStatus.
                final BundleItem.BundleKind _tmpType = value.getType();
                final String _tmp;
                if (_tmpType != null) {
                    _tmp = _tmpType.name();
                } else {
                    _tmp = null;
                }
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // priority is nullable, so a missing value stays NULL rather than becoming 0; the
                // queries sort on this column, and the reads map NULL back to a null Integer.
                if (value.getPriority() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getPriority());
                }
                // recipientType is stored as its name() text in column 4. The queries compare this
                // column with recipientType!=?, so the string passed to them has to use the same
                // spelling for the exclusion to take effect.
                final BundleItem.RecipientType _tmpRecipientType = value.getRecipientType();
                final String _tmp_1;
                if (_tmpRecipientType != null) {
                    _tmp_1 = _tmpRecipientType.name();
                } else {
                    _tmp_1 = null;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                // Columns 5 to 10 are plain strings copied as they are, with null kept as NULL.
                // amount is stored as text here even though getPaymentsByRange sorts on it
                // numerically.
                if (value.getProvider() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProvider());
                }
                if (value.getBundleTypeName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBundleTypeName());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCurrency());
                }
                if (value.getPlanType() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPlanType());
                }
                if (value.getFrequencyType() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFrequencyType());
                }
                if (value.getAmount() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAmount());
                }
                // A content value that cannot be serialized is logged and stored as NULL
                final BundleUsage _tmpContent = value.getContent();
                // Starting at null is what lets a failed toJson fall through to the bindNull below
                // while the rest of the row is still bound and inserted.
                String _tmp_2 = null;
                try {
                    _tmp_2 = BundleDao.this.typeConverters.toJson(_tmpContent);
                } catch (Exception e) {
                    BundleDao.this.typeConverters.getLog().error("Error converting toJson value=" + _tmpContent);
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
                // transactionData is serialized without a catch. An exception from toJson leaves
                // bind, stops the insert and, inside insertPayments, rolls back every row of that
                // call because setTransactionSuccessful is never reached.
                final String _tmp_3 = BundleDao.this.jsonConverters.toJson(value.getTransactionData());
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                if (value.getName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getName());
                }
                // providerData follows the same unguarded path as transactionData, ending up in
                // column 14, or NULL when toJson returns null.
                final String _tmp_4 = BundleDao.this.jsonConverters.toJson(value.getProviderData());
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                // upsellPromo is kept as an integer, true as 1 and false as 0; every read treats
                // any nonzero value as true.
                final int _tmp_5 = value.getUpsellPromo() ? 1 : 0;
                stmt.bindLong(15, _tmp_5);
            }
        };
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of Bundles is removed whatever its provider, type
                // or plan.
                final String _query = "DELETE FROM Bundles";
                return _query;
            }
        };
    }

    /**
     * Writes every element of rows in one transaction, so either all of them are stored or, if any
     * bind or insert throws, none are. An empty array opens and commits an empty transaction and
     * changes nothing. The Unit result completes the caller's suspended call.
     */
    @Override
    public Object insertPayments(final BundleItem[] rows,
            final Continuation<? super Unit> $completion) {
        // The true argument tells CoroutinesRoom.execute the block runs in a transaction; the
        // Callable's return value becomes the result of the suspended call.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The transaction opens before the adapter touches the statement, so a failure on
                // the third row of five also undoes the first two.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfEntityPayment.insert(rows);
                    // Reached only after every row was inserted; when an exception skips this
                    // line, endTransaction in finally rolls the whole batch back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes all rows of Bundles inside a transaction and returns Unit; on an empty table the
     * DELETE affects zero rows and still succeeds.
     */
    @Override
    public Object clearPayments(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired before the transaction opens and released only in
                // finally after the transaction closes, so it is handed back even when
                // executeUpdateDelete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // The count of deleted rows returned here is not used; callers only learn that
                    // the delete finished.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release is the last step, after endTransaction, so the shared statement is
                    // returned to its holder on both the success and the failure path.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns at most one BundleItem per distinct planType among rows whose recipientType differs
     * from the given one and whose bundleTypeName equals productType. Example: rows (plan A,
     * priority 2), (A, 1) and (B, 3) give two items, one for A and one for B. With SELECT * and
     * GROUP BY, SQLite takes the other columns of each item from one row of its group, not
     * necessarily the lowest-priority one. The groups are then sorted by that row's priority,
     * ascending, NULL priorities first.
     */
    @Override
    public Object getPaymentsByStatus(final String recipientType, final String productType,
            Continuation<? super List<BundleItem>> $completion) {
        // The 2 passed to acquire is the number of placeholders and must match the ? count in the
        // SQL. acquire takes the object from a shared pool, which is why release in the finally
        // below hands it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bundles WHERE recipientType!=? AND bundleTypeName=? GROUP BY planType ORDER BY priority ASC", 2);
        int _argIndex = 1;
        // A null recipientType binds NULL, and recipientType != NULL is never true in SQL, so the
        // list comes back empty instead of the filter being skipped. Rows whose stored
        // recipientType is NULL are never returned by this test either.
        if (recipientType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recipientType);
        }
        _argIndex = 2;
        // productType is compared with the bundleTypeName column; a null here also matches
        // nothing, because bundleTypeName = NULL is never true.
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        // Created for each call and passed to CoroutinesRoom.execute so that cancelling the
        // calling coroutine calls cancel on this signal.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false means no transaction is opened for this read; the Callable runs on Room's query
        // executor and its list becomes the value of the suspended call.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BundleItem>>() {
            @Override
            public List<BundleItem> call() throws Exception {
                // The cursor and the pooled statement are both released in finally, even if
                // mapping a row throws part way through the loop.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once before the loop rather than once
                    // per row. getColumnIndexOrThrow throws if SELECT * no longer yields a column
                    // of that name, which turns a table mismatch into an immediate error.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientType");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfBundleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleTypeName");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
                    final int _cursorIndexOfFrequencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyType");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfProviderData = CursorUtil.getColumnIndexOrThrow(_cursor, "providerData");
                    final int _cursorIndexOfUpsellPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "upsellPromo");
                    // Sized from getCount so the list need not grow; an empty cursor yields an
                    // empty list, never null.
                    final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final BundleItem.BundleKind _tmpType;
                        final String _tmp;
                        // Each nullable column is checked with isNull before reading, so a NULL
                        // cell reaches the converter or the constructor as null rather than as a
                        // default value.
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        // The stored type text, or null, goes through typeConverters.parseStatus;
                        // how unknown text or null is handled is decided by that converter, not
                        // here.
                        _tmpType = BundleDao.this.typeConverters.parseStatus(_tmp);
                        final Integer _tmpPriority;
                        // getInt returns a primitive and cannot express NULL, so the isNull check
                        // is what keeps a missing priority as a null Integer.
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final BundleItem.RecipientType _tmpRecipientType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRecipientType);
                        }
                        // recipientType text is turned back through parseMode, the read-side
                        // counterpart of the name() call used in bind.
                        _tmpRecipientType = BundleDao.this.typeConverters.parseMode(_tmp_1);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        final String _tmpBundleTypeName;
                        if (_cursor.isNull(_cursorIndexOfBundleTypeName)) {
                            _tmpBundleTypeName = null;
                        } else {
                            _tmpBundleTypeName = _cursor.getString(_cursorIndexOfBundleTypeName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpPlanType;
                        if (_cursor.isNull(_cursorIndexOfPlanType)) {
                            _tmpPlanType = null;
                        } else {
                            _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                        }
                        final String _tmpFrequencyType;
                        if (_cursor.isNull(_cursorIndexOfFrequencyType)) {
                            _tmpFrequencyType = null;
                        } else {
                            _tmpFrequencyType = _cursor.getString(_cursorIndexOfFrequencyType);
                        }
                        final String _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                        }
                        final BundleUsage _tmpContent;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfContent);
                        }
                        // content text goes back through parseSubBundle. A NULL column, including
                        // one written after a failed toJson in bind, reaches it as null.
                        _tmpContent = BundleDao.this.typeConverters.parseSubBundle(_tmp_2);
                        final JsonObject _tmpTransactionData;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfTransactionData)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfTransactionData);
                        }
                        // transactionData and, below, providerData are rebuilt as JsonObject by
                        // jsonConverters.fromJson, with NULL passed in as null.
                        _tmpTransactionData = BundleDao.this.jsonConverters.fromJson(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final JsonObject _tmpProviderData;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfProviderData)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfProviderData);
                        }
                        _tmpProviderData = BundleDao.this.jsonConverters.fromJson(_tmp_4);
                        final boolean _tmpUpsellPromo;
                        final int _tmp_5;
                        // upsellPromo is read without a null check, and any nonzero integer counts
                        // as true, matching the 1 or 0 written by bind.
                        _tmp_5 = _cursor.getInt(_cursorIndexOfUpsellPromo);
                        _tmpUpsellPromo = _tmp_5 != 0;
                        // Arguments follow the same fifteen-column order as the INSERT. The
                        // constructor is positional, so swapping two of the String fields would
                        // still compile but place each value in the wrong field.
                        _result.add(new BundleItem(_tmpId, _tmpType, _tmpPriority, _tmpRecipientType, _tmpProvider, _tmpBundleTypeName, _tmpCurrency, _tmpPlanType, _tmpFrequencyType, _tmpAmount, _tmpContent, _tmpTransactionData, _tmpName, _tmpProviderData, _tmpUpsellPromo));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Narrows the getPaymentsByStatus filter to one planType and groups by frequencyType,
     * returning at most one item per frequency, ordered by priority. Example: for plan P with rows
     * of frequency M (priority 1), M (priority 4) and Y (priority 2), two items come back, one for
     * M and one for Y. Which M row supplies the item is SQLite's choice of a row from that group.
     */
    @Override
    public Object getPayments(final String recipientType, final String productType, final String planType,
            Continuation<? super List<BundleItem>> $completion) {
        // Three placeholders, bound in the order they appear in the SQL: recipientType,
        // productType, planType.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bundles WHERE recipientType!=? AND bundleTypeName=? AND planType=? GROUP BY frequencyType ORDER BY priority ASC", 3);
        int _argIndex = 1;
        if (recipientType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recipientType);
        }
        _argIndex = 2;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        _argIndex = 3;
        // A null planType binds NULL, and planType = NULL matches no row, so the whole result is
        // empty.
        if (planType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, planType);
        }
        // As in getPaymentsByStatus, the signal lets a cancelled coroutine signal this read.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BundleItem>>() {
            @Override
            public List<BundleItem> call() throws Exception {
                // Mapping from here on is the same as in getPaymentsByStatus. A change to the
                // table's columns has to be made in every query method of this class, and in bind.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientType");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfBundleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleTypeName");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
                    final int _cursorIndexOfFrequencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyType");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfProviderData = CursorUtil.getColumnIndexOrThrow(_cursor, "providerData");
                    final int _cursorIndexOfUpsellPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "upsellPromo");
                    // An empty list is returned when no plan and frequency combination matches;
                    // callers never receive null.
                    final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final BundleItem.BundleKind _tmpType;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        // Type, recipientType and content are rebuilt by the same converter calls
                        // as in the other queries, so a row reads back identically whichever query
                        // returns it.
                        _tmpType = BundleDao.this.typeConverters.parseStatus(_tmp);
                        final Integer _tmpPriority;
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final BundleItem.RecipientType _tmpRecipientType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRecipientType);
                        }
                        _tmpRecipientType = BundleDao.this.typeConverters.parseMode(_tmp_1);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        final String _tmpBundleTypeName;
                        if (_cursor.isNull(_cursorIndexOfBundleTypeName)) {
                            _tmpBundleTypeName = null;
                        } else {
                            _tmpBundleTypeName = _cursor.getString(_cursorIndexOfBundleTypeName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpPlanType;
                        if (_cursor.isNull(_cursorIndexOfPlanType)) {
                            _tmpPlanType = null;
                        } else {
                            _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                        }
                        final String _tmpFrequencyType;
                        if (_cursor.isNull(_cursorIndexOfFrequencyType)) {
                            _tmpFrequencyType = null;
                        } else {
                            _tmpFrequencyType = _cursor.getString(_cursorIndexOfFrequencyType);
                        }
                        final String _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                        }
                        final BundleUsage _tmpContent;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfContent);
                        }
                        _tmpContent = BundleDao.this.typeConverters.parseSubBundle(_tmp_2);
                        final JsonObject _tmpTransactionData;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfTransactionData)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfTransactionData);
                        }
                        _tmpTransactionData = BundleDao.this.jsonConverters.fromJson(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final JsonObject _tmpProviderData;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfProviderData)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfProviderData);
                        }
                        _tmpProviderData = BundleDao.this.jsonConverters.fromJson(_tmp_4);
                        final boolean _tmpUpsellPromo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfUpsellPromo);
                        _tmpUpsellPromo = _tmp_5 != 0;
                        // The item is built with all fifteen column values from this row, in the
                        // column order of the INSERT.
                        _result.add(new BundleItem(_tmpId, _tmpType, _tmpPriority, _tmpRecipientType, _tmpProvider, _tmpBundleTypeName, _tmpCurrency, _tmpPlanType, _tmpFrequencyType, _tmpAmount, _tmpContent, _tmpTransactionData, _tmpName, _tmpProviderData, _tmpUpsellPromo));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns every row for one provider, plan and frequency whose recipientType is not the given
     * one, sorted by the numeric size of amount. There is no GROUP BY, so all matching rows come
     * back, not one per group.
     */
    @Override
    public Object getPaymentsByRange(final String recipientType, final String productType, final String planType,
            final String frequencyType, final String currentProvider,
            Continuation<? super List<BundleItem>> $completion) {
        // ORDER BY ABS(amount) converts the stored amount text to a number and sorts on its
        // absolute value, so amounts -20, 5 and 10 come out as 5, 10, -20. Text that SQLite cannot
        // read as a number sorts as 0, and a NULL amount gives NULL, which sorts before any
        // number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bundles WHERE provider=? AND recipientType!=? AND bundleTypeName=? AND planType=? AND frequencyType=? ORDER BY ABS(amount) ASC", 5);
        // Bind order follows the SQL, not the parameter list. currentProvider, last among the
        // strings in the signature, fills placeholder 1 because provider=? comes first;
        // recipientType, productType, planType and frequencyType fill 2 to 5.
        int _argIndex = 1;
        // A null currentProvider binds NULL, and provider = NULL matches no row, so the result is
        // empty.
        if (currentProvider == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currentProvider);
        }
        _argIndex = 2;
        if (recipientType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recipientType);
        }
        _argIndex = 3;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        _argIndex = 4;
        if (planType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, planType);
        }
        _argIndex = 5;
        // Likewise, a null frequencyType makes frequencyType = NULL false for every row and the
        // list empty.
        if (frequencyType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, frequencyType);
        }
        // The signal is cancelled with the caller's coroutine, as in the other read methods.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BundleItem>>() {
            @Override
            public List<BundleItem> call() throws Exception {
                // Cursor and statement are released in finally here too, after the rows have been
                // copied into the list.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientType");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfBundleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleTypeName");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
                    final int _cursorIndexOfFrequencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyType");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfProviderData = CursorUtil.getColumnIndexOrThrow(_cursor, "providerData");
                    final int _cursorIndexOfUpsellPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "upsellPromo");
                    // The list keeps the order of the cursor, smallest absolute amount first.
                    final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final BundleItem.BundleKind _tmpType;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = BundleDao.this.typeConverters.parseStatus(_tmp);
                        final Integer _tmpPriority;
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final BundleItem.RecipientType _tmpRecipientType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRecipientType);
                        }
                        _tmpRecipientType = BundleDao.this.typeConverters.parseMode(_tmp_1);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        final String _tmpBundleTypeName;
                        if (_cursor.isNull(_cursorIndexOfBundleTypeName)) {
                            _tmpBundleTypeName = null;
                        } else {
                            _tmpBundleTypeName = _cursor.getString(_cursorIndexOfBundleTypeName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpPlanType;
                        if (_cursor.isNull(_cursorIndexOfPlanType)) {
                            _tmpPlanType = null;
                        } else {
                            _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                        }
                        final String _tmpFrequencyType;
                        if (_cursor.isNull(_cursorIndexOfFrequencyType)) {
                            _tmpFrequencyType = null;
                        } else {
                            _tmpFrequencyType = _cursor.getString(_cursorIndexOfFrequencyType);
                        }
                        final String _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            // amount is read back as the same text that bind stored; the numeric
                            // conversion exists only inside the ORDER BY.
                            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                        }
                        final BundleUsage _tmpContent;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfContent);
                        }
                        _tmpContent = BundleDao.this.typeConverters.parseSubBundle(_tmp_2);
                        final JsonObject _tmpTransactionData;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfTransactionData)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfTransactionData);
                        }
                        _tmpTransactionData = BundleDao.this.jsonConverters.fromJson(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final JsonObject _tmpProviderData;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfProviderData)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfProviderData);
                        }
                        _tmpProviderData = BundleDao.this.jsonConverters.fromJson(_tmp_4);
                        final boolean _tmpUpsellPromo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfUpsellPromo);
                        _tmpUpsellPromo = _tmp_5 != 0;
                        // Each row becomes its own item; nothing here removes duplicate rows.
                        _result.add(new BundleItem(_tmpId, _tmpType, _tmpPriority, _tmpRecipientType, _tmpProvider, _tmpBundleTypeName, _tmpCurrency, _tmpPlanType, _tmpFrequencyType, _tmpAmount, _tmpContent, _tmpTransactionData, _tmpName, _tmpProviderData, _tmpUpsellPromo));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns one item per distinct bundleTypeName among rows whose recipientType is not the given
     * one, ordered by priority ascending. Rows with a NULL bundleTypeName fall into one group of
     * their own. With SELECT * and no aggregate, the other columns of each item come from a row
     * SQLite picks from its group.
     */
    @Override
    public Object getPaymentsByAccount(final String recipientType,
            Continuation<? super List<BundleItem>> $completion) {
        // One placeholder, so the count passed to acquire is 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bundles WHERE recipientType!=? GROUP BY bundleTypeName ORDER BY priority ASC", 1);
        int _argIndex = 1;
        // Passing null binds NULL, and recipientType != NULL is never true, so the list is empty.
        if (recipientType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recipientType);
        }
        // The per-call signal follows the same cancellation pattern as the other reads.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BundleItem>>() {
            @Override
            public List<BundleItem> call() throws Exception {
                // The query runs outside a transaction, as requested by the false argument to
                // execute above.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientType");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfBundleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleTypeName");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
                    final int _cursorIndexOfFrequencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyType");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfProviderData = CursorUtil.getColumnIndexOrThrow(_cursor, "providerData");
                    final int _cursorIndexOfUpsellPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "upsellPromo");
                    // With three rows sharing one bundleTypeName and two with another, this cursor
                    // holds two rows, so the list gets two items.
                    final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final BundleItem.BundleKind _tmpType;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = BundleDao.this.typeConverters.parseStatus(_tmp);
                        final Integer _tmpPriority;
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final BundleItem.RecipientType _tmpRecipientType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRecipientType);
                        }
                        _tmpRecipientType = BundleDao.this.typeConverters.parseMode(_tmp_1);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        final String _tmpBundleTypeName;
                        if (_cursor.isNull(_cursorIndexOfBundleTypeName)) {
                            _tmpBundleTypeName = null;
                        } else {
                            _tmpBundleTypeName = _cursor.getString(_cursorIndexOfBundleTypeName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpPlanType;
                        if (_cursor.isNull(_cursorIndexOfPlanType)) {
                            _tmpPlanType = null;
                        } else {
                            _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                        }
                        final String _tmpFrequencyType;
                        if (_cursor.isNull(_cursorIndexOfFrequencyType)) {
                            _tmpFrequencyType = null;
                        } else {
                            _tmpFrequencyType = _cursor.getString(_cursorIndexOfFrequencyType);
                        }
                        final String _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                        }
                        final BundleUsage _tmpContent;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfContent);
                        }
                        _tmpContent = BundleDao.this.typeConverters.parseSubBundle(_tmp_2);
                        final JsonObject _tmpTransactionData;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfTransactionData)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfTransactionData);
                        }
                        _tmpTransactionData = BundleDao.this.jsonConverters.fromJson(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final JsonObject _tmpProviderData;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfProviderData)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfProviderData);
                        }
                        _tmpProviderData = BundleDao.this.jsonConverters.fromJson(_tmp_4);
                        final boolean _tmpUpsellPromo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfUpsellPromo);
                        _tmpUpsellPromo = _tmp_5 != 0;
                        // The item is built in the same positional order as in every other query
                        // method.
                        _result.add(new BundleItem(_tmpId, _tmpType, _tmpPriority, _tmpRecipientType, _tmpProvider, _tmpBundleTypeName, _tmpCurrency, _tmpPlanType, _tmpFrequencyType, _tmpAmount, _tmpContent, _tmpTransactionData, _tmpName, _tmpProviderData, _tmpUpsellPromo));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns all rows of one bundleTypeName whose provider differs from the given provider and
     * whose recipientType differs from the given one, sorted by priority with NULLs first. Rows
     * whose stored provider is NULL never satisfy provider!=?, so they are left out even when the
     * argument names another provider.
     */
    @Override
    public Object getPaymentsByDate(final String recipientType, final String productType, final String provider,
            Continuation<? super List<BundleItem>> $completion) {
        // Bind order is provider, recipientType, productType, matching the three ? in the text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bundles WHERE provider!=? AND recipientType!=? AND bundleTypeName=? ORDER BY priority ASC", 3);
        int _argIndex = 1;
        // A null provider makes provider != NULL unknown for every row, so the result is empty; a
        // null recipientType has the same effect.
        if (provider == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, provider);
        }
        _argIndex = 2;
        if (recipientType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recipientType);
        }
        _argIndex = 3;
        if (productType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productType);
        }
        // As in the other reads, the signal is cancelled together with the calling coroutine.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BundleItem>>() {
            @Override
            public List<BundleItem> call() throws Exception {
                // The cursor and the pooled statement are released in finally once the rows have
                // been copied.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfRecipientType = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientType");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfBundleTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleTypeName");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfPlanType = CursorUtil.getColumnIndexOrThrow(_cursor, "planType");
                    final int _cursorIndexOfFrequencyType = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencyType");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionData");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfProviderData = CursorUtil.getColumnIndexOrThrow(_cursor, "providerData");
                    final int _cursorIndexOfUpsellPromo = CursorUtil.getColumnIndexOrThrow(_cursor, "upsellPromo");
                    // The list keeps the cursor order: ascending priority, NULL priorities first.
                    final List<BundleItem> _result = new ArrayList<BundleItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final BundleItem.BundleKind _tmpType;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        _tmpType = BundleDao.this.typeConverters.parseStatus(_tmp);
                        final Integer _tmpPriority;
                        if (_cursor.isNull(_cursorIndexOfPriority)) {
                            _tmpPriority = null;
                        } else {
                            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        }
                        final BundleItem.RecipientType _tmpRecipientType;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRecipientType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfRecipientType);
                        }
                        _tmpRecipientType = BundleDao.this.typeConverters.parseMode(_tmp_1);
                        final String _tmpProvider;
                        if (_cursor.isNull(_cursorIndexOfProvider)) {
                            _tmpProvider = null;
                        } else {
                            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                        }
                        final String _tmpBundleTypeName;
                        if (_cursor.isNull(_cursorIndexOfBundleTypeName)) {
                            _tmpBundleTypeName = null;
                        } else {
                            _tmpBundleTypeName = _cursor.getString(_cursorIndexOfBundleTypeName);
                        }
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpPlanType;
                        if (_cursor.isNull(_cursorIndexOfPlanType)) {
                            _tmpPlanType = null;
                        } else {
                            _tmpPlanType = _cursor.getString(_cursorIndexOfPlanType);
                        }
                        final String _tmpFrequencyType;
                        if (_cursor.isNull(_cursorIndexOfFrequencyType)) {
                            _tmpFrequencyType = null;
                        } else {
                            _tmpFrequencyType = _cursor.getString(_cursorIndexOfFrequencyType);
                        }
                        final String _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getString(_cursorIndexOfAmount);
                        }
                        final BundleUsage _tmpContent;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfContent);
                        }
                        _tmpContent = BundleDao.this.typeConverters.parseSubBundle(_tmp_2);
                        final JsonObject _tmpTransactionData;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfTransactionData)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfTransactionData);
                        }
                        _tmpTransactionData = BundleDao.this.jsonConverters.fromJson(_tmp_3);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final JsonObject _tmpProviderData;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfProviderData)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfProviderData);
                        }
                        _tmpProviderData = BundleDao.this.jsonConverters.fromJson(_tmp_4);
                        final boolean _tmpUpsellPromo;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfUpsellPromo);
                        _tmpUpsellPromo = _tmp_5 != 0;
                        // Rows are not grouped here, so each matching row becomes its own item in
                        // the result.
                        _result.add(new BundleItem(_tmpId, _tmpType, _tmpPriority, _tmpRecipientType, _tmpProvider, _tmpBundleTypeName, _tmpCurrency, _tmpPlanType, _tmpFrequencyType, _tmpAmount, _tmpContent, _tmpTransactionData, _tmpName, _tmpProviderData, _tmpUpsellPromo));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
