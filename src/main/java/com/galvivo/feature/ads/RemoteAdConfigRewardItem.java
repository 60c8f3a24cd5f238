package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Reward ad ids and their show intervals (seconds, as strings).
 */
public class RemoteAdConfigRewardItem {
    @SerializedName("preConfig")
    public String preConfig;
    @SerializedName("deConfig")
    public String deConfig;
    @SerializedName("dnConfig")
    public String dnConfig;

    @SerializedName("indexRewardId")
    public String indexRewardId;
    @SerializedName("preRewardId")
    public String preRewardId;
    @SerializedName("preDownloadRewardId")
    public String preDownloadRewardId;

    @Override
    public String toString() {
        return "RemoteAdConfigRewardItem{preConfig='" + preConfig + "', deConfig='" + deConfig
                + "', dnConfig='" + dnConfig + "', indexRewardId='" + indexRewardId
                + "', preRewardId='" + preRewardId + "', preDownloadRewardId='" + preDownloadRewardId + "'}";
    }
}
