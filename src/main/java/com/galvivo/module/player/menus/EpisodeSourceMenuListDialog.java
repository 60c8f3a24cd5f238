package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Source panel of the full-screen player: the drama's play sources; the choice is posted as
 * PlayerSourceSelectedEvent (from 1), and the page plays the same episode from that source.
 */
public class EpisodeSourceMenuListDialog extends BaseMenuListDialog {
    private DramaBean drama;
    private DramaVideosBean video;

    public static EpisodeSourceMenuListDialog show(FragmentManager fm, DramaBean drama, DramaVideosBean video) {
        if (drama == null) return null;
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        dialog.drama = drama;
        dialog.video = video;
        return show(fm, dialog, "EpisodeSourceMenuListDialog");
    }

    private List<VideoSourceData> sources() {
        List<VideoSourceData> list = drama != null ? drama.getVideoSourceData() : null;
        return list != null ? list : new ArrayList<>();
    }

    @Override
    protected String getTitle(int section) {
        return "播放源";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (VideoSourceData data : sources()) {
            items.add(MovieEpisodeCardImpl.getSourceName(data));
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        return MovieEpisodeCardImpl.findSourceIndex(drama, video);
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources().get(index), 1));
        return true;
    }
}
