package com.galvivo.feature.ads;

/**
 * Feed (info flow) ad ids.
 */
public class RemoteAdConfigFlowItem {
    public String myPageFeedId;
    public String playPageFeedId;
    public String searchPageFeedId;

    @Override
    public String toString() {
        return "RemoteAdConfigFlowItem{myPageFeedId='" + myPageFeedId + "', playPageFeedId='"
                + playPageFeedId + "', searchPageFeedId='" + searchPageFeedId + "'}";
    }
}
