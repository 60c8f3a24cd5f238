/*
 * Uses the VideoRecordStore logic under its own preferences file. update truncates the float
 * values, so 12.9 is stored as 12, and replaces any earlier record for the drama.
 */
package com.galvivo.db.service;

import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;

/**
 * Followed dramas ("追剧"), with the episode last watched.
 */
public class VideoFollowService {
    private static final VideoRecordStore store = new VideoRecordStore("video_follows");

    public static VideoRecord findByDramaId(int dramaId) {
        return store.get(dramaId);
    }

    public static void update(DramaBean drama, String path, float progress, float duration) {
        store.put(drama, path, (long) progress, (long) duration);
    }
}
