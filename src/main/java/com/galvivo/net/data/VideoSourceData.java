/*
 * Groups one source's episodes for DramaBean.parseVideoSource. Source key and name are fixed at
 * construction, and videos are appended to the live list that getVideoList returns.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoSourceData implements Serializable {
    private String source;
    private String sourceName;
    private ArrayList<DramaVideosBean> videoList = new ArrayList<>();

    public VideoSourceData(String source, String sourceName) {
        this.source = source;
        this.sourceName = sourceName;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public ArrayList<DramaVideosBean> getVideoList() {
        return videoList;
    }

    public int getEpisodeCount() {
        // Counts entries as they were added, so equal entries each count once.
        return videoList.size();
    }
}
