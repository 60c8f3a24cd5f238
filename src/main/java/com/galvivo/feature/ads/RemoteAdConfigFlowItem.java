package com.galvivo.feature.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Feed (info flow) ad ids.
 */
public class RemoteAdConfigFlowItem {
    @SerializedName("myPageFeedId")
    public String myPageFeedId;
    @SerializedName("playPageFeedId")
    public String playPageFeedId;
    @SerializedName("searchPageFeedId")
    public String searchPageFeedId;

    @Override
    public String toString() {
        return "RemoteAdConfigFlowItem{myPageFeedId='" + myPageFeedId + "', playPageFeedId='"
                + playPageFeedId + "', searchPageFeedId='" + searchPageFeedId + "'}";
    }
}
