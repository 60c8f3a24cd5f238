/*
 * Stores the app's key-value data in the private "mmkv_default" preferences file through one
 * shared instance. Each call fetches the preferences from the current GlobalApp context. Writes
 * use apply, so the values are readable at once while the disk write finishes in the background.
 * Objects are kept as JSON strings through GsonHelper under the given key.
 */
package com.galvivo.utils.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

/**
 * Key-value store of the app in SharedPreferences; objects as JSON.
 */
public class MMKVTools {
    private static final MMKVTools INSTANCE = new MMKVTools();

    public static MMKVTools getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("mmkv_default", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * The value comes before the key here, the opposite order to putString.
     */
    public void putObject(Object value, String key) {
        putString(key, GsonHelper.getInstance().toJson(value));
    }

    /**
     * The class comes before the key, and the stored JSON string is passed to GsonHelper as it is.
     */
    public <T> T getObject(Class<T> clazz, String key) {
        return GsonHelper.getInstance().fromJson(prefs().getString(key, null), clazz);
    }
}
