/*
 * A thin static front over one VideoRecordStore; save overwrites the single record the drama has.
 */
package com.galvivo.db.service;

import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;

/**
 * Watch history: the last episode and position per drama.
 */
public class VideoRecordService {
    private static final VideoRecordStore store = new VideoRecordStore("video_records");

    public static void save(DramaBean drama, String path, long position, long duration) {
        store.put(drama, path, position, duration);
    }

    public static VideoRecord getRecord(int dramaId) {
        return store.get(dramaId);
    }

    public static int getProgress(int dramaId, String path) {
        VideoRecord record = store.get(dramaId);
        if (record == null || path == null || !path.equals(record.getPath())) {
            return 0;
        }
        // A position is resumed only for the same episode and only while unfinished: with duration
        // 1000, progress 400 gives 400 and progress 1000 gives 0; an unknown duration of 0 never
        // counts as finished.
        if (record.getDuration() > 0 && record.getProgress() >= record.getDuration()) {
            return 0;
        }
        return (int) record.getProgress();
    }
}
