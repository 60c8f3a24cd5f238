package com.galvivo.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The version check answer: the newest version with its notes and download URL.
 */
public class VersionInfoResp implements Serializable {
    @SerializedName("versionCode")
    private int versionCode;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("content")
    private String content;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
