/*
 * Central greenDAO entry point for schema version 1. Static helpers create or drop every table
 * plus the DailyCount view. The constructor registers each DAO class so its config lands in
 * daoConfigMap, and newSession builds a DaoSession from those configs. OpenHelper creates the
 * schema when the database file is new; DevOpenHelper answers any version change by dropping
 * everything and recreating it, so every stored row is lost. Adding an entity means changing
 * createAllTables, dropAllTables, this constructor and DaoSession together.
 */
package com.zennetra.picamera.greendao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import com.zennetra.picamera.message.DailyCountDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the platform helper; raising it runs onUpgrade on databases created at a lower
     * version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement skips tables that already exist; with false, an
        // existing table makes the statement fail.
        TbUserDao.createTable(db, ifNotExists);
        TbRefreshTokenDao.createTable(db, ifNotExists);
        TbContentCacheDao.createTable(db, ifNotExists);
        DeviceGroupInfoDao.createTable(db, ifNotExists);
        TbOttDeviceDao.createTable(db, ifNotExists);
        TbDeviceDao.createTable(db, ifNotExists);
        TbDeviceProductInfoDao.createTable(db, ifNotExists);
        TbXptDeviceDao.createTable(db, ifNotExists);
        TbNvrChannelInfoDao.createTable(db, ifNotExists);
        TbFavoriteLocationDao.createTable(db, ifNotExists);
        TbAlarmMessageDao.createTable(db, ifNotExists);
        TbAlarmPictureDao.createTable(db, ifNotExists);
        // Created after all tables, so any table the view reads already exists.
        DailyCountDao.createView(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // The view is dropped first, before the tables beneath it.
        DailyCountDao.dropView(db, ifExists);
        TbUserDao.dropTable(db, ifExists);
        TbRefreshTokenDao.dropTable(db, ifExists);
        TbContentCacheDao.dropTable(db, ifExists);
        DeviceGroupInfoDao.dropTable(db, ifExists);
        TbOttDeviceDao.dropTable(db, ifExists);
        TbDeviceDao.dropTable(db, ifExists);
        TbDeviceProductInfoDao.dropTable(db, ifExists);
        TbXptDeviceDao.dropTable(db, ifExists);
        TbNvrChannelInfoDao.dropTable(db, ifExists);
        TbFavoriteLocationDao.dropTable(db, ifExists);
        TbAlarmMessageDao.dropTable(db, ifExists);
        TbAlarmPictureDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a platform SQLiteDatabase in greenDAO's Database interface and reuses the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class records db and the schema version; each registerDaoClass call then adds
        // that DAO's config to daoConfigMap, which DaoSession looks up by class.
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession reads must be registered here; otherwise its daoConfigMap.get
        // returns null and the session constructor throws NullPointerException.
        registerDaoClass(TbUserDao.class);
        registerDaoClass(TbRefreshTokenDao.class);
        registerDaoClass(TbContentCacheDao.class);
        registerDaoClass(DeviceGroupInfoDao.class);
        registerDaoClass(TbOttDeviceDao.class);
        registerDaoClass(TbDeviceDao.class);
        registerDaoClass(TbDeviceProductInfoDao.class);
        registerDaoClass(TbXptDeviceDao.class);
        registerDaoClass(TbNvrChannelInfoDao.class);
        registerDaoClass(TbFavoriteLocationDao.class);
        registerDaoClass(TbAlarmMessageDao.class);
        registerDaoClass(TbAlarmPictureDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key twice returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope; for example, IdentityScopeType.None gives a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Hands SCHEMA_VERSION to the platform helper, which calls onCreate or onUpgrade when
            // it opens the file.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a fresh database should hold no tables yet, so a duplicate is
            // an error rather than being silently skipped.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a partial or older schema drops without errors; for example,
            // upgrading from version 1 to 2 clears every row of every table.
            dropAllTables(db, true);
            // Recreates the current schema on the now empty database.
            onCreate(db);
        }
    }
}
