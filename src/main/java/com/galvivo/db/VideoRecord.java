/*
 * One drama's saved playback state: the drama as JSON, the episode path with its source name and
 * episode number, and the progress and duration. It has no setters; VideoRecordStore builds it and
 * round-trips it through Gson JSON, which fills the fields directly.
 */
package com.galvivo.db;

public class VideoRecord {
    private String dramaJson;
    private String path;
    private String sourceName;
    private int episode;
    private long progress;
    private long duration;

    public VideoRecord(String dramaJson, String path, String sourceName, int episode,
                       long progress, long duration) {
        this.dramaJson = dramaJson;
        this.path = path;
        this.sourceName = sourceName;
        this.episode = episode;
        this.progress = progress;
        this.duration = duration;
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
