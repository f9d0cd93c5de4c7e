package com.icbc.dcc.issp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

public final class AppPreferences {

    /**
     * One preferences file named after this class's fully qualified name. Mode 0 is MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(AppPreferences.class.getName(), 0);
    }

    public static void saveLocationPermission(Context ctx, boolean value) {

        SharedPreferences.Editor edit = getPrefs(ctx)
                .edit()
                .putBoolean("locationPermission", value);
        // apply writes to disk in the background. The new value can be read back right away.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }


}
