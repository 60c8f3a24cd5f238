package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Interstitial ad ids and their show intervals (seconds, as strings).
 */
public class RemoteAdConfigInterItem {
    @SerializedName("hoConfig")
    public String hoConfig;
    @SerializedName("raConfig")
    public String raConfig;
    @SerializedName("mpConfig")
    public String mpConfig;
    @SerializedName("spConfig")
    public String spConfig;
    @SerializedName("pdConfig")
    public String pdConfig;
    @SerializedName("vhConfig")
    public String vhConfig;
    @SerializedName("vpConfig")
    public String vpConfig;
    @SerializedName("dpConfig")
    public String dpConfig;
    @SerializedName("pvConfig")
    public String pvConfig;
    @SerializedName("launchCompleteId")
    public String launchCompleteId;
    @SerializedName("homeId")
    public String homeId;
    @SerializedName("playPauseVerticalId")
    public String playPauseVerticalId;
    @SerializedName("playPauseLandscapeId")
    public String playPauseLandscapeId;
    @SerializedName("downloadPageId")
    public String downloadPageId;
    @SerializedName("myPageId")
    public String myPageId;
    @SerializedName("rankingsId")
    public String rankingsId;
    @SerializedName("searchPageId")
    public String searchPageId;
    @SerializedName("historyPageId")
    public String historyPageId;
    @SerializedName("playbackPageId")
    public String playbackPageId;

    @Override
    public String toString() {
        return "RemoteAdConfigInterItem{"
                + "hoConfig='" + hoConfig + "'"
                + ", raConfig='" + raConfig + "'"
                + ", mpConfig='" + mpConfig + "'"
                + ", spConfig='" + spConfig + "'"
                + ", pdConfig='" + pdConfig + "'"
                + ", vhConfig='" + vhConfig + "'"
                + ", vpConfig='" + vpConfig + "'"
                + ", dpConfig='" + dpConfig + "'"
                + ", pvConfig='" + pvConfig + "'"
                + ", launchCompleteId='" + launchCompleteId + "'"
                + ", homeId='" + homeId + "'"
                + ", playPauseVerticalId='" + playPauseVerticalId + "'"
                + ", playPauseLandscapeId='" + playPauseLandscapeId + "'"
                + ", downloadPageId='" + downloadPageId + "'"
                + ", myPageId='" + myPageId + "'"
                + ", rankingsId='" + rankingsId + "'"
                + ", searchPageId='" + searchPageId + "'"
                + ", historyPageId='" + historyPageId + "'"
                + ", playbackPageId='" + playbackPageId + "'"
                + "}";
    }
}
