/*
 * Stores and reads recent-contact rows in the RecentContacts table through Room, as an
 * implementation of SettingDao. The constructor builds three reusable statements once: an INSERT
 * OR REPLACE adapter and two DELETE statements. Each public method wraps its work in a Callable
 * that it hands to CoroutinesRoom.execute, so the caller suspends on the Continuation while the
 * database work runs. Write methods open their own transaction and end it in a finally block, so a
 * failing statement is rolled back. Read methods bind the itemType filter first, then map each
 * cursor row into a RecentContact, with the highest lastTimeUsed first.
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

import app.data.recent.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;

public final class RecentContactsDao implements SettingDao {
   /**
    * Every statement is compiled against this database, and every transaction is opened on it; all
    * methods share it.
    */
   public final RoomDatabase __db;
   /**
    * Writes whole RecentContact rows. Because the statement is INSERT OR REPLACE, a row that
    * collides on a unique constraint deletes the stored row and inserts the new one instead of
    * failing.
    */
   public final EntityInsertionAdapter<RecentContact> __insertionAdapterOfRecentContact;
   /**
    * This statement is compiled once and reused. Each call acquires it and must release it,
    * whether the call succeeds or throws.
    */
   public final SharedSQLiteStatement __preparedStmtOfClearSettings;
   /**
    * One DELETE statement with a single itemType placeholder. Both deleteSetting and
    * deleteSettingsByGroup use it.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteSettings;

   public RecentContactsDao(RoomDatabase __db) {
      this.__db = __db;
      // The index passed to each bind call is the position of the placeholder in createQuery.
      // Reordering the column list without renumbering the bind calls would write values into the
      // wrong columns.
      this.__insertionAdapterOfRecentContact = new EntityInsertionAdapter<RecentContact>(__db) {
         @Override
         public void bind(SupportSQLiteStatement stmt, RecentContact value) {
            // Each nullable field is checked before it is bound. A null value is stored as SQL
            // NULL, because bindString and bindLong need a value.
            if (value.getUuid() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getUuid());
            }

            if (value.getLabel() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getLabel());
            }

            if (value.getMsisdn() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getMsisdn());
            }

            if (value.getPhotoContactId() == null) {
               stmt.bindNull(4);
            } else {
               // photoContactId is a boxed Long. The null check above ensures unboxing for
               // bindLong cannot throw.
               stmt.bindLong(4, value.getPhotoContactId());
            }

            if (value.getItemType() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getItemType());
            }

            if (value.getShortCode() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getShortCode());
            }

            if (value.getBillReference() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getBillReference());
            }

            if (value.getIconUrl() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getIconUrl());
            }

            if (value.getBusinessType() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getBusinessType());
            }

            // lastTimeUsed is a primitive long, so it is always bound with no null branch. The
            // read queries sort on this column.
            stmt.bindLong(10, value.getLastTimeUsed());
         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `RecentContacts` (`uuid`,`label`,`msisdn`,`photoContactId`,`itemType`,`shortCode`,`billReference`,`iconUrl`,`businessType`,`lastTimeUsed`) VALUES (?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__preparedStmtOfClearSettings = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM RecentContacts";
         }
      };
      this.__preparedStmtOfDeleteSettings = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM RecentContacts WHERE itemType=?";
         }
      };
   }

   @Override
   public Object clearSettings(Continuation<? super Unit> continuation) {
      // The true argument runs the callable as a write on Room's transaction dispatcher. The
      // caller resumes with Unit, or with the thrown exception.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The statement is acquired before the transaction begins, and the finally block
            // releases it even when the delete throws. This leaves it free for the next call.
            SupportSQLiteStatement _stmt = RecentContactsDao.this.__preparedStmtOfClearSettings.acquire();
            RecentContactsDao.this.__db.beginTransaction();

            Unit _result;
            try {
               // There is no WHERE clause, so this removes every row, whatever its itemType.
               _stmt.executeUpdateDelete();
               // setTransactionSuccessful is reached only if the delete did not throw. Otherwise
               // endTransaction rolls the delete back.
               RecentContactsDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               RecentContactsDao.this.__db.endTransaction();
               RecentContactsDao.this.__preparedStmtOfClearSettings.release(_stmt);
            }

            // The count of deleted rows from executeUpdateDelete is discarded. Callers get only
            // Unit.
            return _result;
         }
      }, continuation);
   }

   @Override
   public Object deleteSetting(final String itemType, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = RecentContactsDao.this.__preparedStmtOfDeleteSettings.acquire();
            // If itemType is null, the bound value is NULL. In SQL, "itemType = NULL" is never
            // true, so the delete removes nothing rather than removing untyped rows.
            String _itemType = itemType;
            if (_itemType == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _itemType);
            }

            // The parameter is bound before the transaction opens. The transaction then covers
            // only the delete itself.
            RecentContactsDao.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               RecentContactsDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               RecentContactsDao.this.__db.endTransaction();
               RecentContactsDao.this.__preparedStmtOfDeleteSettings.release(_stmt);
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object deleteSettingsByGroup(final String itemType, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // This runs the same shared DELETE ... WHERE itemType=? statement as deleteSetting,
            // with the same binding. For the same argument, both methods remove the same rows.
            SupportSQLiteStatement _stmt = RecentContactsDao.this.__preparedStmtOfDeleteSettings.acquire();
            String _itemType = itemType;
            if (_itemType == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, _itemType);
            }

            RecentContactsDao.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               RecentContactsDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               RecentContactsDao.this.__db.endTransaction();
               RecentContactsDao.this.__preparedStmtOfDeleteSettings.release(_stmt);
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getSettings(String itemType, Continuation<? super List<RecentContact>> continuation) {
      // The query is acquired from Room's pool and bound on the calling thread, before work is
      // dispatched. The 1 is its argument count. A null itemType matches no rows, so the result is
      // an empty list.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentContacts WHERE itemType=? ORDER BY lastTimeUsed DESC", 1);
      if (itemType == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, itemType);
      }

      // The false argument runs the read outside a transaction. The callable owns _statement from
      // this point on, and releases it in its finally block.
      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<RecentContact>>() {
         @Override
         public List<RecentContact> call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentContactsDao.this.__db, _statement, false, (CancellationSignal) null);

            List<RecentContact> _result;
            try {
               // Column positions are looked up once by name, before the loop. A missing column
               // throws at this point, so no partial list is built.
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
               int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
               int _cursorIndexOfPhotoContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoContactId");
               int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
               int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
               int _cursorIndexOfBillReference = CursorUtil.getColumnIndexOrThrow(_cursor, "billReference");
               int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
               int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
               int _cursorIndexOfLastTimeUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeUsed");
               // The list is sized to the cursor's row count, so it never grows during the loop.
               _result = new ArrayList<>(_cursor.getCount());
               // Rows arrive in query order. For example, stored lastTimeUsed values of 100, 300
               // and 200 come back as 300, 200, 100.
               while (_cursor.moveToNext()) {
                  String uuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                  String label = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                  String msisdn = _cursor.isNull(_cursorIndexOfMsisdn) ? null : _cursor.getString(_cursorIndexOfMsisdn);
                  // A NULL photoContactId stays null instead of becoming 0L, which keeps "no photo
                  // contact" distinct from id 0.
                  Long photoContactId = _cursor.isNull(_cursorIndexOfPhotoContactId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfPhotoContactId));
                  String type = _cursor.isNull(_cursorIndexOfItemType) ? null : _cursor.getString(_cursorIndexOfItemType);
                  String shortCode = _cursor.isNull(_cursorIndexOfShortCode) ? null : _cursor.getString(_cursorIndexOfShortCode);
                  String billReference = _cursor.isNull(_cursorIndexOfBillReference) ? null : _cursor.getString(_cursorIndexOfBillReference);
                  String iconUrl = _cursor.isNull(_cursorIndexOfIconUrl) ? null : _cursor.getString(_cursorIndexOfIconUrl);
                  String businessType = _cursor.isNull(_cursorIndexOfBusinessType) ? null : _cursor.getString(_cursorIndexOfBusinessType);
                  // lastTimeUsed is read as a primitive with no NULL check, which matches how the
                  // insert always binds it.
                  long lastTimeUsed = _cursor.getLong(_cursorIndexOfLastTimeUsed);
                  _result.add(new RecentContact(uuid, label, msisdn, photoContactId, type, shortCode, billReference, iconUrl, businessType, lastTimeUsed));
               }
            } finally {
               // The cursor is closed and the query returned to Room's pool even if mapping
               // throws. _statement must not be touched after release.
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getSettingsByGroup(String itemType, Continuation<? super List<RecentContact>> continuation) {
      // The SQL, the binding and the row mapping match getSettings, apart from whitespace. The
      // same itemType therefore yields the same ordered list.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM RecentContacts WHERE itemType=? ORDER BY lastTimeUsed DESC", 1);
      if (itemType == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, itemType);
      }

      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<RecentContact>>() {
         @Override
         public List<RecentContact> call() throws Exception {
            Cursor _cursor = DBUtil.query(RecentContactsDao.this.__db, _statement, false, (CancellationSignal) null);

            List<RecentContact> _result;
            try {
               int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
               int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
               int _cursorIndexOfMsisdn = CursorUtil.getColumnIndexOrThrow(_cursor, "msisdn");
               int _cursorIndexOfPhotoContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoContactId");
               int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
               int _cursorIndexOfShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "shortCode");
               int _cursorIndexOfBillReference = CursorUtil.getColumnIndexOrThrow(_cursor, "billReference");
               int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
               int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "businessType");
               int _cursorIndexOfLastTimeUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTimeUsed");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String uuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
                  String label = _cursor.isNull(_cursorIndexOfLabel) ? null : _cursor.getString(_cursorIndexOfLabel);
                  String msisdn = _cursor.isNull(_cursorIndexOfMsisdn) ? null : _cursor.getString(_cursorIndexOfMsisdn);
                  Long photoContactId = _cursor.isNull(_cursorIndexOfPhotoContactId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfPhotoContactId));
                  String type = _cursor.isNull(_cursorIndexOfItemType) ? null : _cursor.getString(_cursorIndexOfItemType);
                  String shortCode = _cursor.isNull(_cursorIndexOfShortCode) ? null : _cursor.getString(_cursorIndexOfShortCode);
                  String billReference = _cursor.isNull(_cursorIndexOfBillReference) ? null : _cursor.getString(_cursorIndexOfBillReference);
                  String iconUrl = _cursor.isNull(_cursorIndexOfIconUrl) ? null : _cursor.getString(_cursorIndexOfIconUrl);
                  String businessType = _cursor.isNull(_cursorIndexOfBusinessType) ? null : _cursor.getString(_cursorIndexOfBusinessType);
                  long lastTimeUsed = _cursor.getLong(_cursorIndexOfLastTimeUsed);
                  _result.add(new RecentContact(uuid, label, msisdn, photoContactId, type, shortCode, billReference, iconUrl, businessType, lastTimeUsed));
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object insertSettings(final RecentContact[] entities, Continuation<? super Unit> continuation) {
      // The true argument runs this batch on Room's transaction dispatcher, like the deletes
      // above.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The whole array is written in one transaction. If any row fails to bind or insert,
            // no row from the batch is kept. An empty array commits nothing.
            RecentContactsDao.this.__db.beginTransaction();

            Unit _result;
            try {
               // Rows are bound and executed one at a time, in array order. If two entries share a
               // key, the later one replaces the earlier.
               RecentContactsDao.this.__insertionAdapterOfRecentContact.insert(entities);
               RecentContactsDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               RecentContactsDao.this.__db.endTransaction();
            }

            return _result;
         }
      }, continuation);
   }
}
