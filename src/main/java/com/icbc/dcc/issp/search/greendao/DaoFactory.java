package com.icbc.dcc.issp.search.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.icbc.dcc.issp.search.searchhistory.storage.bean.SearchRecordDao;

public class DaoFactory extends org.a.a.b_2 {
    /**
     * Raising this makes UpgradeHelper drop and recreate every table, which loses all stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(org.a.a.a.a db, boolean ifNotExists) {
        // A new DAO must be added here, in dropAllTables, in the constructor and in DaoSession.
        UserDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(org.a.a.a.a db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
    }
    
    public static abstract class CreateHelper extends org.a.a.a.b {

        public CreateHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public CreateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void a(org.a.a.a.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false makes CREATE TABLE fail if a table already exists. The upgrade path drops the
            // tables first, so this holds.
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
        public void a(org.a.a.a.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come before re-creating, because creation runs without IF NOT EXISTS.
            dropAllTables(db, true);
            a(db);
        }
    }
    
    public DaoFactory(SQLiteDatabase db) {
        this(new org.a.a.a.d(db));
    }
    
    public DaoFactory(org.a.a.a.a db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each class registered here by class, so both lists must match.
        a(UserDao.class);
        a(SearchRecordDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a, org.a.a.b.d.Session, c);
    }
    
}
