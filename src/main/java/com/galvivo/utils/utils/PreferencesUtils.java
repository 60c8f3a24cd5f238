/*
 * Stores objects as JSON strings in a private SharedPreferences file, going through GsonHelper
 * both ways. Every call first resolves the file through prefs, so reads and writes with the same
 * prefName and key meet in the same entry.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;

/**
 * Objects kept as JSON in SharedPreferences; a null prefName means the default file.
 */
public class PreferencesUtils {
    private static final String DEFAULT_NAME = "preferences_utils";

    private static SharedPreferences prefs(Context context, String prefName) {
        // A null context falls back to the application context from GlobalApp, so callers without
        // one can still read and write.
        Context ctx = context != null ? context : GlobalApp.getContext();
        return ctx.getSharedPreferences(prefName == null ? DEFAULT_NAME : prefName, Context.MODE_PRIVATE);
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz, String prefName) {
        // A missing key and JSON that cannot be parsed as clazz both end in null, so callers
        // cannot tell them apart.
        String json = prefs(context, prefName).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonHelper.getInstance().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(Context context, String key, Object value, String prefName) {
        // apply writes to disk asynchronously; a null value is stored as the JSON text null, which
        // getObject turns back into null.
        prefs(context, prefName).edit().putString(key, GsonHelper.getInstance().toJson(value)).apply();
    }
}
