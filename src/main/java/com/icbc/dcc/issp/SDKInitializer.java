/*
 * Configures the analytics SDK through one eagerly built instance, whose init sets its options
 * from a Context.
 */
package com.icbc.dcc.issp;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Sets up the analytics SDK once the application has started. Crashes are ACRA's to report, so
 * the analytics SDK does not catch them.
 */
public class SDKInitializer {
    /**
     * Built at class load, so getInstance never returns null and needs no locking.
     */
    private static final SDKInitializer instance = new SDKInitializer();

    public static SDKInitializer getInstance() {
        return instance;
    }

    private SDKInitializer() {
    }

    public void init(Context context) {
        MobclickAgent.setCatchUncaughtExceptions(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
}
