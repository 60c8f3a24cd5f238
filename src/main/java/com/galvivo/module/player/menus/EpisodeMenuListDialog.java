/*
 * Lists the episodes of the source that holds the given video, or all of the drama's videos if no
 * source does, and marks that video. A tap posts PlayerEpisodeSelectedEvent with the chosen
 * episode and 1, then closes the panel; the panel never plays anything itself.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// Episode panel: the playing source's episodes; the choice is posted as PlayerEpisodeSelectedEvent (from 1).
public class EpisodeMenuListDialog extends BaseMenuListDialog {
    private DramaVideosBean video;
    private List<DramaVideosBean> videos = new ArrayList<>();

    public static EpisodeMenuListDialog show(FragmentManager fm, DramaBean drama, DramaVideosBean video) {
        EpisodeMenuListDialog dialog = new EpisodeMenuListDialog();
        dialog.video = video;
        // The source is found by the video's path; -1 makes getSourceVideos fall back to all
        // videos.
        dialog.videos = MovieEpisodeCardImpl.getSourceVideos(drama, MovieEpisodeCardImpl.findSourceIndex(drama, video));
        return show(fm, dialog, "EpisodeMenuListDialog");
    }

    @Override
    protected String getTitle(int section) {
        return "选集";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (DramaVideosBean bean : videos) {
            // Titles are built the same way as the episode buttons' titles.
            items.add(BirdFormatUtils.getEpisodeTitle(null, bean));
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        // Found with equals; -1 when the video is not in the list, so nothing is marked.
        return videos.indexOf(video);
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(videos.get(index), 1));
        return true;
    }
}
