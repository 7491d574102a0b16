/*
 * Room database implementation for schema version 1, with two key/value tables, AppPreferences and
 * MetadataInfo. In each table the text key is the primary key and the text value may be null.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates both tables.
 * On open, the delegate records the database and starts the invalidation tracker. clearAllTables
 * empties both tables in one transaction, then checkpoints the WAL and vacuums. The two DAO
 * accessors lazily create one instance each per database object, using double-checked locking on
 * volatile fields.
 */
package com.ixvoza.mpesa.core.storage.room;

import android.content.Context;

import app.data.dao.AppPreferenceDao;
import app.data.dao.MetadataInfoDaoImpl;
import app.data.dao.ProfileDao;
import app.data.dao.WalletDao;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class SensitiveAppDatabase_Impl extends SensitiveAppDatabase {
    /**
     * Null until walletDao() is first called. volatile lets the unlocked read in walletDao see a
     * fully built instance once it has been set.
     */
    public volatile WalletDao appPreferencesDao;

    /**
     * Null until profileDao() is first called. It is cached the same way as the field above.
     */
    public volatile ProfileDao metadataInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version. The two strings after the delegate are
        // Room's identity hash and legacy hash.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppPreferences` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MetadataInfo` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                // Row 42 of room_master_table stores the identity hash. Room compares it with the
                // hash passed to RoomOpenHelper when the database opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ce5aaf2db82bb1cb53d90e8dfbe74f3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `AppPreferences`");
                db.execSQL("DROP TABLE IF EXISTS `MetadataInfo`");
                // Each registered callback is only checked for null, and a null entry throws
                // NullPointerException. No callback method is invoked here, and the same is true
                // in onCreate and onOpen.
                List<RoomDatabase.Callback> _callbacks = SensitiveAppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> _callbacks = SensitiveAppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned before the tracker is initialised, so the tracker works
                // against this open connection.
                SensitiveAppDatabase_Impl.this.mDatabase = db;
                SensitiveAppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> _callbacks = SensitiveAppDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Room removes full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The expected schema is described with TableInfo.Column(name, type, notNull,
                // primaryKeyPosition, defaultValue, createdFrom). key is non-null at primary-key
                // position 1. value allows null and is not part of the key (position 0).
                HashMap<String, TableInfo.Column> _columnsAppPreferences = new HashMap<String, TableInfo.Column>(2);
                _columnsAppPreferences.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsAppPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysAppPreferences = new HashSet(0);
                HashSet<TableInfo.Index> _indicesAppPreferences = new HashSet<TableInfo.Index>(0);
                TableInfo _infoAppPreferences = new TableInfo("AppPreferences", _columnsAppPreferences, _foreignKeysAppPreferences, _indicesAppPreferences);
                // The actual table is read from the database file. Any difference in columns,
                // foreign keys or indices yields an invalid result whose message shows the
                // expected and found schemas side by side.
                TableInfo _existingAppPreferences = TableInfo.read(db, "AppPreferences");
                if (!_infoAppPreferences.equals(_existingAppPreferences))
                    return new RoomOpenHelper.ValidationResult(false, "AppPreferences(com.ixvoza.mpesa.core.storage.room.models.AppPreference).\n Expected:\n" + _infoAppPreferences + "\n Found:\n" + _existingAppPreferences);
                HashMap<String, TableInfo.Column> _columnsMetadataInfo = new HashMap<String, TableInfo.Column>(2);
                _columnsMetadataInfo.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                _columnsMetadataInfo.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysMetadataInfo = new HashSet(0);
                HashSet<TableInfo.Index> _indicesMetadataInfo = new HashSet<TableInfo.Index>(0);
                TableInfo _infoMetadataInfo = new TableInfo("MetadataInfo", _columnsMetadataInfo, _foreignKeysMetadataInfo, _indicesMetadataInfo);
                TableInfo _existingMetadataInfo = TableInfo.read(db, "MetadataInfo");
                if (!_infoMetadataInfo.equals(_existingMetadataInfo))
                    return new RoomOpenHelper.ValidationResult(false, "MetadataInfo(com.ixvoza.mpesa.core.storage.room.models.MetadataInfo).\n Expected:\n" + _infoMetadataInfo + "\n Found:\n" + _existingMetadataInfo);
                // This is reached only when both tables match their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "1ce5aaf2db82bb1cb53d90e8dfbe74f3", "9ae04d4179776d168207b33b23641556");
        Context context = config.context;
        String name = config.name;
        // The context is checked before the SQLite configuration is built, because the builder
        // takes the context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
        // The helper's concrete type comes from the factory held in the Room configuration.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Room throws if this runs on the main thread while main-thread queries are not allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AppPreferences`");
            _db.execSQL("DELETE FROM `MetadataInfo`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a FULL WAL checkpoint flushes the log to the main file.
            // VACUUM is then run only when no enclosing transaction is still open, because SQLite
            // rejects VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches both tables. The empty maps mean there are no shadow tables or views
        // to translate.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"AppPreferences", "MetadataInfo"});
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs a type converter, so each maps to an empty list.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(WalletDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs, so this and getAutoMigrations both return empty
        // collections.
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public WalletDao walletDao() {
        // The fast path skips the lock once the DAO exists. Checking again inside synchronized
        // stops two racing threads from each creating an AppPreferenceDao.
        if (appPreferencesDao != null) {
            return appPreferencesDao;
        } else {
            synchronized (this) {
                if (appPreferencesDao == null) {
                    appPreferencesDao = new AppPreferenceDao(this);
                }
                return appPreferencesDao;
            }
        }
    }

    @Override
    public ProfileDao profileDao() {
        // Same double-checked pattern as walletDao, producing a single MetadataInfoDaoImpl per
        // database.
        if (metadataInfoDao != null) {
            return metadataInfoDao;
        } else {
            synchronized (this) {
                if (metadataInfoDao == null) {
                    metadataInfoDao = new MetadataInfoDaoImpl(this);
                }
                return metadataInfoDao;
            }
        }
    }
}
