package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode panel of the full-screen player: the episodes of the playing source; the choice is
 * posted as PlayerEpisodeSelectedEvent (from 1).
 */
public class EpisodeMenuListDialog extends BaseMenuListDialog {
    private DramaBean drama;
    private DramaVideosBean video;
    private List<DramaVideosBean> videos = new ArrayList<>();

    public static EpisodeMenuListDialog show(FragmentManager fm, DramaBean drama, DramaVideosBean video) {
        if (drama == null) return null;
        EpisodeMenuListDialog dialog = new EpisodeMenuListDialog();
        dialog.drama = drama;
        dialog.video = video;
        List<DramaVideosBean> list = MovieEpisodeCardImpl.getSourceVideos(drama,
                MovieEpisodeCardImpl.findSourceIndex(drama, video));
        if (list != null) dialog.videos = list;
        return show(fm, dialog, "EpisodeMenuListDialog");
    }

    @Override
    protected String getTitle(int section) {
        return video != null && video.getSourceCn() != null ? "选集 · " + video.getSourceCn() : "选集";
    }

    @Override
    protected List<String> getItems(int section) {
        List<String> items = new ArrayList<>();
        for (DramaVideosBean bean : videos) {
            items.add(MovieEpisodeCardImpl.getEpisodeName(bean));
        }
        return items;
    }

    @Override
    protected int getSelectedIndex(int section) {
        if (video == null) return -1;
        for (int i = 0; i < videos.size(); i++) {
            if (video.getPath() != null && video.getPath().equals(videos.get(i).getPath())) return i;
        }
        return -1;
    }

    @Override
    protected boolean onItemSelected(int section, int index) {
        EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(videos.get(index), 1));
        return true;
    }
}
