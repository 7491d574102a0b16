/*
 * Persists referral campaigns and their invites in two Room tables, ReferralCampaign and
 * ReferralCampaignInvites, as an implementation of AccountDao. Campaign rows store fields that are
 * not plain columns as text: the conversion event goes through a pair of private switch helpers,
 * and rewards and screens go through JSON converter objects held as fields. Invite rows store the
 * receiver as JSON and the status as the enum name. Writes run inside explicit transactions
 * through CoroutinesRoom.execute, and reads map cursor rows back through the same converters'
 * fromJson. The two tables are inserted, read and deleted by separate methods, so clearing
 * everything takes both deletes.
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

import app.bundle.action.InvitesEntry;
import app.bundle.action.ReferralCampaign;
import app.storage.room.converters.DetailConverter;
import app.storage.room.converters.ReferralCampaignScreenConverter;
import app.storage.room.converters.RewardsConverter;
import app.storage.room.converters.StubConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;

public final class ReferralCampaignDao implements AccountDao {
   public final StubConverter statusConverter = new StubConverter();
   /**
    * Each converter below is created once per DAO. The insert bind callbacks and the read
    * callables share it, so one instance handles both directions of a column.
    */
   public final RewardsConverter rewardsConverter = new RewardsConverter();
   public final ReferralCampaignScreenConverter screensConverter = new ReferralCampaignScreenConverter();
   public final DetailConverter receiverConverter = new DetailConverter();
   public final RoomDatabase __db;
   /**
    * Writes campaign rows with INSERT OR REPLACE. Re-inserting a campaign whose key is already
    * stored replaces the whole row, including its rewards and screens JSON.
    */
   public final EntityInsertionAdapter<ReferralCampaign> __insertionAdapterOfReferralCampaign;
   /**
    * Writes invite rows into their own table with INSERT OR REPLACE. It is independent of the
    * campaign adapter.
    */
   public final EntityInsertionAdapter<InvitesEntry> __insertionAdapterOfInvitesEntry;
   public final SharedSQLiteStatement __preparedStmtOfDeleteAllAccounts;
   public final SharedSQLiteStatement __preparedStmtOfClearAccounts;

   public ReferralCampaignDao(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfReferralCampaign = new EntityInsertionAdapter<ReferralCampaign>(__db) {
         @Override
         public void bind(SupportSQLiteStatement stmt, ReferralCampaign value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getNameKey() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getNameKey());
            }

            // The three dates are primitive longs, so they are always bound and never stored as
            // NULL.
            stmt.bindLong(3, value.getCreationDate());
            stmt.bindLong(4, value.getStartDate());
            stmt.bindLong(5, value.getEndDate());
            // The enum is stored through the private switch helper, not through name(). A constant
            // the helper does not handle throws IllegalArgumentException here, which aborts the
            // insert and rolls back its transaction.
            if (value.getConversionEvent() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, ReferralCampaignDao.this.__ConversionEvent_enumToString(value.getConversionEvent()));
            }

            if (value.getInviteMessageKey() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getInviteMessageKey());
            }

            RewardsConverter rewardsConverter = ReferralCampaignDao.this.rewardsConverter;
            List rewards = value.getRewards();
            String rewardsJson;
            // If the JSON conversion fails, the failure is logged and the column is stored as
            // NULL, so the row is still written. Later reads pass that NULL back into
            // rewardsConverter.fromJson.
            try {
               rewardsJson = rewardsConverter.toJson(rewards);
            } catch (Exception e) {
               rewardsConverter.getLog().error("Error converting toJson RewardsConverter=" + rewards);
               rewardsJson = null;
            }
            if (rewardsJson == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, rewardsJson);
            }

            ReferralCampaignScreenConverter screensConverter = ReferralCampaignDao.this.screensConverter;
            List screens = value.getScreens();
            // Starting from null means a failed conversion leaves this column NULL. That is the
            // same outcome as the explicit assignment in the rewards branch.
            String screensJson = null;
            try {
               screensJson = screensConverter.toJson(screens);
            } catch (Exception e) {
               screensConverter.getLog().error("Error converting toJson ReferralCampaignScreenConverter=" + screens);
            }
            if (screensJson == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, screensJson);
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ReferralCampaign` (`id`,`nameKey`,`creationDate`,`startDate`,`endDate`,`conversionEvent`,`inviteMessageKey`,`rewards`,`screens`) VALUES (?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfInvitesEntry = new EntityInsertionAdapter<InvitesEntry>(__db) {
         @Override
         public void bind(SupportSQLiteStatement stmt, InvitesEntry value) {
            if (value.getId() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getId());
            }

            if (value.getCampaignId() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getCampaignId());
            }

            // updateDate is a boxed Long, so an invite without a date is stored as NULL rather
            // than 0.
            if (value.getUpdateDate() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindLong(3, value.getUpdateDate());
            }

            DetailConverter receiverConverter = ReferralCampaignDao.this.receiverConverter;
            InvitesEntry.InvitesReceiver receiver = value.getReceiver();
            // This works like the rewards path: a receiver that cannot be serialized is logged and
            // stored as NULL instead of failing the insert.
            String receiverJson;
            try {
               receiverJson = receiverConverter.toJson(receiver);
            } catch (Exception e) {
               receiverConverter.getLog().error("Error converting toJson value=" + receiver);
               receiverJson = null;
            }
            if (receiverJson == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, receiverJson);
            }

            // The status is stored as its constant name. getAccountsByOwner reverses this by
            // matching names, so renaming a constant breaks the match for rows already stored.
            String statusName = value.getStatus() == null ? null : value.getStatus().name();
            if (statusName == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, statusName);
            }

         }

         @Override
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ReferralCampaignInvites` (`id`,`campaignId`,`updateDate`,`receiver`,`status`) VALUES (?,?,?,?,?)";
         }
      };
      this.__preparedStmtOfDeleteAllAccounts = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ReferralCampaignInvites";
         }
      };
      this.__preparedStmtOfClearAccounts = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM ReferralCampaign";
         }
      };
   }

   /**
    * A null value maps to null. FIRST_LOGIN maps to its own name, and any other constant throws.
    * This helper must stay in step with __ConversionEvent_stringToEnum, or rows written by one
    * cannot be read by the other.
    */
   private String __ConversionEvent_enumToString(ReferralCampaign.ConversionEvent value) {
      if (value == null) {
         return null;
      } else {
         switch (value) {
         case FIRST_LOGIN:
            return "FIRST_LOGIN";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + value);
         }
      }
   }

   /**
    * clearAccounts removes campaigns, not invites, because it runs the ReferralCampaign delete.
    */
   @Override
   public Object clearAccounts(Continuation<? super Unit> continuation) {
      // The write runs on Room's transaction dispatcher and opens an explicit transaction, so a
      // failed delete leaves the table unchanged.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The shared statement is acquired here and released in finally. Without the release,
            // later calls could not reuse the compiled statement.
            SupportSQLiteStatement _stmt = ReferralCampaignDao.this.__preparedStmtOfClearAccounts.acquire();
            ReferralCampaignDao.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               ReferralCampaignDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               ReferralCampaignDao.this.__db.endTransaction();
               ReferralCampaignDao.this.__preparedStmtOfClearAccounts.release(_stmt);
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * deleteAllAccounts removes invites only. Campaigns are cleared separately through
    * clearAccounts.
    */
   @Override
   public Object deleteAllAccounts(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // This follows the same acquire, delete, commit and release order as clearAccounts,
            // but on the statement compiled for the invites table.
            SupportSQLiteStatement _stmt = ReferralCampaignDao.this.__preparedStmtOfDeleteAllAccounts.acquire();
            ReferralCampaignDao.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               ReferralCampaignDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               ReferralCampaignDao.this.__db.endTransaction();
               ReferralCampaignDao.this.__preparedStmtOfDeleteAllAccounts.release(_stmt);
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getAccountsByOwner(String campaignId, Continuation<? super List<InvitesEntry>> continuation) {
      // Invites are filtered by campaignId only, with no ORDER BY, so the order of rows is
      // unspecified. A null campaignId binds NULL, which matches no row.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferralCampaignInvites WHERE campaignId=?", 1);
      if (campaignId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, campaignId);
      }

      // The read runs outside a transaction, and the callable releases _statement when it
      // finishes.
      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<InvitesEntry>>() {
         @Override
         public List<InvitesEntry> call() throws Exception {
            Cursor _cursor = DBUtil.query(ReferralCampaignDao.this.__db, _statement, false, (CancellationSignal) null);

            List<InvitesEntry> _result;
            try {
               // Column positions are resolved by name once per query. If a column is missing, the
               // read throws before any row is mapped.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignId");
               int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDate");
               int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
               int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String entryCampaignId = _cursor.isNull(_cursorIndexOfCampaignId) ? null : _cursor.getString(_cursorIndexOfCampaignId);
                  // A NULL updateDate stays null, matching the nullable bind on insert.
                  Long updateDate = _cursor.isNull(_cursorIndexOfUpdateDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdateDate));
                  String receiverJson = _cursor.isNull(_cursorIndexOfReceiver) ? null : _cursor.getString(_cursorIndexOfReceiver);
                  // The receiver JSON, which may be null, goes back through the same converter
                  // instance that wrote it.
                  InvitesEntry.InvitesReceiver receiver = ReferralCampaignDao.this.receiverConverter.fromJson(receiverJson);
                  String statusName;
                  if (_cursor.isNull(_cursorIndexOfStatus)) {
                     statusName = null;
                  } else {
                     statusName = _cursor.getString(_cursorIndexOfStatus);
                  }

                  // Unknown status names resolve to null.
                  InvitesEntry.InviteStatus[] statuses = InvitesEntry.InviteStatus.class.getEnumConstants();
                  // The scan compares each constant's name() with the stored text. A NULL status
                  // leaves statusName null, and equals(null) is false for every candidate, so
                  // status also stays null.
                  InvitesEntry.InviteStatus status = null;
                  if (statuses != null) {
                     for (InvitesEntry.InviteStatus candidate : statuses) {
                        if (candidate.name().equals(statusName)) {
                           status = candidate;
                           break;
                        }
                     }
                  }

                  _result.add(new InvitesEntry(id, entryCampaignId, updateDate, receiver, status));
               }
            } finally {
               // The cursor is closed and the query returned to the pool even when a converter or
               // the status lookup throws.
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getAllAccounts(Continuation<? super List<ReferralCampaign>> continuation) {
      // This query takes no arguments and has no ORDER BY, so it returns every campaign in
      // whatever order SQLite yields.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferralCampaign", 0);
      return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<ReferralCampaign>>() {
         @Override
         public List<ReferralCampaign> call() throws Exception {
            Cursor _cursor = DBUtil.query(ReferralCampaignDao.this.__db, _statement, false, (CancellationSignal) null);

            List<ReferralCampaign> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfNameKey = CursorUtil.getColumnIndexOrThrow(_cursor, "nameKey");
               int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
               int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
               int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
               int _cursorIndexOfConversionEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionEvent");
               int _cursorIndexOfInviteMessageKey = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteMessageKey");
               int _cursorIndexOfRewards = CursorUtil.getColumnIndexOrThrow(_cursor, "rewards");
               int _cursorIndexOfScreens = CursorUtil.getColumnIndexOrThrow(_cursor, "screens");
               // The list is presized to the number of rows, so appending never reallocates.
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String nameKey = _cursor.isNull(_cursorIndexOfNameKey) ? null : _cursor.getString(_cursorIndexOfNameKey);
                  // The three dates are read as primitive longs, matching the bind calls that
                  // always write them.
                  long creationDate = _cursor.getLong(_cursorIndexOfCreationDate);
                  long startDate = _cursor.getLong(_cursorIndexOfStartDate);
                  long endDate = _cursor.getLong(_cursorIndexOfEndDate);
                  String conversionEventName = _cursor.getString(_cursorIndexOfConversionEvent);
                  // A stored text other than FIRST_LOGIN makes the helper throw
                  // IllegalArgumentException. That fails the whole read, and the finally block
                  // still closes the cursor.
                  ReferralCampaign.ConversionEvent conversionEvent = ReferralCampaignDao.this.__ConversionEvent_stringToEnum(conversionEventName);
                  String inviteMessageKey = _cursor.isNull(_cursorIndexOfInviteMessageKey) ? null : _cursor.getString(_cursorIndexOfInviteMessageKey);
                  String rewardsJson = _cursor.isNull(_cursorIndexOfRewards) ? null : _cursor.getString(_cursorIndexOfRewards);
                  // Both JSON columns go back through the converter fields, which are the same
                  // instances that serialized them on insert.
                  List rewards = ReferralCampaignDao.this.rewardsConverter.fromJson(rewardsJson);
                  String screensJson = _cursor.isNull(_cursorIndexOfScreens) ? null : _cursor.getString(_cursorIndexOfScreens);
                  List screens = ReferralCampaignDao.this.screensConverter.fromJson(screensJson);
                  _result.add(new ReferralCampaign(id, nameKey, creationDate, startDate, endDate, conversionEvent, inviteMessageKey, rewards, screens));
               }
            } finally {
               _cursor.close();
               _statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   /**
    * This is the reverse of __ConversionEvent_enumToString. For example, "FIRST_LOGIN" returns
    * FIRST_LOGIN, while "first_login" throws, because the comparison is case-sensitive.
    */
   private ReferralCampaign.ConversionEvent __ConversionEvent_stringToEnum(String value) {
      if (value == null) {
         return null;
      } else if (value.equals("FIRST_LOGIN")) {
         return ReferralCampaign.ConversionEvent.FIRST_LOGIN;
      } else {
         throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
      }
   }

   @Override
   public Object insertAccountLinks(final InvitesEntry[] entities, Continuation<? super Unit> continuation) {
      // The true argument runs the batch on Room's transaction dispatcher.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // All invites in the array are written in one transaction. Nothing in this method
            // checks that each campaignId matches a stored campaign.
            ReferralCampaignDao.this.__db.beginTransaction();

            Unit _result;
            try {
               // Each entity is bound and executed in array order. If one entity's bind throws,
               // the batch stops and endTransaction rolls back the rows already written.
               ReferralCampaignDao.this.__insertionAdapterOfInvitesEntry.insert(entities);
               ReferralCampaignDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               ReferralCampaignDao.this.__db.endTransaction();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object insertAccounts(final ReferralCampaign[] entities, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // Campaigns are written in one transaction. A conversion event the enum helper rejects
            // throws partway through, and none of the batch is kept.
            ReferralCampaignDao.this.__db.beginTransaction();

            Unit _result;
            try {
               // Rows are inserted in array order with INSERT OR REPLACE. If two entries in the
               // same array share a key, the later entry is the one left stored.
               ReferralCampaignDao.this.__insertionAdapterOfReferralCampaign.insert(entities);
               ReferralCampaignDao.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               ReferralCampaignDao.this.__db.endTransaction();
            }

            return _result;
         }
      }, continuation);
   }
}
