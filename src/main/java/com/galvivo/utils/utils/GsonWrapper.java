/*
 * Holds the one shared Gson, built with HTML escaping off so characters such as < and & are
 * written as they are; GsonHelper reads the package-private field.
 */
package com.galvivo.utils.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonWrapper {
    private static final GsonWrapper INSTANCE = new GsonWrapper();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static GsonWrapper getInstance() {
        return INSTANCE;
    }
}
