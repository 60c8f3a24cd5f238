package com.galvivo.plugin.danmu;

import java.util.ArrayList;

/**
 * Danmu settings shared between the app and the danmu provider. update() stamps the time of the
 * latest change so the provider can tell a new config from the one it drew with.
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
