/*
 * Holds a drama's details and episode lists as parsed from JSON, and groups its videos by source
 * into VideoSourceData. The grouping is derived state: getVideoSourceData returns null until
 * parseVideoSource or parseVideoTree has run.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DramaBean implements Serializable {
    private int id;
    private String name;
    private CoverImage coverImage;
    private String description;
    private String score;
    private String year;
    private String area;
    private String actor;
    private String director;
    private String typeName;
    private List<DramaVideosBean> videos;
    private List<DramaVideosBean> downloads;
    /**
     * Transient, so neither Java serialization nor Gson's default settings fill this field, and it
     * is null after either until the grouping runs again.
     */
    private transient ArrayList<VideoSourceData> videoSourceData;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public String getScore() {
        return score;
    }

    public String getYear() {
        return year;
    }

    public String getArea() {
        return area;
    }

    public String getActor() {
        return actor;
    }

    public String getDirector() {
        return director;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Never null, and the returned list is the field itself, so changes to it change the bean.
     */
    public List<DramaVideosBean> getVideos() {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        return videos;
    }

    public List<DramaVideosBean> getDownloads() {
        if (downloads == null) {
            downloads = new ArrayList<>();
        }
        return downloads;
    }

    public ArrayList<VideoSourceData> getVideoSourceData() {
        return videoSourceData;
    }

    public void parseVideoSource() {
        // LinkedHashMap keeps first-appearance order, so sources a, b, a give group a with the 1st
        // and 3rd videos and group b with the 2nd. A null source groups under "", and each group's
        // name comes from the first video seen for that source.
        Map<String, VideoSourceData> map = new LinkedHashMap<>();
        for (DramaVideosBean video : getVideos()) {
            String key = video.getSource() == null ? "" : video.getSource();
            map.computeIfAbsent(key, k -> new VideoSourceData(k, video.getSourceCn())).getVideoList().add(video);
        }
        // Each call replaces the previous grouping instead of adding to it.
        videoSourceData = new ArrayList<>(map.values());
    }

    public void parseVideoTree() {
        parseVideoSource();
    }


    public static class CoverImage implements Serializable {
        private String thumbnailPath;

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
