/*
 * Builds greenDAO access to a SQLite database that holds the USER table and the table managed by
 * SearchRecordDao, at schema version 1. An open helper creates both tables when the database is
 * first made. On any version change it drops both tables and recreates them, which loses the
 * stored rows. The factory's constructor registers both DAO classes, and newSession hands their
 * configs to a DaoSession, which builds the DAOs that callers use.
 */
package com.icbc.dcc.issp.search.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecordDao;

public class DaoFactory extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * Passed to both helper constructors and to the factory; raising it makes UpgradeHelper wipe
     * and rebuild both tables on the next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
    }
    
    public static abstract class CreateHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public CreateHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public CreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false gives a plain CREATE TABLE, which fits because onCreate runs only when
            // the database has just been created and has no tables yet.
            createAllTables(db, false);
        }
    }
        
    /** Drops all tables on upgrade and creates them again. */
    public static class UpgradeHelper extends CreateHelper {
        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }
        
        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop uses IF EXISTS so that a missing table does not stop the upgrade; onCreate
            // then builds the tables again at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoFactory(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }
    
    public DaoFactory(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO class left out here gets no entry in daoConfigMap, so DaoSession's lookup for it
        // would return null.
        registerDaoClass(UserDao.class);
        registerDaoClass(SearchRecordDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope lets one session return the same object for the same key for as long as
        // the session lives.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
