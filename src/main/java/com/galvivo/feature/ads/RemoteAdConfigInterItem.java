/*
 * Plain holder with only public String fields and no logic. Each value stays null until something
 * assigns it, so readers must handle null or empty strings. Turning the interval strings into
 * numbers is left to the caller.
 */
package com.galvivo.feature.ads;

/**
 * Interstitial ad ids and their show intervals (seconds, as strings).
 */
public class RemoteAdConfigInterItem {
    public String hoConfig;
    public String raConfig;
    public String mpConfig;
    public String spConfig;
    public String pdConfig;
    public String vhConfig;
    public String vpConfig;
    public String dpConfig;
    public String pvConfig;
    public String launchCompleteId;
    public String homeId;
    public String playPauseVerticalId;
    public String playPauseLandscapeId;
    public String downloadPageId;
    public String myPageId;
    public String rankingsId;
    public String searchPageId;
    public String historyPageId;
    public String playbackPageId;
}
