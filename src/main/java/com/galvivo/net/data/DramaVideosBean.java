/*
 * Mutable bean for one episode entry with drama id, episode, season, titles, path and source;
 * equals and hashCode use only a subset of these fields.
 */
package com.galvivo.net.data;

import java.io.Serializable;

public class DramaVideosBean implements Serializable {
    private int dramaId;
    private int episode;
    private int season;
    private String title;
    private String titleOld;
    private String path;
    private String source;
    private String sourceCn;
    private boolean hasDownload;
    /**
     * Transient and left out of equals and hashCode, so its value is lost on serialization and
     * never affects equality.
     */
    private transient long curTime;

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleOld() {
        return titleOld;
    }

    public void setTitleOld(String titleOld) {
        this.titleOld = titleOld;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceCn() {
        return sourceCn;
    }

    public void setSourceCn(String sourceCn) {
        this.sourceCn = sourceCn;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DramaVideosBean)) return false;
        DramaVideosBean other = (DramaVideosBean) o;
        // Only dramaId, episode, source and path count. For example, two entries for drama 12,
        // episode 3, with the same source and path are equal even if season, titles or hasDownload
        // differ.
        return dramaId == other.dramaId && episode == other.episode
                && java.util.Objects.equals(source, other.source)
                && java.util.Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals. Changing any of them through a setter while the
        // bean is in a HashSet or is a HashMap key leaves it unreachable there.
        return java.util.Objects.hash(dramaId, episode, source, path);
    }
}
