/*
 * Static read-only accessors over the private "userData" preferences of the application instance.
 * Every call reads the preferences afresh, so values the login flow writes are seen at once.
 * getToken and getLoginState both return the token, and getUserStatus returns the role id.
 */
package com.icbc.dcc.issp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.icbc.dcc.issp.base.BaseApplication;

/**
 * The logged-in user, as LoginActivity.saveUserData stores it in the "userData" preferences. The
 * token reads "0" when nobody is logged in.
 */
public class UserSession {

    private static SharedPreferences getUserData() {
        return BaseApplication.getInstance().getSharedPreferences("userData", Context.MODE_PRIVATE);
    }

    public static String getTokenId() {
        return getUserData().getString("token", "0");
    }

    public static String getToken() {
        return getTokenId();
    }

    public static String getLoginState() {
        return getTokenId();
    }

    public static String getUserId() {
        // An empty string when no user id has been stored.
        return getUserData().getString("userId", "");
    }

    public static String getPassword() {
        return getUserData().getString("password", "");
    }

    public static String getUserRole() {
        return getUserData().getString("roleId", "");
    }

    public static String getUserStatus() {
        return getUserRole();
    }
}
