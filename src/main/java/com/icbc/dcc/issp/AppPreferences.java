/*
 * Keeps app settings in one private SharedPreferences file; saveLocationPermission writes the
 * locationPermission flag there.
 */
package com.icbc.dcc.issp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

public final class AppPreferences {

    /**
     * One preferences file named after this class's fully qualified name.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(AppPreferences.class.getName(), Context.MODE_PRIVATE);
    }

    public static void saveLocationPermission(Context ctx, boolean value) {

        SharedPreferences.Editor edit = getPrefs(ctx)
                .edit()
                .putBoolean("locationPermission", value);
        // The compat helper applies the edit asynchronously where apply exists and otherwise
        // commits.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(edit);
    }


}
