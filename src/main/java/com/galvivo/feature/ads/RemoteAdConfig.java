/*
 * Holds the ad configuration that is read as JSON from the MMKV key config.ad.setting.android and
 * parsed with Gson into the app id, the splash id and three nested groups of ad unit ids. load
 * never returns null. The group getters never return null either: each one gives an empty item
 * when its group is absent, so callers can read fields without null checks.
 */
package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.GsonHelper;

public class RemoteAdConfig {

    @SerializedName("appId")
    public String appId;

    @SerializedName("splashId")
    public String splashId;

    @SerializedName("infoFlow")
    private RemoteAdConfigFlowItem infoFlow;

    @SerializedName("reward")
    private RemoteAdConfigRewardItem reward;

    @SerializedName("interstitial")
    private RemoteAdConfigInterItem interstitial;

    public String getAppId() {
        return appId;
    }

    public RemoteAdConfigFlowItem getInfoFlow() {
        // An empty item is created on every call when the group is missing, so anything written to
        // it is not kept.
        return infoFlow == null ? new RemoteAdConfigFlowItem() : infoFlow;
    }

    public RemoteAdConfigInterItem getInterstitial() {
        return interstitial == null ? new RemoteAdConfigInterItem() : interstitial;
    }

    public RemoteAdConfigRewardItem getReward() {
        return reward == null ? new RemoteAdConfigRewardItem() : reward;
    }

    public String getSplashId() {
        return splashId;
    }

    /**
     * An empty stored string, a parse exception or a null parse result each give a fresh config
     * whose ids are null.
     */
    public static RemoteAdConfig load() {
        RemoteAdConfig config = new RemoteAdConfig();
        try {
            String json = MMKVTools.getInstance().getString("config.ad.setting.android", "");
            config = GsonHelper.getInstance().fromJson(json, RemoteAdConfig.class);
        } catch (Exception e) {
            // fall back to an empty config
        }
        return config == null ? new RemoteAdConfig() : config;

    }

    @Override
    public String toString() {
        return "RemoteAdConfig{" +
                "appId='" + appId + '\'' +
                ", splashId='" + splashId + '\'' +
                ", infoFlow=" + infoFlow +
                ", reward=" + reward +
                ", interstitial=" + interstitial +
                '}';
    }
}
