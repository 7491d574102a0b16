package com.ixvoza.mpesa.core.storage.room;

import android.content.Context;

import app.data.dao.AppPreferenceDao;
import app.data.dao.MetadataInfoDaoAlt;
import app.data.dao.ProfileDao;
import app.data.dao.WalletDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import s.u.g;
import s.u.m;
import s.u.n;
import s.u.o;

/**
 * Database with two key/value tables, AppPreferences and MetadataInfo. Each DAO is created once,
 * on first use.
 */
public final class SensitiveAppDatabase_Impl extends SensitiveAppDatabase {
    public volatile WalletDao appPreferencesDao;

    public volatile ProfileDao metadataInfoDao;

    @Override
    public s.x.a.c e(g config) {
        // The identity hash inserted into room_master_table is the same string as the first hash
        // passed here. Change both with any schema change.
        o _openCallback = new o(config, new o.a_2(1) {
            @Override
            public void a(s.x.a.b_2 db) {
                // Both tables have the same shape: a TEXT NOT NULL primary key and a nullable TEXT
                // value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppPreferences` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `MetadataInfo` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ce5aaf2db82bb1cb53d90e8dfbe74f3')");
            }

            @Override
            public void b(s.x.a.b_2 db) {
                // Dropping both tables deletes every stored preference and metadata entry.
                db.execSQL("DROP TABLE IF EXISTS `AppPreferences`");
                db.execSQL("DROP TABLE IF EXISTS `MetadataInfo`");
                List<n.b_2> _callbacks = SensitiveAppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Each registered callback is only null-checked. A null entry throws
                        // NullPointerException, and none is invoked.
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(s.x.a.b_2 db) {
                List<n.b_2> _callbacks = SensitiveAppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(s.x.a.b_2 db) {
                // The field a is set before m(db) and the callback loop run.
                SensitiveAppDatabase_Impl.this.a = db;
                SensitiveAppDatabase_Impl.this.m(db);
                List<n.b_2> _callbacks = SensitiveAppDatabase_Impl.this.g;
                if (_callbacks != null) {
                    int _size = _callbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(SensitiveAppDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void f(s.x.a.b_2 db) {
                s.u.w.b_2.a(db);
            }

            @Override
            public o.b_2 g(s.x.a.b_2 db) {
                HashMap<String, s.u.w.c.a_2> _columnsAppPreferences = new HashMap<String, s.u.w.c.a_2>(2);
                // These descriptors must match the CREATE TABLE statements. key is NOT NULL and
                // the primary key; value is nullable with no primary key position.
                _columnsAppPreferences.put("key", new s.u.w.c.a_2("key", "TEXT", true, 1, null, 1));
                _columnsAppPreferences.put("value", new s.u.w.c.a_2("value", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysAppPreferences = new HashSet(0);
                HashSet<s.u.w.c.d> _indicesAppPreferences = new HashSet<s.u.w.c.d>(0);
                s.u.w.c _infoAppPreferences = new s.u.w.c("AppPreferences", _columnsAppPreferences, _foreignKeysAppPreferences, _indicesAppPreferences);
                s.u.w.c _existingAppPreferences = s.u.w.c.a(db, "AppPreferences");
                if (!_infoAppPreferences.equals(_existingAppPreferences))
                    return new o.b_2(false, "AppPreferences(com.ixvoza.mpesa.core.storage.room.models.AppPreference).\n Expected:\n" + _infoAppPreferences + "\n Found:\n" + _existingAppPreferences);
                HashMap<String, s.u.w.c.a_2> _columnsMetadataInfo = new HashMap<String, s.u.w.c.a_2>(2);
                _columnsMetadataInfo.put("key", new s.u.w.c.a_2("key", "TEXT", true, 1, null, 1));
                _columnsMetadataInfo.put("value", new s.u.w.c.a_2("value", "TEXT", false, 0, null, 1));
                HashSet _foreignKeysMetadataInfo = new HashSet(0);
                HashSet<s.u.w.c.d> _indicesMetadataInfo = new HashSet<s.u.w.c.d>(0);
                s.u.w.c _infoMetadataInfo = new s.u.w.c("MetadataInfo", _columnsMetadataInfo, _foreignKeysMetadataInfo, _indicesMetadataInfo);
                s.u.w.c _existingMetadataInfo = s.u.w.c.a(db, "MetadataInfo");
                if (!_infoMetadataInfo.equals(_existingMetadataInfo))
                    return new o.b_2(false, "MetadataInfo(com.ixvoza.mpesa.core.storage.room.models.MetadataInfo).\n Expected:\n" + _infoMetadataInfo + "\n Found:\n" + _existingMetadataInfo);
                return new o.b_2(true, null);
            }

            @Override
            public void e(s.x.a.b_2 db) {
            }
        }, "1ce5aaf2db82bb1cb53d90e8dfbe74f3", "9ae04d4179776d168207b33b23641556");
        Context context = config.b;
        String name = config.c;
        // A null context fails here, before any SQLite configuration is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        s.x.a.c.b_2 _sqliteConfig = new s.x.a.c.b_2(context, name, _openCallback, false);
        return config.a.create(_sqliteConfig);
    }

    @Override
    public m d() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Table names must match the CREATE statements. There are no shadow tables or views.
        return new m(this, _shadowTablesMap, _viewTables, new String[]{"AppPreferences", "MetadataInfo"});
    }

    @Override
    public Map<Class<?>, List<Class<?>>> i() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Neither DAO uses type converters.
        _typeConvertersMap.put(WalletDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProfileDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends s.u.v.a_2>> h() {
        HashSet<Class<? extends s.u.v.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends s.u.v.a_2>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<s.u.v.b_2> g() {
        // No auto-migrations are registered.
        List<s.u.v.b_2> _autoMigrations = Arrays.asList(new s.u.v.b_2[0]);
        return _autoMigrations;
    }

    @Override
    public WalletDao primaryDao() {
        // Double-checked lazy init. The volatile field makes a published instance visible without
        // locking, and the lock ensures only one AppPreferenceDao is created.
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
    public ProfileDao secondaryDao() {
        // Same double-checked pattern, so only one MetadataInfoDaoAlt is created.
        if (metadataInfoDao != null) {
            return metadataInfoDao;
        } else {
            synchronized (this) {
                if (metadataInfoDao == null) {
                    metadataInfoDao = new MetadataInfoDaoAlt(this);
                }
                return metadataInfoDao;
            }
        }
    }
}
