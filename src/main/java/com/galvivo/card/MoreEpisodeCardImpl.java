/*
 * Lists the episodes of one source of a drama in a four-column grid under a title row. bindData
 * only stores the drama. switchSource, or setCurrentVideo, which just delegates, then finds the
 * source the given video belongs to, loads that source's episodes into the adapter and names the
 * source in the title. bindData must therefore run before the first switchSource, which reads the
 * stored drama.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.episode_pager.EpisodeListAdapter;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import org.greenrobot.eventbus.EventBus;

// The "more episodes" drawer: the playing source's episodes in a grid; a tap posts PlayerEpisodeSelectedEvent (from 3).
public class MoreEpisodeCardImpl extends LinearLayout {
    private final TextView titleView;
    /**
     * The adapter's click callback posts the tapped video; this one adapter instance serves every
     * source shown.
     */
    private final EpisodeListAdapter adapter = new EpisodeListAdapter(
            video -> EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(video, 3)));
    private DramaBean drama;

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = CardViews.titleRow(this, new MoreEpisodeEvent(false));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public void bindData(CardItemData data) {
        drama = (DramaBean) data.getData();
    }

    public void setCurrentVideo(DramaVideosBean video) {
        switchSource(video);
    }

    // Shows the episodes of the video's source with the video selected.
    public void switchSource(DramaVideosBean video) {
        titleView.setText("选集 " + video.getSourceCn());
        // Two steps: first the video's source index within the drama, then that source's episode
        // list; the video's path tells the adapter which cell is current.
        adapter.setVideos(MovieEpisodeCardImpl.getSourceVideos(drama,
                MovieEpisodeCardImpl.findSourceIndex(drama, video)), video.getPath());
    }
}
