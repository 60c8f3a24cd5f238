/*
 * Plain data holder for one download task, with status codes 0 to 4 and byte counts that
 * ThunderProvider fills and stores as JSON. The copy constructor duplicates every field, so a
 * caller can change a copy without touching the provider's own object.
 */
package com.galvivo.plugin.thunder;

/**
 * One thunder download task; the provider hands out copies.
 */
public class ThunderTaskModel {

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_STOPPED = 4;

    private String taskId;
    private String name;
    private String url;
    private String localPath;
    private String extraJson;
    private int status;
    private long downloadSize;
    private long totalSize;

    public ThunderTaskModel() {
    }

    /**
     * Copies field by field; the strings are shared, but they are immutable, so the copy stays
     * independent of the original.
     */
    public ThunderTaskModel(ThunderTaskModel other) {
        taskId = other.taskId;
        name = other.name;
        url = other.url;
        localPath = other.localPath;
        extraJson = other.extraJson;
        status = other.status;
        downloadSize = other.downloadSize;
        totalSize = other.totalSize;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * totalSize has no getter and is read only through getProgress.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Percent done; 0 while the size is unknown. */
    public int getProgress() {
        // A finished task always reports 100, whatever its byte counts are.
        if (status == STATUS_FINISHED) return 100;
        // The percent is an integer rounded down, so 512 of 2048 bytes gives 25; a total of 0 or
        // below, such as an unknown content length, gives 0.
        return totalSize <= 0 ? 0 : (int) (downloadSize * 100 / totalSize);
    }
}
