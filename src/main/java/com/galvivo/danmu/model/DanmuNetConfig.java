/*
 * A Gson data holder; playGroup stays null when the JSON lacks the field, so callers must check it
 * before iterating.
 */
package com.galvivo.danmu.model;

import java.util.ArrayList;

// Remote danmu settings (config key "app.config.danmu"), parsed with Gson. Only the sources in playGroup contribute their URLs to the danmu config.
public class DanmuNetConfig {
    private ArrayList<String> playGroup;

    public ArrayList<String> getPlayGroup() {
        return playGroup;
    }
}
