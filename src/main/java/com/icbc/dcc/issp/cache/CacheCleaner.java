/*
 * Wipes app storage directories by walking each one and deleting its contents depth first, keeping
 * the top directory.
 */
package com.icbc.dcc.issp.cache;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's own storage: caches, databases, preferences and private files.
 */
public class CacheCleaner {

    public static void clearInternalCache(Context context) {
        clearDirectory(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        // The databases and shared_prefs directories are found by name under the app's data
        // directory, as Android lays them out.
        clearDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
    }

    public static void clearSharedPreferences(Context context) {
        clearDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    public static void clearFiles(Context context) {
        clearDirectory(context.getFilesDir());
    }

    /**
     * Deletes everything below dir and keeps dir itself. A null or missing dir is left alone.
     */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete fails on a directory that still has
                // entries.
                clearDirectory(child);
            }
            // The boolean result is ignored, so a file that cannot be removed stays in place
            // without notice.
            child.delete();
        }
    }
}
