/*
 * Plain holder of public String ids and interval strings with no logic. Each value stays null
 * until something assigns it.
 */
package com.galvivo.feature.ads;

/**
 * Reward ad ids and their show intervals (seconds, as strings).
 */
public class RemoteAdConfigRewardItem {
    public String preConfig;
    public String deConfig;
    public String dnConfig;

    public String indexRewardId;
    public String preRewardId;
    public String preDownloadRewardId;
}
