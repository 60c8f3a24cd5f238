/*
 * Drives the player's download flow through chained dialogs. The first dialog picks a type, and
 * type 0 then opens an episode picker whose choice is resolved by VideoParser and handed to Aria.
 * Because the parse result arrives on a worker thread, the Aria call and the opening of the
 * download list are posted to the main thread. playLocal sends a finished file straight to the
 * horizontal player.
 */
package com.galvivo.utils;

import android.content.Context;

import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogDownloadSelector;
import com.galvivo.views.DialogDownloadTypeSelector;

import java.util.Collections;

import kotlin.Unit;

/**
 * The player's download entry, and playback of a finished download.
 */
public class DownloadPlayerCenter {

    /** Starts Aria for the session. */
    public static void init() {
        // getInstance is called only so that the Aria handler gets created; its return value is
        // dropped.
        AriaDownloadHandler.getInstance();
    }

    /** Type 0 downloads one episode picked from the source's list; type 1 opens the batch selector. */
    public static void openDownload(Context context, DramaBean drama, DramaVideosBean video, String path) {
        // The lambda returns Unit.INSTANCE because the selector's callback is a Kotlin function
        // type that returns Unit.
        DialogDownloadTypeSelector.show(context, (selector, type) -> {
            // Each dialog is dismissed before the next one opens, so only one selector shows at a
            // time.
            selector.dismiss();
            if (type == 0) {
                DialogDownloadSelector.show(context, drama, video, (episodeSelector, episode) -> {
                    episodeSelector.dismiss();
                    downloadEpisode(context, drama, episode);
                });
            } else {
                DialogDownloadEpisodeSelector.open(context, drama);
            }
            return Unit.INSTANCE;
        });
    }

    /** Parses the episode, hands it to Aria with its title and shows the Aria download list. */
    private static void downloadEpisode(Context context, DramaBean drama, DramaVideosBean episode) {
        // The list form of VideoParser.parse calls back on a pool thread, so the work is posted to
        // the main thread before any activity is started.
        VideoParser.parse(Collections.singletonList(episode), results -> UIHandlerUtils.getInstance().post(() -> {
            // The list holds exactly one entry because a single episode was passed in; if the
            // parse failed, that entry carries the episode's own path as its url.
            ParseVideoBean result = results.get(0);
            // originalPath carries the episode path that was requested, beside the resolved url.
            AriaDownloadHandler.getInstance().startDownload(result.getUrl(), drama.getName(), BirdFormatUtils.getEpisodeTitle(drama, episode), result.originalPath);
            ActivityDownloadAria.start(context);
        }));
    }

    public static void playLocal(Context context, String path, String title) {
        ActivityHorizontalPlayer.start(context, path, title);
    }
}
