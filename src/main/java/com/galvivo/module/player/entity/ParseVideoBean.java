package com.galvivo.module.player.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * An episode path resolved to a playable url, with the request headers and display settings
 * the url needs (aspect ratio and mirror mode as CoreVideoPlayer counts them).
 */
public class ParseVideoBean {
    @SerializedName("url")
    private String url;
    @SerializedName("headers")
    public Map<String, String> headers;
    @SerializedName("aspectRatio")
    private int aspectRatio;
    @SerializedName("mirrorMode")
    private int mirrorMode;
    /** The episode path this url was resolved from. */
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
