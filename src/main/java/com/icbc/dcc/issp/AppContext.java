/*
 * Application class that readies the process. As the base context attaches it installs multidex
 * and starts ACRA, which the annotation sets to report crashes silently through the listed sender
 * factory. onCreate then records a static instance, opens the search history database into a
 * shared DaoSession and installs LeakCanary. getDaoSession and getInstance return null until
 * onCreate has run. clearCaches empties internal storage areas and, where the API allows, the
 * external cache.
 */
package com.icbc.dcc.issp;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.icbc.dcc.issp.base.BaseApplication;
import com.icbc.dcc.issp.cache.CacheCleaner;
import com.icbc.dcc.issp.search.greendao.DaoFactory;
import com.icbc.dcc.issp.search.greendao.DaoSession;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.FileSenderFactory;
import org.greenrobot.greendao.database.Database;

@ReportsCrashes(formUri = "https://service.example/app/FileUploadServlet", mode = ReportingInteractionMode.SILENT, reportSenderFactoryClasses = {FileSenderFactory.class})
public class AppContext extends BaseApplication {
    private static DaoSession daoSession;
    private static AppContext instance;
    private RefWatcher refWatcher;

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both calls run in attachBaseContext, before onCreate, so secondary dex files are loaded
        // early and ACRA is ready to report crashes from the rest of startup.
        MultiDex.install(this);
        ACRA.init(this);
    }

    public void onCreate() {
        super.onCreate();
        // Set before initDatabase and the SDK setup, so getInstance and getRefWatcher work
        // from here on.
        instance = this;
        initDatabase();
        // refWatcher is assigned only when this check returns false. Otherwise getRefWatcher
        // returns null.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            this.refWatcher = LeakCanary.install(this);//初始化好并配置好
        }

    }

    public static RefWatcher getRefWatcher() {
        return instance.refWatcher;
    }

    public void initDatabase() {
        // Opens a writable database named search_history through the factory's helper; the one
        // session built on it is kept in the static field for getDaoSession.
        Database db = new DaoFactory.UpgradeHelper(this, "search_history").getWritableDb();
        AppContext.daoSession = new DaoFactory(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void clearCaches() {
        CacheCleaner.clearInternalCache(this);
        CacheCleaner.clearDatabases(this);
        CacheCleaner.clearSharedPreferences(this);
        CacheCleaner.clearFiles(this);
        // getExternalCacheDir exists only from API 8 (FROYO), so the external cache is cleared
        // only on those versions.
        if (AppContext.isApiLevelAtLeast(Build.VERSION_CODES.FROYO)) {
            CacheCleaner.clearDirectory(getExternalCacheDir());
        }
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
