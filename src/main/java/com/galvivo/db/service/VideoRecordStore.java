/*
 * Maps drama ids to VideoRecord JSON in a named preferences file. put builds the record from the
 * drama and a path, and get parses it back, returning null for an id never saved.
 */
package com.galvivo.db.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

/**
 * Records kept as JSON, one per drama id, in a preferences file of their own.
 */
final class VideoRecordStore {
    private final String name;

    VideoRecordStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call; the name alone selects it, so stores with different
        // names never share records.
        return GlobalApp.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    VideoRecord get(int dramaId) {
        String json = prefs().getString(String.valueOf(dramaId), null);
        return json == null ? null : GsonHelper.getInstance().fromJson(json, VideoRecord.class);
    }

    void put(DramaBean drama, String path, long progress, long duration) {
        String sourceName = null;
        int episode = 0;
        // The first video whose path equals the given one supplies the source name and episode
        // number; no match leaves them null and 0.
        for (DramaVideosBean video : drama.getVideos()) {
            if (video.getPath().equals(path)) {
                sourceName = video.getSourceCn();
                episode = video.getEpisode();
                break;
            }
        }
        VideoRecord record = new VideoRecord(GsonHelper.getInstance().toJson(drama), path,
                sourceName, episode, progress, duration);
        // The key is the drama id as text, so a later put for the same drama replaces the record;
        // apply writes to disk in the background.
        prefs().edit().putString(String.valueOf(drama.getId()), GsonHelper.getInstance().toJson(record)).apply();
    }
}
