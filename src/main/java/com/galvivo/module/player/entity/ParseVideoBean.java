/*
 * Result of resolving one episode path: the playable url, the request headers to send with it, and
 * the aspect ratio and mirror mode for the player, with originalPath keeping the path the url came
 * from.
 */
package com.galvivo.module.player.entity;

import java.util.Map;

/**
 * An episode path (originalPath) resolved to a playable url, with the request headers and display
 * settings (CoreVideoPlayer's aspect ratio and mirror mode) the url needs.
 */
public class ParseVideoBean {
    private String url;
    public Map<String, String> headers;
    private int aspectRatio;
    private int mirrorMode;
    public String originalPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public int getMirrorMode() {
        return mirrorMode;
    }
}
