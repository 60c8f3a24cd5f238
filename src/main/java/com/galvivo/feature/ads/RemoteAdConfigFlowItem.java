/*
 * Plain holder of three String feed ids, each null until assigned.
 */
package com.galvivo.feature.ads;

public class RemoteAdConfigFlowItem {
    public String myPageFeedId;
    public String playPageFeedId;
    public String searchPageFeedId;
}
