package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Holds the app's shared Gson instance;
 */
public class GsonWrapper {
    private static volatile GsonWrapper instance;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static GsonWrapper getInstance() {
        if (instance == null) {
            synchronized (GsonWrapper.class) {
                if (instance == null) {
                    instance = new GsonWrapper();
                }
            }
        }
        return instance;
    }
}
