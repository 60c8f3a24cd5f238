/*
 * A singleton entry point for JSON conversion in which every method delegates to the one Gson held
 * by GsonWrapper, so all callers share its settings.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonHelper {
    private static final GsonHelper INSTANCE = new GsonHelper();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return GsonWrapper.getInstance().gson;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Generics are erased at runtime, so the List<clazz> type is built explicitly; with a raw
        // List type Gson would fill the list with maps instead of clazz objects.
        return getGson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public String toJson(Object value) {
        return getGson().toJson(value);
    }
}
