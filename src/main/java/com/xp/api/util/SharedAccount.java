/*
 * Stores a single string under one key in a private preferences file, through a lazily made
 * process-wide instance; saveUserInfo replaces the string and getUserInfo reads it back.
 */
package com.xp.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in user's JSON in SharedPreferences, so a restart stays logged in.
 */
public class SharedAccount {

    private static final String PREFS = "account";
    private static final String USER_INFO = "userInfo";

    private static SharedAccount sharedAccount = null;

    private SharedPreferences preferences;

    private SharedAccount(Context context) {
        // Keeps the application context, so the shared instance holds no Activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedAccount getInstance(Context context) {
        if (sharedAccount == null) {
            sharedAccount = new SharedAccount(context);
        }
        return sharedAccount;
    }

    /**
     * "" when nothing is kept.
     */
    public String getUserInfo() {
        return preferences.getString(USER_INFO, "");
    }

    public void saveUserInfo(String userInfo) {
        // apply writes to disk in the background, but getUserInfo sees the new value at once.
        preferences.edit().putString(USER_INFO, userInfo).apply();
    }
}
