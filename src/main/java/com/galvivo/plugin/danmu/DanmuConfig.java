/*
 * Mutable holder of danmu display settings and the drama they belong to; update stamps updateTime
 * with the current wall-clock milliseconds.
 */
package com.galvivo.plugin.danmu;

import java.util.ArrayList;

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
