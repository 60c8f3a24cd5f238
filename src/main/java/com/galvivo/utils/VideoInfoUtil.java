/*
 * Builds a display name for a video from its drama and episode title.
 */
package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

public class VideoInfoUtil {

    /** The drama name, followed by the episode title when the drama has several videos. */
    public static String getVideoName(DramaBean drama, DramaVideosBean video) {
        // For a drama "A" with 3 videos and episode title "E2" the result is "A E2"; with one
        // video, or with no title, it is just "A".
        if (video == null || TextUtils.isEmpty(video.getTitle()) || drama.getVideos().size() <= 1) {
            return drama.getName();
        }
        return drama.getName() + " " + video.getTitle();
    }
}
