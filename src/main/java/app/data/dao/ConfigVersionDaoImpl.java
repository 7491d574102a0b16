/*
 * Persists and loads ConfigVersions rows, each a record of seventeen integer columns, through Room
 * on the supplied RoomDatabase. The constructor builds one insertion adapter whose SQL column list
 * and bind positions must stay in the same order. insertLimits runs that adapter inside a
 * transaction, and getAllLimits maps every row of the table back into new ConfigVersions objects.
 * Both methods are suspend-style: each hands a Callable to CoroutinesRoom.execute and delivers its
 * result through the Continuation, so callers receive Unit or the list once the database work
 * finishes.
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

import app.data.recent.ConfigVersions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;

public final class ConfigVersionDaoImpl implements LimitDao {
    /**
     * Shared by both operations, so every read and write goes through this database's connection
     * and transaction handling.
     */
    public final RoomDatabase database;

    /**
     * Built once per DAO and reused for every insert; the adapter compiles the statement from
     * createQuery and calls bind once for each entity.
     */
    public final EntityInsertionAdapter<ConfigVersions> insertionAdapter;

    public ConfigVersionDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ConfigVersions>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with a stored key is replaced rather than
                // rejected, so inserting a ConfigVersions whose id is already present overwrites
                // all seventeen values. The seventeen placeholders map one-to-one, in order, to
                // bind positions 1 to 17 below.
                return "INSERT OR REPLACE INTO `ConfigVersions` (`id`,`dynamicScreens`,`appConfig`,`properties`,`termsConditions`,`faq`,`privacyPolicy`,`bundles`,`services`,`banks`,`businessCategories`,`businesses`,`actionItems`,`discoverCards`,`userNetworks`,`appProperties`,`referralCampaign`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConfigVersions value) {
                // Positions are 1-based and follow the column list above exactly. Every column is
                // an integer, so moving a column in the SQL without moving its bind call would
                // store values in the wrong columns, and no type check would catch it.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.dynamicScreens);
                statement.bindLong(3, value.appConfig);
                statement.bindLong(4, value.properties);
                statement.bindLong(5, value.termsConditions);
                statement.bindLong(6, value.faq);
                statement.bindLong(7, value.privacyPolicy);
                statement.bindLong(8, value.bundles);
                statement.bindLong(9, value.services);
                statement.bindLong(10, value.banks);
                statement.bindLong(11, value.businessCategories);
                statement.bindLong(12, value.businesses);
                statement.bindLong(13, value.actionItems);
                statement.bindLong(14, value.discoverCards);
                statement.bindLong(15, value.userNetworks);
                statement.bindLong(16, value.appProperties);
                statement.bindLong(17, value.referralCampaign);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Writes the whole array as one transaction. If any row throws, setTransactionSuccessful is
     * never reached, and the finally rolls back every row from this call. An empty array commits a
     * transaction that writes nothing. The true flag tells CoroutinesRoom the Callable is a write
     * that runs in a transaction context.
     */
    @Override
    public Object insertLimits(final ConfigVersions[] limits, final Continuation<? super Unit> p1) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(limits);
                    // Must follow the whole batch and precede endTransaction; only this call makes
                    // ending the transaction a commit.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // In finally so the transaction is always closed, committing when marked
                    // successful and rolling back otherwise, even when insert throws.
                    database.endTransaction();
                }
            }
        }, p1);
    }

    /**
     * Reads every stored row and returns it as a list. The query has no ORDER BY, so rows arrive
     * in whatever order SQLite yields them, and an empty table gives an empty list rather than
     * null. The query object is taken from Room's pool here, before the Callable runs, and is
     * released inside the Callable once the cursor is done.
     */
    @Override
    public Object getAllLimits(final Continuation<? super List<ConfigVersions>> p1) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM ConfigVersions", 0);
        return CoroutinesRoom.execute(database, false,
                new CancellationSignal(), new Callable<List<ConfigVersions>>() {
                    public List<ConfigVersions> call() {
                        // The false flag means the cursor is not copied into memory first; rows
                        // are read straight from it inside the try block.
                        final Cursor _cursor = DBUtil.query(database, sql, false, null);
                        try {
                            // Column indexes are looked up by name once, before the loop, rather
                            // than on every row. getColumnIndexOrThrow throws if a column is
                            // absent from the result, so a schema missing any of these seventeen
                            // names fails here before any row is read.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfDynamicScreens = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicScreens");
                            final int _cursorIndexOfAppConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "appConfig");
                            final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
                            final int _cursorIndexOfTermsConditions = CursorUtil.getColumnIndexOrThrow(_cursor, "termsConditions");
                            final int _cursorIndexOfFaq = CursorUtil.getColumnIndexOrThrow(_cursor, "faq");
                            final int _cursorIndexOfPrivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyPolicy");
                            final int _cursorIndexOfBundles = CursorUtil.getColumnIndexOrThrow(_cursor, "bundles");
                            final int _cursorIndexOfServices = CursorUtil.getColumnIndexOrThrow(_cursor, "services");
                            final int _cursorIndexOfBanks = CursorUtil.getColumnIndexOrThrow(_cursor, "banks");
                            final int _cursorIndexOfBusinessCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "businessCategories");
                            final int _cursorIndexOfBusinesses = CursorUtil.getColumnIndexOrThrow(_cursor, "businesses");
                            final int _cursorIndexOfActionItems = CursorUtil.getColumnIndexOrThrow(_cursor, "actionItems");
                            final int _cursorIndexOfDiscoverCards = CursorUtil.getColumnIndexOrThrow(_cursor, "discoverCards");
                            final int _cursorIndexOfUserNetworks = CursorUtil.getColumnIndexOrThrow(_cursor, "userNetworks");
                            final int _cursorIndexOfAppProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "appProperties");
                            final int _cursorIndexOfReferralCampaign = CursorUtil.getColumnIndexOrThrow(_cursor, "referralCampaign");
                            // Sized from the row count so the list never has to grow. Each pass of
                            // the loop reads one row's seventeen ints and passes them to the
                            // constructor in the same order as the insert's columns.
                            final List<ConfigVersions> _result = new ArrayList<ConfigVersions>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final ConfigVersions _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final int _tmpDynamicScreens;
                                _tmpDynamicScreens = _cursor.getInt(_cursorIndexOfDynamicScreens);
                                final int _tmpAppConfig;
                                _tmpAppConfig = _cursor.getInt(_cursorIndexOfAppConfig);
                                final int _tmpProperties;
                                _tmpProperties = _cursor.getInt(_cursorIndexOfProperties);
                                final int _tmpTermsConditions;
                                _tmpTermsConditions = _cursor.getInt(_cursorIndexOfTermsConditions);
                                final int _tmpFaq;
                                _tmpFaq = _cursor.getInt(_cursorIndexOfFaq);
                                final int _tmpPrivacyPolicy;
                                _tmpPrivacyPolicy = _cursor.getInt(_cursorIndexOfPrivacyPolicy);
                                final int _tmpBundles;
                                _tmpBundles = _cursor.getInt(_cursorIndexOfBundles);
                                final int _tmpServices;
                                _tmpServices = _cursor.getInt(_cursorIndexOfServices);
                                final int _tmpBanks;
                                _tmpBanks = _cursor.getInt(_cursorIndexOfBanks);
                                final int _tmpBusinessCategories;
                                _tmpBusinessCategories = _cursor.getInt(_cursorIndexOfBusinessCategories);
                                final int _tmpBusinesses;
                                _tmpBusinesses = _cursor.getInt(_cursorIndexOfBusinesses);
                                final int _tmpActionItems;
                                _tmpActionItems = _cursor.getInt(_cursorIndexOfActionItems);
                                final int _tmpDiscoverCards;
                                _tmpDiscoverCards = _cursor.getInt(_cursorIndexOfDiscoverCards);
                                final int _tmpUserNetworks;
                                _tmpUserNetworks = _cursor.getInt(_cursorIndexOfUserNetworks);
                                final int _tmpAppProperties;
                                _tmpAppProperties = _cursor.getInt(_cursorIndexOfAppProperties);
                                final int _tmpReferralCampaign;
                                _tmpReferralCampaign = _cursor.getInt(_cursorIndexOfReferralCampaign);
                                _item = new ConfigVersions(_tmpId, _tmpDynamicScreens, _tmpAppConfig, _tmpProperties, _tmpTermsConditions, _tmpFaq, _tmpPrivacyPolicy, _tmpBundles, _tmpServices, _tmpBanks, _tmpBusinessCategories, _tmpBusinesses, _tmpActionItems, _tmpDiscoverCards, _tmpUserNetworks, _tmpAppProperties, _tmpReferralCampaign);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // The cursor is closed before the query is released back to the pool,
                            // and both steps run even if a column lookup or the constructor
                            // throws.
                            _cursor.close();
                            sql.release();
                        }
                    }
                }, p1);
    }
}
