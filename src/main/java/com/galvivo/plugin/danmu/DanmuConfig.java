package com.galvivo.plugin.danmu;

import java.util.ArrayList;

/**
 * Danmu settings shared between the app and the danmu provider.
 */
public class DanmuConfig {
    public int fontSize;
    public int lineSpacing;
    public long defaultDuration;

    public int dramaId;
    public String title;
    public ArrayList<String> playUrls = new ArrayList<>();

    public long updateTime;

    public void update() {
        updateTime = System.currentTimeMillis();
    }
}
