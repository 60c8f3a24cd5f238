/*
 * Builds the episode section in code: a header with the title, the episode count, an
 * auto-play-next toggle and a "more" link, above a horizontal EpisodeListAdapter row. The card
 * remembers the drama and the index of the source on show, while the adapter holds the shown list
 * and the selected path, and most methods read or rewrite both together. Callers set the drama
 * with setData before selecting. setVideoItemSelect only changes state, and refreshSelection then
 * redraws and scrolls to the mark. The static helpers map between videos, sources and episode
 * numbers and are shared with the menu panels and the source list.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// Episode row of the detail header: the selected source's episodes, count, auto-next switch, "more".
public class MovieEpisodeCardImpl extends LinearLayout {

    public interface OnEpisodeItemListener {
        void onEpisodeItem(DramaVideosBean video);
    }

    private DramaBean drama;
    /**
     * -1 means no source, and getSourceVideos then shows all of the drama's videos.
     */
    private int sourceIndex = -1;
    /**
     * Starts on and flips only when the header label is tapped; callers read it through
     * isAutoNextEnabled.
     */
    private boolean autoNext = true;
    private OnEpisodeItemListener listener;
    private final TextView countView;
    private final RecyclerView recyclerView;
    /**
     * The adapter exists before any listener is set, so it forwards through the field and drops
     * taps while the field is null.
     */
    private final EpisodeListAdapter adapter = new EpisodeListAdapter(video -> {
        if (listener != null) listener.onEpisodeItem(video);
    });

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(text("选集", Color.BLACK));
        countView = text("", Color.GRAY);
        header.addView(countView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView autoNextView = text("自动连播: 开", Color.GRAY);
        autoNextView.setOnClickListener(v -> {
            autoNext = !autoNext;
            autoNextView.setText(autoNext ? "自动连播: 开" : "自动连播: 关");
        });
        header.addView(autoNextView);
        TextView more = text("  更多 >", Color.GRAY);
        // The card only posts the request; a subscriber opens the full list.
        more.setOnClickListener(v -> EventBus.getDefault().post(new MoreEpisodeEvent(true)));
        header.addView(more);
        addView(header);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    public void setOnEpisodeItemListener(OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    // position: index of the selected source in the drama's video source data
    public void setData(DramaBean bean, int position) {
        drama = bean;
        sourceIndex = position;
        // The old selected path is passed back so the mark survives a reload, as long as the new
        // list still holds that path.
        adapter.setVideos(getSourceVideos(bean, position), adapter.selectedPath);
    }

    /**
     * Only the count is shown; the drama argument is not read.
     */
    public void setEpisodeCount(int count, DramaBean bean) {
        countView.setText(" 共" + count + "集");
    }

    // Marks the episode; one of another source switches the row to that source.
    public void setVideoItemSelect(String path) {
        adapter.selectedPath = path;
        // With no drama, or with the path already in the shown list, only the mark changes.
        if (drama == null || indexOfPath(adapter.videos, path) >= 0) return;
        List<VideoSourceData> sources = drama.getVideoSourceData();
        // Example: the row shows source 0 with paths a1 and a2; path b2 is found in source 1's
        // list, so sourceIndex becomes 1 and the row takes source 1's list. A path found in no
        // source leaves the list as it was, with nothing marked.
        for (int i = 0; sources != null && i < sources.size(); i++) {
            if (indexOfPath(sources.get(i).getVideoList(), path) >= 0) {
                sourceIndex = i;
                // Replaced on the adapter without a redraw; refreshSelection must follow.
                adapter.videos = sources.get(i).getVideoList();
            }
        }
    }

    public void refreshSelection() {
        adapter.notifyDataSetChanged();
        int index = indexOfPath(adapter.videos, adapter.selectedPath);
        if (index >= 0) recyclerView.scrollToPosition(index);
    }

    // The source's episode matching the selected one (else its first); the row then shows that source.
    public DramaVideosBean findVideoBySource(VideoSourceData sourceData) {
        // The source's list must not be null; an empty one returns null and changes nothing.
        if (sourceData == null || sourceData.getVideoList().isEmpty()) return null;
        // Matches by episode number: with episode 3 selected and the source holding episodes 1 to
        // 10, its episode 3 is returned; if the source lacks episode 3, its first episode is
        // returned.
        DramaVideosBean found = findEpisode(sourceData, getSelectedVideo());
        if (found == null) found = sourceData.getVideoList().get(0);
        // drama must be set; a source that is not in the drama's list gives -1.
        sourceIndex = drama.getVideoSourceData().indexOf(sourceData);
        // The row switches to the source and marks the found episode, redrawn by setVideos.
        adapter.setVideos(sourceData.getVideoList(), found.getPath());
        return found;
    }

    public boolean isAutoNextEnabled() {
        return autoNext;
    }

    // After a play error: moves to the next source having the playing episode (PlayerSourceSelectedEvent, from 4).
    public boolean trySwitchSource() {
        // Needs the selected episode to be in the shown list; otherwise no source is searched and
        // false is returned.
        DramaVideosBean current = getSelectedVideo();
        List<VideoSourceData> sources = drama != null ? drama.getVideoSourceData() : null;
        // Only sources after the current one are tried, so repeated failures move forward and end
        // with false at the last source. Example: with four sources and sourceIndex 1, and the
        // episode in source 3 but not in source 2, source 3 is posted. With sourceIndex -1 the
        // search starts at 0.
        for (int i = sourceIndex + 1; current != null && sources != null && i < sources.size(); i++) {
            if (findEpisode(sources.get(i), current) != null) {
                // Only posts; sourceIndex and the row are left unchanged here.
                EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources.get(i), 4));
                return true;
            }
        }
        return false;
    }

    private DramaVideosBean getSelectedVideo() {
        int index = indexOfPath(adapter.videos, adapter.selectedPath);
        return index >= 0 ? adapter.videos.get(index) : null;
    }

    public static DramaVideosBean findEpisode(VideoSourceData source, DramaVideosBean video) {
        // Compares episode numbers, not paths, so the same episode is found across sources whose
        // paths differ; the first match wins, and a null video gives null.
        for (int i = 0; video != null && i < source.getVideoList().size(); i++) {
            if (source.getVideoList().get(i).getEpisode() == video.getEpisode()) return source.getVideoList().get(i);
        }
        return null;
    }

    // Index of the drama's source holding this video, or -1.
    public static int findSourceIndex(DramaBean drama, DramaVideosBean video) {
        List<VideoSourceData> sources = drama != null ? drama.getVideoSourceData() : null;
        for (int i = 0; sources != null && video != null && i < sources.size(); i++) {
            // Returns the first source whose list holds the video's path.
            if (indexOfPath(sources.get(i).getVideoList(), video.getPath()) >= 0) return i;
        }
        return -1;
    }

    // The episodes of a source, or all the drama's videos when there is no such source.
    public static List<DramaVideosBean> getSourceVideos(DramaBean drama, int sourceIndex) {
        if (drama == null) return new ArrayList<>();
        List<VideoSourceData> sources = drama.getVideoSourceData();
        // Out-of-range indexes, including -1, fall back to getVideos.
        if (sources != null && sourceIndex >= 0 && sourceIndex < sources.size()) {
            return sources.get(sourceIndex).getVideoList();
        }
        return drama.getVideos();
    }

    static int indexOfPath(List<DramaVideosBean> list, String path) {
        // A null path gives -1, and list items with null paths never match.
        for (int i = 0; path != null && i < list.size(); i++) {
            if (path.equals(list.get(i).getPath())) return i;
        }
        return -1;
    }
}
