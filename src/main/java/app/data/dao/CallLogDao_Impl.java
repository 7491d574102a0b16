/*
 * Maps GenericCallLog objects to rows of the GenericCallLog table and back, with each public
 * method returning a coroutine result through Room's CoroutinesRoom.execute. Writes go through
 * adapters and a shared statement built once in the constructor: inserts bind 21 columns in a
 * fixed order, and deletes match on the uuid column. Both read methods run a pooled query on a
 * cursor, look up every column index by name, and rebuild one GenericCallLog per row in the same
 * 21-value order. The bind order in the insert adapter, its column list, the cursor reads and the
 * constructor argument order must all stay in step.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.calllog.GenericCallLog;
import app.storage.room.converters.EmptyConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

/**
 * Room-style DAO for the GenericCallLog table, exposed through the ReceiptDao interface; every
 * operation suspends via the Continuation argument instead of blocking the caller.
 */
public final class CallLogDao_Impl implements ReceiptDao {
    /**
     * Database that owns every statement and query here; all transactions begin and end on it.
     */
    public final RoomDatabase __db;
    /**
     * Deletes one row per entity by its uuid; used for batch deletes.
     */
    public final EntityDeletionOrUpdateAdapter<GenericCallLog> __deletionAdapterOfGenericCallLog;
    /**
     * Writes whole GenericCallLog rows using INSERT OR REPLACE.
     */
    public final EntityInsertionAdapter<GenericCallLog> __insertionAdapterOfGenericCallLog;
    /**
     * Reusable compiled statement for deleting a single row by a raw uuid string, so no entity
     * object is needed.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;
    public final EmptyConverter __converters = new EmptyConverter();

    /**
     * Builds the two entity adapters and the shared delete statement once; their SQL is compiled
     * lazily by Room when first acquired.
     */
    public CallLogDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGenericCallLog = new EntityInsertionAdapter<GenericCallLog>(database) {
            // Binds one entity into the 21 placeholders of the insert query, in column order; each
            // nullable getter becomes SQL NULL rather than a string or number, so nothing here
            // throws on a missing field.
            @Override
            public void bind(SupportSQLiteStatement statement, GenericCallLog genericCallLog) {
                // The uuid is read once into a local so the null check and the bind see the same
                // value.
                String uuid = genericCallLog.getUuid();
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
                if (genericCallLog.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, genericCallLog.getSessionId());
                }
                if (genericCallLog.getMsisdn() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, genericCallLog.getMsisdn());
                }
                if (genericCallLog.getEnvironment() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, genericCallLog.getEnvironment());
                }
                if (genericCallLog.getAppConfigId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, genericCallLog.getAppConfigId());
                }
                if (genericCallLog.getApkVersion() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, genericCallLog.getApkVersion());
                }
                if (genericCallLog.getDeviceId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, genericCallLog.getDeviceId());
                }
                if (genericCallLog.getDeviceModel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, genericCallLog.getDeviceModel());
                }
                if (genericCallLog.getOperation() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, genericCallLog.getOperation());
                }
                if (genericCallLog.getRequestProperties() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, genericCallLog.getRequestProperties());
                }
                // Timestamps are boxed Longs; only a non-null value is unboxed, so a missing time
                // is stored as NULL instead of 0.
                if (genericCallLog.getRequestTime() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, genericCallLog.getRequestTime().longValue());
                }
                if (genericCallLog.getResponseProperties() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, genericCallLog.getResponseProperties());
                }
                if (genericCallLog.getResponseTime() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, genericCallLog.getResponseTime().longValue());
                }
                // the call status is stored by its code, a missing status as NULL
                GenericCallLog.CallStatus status = genericCallLog.getStatus();
                // For example, a status whose code is 3 is stored as the integer 3; a status whose
                // getCode returns null is also stored as NULL.
                Integer code = status != null ? status.getCode() : null;
                if (code == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, code.intValue());
                }
                if (genericCallLog.getConnectionStatus() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, genericCallLog.getConnectionStatus());
                }
                if (genericCallLog.getConnectionType() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, genericCallLog.getConnectionType());
                }
                if (genericCallLog.getCardCarrier() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, genericCallLog.getCardCarrier());
                }
                if (genericCallLog.getNetworkCarrier() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, genericCallLog.getNetworkCarrier());
                }
                if (genericCallLog.getRequestId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, genericCallLog.getRequestId());
                }
                // Slot 20 is the callLogType column in the query below, so the auxiliaryInfo value
                // lands in callLogType, and reads return it as the callLogType argument.
                String auxiliaryInfo = genericCallLog.getAuxiliaryInfo();
                if (auxiliaryInfo == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, auxiliaryInfo);
                }
                // Slot 21 is networkStatusInfo, the last column; adding a column means extending
                // this bind list, the column list and both cursor readers together.
                String networkStatusInfo = genericCallLog.getNetworkStatusInfo();
                if (networkStatusInfo == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, networkStatusInfo);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means inserting an entity that clashes with an existing row's key or
                // unique constraint overwrites that row rather than failing the batch.
                return "INSERT OR REPLACE INTO `GenericCallLog` (`uuid`,`sessionId`,`msisdn`,`applicationEnvironment`,`configAppId`,`apkVersion`,`deviceId`,`deviceModel`,`genericOperation`,`genericRequestProperties`,`genericRequestTimestamp`,`genericResponseProperties`,`responseTimestamp`,`genericCallStatus`,`connectionStatus`,`connectionType`,`cardCarrier`,`networkCarrier`,`requestId`,`callLogType`,`networkStatusInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only the uuid, so two entities with equal uuids but different other fields delete
        // the same row.
        this.__deletionAdapterOfGenericCallLog = new EntityDeletionOrUpdateAdapter<GenericCallLog>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, GenericCallLog genericCallLog) {
                String uuid = genericCallLog.getUuid();
                if (uuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, uuid);
                }
            }

            @Override
            public String createQuery() {
                // A null uuid binds NULL, and since NULL never equals anything in SQL, such an
                // entity deletes nothing.
                return "DELETE FROM `GenericCallLog` WHERE `uuid` = ?";
            }
        };
        new AtomicBoolean(false);
        // Same SQL as the deletion adapter, but driven by a bare string in deleteReceipt; acquire
        // and release must be paired so the compiled statement can be reused.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM GenericCallLog WHERE uuid=?";
            }
        };
    }

    @Override
    public Object deleteReceipts(final GenericCallLog[] genericCallLogs, Continuation<? super Void> continuation) {
        // The true flag asks Room to run the callable as a transaction, on its transaction
        // executor, and resume the continuation with the result.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Void>() {
            @Override
            public Void call() {
                // One transaction wraps the whole array, so either every listed row is deleted or,
                // if any delete throws, none are.
                CallLogDao_Impl.this.__db.beginTransaction();
                try {
                    // Runs the delete statement once per array element; an empty array executes
                    // nothing and the transaction commits with no change.
                    CallLogDao_Impl.this.__deletionAdapterOfGenericCallLog.handleMultiple(genericCallLogs);
                    CallLogDao_Impl.this.__db.setTransactionSuccessful();
                } finally {
                    // Ending without setTransactionSuccessful having run (an exception above)
                    // rolls the batch back.
                    CallLogDao_Impl.this.__db.endTransaction();
                }
                return null;
            }
        }, continuation);
    }

    @Override
    public Object insertReceipts(final GenericCallLog[] genericCallLogs, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CallLogDao_Impl.this.__db.beginTransaction();
                try {
                    // Binds and executes the insert once per element inside the surrounding
                    // transaction; a failure on any element rolls back the earlier ones too.
                    CallLogDao_Impl.this.__insertionAdapterOfGenericCallLog.insert(genericCallLogs);
                    CallLogDao_Impl.this.__db.setTransactionSuccessful();
                    // Returning inside try is fine: finally still ends the transaction after it
                    // was marked successful, so it commits before the value is delivered.
                    return Unit.INSTANCE;
                } finally {
                    CallLogDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteReceipt(final String uuid, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Takes the shared statement; it must be handed back through release on every
                // path, which both the catch block and the normal path below do.
                SupportSQLiteStatement statement = CallLogDao_Impl.this.__preparedStmtOfClear.acquire();
                String value = uuid;
                // A null uuid binds NULL, and the WHERE uuid=? test matches no row, so the call
                // completes without deleting anything.
                if (value == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value);
                }
                // Binding happens before the transaction begins; only execution is inside it.
                CallLogDao_Impl.this.__db.beginTransaction();
                Unit result;
                try {
                    statement.executeUpdateDelete();
                    CallLogDao_Impl.this.__db.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    CallLogDao_Impl.this.__db.endTransaction();
                    CallLogDao_Impl.this.__preparedStmtOfClear.release(statement);
                    throw throwable;
                }
                // Normal path: commit, then release the statement for reuse.
                CallLogDao_Impl.this.__db.endTransaction();
                CallLogDao_Impl.this.__preparedStmtOfClear.release(statement);
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getAllReceipts(Continuation<? super List<GenericCallLog>> continuation) {
        // Pooled query with zero bind arguments; it is released in the finally block once the
        // cursor is done.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM GenericCallLog", 0);
        // The false flag runs the read without a transaction, on Room's query executor; the
        // CancellationSignal lets coroutine cancellation abort the running query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<GenericCallLog>>() {
            @Override
            public List<GenericCallLog> call() {
                // The false argument asks for the cursor as returned rather than a copied one, and
                // the null means no cancellation signal is passed into this particular query call.
                Cursor cursor = DBUtil.query(CallLogDao_Impl.this.__db, query, false, null);
                try {
                    // Indexes are resolved once by column name before the loop; a missing column
                    // throws immediately instead of failing on the first row.
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int msisdnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
                    int environmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationEnvironment");
                    int configAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "configAppId");
                    int apkVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkVersion");
                    int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int deviceModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
                    int operationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericOperation");
                    int requestPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericRequestProperties");
                    int requestTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericRequestTimestamp");
                    int responsePropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericResponseProperties");
                    int responseTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "responseTimestamp");
                    int callStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericCallStatus");
                    int connectionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionStatus");
                    int connectionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionType");
                    int cardCarrierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardCarrier");
                    int networkCarrierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkCarrier");
                    int requestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
                    int callLogTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "callLogType");
                    int networkStatusInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkStatusInfo");
                    // The row count sizes the list up front; for zero rows the loop body never
                    // runs and an empty list is returned.
                    int count = cursor.getCount();
                    ArrayList arrayList = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        // Starts as null and is only overwritten when the column holds a value,
                        // matching the null checks used for the other columns.
                        String networkStatusInfo = null;
                        String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                        String sessionId = cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex);
                        String msisdn = cursor.isNull(msisdnIndex) ? null : cursor.getString(msisdnIndex);
                        String environment = cursor.isNull(environmentIndex) ? null : cursor.getString(environmentIndex);
                        String configAppId = cursor.isNull(configAppIdIndex) ? null : cursor.getString(configAppIdIndex);
                        String apkVersion = cursor.isNull(apkVersionIndex) ? null : cursor.getString(apkVersionIndex);
                        String deviceId = cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex);
                        String deviceModel = cursor.isNull(deviceModelIndex) ? null : cursor.getString(deviceModelIndex);
                        String operation = cursor.isNull(operationIndex) ? null : cursor.getString(operationIndex);
                        String requestProperties = cursor.isNull(requestPropertiesIndex) ? null : cursor.getString(requestPropertiesIndex);
                        Long requestTimestamp = cursor.isNull(requestTimestampIndex) ? null : Long.valueOf(cursor.getLong(requestTimestampIndex));
                        String responseProperties = cursor.isNull(responsePropertiesIndex) ? null : cursor.getString(responsePropertiesIndex);
                        Long responseTimestamp = cursor.isNull(responseTimestampIndex) ? null : Long.valueOf(cursor.getLong(responseTimestampIndex));
                        Integer callStatusCode = cursor.isNull(callStatusIndex) ? null : Integer.valueOf(cursor.getInt(callStatusIndex));
                        // The raw integer, or null for a NULL column, is turned into a CallStatus
                        // by the companion's fromCode; what it returns for null or unknown codes
                        // is decided there.
                        GenericCallLog.CallStatus status = GenericCallLog.CallStatus.Companion.fromCode(callStatusCode);
                        String connectionStatus = cursor.isNull(connectionStatusIndex) ? null : cursor.getString(connectionStatusIndex);
                        String connectionType = cursor.isNull(connectionTypeIndex) ? null : cursor.getString(connectionTypeIndex);
                        String cardCarrier = cursor.isNull(cardCarrierIndex) ? null : cursor.getString(cardCarrierIndex);
                        String networkCarrier = cursor.isNull(networkCarrierIndex) ? null : cursor.getString(networkCarrierIndex);
                        String requestId = cursor.isNull(requestIdIndex) ? null : cursor.getString(requestIdIndex);
                        // Reads the column that the insert adapter filled from getAuxiliaryInfo.
                        String callLogType = cursor.isNull(callLogTypeIndex) ? null : cursor.getString(callLogTypeIndex);
                        if (!cursor.isNull(networkStatusInfoIndex)) {
                            networkStatusInfo = cursor.getString(networkStatusInfoIndex);
                        }
                        // Constructor arguments follow the same 21-column order as the insert
                        // bind, with status already converted from its code.
                        arrayList.add(new GenericCallLog(uuid, sessionId, msisdn, environment, configAppId, apkVersion, deviceId, deviceModel, operation, requestProperties, requestTimestamp, responseProperties, responseTimestamp, status, connectionStatus, connectionType, cardCarrier, networkCarrier, requestId, callLogType, networkStatusInfo));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query goes back to the pool, on both success
                    // and exception.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getReceiptsByIds(long[] timestamps, Continuation<? super List<GenericCallLog>> continuation) {
        // The SQL is built at call time because the placeholder count depends on how many
        // timestamps are passed.
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM GenericCallLog WHERE genericRequestTimestamp > ");
        int length = timestamps.length;
        // Appends one placeholder per element, with a comma between neighbours; for example three
        // timestamps append three placeholders joined by two commas.
        for (int index = 0; index < length; index++) {
            builder.append("?");
            if (index < length - 1) {
                builder.append(",");
            }
        }
        // Acquires a pooled query sized for exactly length bind arguments, matching the
        // placeholders just appended.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), length + 0);
        int i = 1;
        // Binds the timestamps in array order to indexes starting at 1; with {100, 200, 300} the
        // values go to indexes 1, 2 and 3.
        for (long timestamp : timestamps) {
            query.bindLong(i, timestamp);
            i++;
        }
        // Binding is done before the callable runs, so the query is complete when the executor
        // picks it up.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<GenericCallLog>>() {
            @Override
            public List<GenericCallLog> call() {
                // Runs the same row-to-entity mapping as getAllReceipts; a change to one reader
                // must be repeated in the other.
                Cursor cursor = DBUtil.query(CallLogDao_Impl.this.__db, query, false, null);
                try {
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uuid");
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionId");
                    int msisdnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msisdn");
                    int environmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "applicationEnvironment");
                    int configAppIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "configAppId");
                    int apkVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkVersion");
                    int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
                    int deviceModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceModel");
                    int operationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericOperation");
                    int requestPropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericRequestProperties");
                    int requestTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericRequestTimestamp");
                    int responsePropertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericResponseProperties");
                    int responseTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "responseTimestamp");
                    int callStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genericCallStatus");
                    int connectionStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionStatus");
                    int connectionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionType");
                    int cardCarrierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardCarrier");
                    int networkCarrierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkCarrier");
                    int requestIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
                    int callLogTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "callLogType");
                    int networkStatusInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "networkStatusInfo");
                    int count = cursor.getCount();
                    ArrayList arrayList = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        String networkStatusInfo = null;
                        String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                        String sessionId = cursor.isNull(sessionIdIndex) ? null : cursor.getString(sessionIdIndex);
                        String msisdn = cursor.isNull(msisdnIndex) ? null : cursor.getString(msisdnIndex);
                        String environment = cursor.isNull(environmentIndex) ? null : cursor.getString(environmentIndex);
                        String configAppId = cursor.isNull(configAppIdIndex) ? null : cursor.getString(configAppIdIndex);
                        String apkVersion = cursor.isNull(apkVersionIndex) ? null : cursor.getString(apkVersionIndex);
                        String deviceId = cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex);
                        String deviceModel = cursor.isNull(deviceModelIndex) ? null : cursor.getString(deviceModelIndex);
                        String operation = cursor.isNull(operationIndex) ? null : cursor.getString(operationIndex);
                        String requestProperties = cursor.isNull(requestPropertiesIndex) ? null : cursor.getString(requestPropertiesIndex);
                        Long requestTimestamp = cursor.isNull(requestTimestampIndex) ? null : Long.valueOf(cursor.getLong(requestTimestampIndex));
                        String responseProperties = cursor.isNull(responsePropertiesIndex) ? null : cursor.getString(responsePropertiesIndex);
                        Long responseTimestamp = cursor.isNull(responseTimestampIndex) ? null : Long.valueOf(cursor.getLong(responseTimestampIndex));
                        Integer callStatusCode = cursor.isNull(callStatusIndex) ? null : Integer.valueOf(cursor.getInt(callStatusIndex));
                        // Same code-to-status conversion as on the full read.
                        GenericCallLog.CallStatus status = GenericCallLog.CallStatus.Companion.fromCode(callStatusCode);
                        String connectionStatus = cursor.isNull(connectionStatusIndex) ? null : cursor.getString(connectionStatusIndex);
                        String connectionType = cursor.isNull(connectionTypeIndex) ? null : cursor.getString(connectionTypeIndex);
                        String cardCarrier = cursor.isNull(cardCarrierIndex) ? null : cursor.getString(cardCarrierIndex);
                        String networkCarrier = cursor.isNull(networkCarrierIndex) ? null : cursor.getString(networkCarrierIndex);
                        String requestId = cursor.isNull(requestIdIndex) ? null : cursor.getString(requestIdIndex);
                        String callLogType = cursor.isNull(callLogTypeIndex) ? null : cursor.getString(callLogTypeIndex);
                        if (!cursor.isNull(networkStatusInfoIndex)) {
                            networkStatusInfo = cursor.getString(networkStatusInfoIndex);
                        }
                        // Same 21-argument order as the insert bind and the full read.
                        arrayList.add(new GenericCallLog(uuid, sessionId, msisdn, environment, configAppId, apkVersion, deviceId, deviceModel, operation, requestProperties, requestTimestamp, responseProperties, responseTimestamp, status, connectionStatus, connectionType, cardCarrier, networkCarrier, requestId, callLogType, networkStatusInfo));
                    }
                    return arrayList;
                } finally {
                    // Close then release, as in getAllReceipts, whether the read succeeds or
                    // throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
