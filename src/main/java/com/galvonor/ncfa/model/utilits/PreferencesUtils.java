/*
 * Keeps the user's data in one private SharedPreferences file named ncfa, reached through static
 * calls. The constructor must run first, since the static field stays null until then;
 * MyApplication.onCreate does this. Writes use apply, which updates memory at once and disk later.
 */
package com.galvonor.ncfa.model.utilits;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved data. The constructor binds the SharedPreferences that the static calls use.
 */
public class PreferencesUtils {
    private static final String NAME = "ncfa";
    private static SharedPreferences preferences;

    public PreferencesUtils(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getUserToken() {
        // Missing keys read as "-1" for the token and the child id, but as "" for the name and the
        // type.
        return preferences.getString("token", "-1");
    }

    public static String getUserName() {
        return preferences.getString("userName", "");
    }

    public static String gettype() {
        return preferences.getString("type", "");
    }

    public static String getChildID() {
        return preferences.getString("childID", "-1");
    }

    public static void setChildID(String childID) {
        putString("childID", childID);
    }

    public static void clearDefaults(Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
