package com.galvivo.utils;

import android.content.Context;
import android.text.TextUtils;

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
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Entry of the player's download button, and of playing a finished download.
 */
public class DownloadPlayerCenter {

    /** Starts the Aria download service for the session (called when the home screen opens). */
    public static void init() {
        AriaDownloadHandler.getInstance();
    }

    /**
     * Offers the download type: 0 downloads one episode picked from the current source's list
     * (DialogDownloadSelector), 1 opens the batch selector (DialogDownloadEpisodeSelector).
     */
    public static void openDownload(Context context, DramaBean drama, DramaVideosBean video, String path) {
        if (drama == null) return;
        DialogDownloadTypeSelector.show(context, (selector, type) -> {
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

    /** Parses one episode, hands it to Aria with its title, then shows the Aria download list. */
    private static void downloadEpisode(Context context, DramaBean drama, DramaVideosBean episode) {
        if (episode == null) return;
        if (episode.isHasDownload()) {
            CommonToast.showToast("该集已下载");
            ActivityDownloadAria.start(context);
            return;
        }
        List<DramaVideosBean> list = new ArrayList<>();
        list.add(episode);
        VideoParser.parse(list, results -> UIHandlerUtils.getInstance().post(() -> {
            if (results == null || results.isEmpty() || TextUtils.isEmpty(results.get(0).getUrl())) {
                CommonToast.showToast("解析失败，请稍后重试");
                return;
            }
            ParseVideoBean result = results.get(0);
            AriaDownloadHandler.getInstance().startDownload(result.getUrl(), drama.getName(), BirdFormatUtils.getEpisodeTitle(drama, episode), result.originalPath);
            ActivityDownloadAria.start(context);
        }));
    }

    /** Plays a downloaded file full screen. */
    public static void playLocal(Context context, String path, String title) {
        if (TextUtils.isEmpty(path)) return;
        ActivityHorizontalPlayer.start(context, path, title);
    }
}
