/*
 * A single static hook called for each destroyed activity; its body is empty, so calling it has no
 * effect.
 */
package com.icbc.dcc.issp.util;

import android.app.Application;

public class AppLifecycleUtils {

    /**
     * Called as each activity is destroyed. The app keeps no per-activity state at application
     * level, so there is nothing to release here.
     */
    public static void onActivityDestroyed(Application application) {
    }
}
