/*
 * Reads and writes booleans, ints and strings in the private "default_sp" preferences file through
 * one shared instance. Every call fetches the preferences again from the current GlobalApp
 * context, so the instance holds no state of its own. Writes use apply, which updates memory at
 * once and saves to disk in the background.
 */
package com.galvivo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultSPTools {
    private static final DefaultSPTools INSTANCE = new DefaultSPTools();

    public static DefaultSPTools getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // Fetching the file on each call lets it follow whichever context GlobalApp returns at
        // that moment.
        return GlobalApp.getContext().getSharedPreferences("default_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
