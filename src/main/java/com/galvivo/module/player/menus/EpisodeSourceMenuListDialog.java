/*
 * Lists the drama's source names and marks the source holding the given video; a tap posts
 * PlayerSourceSelectedEvent with that source and 1, then closes the panel.
 */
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

// Source panel: the drama's sources; the choice is posted as PlayerSourceSelectedEvent (from 1).
public class EpisodeSourceMenuListDialog extends BaseMenuListDialog {
    /**
     * Stays empty when the drama has no source list, which gives an empty panel.
     */
    private List<VideoSourceData> sources = new ArrayList<>();
    private int selected = -1;

    public static EpisodeSourceMenuListDialog show(FragmentManager fm, DramaBean drama, DramaVideosBean video) {
        EpisodeSourceMenuListDialog dialog = new EpisodeSourceMenuListDialog();
        // drama must not be null here.
        if (drama.getVideoSourceData() != null) dialog.sources = drama.getVideoSourceData();
        // -1 when no source holds the video's path, so none is marked.
        dialog.selected = MovieEpisodeCardImpl.findSourceIndex(drama, video);
        return show(fm, dialog, "EpisodeSourceMenuListDialog");
    }

    @Override
    protected String getTitle(int section) {
        return "播放源";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (VideoSourceData data : sources) {
            items.add(data.getSourceName());
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        return selected;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        // Rows are built in source order, so the tapped index picks the same source.
        EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources.get(index), 1));
        return true;
    }
}
