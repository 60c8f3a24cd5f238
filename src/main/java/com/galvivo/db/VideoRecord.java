package com.galvivo.db;

public class VideoRecord {
    private int dramaId;
    private String dramaJson;
    private String path;
    private String sourceName;
    private int episode;
    private long progress;
    private long duration;

    public VideoRecord(int dramaId, String dramaJson, String path, String sourceName, int episode,
                       long progress, long duration) {
        this.dramaId = dramaId;
        this.dramaJson = dramaJson;
        this.path = path;
        this.sourceName = sourceName;
        this.episode = episode;
        this.progress = progress;
        this.duration = duration;
    }

    public int getDramaId() {
        return dramaId;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public String getPath() {
        return path;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getEpisode() {
        return episode;
    }

    public long getProgress() {
        return progress;
    }

    public long getDuration() {
        return duration;
    }
}
