/*
 * Keeps one process-wide handle on the database file named test_db and runs User insert, update,
 * delete and load-all through it. Each operation opens the database through UpgradeHelper, wraps
 * it in a new DaoFactory and DaoSession, and takes the UserDao from that session. As a result, no
 * identity cache is shared between calls.
 */
package com.icbc.dcc.issp.search.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseManager {
    private static DatabaseManager instance;
    private DaoFactory.UpgradeHelper helper;
    private Context context;

    private DatabaseManager(Context context){
        this.context = context;
        helper = new DaoFactory.UpgradeHelper(context, "test_db", null);
    }

    public static synchronized DatabaseManager getInstance(Context context){
        if(instance == null){
            synchronized(DatabaseManager.class){
                if(instance == null){
                    // The application context is kept so that the long-lived singleton holds no
                    // reference to the calling activity.
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    //获取只读数据库
    private SQLiteDatabase getReadableDb() {
        if (helper == null) {
            helper = new DaoFactory.UpgradeHelper(context, "test_db", null);
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        return db;
    }

    //获取可写数据库
    private SQLiteDatabase getWritableDb() {
        if (helper == null) {
            helper = new DaoFactory.UpgradeHelper(context, "test_db", null);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }

    public void insert(User user) {
        // greenDAO's insert writes the new row id back into user through
        // UserDao.updateKeyAfterInsert.
        DaoFactory daoFactory = new DaoFactory(getWritableDb());
        DaoSession newSession = daoFactory.newSession();
        UserDao userDao = newSession.getUserDao();
        userDao.insert(user);
    }

    public void update(User user) {
        DaoFactory daoFactory = new DaoFactory(getWritableDb());
        DaoSession newSession = daoFactory.newSession();
        UserDao userDao = newSession.getUserDao();
        // Rows are matched by the user's id, so the user must carry one, as set by insert or by
        // loadAll.
        userDao.update(user);
    }

    public void delete(User user) {
        DaoFactory daoFactory = new DaoFactory(getWritableDb());
        DaoSession newSession = daoFactory.newSession();
        UserDao userDao = newSession.getUserDao();
        userDao.delete(user);
    }

    public List<User> loadAll(){
        DaoFactory daoFactory = new DaoFactory(getReadableDb());
        DaoSession newSession = daoFactory.newSession();
        UserDao userDao = newSession.getUserDao();
        // With no conditions, the query returns every USER row as new User objects.
        return userDao.queryBuilder().list();
    }
}
