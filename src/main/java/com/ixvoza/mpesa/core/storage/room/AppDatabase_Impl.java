/*
 * Builds and opens this Room database and hands out its DAOs. createOpenHelper wraps a delegate
 * whose createAllTables, dropAllTables and onValidateSchema all cover the same 26 tables, plus a
 * one-row room_master_table that stores the identity hash. Each of the 23 DAO accessors builds its
 * implementation on first call under this object's lock, passes it this database, and caches it in
 * a volatile field. onOpen stores the open handle and starts the invalidation tracker, which
 * watches the same 26 tables. clearAllTables empties those tables in one transaction and then
 * compacts the file, so the table lists in every method must be changed together.
 */
package com.ixvoza.mpesa.core.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AccountDao;
import app.data.dao.ActionItemDaoImpl;
import app.data.dao.ActivationInfoDaoImpl;
import app.data.dao.AppPreferenceDao;
import app.data.dao.AppPropertyDaoImpl;
import app.data.dao.BankDaoImpl;
import app.data.dao.BannerDao;
import app.data.dao.BundleDao;
import app.data.dao.BusinessCategoryDaoImpl;
import app.data.dao.BusinessDaoImpl;
import app.data.dao.CallLogDao_Impl;
import app.data.dao.CardLimitDao;
import app.data.dao.CategoryDao;
import app.data.dao.ConfigHtmlFilesDaoImpl;
import app.data.dao.ConfigVersionDaoImpl;
import app.data.dao.ContactDao;
import app.data.dao.CouponDao;
import app.data.dao.CustomActionItemDaoImpl;
import app.data.dao.DiscoverCardDaoImpl;
import app.data.dao.DynamicScreenDaoImpl;
import app.data.dao.FavoritesDaoImpl;
import app.data.dao.HistoryDao;
import app.data.dao.InvoiceDao;
import app.data.dao.ItemDao;
import app.data.dao.LimitDao;
import app.data.dao.LoyaltyDao;
import app.data.dao.MetadataInfoDaoImpl;
import app.data.dao.MiniAppDaoImpl;
import app.data.dao.NotificationDao;
import app.data.dao.OrderDao;
import app.data.dao.PaymentDao;
import app.data.dao.ProfileDao;
import app.data.dao.ReceiptDao;
import app.data.dao.RecentContactsDao;
import app.data.dao.ReferralCampaignDao;
import app.data.dao.ReminderDao;
import app.data.dao.RequestMoneyDaoImpl;
import app.data.dao.ServiceDao;
import app.data.dao.SessionDao;
import app.data.dao.SettingDao;
import app.data.dao.TokenDao;
import app.data.dao.TransactionReminderDaoImpl;
import app.data.dao.TransferDao;
import app.data.dao.TranslationDaoImpl;
import app.data.dao.UserNetworkDaoImpl;
import app.data.dao.WalletDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Every DAO accessor uses the same lazy pattern over one monitor, this instance. The schema
 * methods live in the anonymous RoomOpenHelper.Delegate inside createOpenHelper and reach the
 * enclosing instance through AppDatabase_Impl.this to use the inherited mCallbacks, mDatabase and
 * invalidation tracker setup.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cache for sessionDao(). It is null until the first call, then holds the DynamicScreenDaoImpl
     * built there. Because it is volatile, the unlocked first read in sessionDao() sees a fully
     * constructed object once any thread has published one.
     */
    public volatile SessionDao dynamicScreenDao;

    /**
     * Cache for itemDao(). It stays null until itemDao() first runs, then holds the
     * ActionItemDaoImpl created there for the life of this database object.
     */
    public volatile ItemDao actionItemDao;

    /**
     * Cache for reminderDao(). It holds the CustomActionItemDaoImpl built on first use and stays
     * null before that. It is volatile so the check outside the lock can return it without
     * synchronizing.
     */
    public volatile ReminderDao customActionItemDao;

    /**
     * Cache for loyaltyDao(). It is filled with a DiscoverCardDaoImpl the first time that accessor
     * runs and is read without locking afterwards.
     */
    public volatile LoyaltyDao discoverCardDao;

    /**
     * Cache for limitDao(). It is null until limitDao() constructs a ConfigVersionDaoImpl under
     * the lock. Later calls return this same instance.
     */
    public volatile LimitDao configVersionsDao;

    /**
     * Cache for transferDao(). It holds the ConfigHtmlFilesDaoImpl created on the first call. It
     * is volatile so readers outside the synchronized block never see a half-built value.
     */
    public volatile TransferDao configHtmlFilesDao;

    /**
     * Cache for cardLimitDao(). It holds the UserNetworkDaoImpl created lazily by that accessor
     * and is null until then.
     */
    public volatile CardLimitDao userNetworksDao;

    /**
     * Cache for accountDao(). It is filled with a ReferralCampaignDao on the first call and
     * returned directly on later calls.
     */
    public volatile AccountDao referralCampaignDao;

    /**
     * Cache for walletDao(). It holds the AppPreferenceDao built on first use and is null before
     * that.
     */
    public volatile WalletDao appPreferenceDao;

    /**
     * Cache for profileDao(). It holds the MetadataInfoDaoImpl created the first time profileDao()
     * is called.
     */
    public volatile ProfileDao metadataInfoDao;

    /**
     * Cache for receiptDao(). It holds the CallLogDao_Impl built lazily there. It is volatile so
     * the lock-free fast path in receiptDao() can rely on it.
     */
    public volatile ReceiptDao genericCallLogDao;

    /**
     * Cache for couponDao(). It is null until a BankDaoImpl is constructed in that accessor.
     */
    public volatile CouponDao bankDao;

    /**
     * Cache for notificationDao(). It holds the BusinessDaoImpl created on the first call and
     * stays set afterwards.
     */
    public volatile NotificationDao businessDao;

    /**
     * Cache for invoiceDao(). It holds the BusinessCategoryDaoImpl created lazily by that
     * accessor.
     */
    public volatile InvoiceDao businessCategoryDao;

    /**
     * Cache for tokenDao(). It holds the ActivationInfoDaoImpl created on the first tokenDao()
     * call.
     */
    public volatile TokenDao activationCustomerInfoDao;

    /**
     * Cache for orderDao(). It is filled with a FavoritesDaoImpl on first use and returned as is
     * afterwards.
     */
    public volatile OrderDao favoriteDao;

    /**
     * Cache for settingDao(). It holds the RecentContactsDao built there and is null until that
     * first call.
     */
    public volatile SettingDao recentContactDao;

    /**
     * Cache for historyDao(). It holds the TransactionReminderDaoImpl created lazily by that
     * accessor.
     */
    public volatile HistoryDao transactionReminderDao;

    /**
     * Cache for paymentDao(). It holds the BundleDao created on the first call.
     */
    public volatile PaymentDao bundleDao;

    /**
     * Cache for categoryDao(). It holds the MiniAppDaoImpl built on the first call.
     */
    public volatile CategoryDao miniAppDao;

    /**
     * Cache for bannerDao(). It holds the RequestMoneyDaoImpl created lazily there.
     */
    public volatile BannerDao requestMoneyDao;

    /**
     * Cache for contactDao(). It holds the AppPropertyDaoImpl built the first time contactDao()
     * runs.
     */
    public volatile ContactDao appPropertyDao;

    /**
     * Cache for serviceDao(). It holds the TranslationDaoImpl created on first use.
     */
    public volatile ServiceDao translationDao;

    /**
     * Returns one shared ConfigVersionDaoImpl through double-checked locking. The volatile read
     * below avoids taking the lock once the DAO exists. Only the first callers race into the
     * synchronized block, and the second null check there makes exactly one of them construct it.
     * The method never returns null. If the constructor throws, the field stays null and the next
     * call tries again.
     */
    @Override
    public LimitDao limitDao() {
        // Fast path with no lock: after the first successful build, every later call ends here.
        if (this.configVersionsDao != null) {
            return this.configVersionsDao;
        } else {
            // The lock is this database object itself, so all 23 accessors share one monitor, and
            // a slow constructor in one blocks first calls to the others.
            synchronized(this) {
                // Checked again under the lock because another thread may have built and published
                // the DAO between the unlocked read and entering this block. Without this check,
                // two instances could be handed out.
                if(this.configVersionsDao == null) {
                    this.configVersionsDao = new ConfigVersionDaoImpl(this);
                }
                // Returns from inside the lock so the caller gets the instance this thread saw,
                // whether it was built here or by the thread that won the race.
                return this.configVersionsDao;
            }
        }
    }

    /**
     * Same lazy, locked construction as limitDao(), yielding one CustomActionItemDaoImpl typed as
     * ReminderDao and kept in customActionItemDao.
     */
    @Override
    public ReminderDao reminderDao() {
        if (this.customActionItemDao != null) {
            return this.customActionItemDao;
        } else {
            synchronized(this) {
                if(this.customActionItemDao == null) {
                    this.customActionItemDao = new CustomActionItemDaoImpl(this);
                }
                return this.customActionItemDao;
            }
        }
    }

    /**
     * Lazily builds and caches one ActivationInfoDaoImpl as the TokenDao. The first check has no
     * lock, and the second check runs under this object's monitor.
     */
    @Override
    public TokenDao tokenDao() {
        if (this.activationCustomerInfoDao != null) {
            return this.activationCustomerInfoDao;
        } else {
            synchronized(this) {
                if(this.activationCustomerInfoDao == null) {
                    this.activationCustomerInfoDao = new ActivationInfoDaoImpl(this);
                }
                return this.activationCustomerInfoDao;
            }
        }
    }

    /**
     * Returns the single DiscoverCardDaoImpl held in discoverCardDao, creating it under the lock
     * on the first call.
     */
    @Override
    public LoyaltyDao loyaltyDao() {
        if (this.discoverCardDao != null) {
            return this.discoverCardDao;
        } else {
            synchronized(this) {
                if(this.discoverCardDao == null) {
                    this.discoverCardDao = new DiscoverCardDaoImpl(this);
                }
                return this.discoverCardDao;
            }
        }
    }

    /**
     * Lazily creates the DynamicScreenDaoImpl that serves as this database's SessionDao and stores
     * it in dynamicScreenDao. Later calls skip the lock.
     */
    @Override
    public SessionDao sessionDao() {
        if (this.dynamicScreenDao != null) {
            return this.dynamicScreenDao;
        } else {
            synchronized(this) {
                if(this.dynamicScreenDao == null) {
                    this.dynamicScreenDao = new DynamicScreenDaoImpl(this);
                }
                return this.dynamicScreenDao;
            }
        }
    }

    /**
     * Returns one FavoritesDaoImpl typed as OrderDao, built once under the shared lock and cached
     * in favoriteDao.
     */
    @Override
    public OrderDao orderDao() {
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        } else {
            synchronized(this) {
                if(this.favoriteDao == null) {
                    this.favoriteDao = new FavoritesDaoImpl(this);
                }
                return this.favoriteDao;
            }
        }
    }

    /**
     * Lazily creates one ConfigHtmlFilesDaoImpl as the TransferDao, with the same double null
     * check as the other accessors.
     */
    @Override
    public TransferDao transferDao() {
        if (this.configHtmlFilesDao != null) {
            return this.configHtmlFilesDao;
        } else {
            synchronized(this) {
                if(this.configHtmlFilesDao == null) {
                    this.configHtmlFilesDao = new ConfigHtmlFilesDaoImpl(this);
                }
                return this.configHtmlFilesDao;
            }
        }
    }

    /**
     * Builds the MiniAppDaoImpl on first call and caches it in miniAppDao. Later calls return it
     * without locking.
     */
    @Override
    public CategoryDao categoryDao() {
        if (this.miniAppDao != null) {
            return this.miniAppDao;
        } else {
            synchronized(this) {
                if(this.miniAppDao == null) {
                    this.miniAppDao = new MiniAppDaoImpl(this);
                }
                return this.miniAppDao;
            }
        }
    }

    /**
     * Returns the cached RecentContactsDao used as the SettingDao, constructing it under this
     * object's lock the first time.
     */
    @Override
    public SettingDao settingDao() {
        if (this.recentContactDao != null) {
            return this.recentContactDao;
        } else {
            synchronized(this) {
                if(this.recentContactDao == null) {
                    this.recentContactDao = new RecentContactsDao(this);
                }
                return this.recentContactDao;
            }
        }
    }

    /**
     * Lazily creates one ReferralCampaignDao as the AccountDao and keeps it in
     * referralCampaignDao.
     */
    @Override
    public AccountDao accountDao() {
        if (this.referralCampaignDao != null) {
            return this.referralCampaignDao;
        } else {
            synchronized(this) {
                if(this.referralCampaignDao == null) {
                    this.referralCampaignDao = new ReferralCampaignDao(this);
                }
                return this.referralCampaignDao;
            }
        }
    }

    /**
     * Returns one RequestMoneyDaoImpl typed as BannerDao, built once under the shared monitor.
     */
    @Override
    public BannerDao bannerDao() {
        if (this.requestMoneyDao != null) {
            return this.requestMoneyDao;
        } else {
            synchronized(this) {
                if(this.requestMoneyDao == null) {
                    this.requestMoneyDao = new RequestMoneyDaoImpl(this);
                }
                return this.requestMoneyDao;
            }
        }
    }

    /**
     * Lazily builds the TransactionReminderDaoImpl used as the HistoryDao and caches it in
     * transactionReminderDao.
     */
    @Override
    public HistoryDao historyDao() {
        if (this.transactionReminderDao != null) {
            return this.transactionReminderDao;
        } else {
            synchronized(this) {
                if(this.transactionReminderDao == null) {
                    this.transactionReminderDao = new TransactionReminderDaoImpl(this);
                }
                return this.transactionReminderDao;
            }
        }
    }

    /**
     * Creates the TranslationDaoImpl on first use, returns it as the ServiceDao, and reuses the
     * cached copy afterwards.
     */
    @Override
    public ServiceDao serviceDao() {
        if (this.translationDao != null) {
            return this.translationDao;
        } else {
            synchronized(this) {
                if(this.translationDao == null) {
                    this.translationDao = new TranslationDaoImpl(this);
                }
                return this.translationDao;
            }
        }
    }

    /**
     * Lazily builds one UserNetworkDaoImpl as the CardLimitDao, cached in userNetworksDao.
     */
    @Override
    public CardLimitDao cardLimitDao() {
        if (this.userNetworksDao != null) {
            return this.userNetworksDao;
        } else {
            synchronized(this) {
                if(this.userNetworksDao == null) {
                    this.userNetworksDao = new UserNetworkDaoImpl(this);
                }
                return this.userNetworksDao;
            }
        }
    }

    /**
     * Assembles the SQLite open helper for this database. The RoomOpenHelper callback receives the
     * delegate below, which creates, drops and validates the schema at version 7, and two hash
     * strings. The configuration supplies the context, file name and helper factory. A null
     * configuration.name gives an in-memory database under the SupportSQLiteOpenHelper rules.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash string after the delegate is the same value that createAllTables writes
        // into room_master_table. RoomOpenHelper compares the stored value with these when it
        // opens an existing file, so the literal here and the one in the INSERT must stay
        // identical.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            // Runs on a brand-new file and creates all 26 tables plus room_master_table. IF NOT
            // EXISTS makes a rerun over an existing table a no-op, but it does not alter a table
            // whose columns differ. Such a table is left for onValidateSchema to reject.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // With AUTOINCREMENT, SQLite never reuses an id from a deleted row. The next id
                // continues past the highest one ever issued, even after clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ActionItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, `data` TEXT)");
                // Keyed by msisdn, with every column NOT NULL, so an insert that leaves any of the
                // four columns null fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ActivationCustomerInfo` (`msisdn` TEXT NOT NULL, `customerStatus` TEXT NOT NULL, `firstName` TEXT NOT NULL, `dateOfBirth` TEXT NOT NULL, PRIMARY KEY(`msisdn`))");
                // AppPreferences, AppProperties and MetadataInfo share the same key/value shape.
                // Only key is required. value may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppPreferences` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AppProperties` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Banks` (`shortcode` TEXT NOT NULL, `name` TEXT, `urlIcon` TEXT, `accountNumberPrefix` TEXT, PRIMARY KEY(`shortcode`))");
                // priority is a nullable INTEGER here, unlike in ActionItems, while upsellPromo is
                // the one NOT NULL column besides id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Bundles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `priority` INTEGER, `recipientType` TEXT, `provider` TEXT, `bundleTypeName` TEXT, `currency` TEXT, `planType` TEXT, `frequencyType` TEXT, `amount` TEXT, `content` TEXT, `transactionData` TEXT, `name` TEXT, `providerData` TEXT, `upsellPromo` INTEGER NOT NULL)");
                // Rows get a surrogate id, and shortcode is required but not unique, so several
                // rows may share one shortcode.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Businesses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shortcode` TEXT NOT NULL, `name` TEXT, `urlIcon` TEXT, `categoryId` TEXT, `amount` TEXT, `billReference` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BusinessCategories` (`id` TEXT NOT NULL, `shortcode` TEXT, `name` TEXT, `urlIcon` TEXT, `parentCategory` TEXT, PRIMARY KEY(`id`))");
                // The id is supplied as a plain INTEGER key without AUTOINCREMENT, unlike the id
                // in ActionItems or Bundles.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigHtmlFiles` (`id` INTEGER NOT NULL, `privacyPolicy` TEXT, `termsAndConditions` TEXT, `faqs` TEXT, `fees` TEXT, PRIMARY KEY(`id`))");
                // Seventeen INTEGER NOT NULL columns keyed by id. The validation map below must
                // list the same seventeen.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigVersions` (`id` INTEGER NOT NULL, `dynamicScreens` INTEGER NOT NULL, `appConfig` INTEGER NOT NULL, `properties` INTEGER NOT NULL, `termsConditions` INTEGER NOT NULL, `faq` INTEGER NOT NULL, `privacyPolicy` INTEGER NOT NULL, `bundles` INTEGER NOT NULL, `services` INTEGER NOT NULL, `banks` INTEGER NOT NULL, `businessCategories` INTEGER NOT NULL, `businesses` INTEGER NOT NULL, `actionItems` INTEGER NOT NULL, `discoverCards` INTEGER NOT NULL, `userNetworks` INTEGER NOT NULL, `appProperties` INTEGER NOT NULL, `referralCampaign` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomActionItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, `data` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DiscoverCards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `priority` INTEGER NOT NULL, `nameKey` TEXT, `urlImage` TEXT, `descriptionKey` TEXT, `data` TEXT, `endDate` TEXT)");
                // categoryId is a required INTEGER, but no foreign key ties it to
                // DynamicScreenCategories. The schema therefore accepts an item whose category row
                // does not exist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DynamicScreenItems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sectionType` TEXT, `isFeatured` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `icon` TEXT, `nameKey` TEXT, `eventId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DynamicScreenCategories` (`id` INTEGER NOT NULL, `nameKey` TEXT, `icon` TEXT, PRIMARY KEY(`id`))");
                // Keyed by uuid alone. Every other column is nullable, including status and
                // source, which are INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorites` (`uuid` TEXT NOT NULL, `label` TEXT, `msisdn` TEXT, `photoContactId` INTEGER, `itemType` TEXT, `shortCode` TEXT, `billReference` TEXT, `iconUrl` TEXT, `businessType` TEXT, `status` INTEGER, `source` INTEGER, PRIMARY KEY(`uuid`))");
                // Twenty-one columns keyed by uuid. Both timestamps and genericCallStatus are
                // nullable INTEGERs, and the rest besides uuid are nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GenericCallLog` (`uuid` TEXT NOT NULL, `sessionId` TEXT, `msisdn` TEXT, `applicationEnvironment` TEXT, `configAppId` TEXT, `apkVersion` TEXT, `deviceId` TEXT, `deviceModel` TEXT, `genericOperation` TEXT, `genericRequestProperties` TEXT, `genericRequestTimestamp` INTEGER, `genericResponseProperties` TEXT, `responseTimestamp` INTEGER, `genericCallStatus` INTEGER, `connectionStatus` TEXT, `connectionType` TEXT, `cardCarrier` TEXT, `networkCarrier` TEXT, `requestId` TEXT, `callLogType` TEXT, `networkStatusInfo` TEXT, PRIMARY KEY(`uuid`))");
                // campaignId is required but has no foreign key to ReferralCampaign, so deleting a
                // campaign leaves its invites in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReferralCampaignInvites` (`id` TEXT NOT NULL, `campaignId` TEXT NOT NULL, `updateDate` INTEGER, `receiver` TEXT, `status` TEXT, PRIMARY KEY(`id`))");
                // Every one of the fifteen columns is NOT NULL, and miniAppId is the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DaldeNix` (`miniAppId` TEXT NOT NULL, `miniAppServiceId` TEXT NOT NULL, `miniAppName` TEXT NOT NULL, `miniAppDescription` TEXT NOT NULL, `miniAppRootPath` TEXT NOT NULL, `miniAppLandingPage` TEXT NOT NULL, `miniAppUrlIcon` TEXT NOT NULL, `miniAppUrlImage` TEXT NOT NULL, `miniAppTermsAndConditionsWereAccepted` INTEGER NOT NULL, `miniAppStatus` TEXT NOT NULL, `miniAppVersion` TEXT NOT NULL, `miniAppUniqueCode` TEXT NOT NULL, `miniAppWhitelist` TEXT NOT NULL, `miniAppLastAccessTimestamp` INTEGER NOT NULL, `miniAppHighlighted` INTEGER NOT NULL, PRIMARY KEY(`miniAppId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MetadataInfo` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Shares miniAppId with DaldeNix but has no foreign key. A row here can exist
                // without its mini app and is not removed when the mini app is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MiniAppLocalInfo` (`miniAppId` TEXT NOT NULL, `miniAppPermissions` TEXT NOT NULL, PRIMARY KEY(`miniAppId`))");
                // The key is the triple (msisdn, shortCode, billReference), so all three are NOT
                // NULL. uuid is also NOT NULL but is outside the key. Two rows with the same
                // triple conflict even when their uuids differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentContacts` (`uuid` TEXT NOT NULL, `label` TEXT, `msisdn` TEXT NOT NULL, `photoContactId` INTEGER, `itemType` TEXT, `shortCode` TEXT NOT NULL, `billReference` TEXT NOT NULL, `iconUrl` TEXT, `businessType` TEXT, `lastTimeUsed` INTEGER NOT NULL, PRIMARY KEY(`msisdn`, `shortCode`, `billReference`))");
                // The three dates are INTEGER NOT NULL here, whereas RequestMoney keeps its dates
                // as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReferralCampaign` (`id` TEXT NOT NULL, `nameKey` TEXT, `creationDate` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `conversionEvent` TEXT NOT NULL, `inviteMessageKey` TEXT, `rewards` TEXT, `screens` TEXT, PRIMARY KEY(`id`))");
                // All columns except description are NOT NULL, and the key is requestMoneyId even
                // though it is declared seventh.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestMoney` (`amount` TEXT NOT NULL, `currency` TEXT NOT NULL, `description` TEXT, `expiredDate` TEXT NOT NULL, `receiver` TEXT NOT NULL, `requestDate` TEXT NOT NULL, `requestMoneyId` TEXT NOT NULL, `sender` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`requestMoneyId`))");
                // The key is a TEXT id. The timestamp is required, and object may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionReminders` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `object` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Translations` (`key` TEXT NOT NULL, `languages` TEXT, PRIMARY KEY(`key`))");
                // One row per transactionType, and both columns are required.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `UserNetworks` (`transactionType` TEXT NOT NULL, `networks` TEXT NOT NULL, PRIMARY KEY(`transactionType`))");
                // Created after the data tables so that the hash row is written only once every
                // table exists.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row id is fixed, so OR REPLACE overwrites the single row on a rerun instead
                // of adding a second one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '502d054fd27c0f035451d1510be81f63')");
            }

            // Drops the same 26 tables that createAllTables makes. room_master_table is not
            // dropped, so its hash row survives until createAllTables replaces it.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ActionItems`");
                _db.execSQL("DROP TABLE IF EXISTS `ActivationCustomerInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `AppPreferences`");
                _db.execSQL("DROP TABLE IF EXISTS `AppProperties`");
                _db.execSQL("DROP TABLE IF EXISTS `Banks`");
                _db.execSQL("DROP TABLE IF EXISTS `Bundles`");
                _db.execSQL("DROP TABLE IF EXISTS `Businesses`");
                _db.execSQL("DROP TABLE IF EXISTS `BusinessCategories`");
                _db.execSQL("DROP TABLE IF EXISTS `ConfigHtmlFiles`");
                _db.execSQL("DROP TABLE IF EXISTS `ConfigVersions`");
                _db.execSQL("DROP TABLE IF EXISTS `CustomActionItems`");
                _db.execSQL("DROP TABLE IF EXISTS `DiscoverCards`");
                _db.execSQL("DROP TABLE IF EXISTS `DynamicScreenItems`");
                _db.execSQL("DROP TABLE IF EXISTS `DynamicScreenCategories`");
                _db.execSQL("DROP TABLE IF EXISTS `Favorites`");
                _db.execSQL("DROP TABLE IF EXISTS `GenericCallLog`");
                _db.execSQL("DROP TABLE IF EXISTS `ReferralCampaignInvites`");
                _db.execSQL("DROP TABLE IF EXISTS `DaldeNix`");
                _db.execSQL("DROP TABLE IF EXISTS `MetadataInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `MiniAppLocalInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `RecentContacts`");
                _db.execSQL("DROP TABLE IF EXISTS `ReferralCampaign`");
                _db.execSQL("DROP TABLE IF EXISTS `RequestMoney`");
                _db.execSQL("DROP TABLE IF EXISTS `TransactionReminders`");
                _db.execSQL("DROP TABLE IF EXISTS `Translations`");
                _db.execSQL("DROP TABLE IF EXISTS `UserNetworks`");
                // The callback list may be null when none were registered. Without this check,
                // size() would throw.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // The registered callbacks do no work here; only their presence is checked.
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Runs after the tables exist on a new file. The callbacks are only walked, as in
            // dropAllTables.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks can be null, so it is guarded before it is iterated.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Runs each time the file is opened, after creation or migration. It captures the
            // handle before anything else uses it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open handle on the enclosing database so later queries and
                // transactions run against this connection.
                AppDatabase_Impl.this.mDatabase = _db;
                // Sets up change tracking on this handle. It has to happen here, before any
                // observer can rely on the tracker built in createInvalidationTracker.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // Callbacks are visited only after the handle and tracker are ready.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            // Called before migrations run. It removes the sync triggers Room keeps for FTS tables
            // so a migration can change those tables without old triggers firing. None of the
            // tables declared here is an FTS table.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks each of the 26 tables against the expected shape in a fixed order and returns
            // at the first mismatch. Later tables are then not checked. It returns success only
            // when all of them match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Maps column name to expected column. The constructor arguments are name,
                // declared type, NOT NULL flag, position in the primary key (0 means not part of
                // it), default value, and where the definition came from. The 5 is only the
                // initial map capacity.
                final HashMap<String, TableInfo.Column> _columnsActionItems = new HashMap<String, TableInfo.Column>(5);
                // Example: id is INTEGER, NOT NULL, and first in the key, which matches "id
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" above.
                _columnsActionItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActionItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActionItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActionItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActionItems.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty sets mean the expected table has no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysActionItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesActionItems = new HashSet<TableInfo.Index>(0);
                // Expected shape for ActionItems, built from the column map and the two empty sets
                // above.
                final TableInfo _infoActionItems = new TableInfo("ActionItems", _columnsActionItems, _foreignKeysActionItems, _indicesActionItems);
                // Reads the actual columns, keys and indices from the open file. For a table that
                // is missing, the result has no columns, so the comparison below fails.
                final TableInfo _existingActionItems = TableInfo.read(_db, "ActionItems");
                // The comparison covers every column's name, type, NOT NULL flag and key position.
                // For example, a column that is nullable in the file but expected NOT NULL makes
                // the two unequal.
                if (!_infoActionItems.equals(_existingActionItems)) {
                    // The failure text names the table and its entity class and prints the
                    // expected and the found shape. RoomOpenHelper raises an error carrying it, so
                    // the mismatch can be read from a single message.
                    return new RoomOpenHelper.ValidationResult(false, "ActionItems(com.ixvoza.mpesa.network.logic.entities.ActionListItem).\n"
                            + " Expected:\n" + _infoActionItems + "\n"
                            + " Found:\n" + _existingActionItems);
                }
                // All four columns are NOT NULL, and msisdn is the only key column, at position 1.
                final HashMap<String, TableInfo.Column> _columnsActivationCustomerInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsActivationCustomerInfo.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActivationCustomerInfo.put("customerStatus", new TableInfo.Column("customerStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActivationCustomerInfo.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsActivationCustomerInfo.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysActivationCustomerInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesActivationCustomerInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoActivationCustomerInfo = new TableInfo("ActivationCustomerInfo", _columnsActivationCustomerInfo, _foreignKeysActivationCustomerInfo, _indicesActivationCustomerInfo);
                final TableInfo _existingActivationCustomerInfo = TableInfo.read(_db, "ActivationCustomerInfo");
                if (!_infoActivationCustomerInfo.equals(_existingActivationCustomerInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "ActivationCustomerInfo(com.ixvoza.mpesa.core.storage.room.models.ActivationCustomerInfo).\n"
                            + " Expected:\n" + _infoActivationCustomerInfo + "\n"
                            + " Found:\n" + _existingActivationCustomerInfo);
                }
                // Same two-column key/value shape as AppProperties and MetadataInfo: key is
                // required and at key position 1, and value is nullable.
                final HashMap<String, TableInfo.Column> _columnsAppPreferences = new HashMap<String, TableInfo.Column>(2);
                _columnsAppPreferences.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppPreferences = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppPreferences = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppPreferences = new TableInfo("AppPreferences", _columnsAppPreferences, _foreignKeysAppPreferences, _indicesAppPreferences);
                final TableInfo _existingAppPreferences = TableInfo.read(_db, "AppPreferences");
                if (!_infoAppPreferences.equals(_existingAppPreferences)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppPreferences(com.ixvoza.mpesa.core.storage.room.models.AppPreference).\n"
                            + " Expected:\n" + _infoAppPreferences + "\n"
                            + " Found:\n" + _existingAppPreferences);
                }
                final HashMap<String, TableInfo.Column> _columnsAppProperties = new HashMap<String, TableInfo.Column>(2);
                _columnsAppProperties.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppProperties.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppProperties = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppProperties = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppProperties = new TableInfo("AppProperties", _columnsAppProperties, _foreignKeysAppProperties, _indicesAppProperties);
                final TableInfo _existingAppProperties = TableInfo.read(_db, "AppProperties");
                if (!_infoAppProperties.equals(_existingAppProperties)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppProperties(com.ixvoza.mpesa.network.logic.entities.AppProperty).\n"
                            + " Expected:\n" + _infoAppProperties + "\n"
                            + " Found:\n" + _existingAppProperties);
                }
                // shortcode is the sole key column. The other three are optional TEXT.
                final HashMap<String, TableInfo.Column> _columnsBanks = new HashMap<String, TableInfo.Column>(4);
                _columnsBanks.put("shortcode", new TableInfo.Column("shortcode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBanks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBanks.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBanks.put("accountNumberPrefix", new TableInfo.Column("accountNumberPrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBanks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBanks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBanks = new TableInfo("Banks", _columnsBanks, _foreignKeysBanks, _indicesBanks);
                final TableInfo _existingBanks = TableInfo.read(_db, "Banks");
                if (!_infoBanks.equals(_existingBanks)) {
                    return new RoomOpenHelper.ValidationResult(false, "Banks(com.ixvoza.mpesa.core.storage.room.models.Bank).\n"
                            + " Expected:\n" + _infoBanks + "\n"
                            + " Found:\n" + _existingBanks);
                }
                // Fifteen columns. Example: priority is nullable INTEGER and upsellPromo is NOT
                // NULL INTEGER. Swapping either flag would make a file created from the statement
                // above fail this check.
                final HashMap<String, TableInfo.Column> _columnsBundles = new HashMap<String, TableInfo.Column>(15);
                _columnsBundles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("recipientType", new TableInfo.Column("recipientType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("bundleTypeName", new TableInfo.Column("bundleTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("planType", new TableInfo.Column("planType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("frequencyType", new TableInfo.Column("frequencyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("transactionData", new TableInfo.Column("transactionData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("providerData", new TableInfo.Column("providerData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBundles.put("upsellPromo", new TableInfo.Column("upsellPromo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBundles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBundles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBundles = new TableInfo("Bundles", _columnsBundles, _foreignKeysBundles, _indicesBundles);
                final TableInfo _existingBundles = TableInfo.read(_db, "Bundles");
                if (!_infoBundles.equals(_existingBundles)) {
                    return new RoomOpenHelper.ValidationResult(false, "Bundles(com.ixvoza.mpesa.network.logic.entities.BundleItem).\n"
                            + " Expected:\n" + _infoBundles + "\n"
                            + " Found:\n" + _existingBundles);
                }
                // shortcode is required but sits at key position 0 because id is the key.
                final HashMap<String, TableInfo.Column> _columnsBusinesses = new HashMap<String, TableInfo.Column>(7);
                _columnsBusinesses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("shortcode", new TableInfo.Column("shortcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinesses.put("billReference", new TableInfo.Column("billReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBusinesses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBusinesses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBusinesses = new TableInfo("Businesses", _columnsBusinesses, _foreignKeysBusinesses, _indicesBusinesses);
                final TableInfo _existingBusinesses = TableInfo.read(_db, "Businesses");
                if (!_infoBusinesses.equals(_existingBusinesses)) {
                    return new RoomOpenHelper.ValidationResult(false, "Businesses(com.ixvoza.mpesa.core.storage.room.models.Business).\n"
                            + " Expected:\n" + _infoBusinesses + "\n"
                            + " Found:\n" + _existingBusinesses);
                }
                // A TEXT primary key, unlike the INTEGER id of Businesses. Its categoryId column
                // is TEXT as well.
                final HashMap<String, TableInfo.Column> _columnsBusinessCategories = new HashMap<String, TableInfo.Column>(5);
                _columnsBusinessCategories.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinessCategories.put("shortcode", new TableInfo.Column("shortcode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinessCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinessCategories.put("urlIcon", new TableInfo.Column("urlIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBusinessCategories.put("parentCategory", new TableInfo.Column("parentCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBusinessCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBusinessCategories = new TableInfo("BusinessCategories", _columnsBusinessCategories, _foreignKeysBusinessCategories, _indicesBusinessCategories);
                final TableInfo _existingBusinessCategories = TableInfo.read(_db, "BusinessCategories");
                if (!_infoBusinessCategories.equals(_existingBusinessCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "BusinessCategories(com.ixvoza.mpesa.core.storage.room.models.BusinessCategory).\n"
                            + " Expected:\n" + _infoBusinessCategories + "\n"
                            + " Found:\n" + _existingBusinessCategories);
                }
                // id is an INTEGER key, and the four document columns are nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsConfigHtmlFiles = new HashMap<String, TableInfo.Column>(5);
                _columnsConfigHtmlFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigHtmlFiles.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigHtmlFiles.put("termsAndConditions", new TableInfo.Column("termsAndConditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigHtmlFiles.put("faqs", new TableInfo.Column("faqs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigHtmlFiles.put("fees", new TableInfo.Column("fees", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigHtmlFiles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfigHtmlFiles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigHtmlFiles = new TableInfo("ConfigHtmlFiles", _columnsConfigHtmlFiles, _foreignKeysConfigHtmlFiles, _indicesConfigHtmlFiles);
                final TableInfo _existingConfigHtmlFiles = TableInfo.read(_db, "ConfigHtmlFiles");
                if (!_infoConfigHtmlFiles.equals(_existingConfigHtmlFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConfigHtmlFiles(com.ixvoza.mpesa.core.storage.room.models.ConfigHtmlFiles).\n"
                            + " Expected:\n" + _infoConfigHtmlFiles + "\n"
                            + " Found:\n" + _existingConfigHtmlFiles);
                }
                // Every entry is a NOT NULL INTEGER, and only id is in the key.
                final HashMap<String, TableInfo.Column> _columnsConfigVersions = new HashMap<String, TableInfo.Column>(17);
                _columnsConfigVersions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("dynamicScreens", new TableInfo.Column("dynamicScreens", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("appConfig", new TableInfo.Column("appConfig", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("properties", new TableInfo.Column("properties", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("termsConditions", new TableInfo.Column("termsConditions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("faq", new TableInfo.Column("faq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("bundles", new TableInfo.Column("bundles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("services", new TableInfo.Column("services", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("banks", new TableInfo.Column("banks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("businessCategories", new TableInfo.Column("businessCategories", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("businesses", new TableInfo.Column("businesses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("actionItems", new TableInfo.Column("actionItems", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("discoverCards", new TableInfo.Column("discoverCards", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("userNetworks", new TableInfo.Column("userNetworks", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("appProperties", new TableInfo.Column("appProperties", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConfigVersions.put("referralCampaign", new TableInfo.Column("referralCampaign", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfigVersions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConfigVersions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConfigVersions = new TableInfo("ConfigVersions", _columnsConfigVersions, _foreignKeysConfigVersions, _indicesConfigVersions);
                final TableInfo _existingConfigVersions = TableInfo.read(_db, "ConfigVersions");
                if (!_infoConfigVersions.equals(_existingConfigVersions)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConfigVersions(com.ixvoza.mpesa.core.storage.room.models.ConfigVersions).\n"
                            + " Expected:\n" + _infoConfigVersions + "\n"
                            + " Found:\n" + _existingConfigVersions);
                }
                // Same five columns and flags as ActionItems, but checked under its own table
                // name.
                final HashMap<String, TableInfo.Column> _columnsCustomActionItems = new HashMap<String, TableInfo.Column>(5);
                _columnsCustomActionItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomActionItems.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomActionItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomActionItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCustomActionItems.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustomActionItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustomActionItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustomActionItems = new TableInfo("CustomActionItems", _columnsCustomActionItems, _foreignKeysCustomActionItems, _indicesCustomActionItems);
                final TableInfo _existingCustomActionItems = TableInfo.read(_db, "CustomActionItems");
                if (!_infoCustomActionItems.equals(_existingCustomActionItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "CustomActionItems(com.ixvoza.mpesa.core.storage.room.models.CustomActionListItem).\n"
                            + " Expected:\n" + _infoCustomActionItems + "\n"
                            + " Found:\n" + _existingCustomActionItems);
                }
                // Seven columns. endDate is nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsDiscoverCards = new HashMap<String, TableInfo.Column>(7);
                _columnsDiscoverCards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("urlImage", new TableInfo.Column("urlImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("descriptionKey", new TableInfo.Column("descriptionKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDiscoverCards.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverCards = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDiscoverCards = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDiscoverCards = new TableInfo("DiscoverCards", _columnsDiscoverCards, _foreignKeysDiscoverCards, _indicesDiscoverCards);
                final TableInfo _existingDiscoverCards = TableInfo.read(_db, "DiscoverCards");
                if (!_infoDiscoverCards.equals(_existingDiscoverCards)) {
                    return new RoomOpenHelper.ValidationResult(false, "DiscoverCards(com.ixvoza.mpesa.network.logic.entities.DiscoverCard).\n"
                            + " Expected:\n" + _infoDiscoverCards + "\n"
                            + " Found:\n" + _existingDiscoverCards);
                }
                // isFeatured and categoryId are required INTEGERs, and the remaining columns
                // besides id are optional.
                final HashMap<String, TableInfo.Column> _columnsDynamicScreenItems = new HashMap<String, TableInfo.Column>(7);
                _columnsDynamicScreenItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("sectionType", new TableInfo.Column("sectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("isFeatured", new TableInfo.Column("isFeatured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenItems.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicScreenItems = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDynamicScreenItems = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDynamicScreenItems = new TableInfo("DynamicScreenItems", _columnsDynamicScreenItems, _foreignKeysDynamicScreenItems, _indicesDynamicScreenItems);
                final TableInfo _existingDynamicScreenItems = TableInfo.read(_db, "DynamicScreenItems");
                if (!_infoDynamicScreenItems.equals(_existingDynamicScreenItems)) {
                    return new RoomOpenHelper.ValidationResult(false, "DynamicScreenItems(com.ixvoza.mpesa.network.logic.entities.DynamicScreenItem).\n"
                            + " Expected:\n" + _infoDynamicScreenItems + "\n"
                            + " Found:\n" + _existingDynamicScreenItems);
                }
                // Three columns keyed by an INTEGER id.
                final HashMap<String, TableInfo.Column> _columnsDynamicScreenCategories = new HashMap<String, TableInfo.Column>(3);
                _columnsDynamicScreenCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenCategories.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDynamicScreenCategories.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicScreenCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDynamicScreenCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDynamicScreenCategories = new TableInfo("DynamicScreenCategories", _columnsDynamicScreenCategories, _foreignKeysDynamicScreenCategories, _indicesDynamicScreenCategories);
                final TableInfo _existingDynamicScreenCategories = TableInfo.read(_db, "DynamicScreenCategories");
                if (!_infoDynamicScreenCategories.equals(_existingDynamicScreenCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "DynamicScreenCategories(com.ixvoza.mpesa.network.logic.entities.DynamicScreenCategoryItem).\n"
                            + " Expected:\n" + _infoDynamicScreenCategories + "\n"
                            + " Found:\n" + _existingDynamicScreenCategories);
                }
                // Eleven columns, with uuid as the only required one.
                final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(11);
                _columnsFavorites.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("photoContactId", new TableInfo.Column("photoContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("shortCode", new TableInfo.Column("shortCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("billReference", new TableInfo.Column("billReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("source", new TableInfo.Column("source", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavorites = new TableInfo("Favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final TableInfo _existingFavorites = TableInfo.read(_db, "Favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "Favorites(com.ixvoza.mpesa.core.storage.room.models.FavoriteContact).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
                // Twenty-one columns. Only uuid is NOT NULL and in the key.
                final HashMap<String, TableInfo.Column> _columnsGenericCallLog = new HashMap<String, TableInfo.Column>(21);
                _columnsGenericCallLog.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("msisdn", new TableInfo.Column("msisdn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("applicationEnvironment", new TableInfo.Column("applicationEnvironment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("configAppId", new TableInfo.Column("configAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("apkVersion", new TableInfo.Column("apkVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("genericOperation", new TableInfo.Column("genericOperation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("genericRequestProperties", new TableInfo.Column("genericRequestProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("genericRequestTimestamp", new TableInfo.Column("genericRequestTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("genericResponseProperties", new TableInfo.Column("genericResponseProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("responseTimestamp", new TableInfo.Column("responseTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("genericCallStatus", new TableInfo.Column("genericCallStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("connectionStatus", new TableInfo.Column("connectionStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("cardCarrier", new TableInfo.Column("cardCarrier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("networkCarrier", new TableInfo.Column("networkCarrier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("requestId", new TableInfo.Column("requestId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("callLogType", new TableInfo.Column("callLogType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGenericCallLog.put("networkStatusInfo", new TableInfo.Column("networkStatusInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGenericCallLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGenericCallLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGenericCallLog = new TableInfo("GenericCallLog", _columnsGenericCallLog, _foreignKeysGenericCallLog, _indicesGenericCallLog);
                final TableInfo _existingGenericCallLog = TableInfo.read(_db, "GenericCallLog");
                if (!_infoGenericCallLog.equals(_existingGenericCallLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "GenericCallLog(com.ixvoza.mpesa.network.analytics.GenericCallLog).\n"
                            + " Expected:\n" + _infoGenericCallLog + "\n"
                            + " Found:\n" + _existingGenericCallLog);
                }
                // id and campaignId are required. Only id is in the key.
                final HashMap<String, TableInfo.Column> _columnsReferralCampaignInvites = new HashMap<String, TableInfo.Column>(5);
                _columnsReferralCampaignInvites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaignInvites.put("campaignId", new TableInfo.Column("campaignId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaignInvites.put("updateDate", new TableInfo.Column("updateDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaignInvites.put("receiver", new TableInfo.Column("receiver", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaignInvites.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReferralCampaignInvites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReferralCampaignInvites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReferralCampaignInvites = new TableInfo("ReferralCampaignInvites", _columnsReferralCampaignInvites, _foreignKeysReferralCampaignInvites, _indicesReferralCampaignInvites);
                final TableInfo _existingReferralCampaignInvites = TableInfo.read(_db, "ReferralCampaignInvites");
                if (!_infoReferralCampaignInvites.equals(_existingReferralCampaignInvites)) {
                    return new RoomOpenHelper.ValidationResult(false, "ReferralCampaignInvites(com.ixvoza.mpesa.network.logic.entities.InvitesEntry).\n"
                            + " Expected:\n" + _infoReferralCampaignInvites + "\n"
                            + " Found:\n" + _existingReferralCampaignInvites);
                }
                // Fifteen entries, all with notNull set, matching the fully NOT NULL DaldeNix
                // table.
                final HashMap<String, TableInfo.Column> _columnsDaldeNix = new HashMap<String, TableInfo.Column>(15);
                _columnsDaldeNix.put("miniAppId", new TableInfo.Column("miniAppId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppServiceId", new TableInfo.Column("miniAppServiceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppName", new TableInfo.Column("miniAppName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppDescription", new TableInfo.Column("miniAppDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppRootPath", new TableInfo.Column("miniAppRootPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppLandingPage", new TableInfo.Column("miniAppLandingPage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppUrlIcon", new TableInfo.Column("miniAppUrlIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppUrlImage", new TableInfo.Column("miniAppUrlImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppTermsAndConditionsWereAccepted", new TableInfo.Column("miniAppTermsAndConditionsWereAccepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppStatus", new TableInfo.Column("miniAppStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppVersion", new TableInfo.Column("miniAppVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppUniqueCode", new TableInfo.Column("miniAppUniqueCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppWhitelist", new TableInfo.Column("miniAppWhitelist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppLastAccessTimestamp", new TableInfo.Column("miniAppLastAccessTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDaldeNix.put("miniAppHighlighted", new TableInfo.Column("miniAppHighlighted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDaldeNix = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDaldeNix = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDaldeNix = new TableInfo("DaldeNix", _columnsDaldeNix, _foreignKeysDaldeNix, _indicesDaldeNix);
                final TableInfo _existingDaldeNix = TableInfo.read(_db, "DaldeNix");
                if (!_infoDaldeNix.equals(_existingDaldeNix)) {
                    return new RoomOpenHelper.ValidationResult(false, "DaldeNix(com.ixvoza.mpesa.network.json.entities.JSONMiniApp).\n"
                            + " Expected:\n" + _infoDaldeNix + "\n"
                            + " Found:\n" + _existingDaldeNix);
                }
                // Key/value pair keyed by key.
                final HashMap<String, TableInfo.Column> _columnsMetadataInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMetadataInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMetadataInfo.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMetadataInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMetadataInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMetadataInfo = new TableInfo("MetadataInfo", _columnsMetadataInfo, _foreignKeysMetadataInfo, _indicesMetadataInfo);
                final TableInfo _existingMetadataInfo = TableInfo.read(_db, "MetadataInfo");
                if (!_infoMetadataInfo.equals(_existingMetadataInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "MetadataInfo(com.ixvoza.mpesa.core.storage.room.models.MetadataInfo).\n"
                            + " Expected:\n" + _infoMetadataInfo + "\n"
                            + " Found:\n" + _existingMetadataInfo);
                }
                // Both columns are required, and miniAppId is the key column.
                final HashMap<String, TableInfo.Column> _columnsMiniAppLocalInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMiniAppLocalInfo.put("miniAppId", new TableInfo.Column("miniAppId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMiniAppLocalInfo.put("miniAppPermissions", new TableInfo.Column("miniAppPermissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMiniAppLocalInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMiniAppLocalInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMiniAppLocalInfo = new TableInfo("MiniAppLocalInfo", _columnsMiniAppLocalInfo, _foreignKeysMiniAppLocalInfo, _indicesMiniAppLocalInfo);
                final TableInfo _existingMiniAppLocalInfo = TableInfo.read(_db, "MiniAppLocalInfo");
                if (!_infoMiniAppLocalInfo.equals(_existingMiniAppLocalInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "MiniAppLocalInfo(com.ixvoza.mpesa.network.logic.entities.MiniAppLocalInfo).\n"
                            + " Expected:\n" + _infoMiniAppLocalInfo + "\n"
                            + " Found:\n" + _existingMiniAppLocalInfo);
                }
                // Ten columns with a three-part key. The positions must follow the order in
                // PRIMARY KEY(...), not the order in which the columns are declared.
                final HashMap<String, TableInfo.Column> _columnsRecentContacts = new HashMap<String, TableInfo.Column>(10);
                // uuid is NOT NULL but has key position 0, so it is not part of the key.
                _columnsRecentContacts.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // msisdn is first in the composite key.
                _columnsRecentContacts.put("msisdn", new TableInfo.Column("msisdn", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("photoContactId", new TableInfo.Column("photoContactId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // shortCode is second in the key. Giving it position 1 here would not match the
                // table, whose key order is msisdn, shortCode, billReference.
                _columnsRecentContacts.put("shortCode", new TableInfo.Column("shortCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                // billReference completes the key at position 3.
                _columnsRecentContacts.put("billReference", new TableInfo.Column("billReference", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("businessType", new TableInfo.Column("businessType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentContacts.put("lastTimeUsed", new TableInfo.Column("lastTimeUsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentContacts = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentContacts = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentContacts = new TableInfo("RecentContacts", _columnsRecentContacts, _foreignKeysRecentContacts, _indicesRecentContacts);
                final TableInfo _existingRecentContacts = TableInfo.read(_db, "RecentContacts");
                if (!_infoRecentContacts.equals(_existingRecentContacts)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentContacts(com.ixvoza.mpesa.core.storage.room.models.RecentContact).\n"
                            + " Expected:\n" + _infoRecentContacts + "\n"
                            + " Found:\n" + _existingRecentContacts);
                }
                final HashMap<String, TableInfo.Column> _columnsReferralCampaign = new HashMap<String, TableInfo.Column>(9);
                _columnsReferralCampaign.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("nameKey", new TableInfo.Column("nameKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("conversionEvent", new TableInfo.Column("conversionEvent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("inviteMessageKey", new TableInfo.Column("inviteMessageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("rewards", new TableInfo.Column("rewards", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReferralCampaign.put("screens", new TableInfo.Column("screens", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReferralCampaign = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReferralCampaign = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReferralCampaign = new TableInfo("ReferralCampaign", _columnsReferralCampaign, _foreignKeysReferralCampaign, _indicesReferralCampaign);
                final TableInfo _existingReferralCampaign = TableInfo.read(_db, "ReferralCampaign");
                if (!_infoReferralCampaign.equals(_existingReferralCampaign)) {
                    return new RoomOpenHelper.ValidationResult(false, "ReferralCampaign(com.ixvoza.mpesa.network.logic.entities.ReferralCampaign).\n"
                            + " Expected:\n" + _infoReferralCampaign + "\n"
                            + " Found:\n" + _existingReferralCampaign);
                }
                // Nine columns, all NOT NULL except description.
                final HashMap<String, TableInfo.Column> _columnsRequestMoney = new HashMap<String, TableInfo.Column>(9);
                _columnsRequestMoney.put("amount", new TableInfo.Column("amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("expiredDate", new TableInfo.Column("expiredDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("requestDate", new TableInfo.Column("requestDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // requestMoneyId is the only key column even though it comes seventh among the
                // columns.
                _columnsRequestMoney.put("requestMoneyId", new TableInfo.Column("requestMoneyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("sender", new TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRequestMoney.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRequestMoney = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRequestMoney = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRequestMoney = new TableInfo("RequestMoney", _columnsRequestMoney, _foreignKeysRequestMoney, _indicesRequestMoney);
                final TableInfo _existingRequestMoney = TableInfo.read(_db, "RequestMoney");
                if (!_infoRequestMoney.equals(_existingRequestMoney)) {
                    return new RoomOpenHelper.ValidationResult(false, "RequestMoney(com.ixvoza.mpesa.network.logic.entities.RequestMoney).\n"
                            + " Expected:\n" + _infoRequestMoney + "\n"
                            + " Found:\n" + _existingRequestMoney);
                }
                // A TEXT key, a required INTEGER timestamp, and an optional TEXT payload.
                final HashMap<String, TableInfo.Column> _columnsTransactionReminders = new HashMap<String, TableInfo.Column>(3);
                _columnsTransactionReminders.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionReminders.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransactionReminders.put("object", new TableInfo.Column("object", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionReminders = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransactionReminders = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransactionReminders = new TableInfo("TransactionReminders", _columnsTransactionReminders, _foreignKeysTransactionReminders, _indicesTransactionReminders);
                final TableInfo _existingTransactionReminders = TableInfo.read(_db, "TransactionReminders");
                if (!_infoTransactionReminders.equals(_existingTransactionReminders)) {
                    return new RoomOpenHelper.ValidationResult(false, "TransactionReminders(com.ixvoza.mpesa.core.storage.room.models.TransactionReminderAlarm).\n"
                            + " Expected:\n" + _infoTransactionReminders + "\n"
                            + " Found:\n" + _existingTransactionReminders);
                }
                // Keyed by key. languages is nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTranslations = new HashMap<String, TableInfo.Column>(2);
                _columnsTranslations.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTranslations.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTranslations = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTranslations = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTranslations = new TableInfo("Translations", _columnsTranslations, _foreignKeysTranslations, _indicesTranslations);
                final TableInfo _existingTranslations = TableInfo.read(_db, "Translations");
                if (!_infoTranslations.equals(_existingTranslations)) {
                    return new RoomOpenHelper.ValidationResult(false, "Translations(com.ixvoza.mpesa.network.logic.entities.TranslationItem).\n"
                            + " Expected:\n" + _infoTranslations + "\n"
                            + " Found:\n" + _existingTranslations);
                }
                // Both columns are required TEXT, and transactionType is the key.
                final HashMap<String, TableInfo.Column> _columnsUserNetworks = new HashMap<String, TableInfo.Column>(2);
                _columnsUserNetworks.put("transactionType", new TableInfo.Column("transactionType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserNetworks.put("networks", new TableInfo.Column("networks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserNetworks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserNetworks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserNetworks = new TableInfo("UserNetworks", _columnsUserNetworks, _foreignKeysUserNetworks, _indicesUserNetworks);
                final TableInfo _existingUserNetworks = TableInfo.read(_db, "UserNetworks");
                if (!_infoUserNetworks.equals(_existingUserNetworks)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserNetworks(com.ixvoza.mpesa.network.logic.entities.UserNetworks).\n"
                            + " Expected:\n" + _infoUserNetworks + "\n"
                            + " Found:\n" + _existingUserNetworks);
                }
                // Reached only when none of the 26 checks above returned a failure.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Does no work after migrations finish. onOpen still runs afterwards and sets up the
            // handle and tracker.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "502d054fd27c0f035451d1510be81f63", "4c2bf972ec1ac607749f9a3288bf837b");
        // Passes the file name and the callback above to the helper configuration. The callback is
        // what runs create, validate and open on the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Uses whatever helper factory the configuration carries and returns its helper unopened.
        // The file is opened, and the callbacks fire, only when a database is first requested from
        // it.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Deletes every row from all 26 tables in one transaction, then checkpoints and vacuums the
     * file. Table definitions and room_master_table stay. AUTOINCREMENT counters are not reset, so
     * new ids continue past the old maximum.
     */
    @Override
    public void clearAllTables() {
        // Fails fast on the main thread, because the deletes, checkpoint and VACUUM can take a
        // long time.
        super.assertNotMainThread();
        // Takes the writable handle before the transaction starts, so the finally block can use it
        // even if a delete fails.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Opened inside the try so that endTransaction in the finally block runs whenever this
            // transaction has begun.
            super.beginTransaction();
            // There are no foreign keys between the tables, so the order of these deletes does not
            // matter.
            _db.execSQL("DELETE FROM `ActionItems`");
            _db.execSQL("DELETE FROM `ActivationCustomerInfo`");
            _db.execSQL("DELETE FROM `AppPreferences`");
            _db.execSQL("DELETE FROM `AppProperties`");
            _db.execSQL("DELETE FROM `Banks`");
            _db.execSQL("DELETE FROM `Bundles`");
            _db.execSQL("DELETE FROM `Businesses`");
            _db.execSQL("DELETE FROM `BusinessCategories`");
            _db.execSQL("DELETE FROM `ConfigHtmlFiles`");
            _db.execSQL("DELETE FROM `ConfigVersions`");
            _db.execSQL("DELETE FROM `CustomActionItems`");
            _db.execSQL("DELETE FROM `DiscoverCards`");
            _db.execSQL("DELETE FROM `DynamicScreenItems`");
            _db.execSQL("DELETE FROM `DynamicScreenCategories`");
            _db.execSQL("DELETE FROM `Favorites`");
            _db.execSQL("DELETE FROM `GenericCallLog`");
            _db.execSQL("DELETE FROM `ReferralCampaignInvites`");
            _db.execSQL("DELETE FROM `DaldeNix`");
            _db.execSQL("DELETE FROM `MetadataInfo`");
            _db.execSQL("DELETE FROM `MiniAppLocalInfo`");
            _db.execSQL("DELETE FROM `RecentContacts`");
            _db.execSQL("DELETE FROM `ReferralCampaign`");
            _db.execSQL("DELETE FROM `RequestMoney`");
            _db.execSQL("DELETE FROM `TransactionReminders`");
            _db.execSQL("DELETE FROM `Translations`");
            _db.execSQL("DELETE FROM `UserNetworks`");
            // Reached only if all 26 deletes succeed. If any delete throws, this line is skipped
            // and endTransaction rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran above.
            super.endTransaction();
            // A full WAL checkpoint moves the committed changes into the main file before
            // compacting it. The returned cursor is closed right away because only the side effect
            // is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller was already in an outer
            // transaction, the file is left uncompacted.
            if (!_db.inTransaction()) {
                // Rebuilds the file so the space freed by the deletes is returned. This runs in
                // the finally block, so it also follows a rolled-back clear.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker that reports changes to observers. It watches the same 26 tables listed
     * in createAllTables. A table left out of this list would change without observers being told.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty because none of the tables has FTS shadow tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty because the schema defines no views, so no view depends on the watched tables.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ActionItems","ActivationCustomerInfo","AppPreferences","AppProperties","Banks","Bundles","Businesses","BusinessCategories","ConfigHtmlFiles","ConfigVersions","CustomActionItems","DiscoverCards","DynamicScreenItems","DynamicScreenCategories","Favorites","GenericCallLog","ReferralCampaignInvites","DaldeNix","MetadataInfo","MiniAppLocalInfo","RecentContacts","ReferralCampaign","RequestMoney","TransactionReminders","Translations","UserNetworks");
    }

    /**
     * Contributes no automatic migrations, so upgrading an older file to version 7 depends only on
     * migrations supplied through the configuration.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // An empty array wrapped as a fixed-size list.
        return Arrays.asList(new Migration[0]);
    }

    /**
     * No AutoMigrationSpec classes are needed, matching the empty auto-migration list above.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * Lists, for each DAO interface, the type converter classes it needs. Every one of the 23 DAO
     * types maps to an empty list, so no converter instance has to be provided in the
     * configuration.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A fresh map on each call, which the caller may keep or change.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // One entry per DAO interface that has an accessor, 23 in all. A new DAO added later needs
        // its own entry here.
        _typeConvertersMap.put(ReceiptDao.class, Collections.emptyList());
        _typeConvertersMap.put(CouponDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationDao.class, Collections.emptyList());
        _typeConvertersMap.put(InvoiceDao.class, Collections.emptyList());
        _typeConvertersMap.put(TokenDao.class, Collections.emptyList());
        _typeConvertersMap.put(OrderDao.class, Collections.emptyList());
        _typeConvertersMap.put(SettingDao.class, Collections.emptyList());
        _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(PaymentDao.class, Collections.emptyList());
        _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(BannerDao.class, Collections.emptyList());
        _typeConvertersMap.put(ContactDao.class, Collections.emptyList());
        _typeConvertersMap.put(ServiceDao.class, Collections.emptyList());
        _typeConvertersMap.put(SessionDao.class, Collections.emptyList());
        _typeConvertersMap.put(ItemDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReminderDao.class, Collections.emptyList());
        _typeConvertersMap.put(LoyaltyDao.class, Collections.emptyList());
        _typeConvertersMap.put(LimitDao.class, Collections.emptyList());
        _typeConvertersMap.put(TransferDao.class, Collections.emptyList());
        _typeConvertersMap.put(CardLimitDao.class, Collections.emptyList());
        _typeConvertersMap.put(AccountDao.class, Collections.emptyList());
        _typeConvertersMap.put(WalletDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
        // Returns the map with all 23 entries filled in.
        return _typeConvertersMap;
    }

    /**
     * Lazily builds and caches one AppPreferenceDao as the WalletDao, with the unlocked check
     * first and a second check under this object's monitor.
     */
    @Override
    public WalletDao walletDao() {
        if (this.appPreferenceDao != null) {
            return this.appPreferenceDao;
        } else {
            synchronized(this) {
                if(this.appPreferenceDao == null) {
                    this.appPreferenceDao = new AppPreferenceDao(this);
                }
                return this.appPreferenceDao;
            }
        }
    }

    /**
     * Returns the single MetadataInfoDaoImpl kept in metadataInfoDao, creating it under the shared
     * lock on first use.
     */
    @Override
    public ProfileDao profileDao() {
        if (this.metadataInfoDao != null) {
            return this.metadataInfoDao;
        } else {
            synchronized(this) {
                if(this.metadataInfoDao == null) {
                    this.metadataInfoDao = new MetadataInfoDaoImpl(this);
                }
                return this.metadataInfoDao;
            }
        }
    }

    /**
     * Lazily creates one ActionItemDaoImpl typed as ItemDao and caches it in actionItemDao.
     */
    @Override
    public ItemDao itemDao() {
        if (this.actionItemDao != null) {
            return this.actionItemDao;
        } else {
            synchronized(this) {
                if(this.actionItemDao == null) {
                    this.actionItemDao = new ActionItemDaoImpl(this);
                }
                return this.actionItemDao;
            }
        }
    }

    /**
     * Builds the AppPropertyDaoImpl on first call and returns it as the ContactDao from then on.
     */
    @Override
    public ContactDao contactDao() {
        if (this.appPropertyDao != null) {
            return this.appPropertyDao;
        } else {
            synchronized(this) {
                if(this.appPropertyDao == null) {
                    this.appPropertyDao = new AppPropertyDaoImpl(this);
                }
                return this.appPropertyDao;
            }
        }
    }

    /**
     * Lazily constructs one BankDaoImpl as the CouponDao, with the same double null check as the
     * other accessors.
     */
    @Override
    public CouponDao couponDao() {
        if (this.bankDao != null) {
            return this.bankDao;
        } else {
            synchronized(this) {
                if(this.bankDao == null) {
                    this.bankDao = new BankDaoImpl(this);
                }
                return this.bankDao;
            }
        }
    }

    /**
     * Returns one BundleDao typed as PaymentDao, built once under this object's lock.
     */
    @Override
    public PaymentDao paymentDao() {
        if (this.bundleDao != null) {
            return this.bundleDao;
        } else {
            synchronized(this) {
                if(this.bundleDao == null) {
                    this.bundleDao = new BundleDao(this);
                }
                return this.bundleDao;
            }
        }
    }

    /**
     * Lazily creates the BusinessDaoImpl serving as the NotificationDao and caches it in
     * businessDao.
     */
    @Override
    public NotificationDao notificationDao() {
        if (this.businessDao != null) {
            return this.businessDao;
        } else {
            synchronized(this) {
                if(this.businessDao == null) {
                    this.businessDao = new BusinessDaoImpl(this);
                }
                return this.businessDao;
            }
        }
    }

    /**
     * Builds one BusinessCategoryDaoImpl as the InvoiceDao on first call and reuses it afterwards.
     */
    @Override
    public InvoiceDao invoiceDao() {
        if (this.businessCategoryDao != null) {
            return this.businessCategoryDao;
        } else {
            synchronized(this) {
                if(this.businessCategoryDao == null) {
                    this.businessCategoryDao = new BusinessCategoryDaoImpl(this);
                }
                return this.businessCategoryDao;
            }
        }
    }

    /**
     * Lazily creates one CallLogDao_Impl typed as ReceiptDao, cached in genericCallLogDao. It
     * follows the same locking pattern as limitDao().
     */
    @Override
    public ReceiptDao receiptDao() {
        if (this.genericCallLogDao != null) {
            return this.genericCallLogDao;
        } else {
            synchronized(this) {
                if(this.genericCallLogDao == null) {
                    this.genericCallLogDao = new CallLogDao_Impl(this);
                }
                return this.genericCallLogDao;
            }
        }
    }
}
