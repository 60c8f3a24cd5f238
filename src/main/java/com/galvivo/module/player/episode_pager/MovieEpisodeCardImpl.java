package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Episode row of the detail header: the episodes of the selected source, the episode count,
 * the auto-next switch and "more" (opens the more-episode drawer).
 */
public class MovieEpisodeCardImpl extends LinearLayout {

    public interface OnEpisodeItemListener {
        void onEpisodeItem(DramaVideosBean video);
    }

    private DramaBean drama;
    private int sourceIndex = -1;
    private List<DramaVideosBean> videos = new ArrayList<>();
    private String selectedPath;
    private boolean autoNext = true;
    private OnEpisodeItemListener listener;
    /** Sources already tried by trySwitchSource for the episode triedEpisode. */
    private final Set<Integer> triedSources = new HashSet<>();
    private int triedEpisode = Integer.MIN_VALUE;

    private TextView countView;
    private TextView autoNextView;
    private RecyclerView recyclerView;
    private final EpisodeAdapter adapter = new EpisodeAdapter();

    public MovieEpisodeCardImpl(Context context) {
        this(context, null);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(context, "选集", 16, Color.BLACK);
        header.addView(title);
        countView = text(context, "", 12, Color.GRAY);
        countView.setPadding(dp(8), 0, 0, 0);
        header.addView(countView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        autoNextView = text(context, "", 12, Color.GRAY);
        autoNextView.setPadding(dp(8), dp(4), dp(8), dp(4));
        autoNextView.setOnClickListener(v -> {
            autoNext = !autoNext;
            updateAutoNextView();
        });
        header.addView(autoNextView);
        TextView more = text(context, "更多 >", 12, Color.GRAY);
        more.setPadding(dp(8), dp(4), 0, dp(4));
        more.setOnClickListener(v -> EventBus.getDefault().post(new MoreEpisodeEvent(true)));
        header.addView(more);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = dp(8);
        addView(recyclerView, lp);
        updateAutoNextView();
    }

    private void updateAutoNextView() {
        autoNextView.setText(autoNext ? "自动连播: 开" : "自动连播: 关");
    }

    public void setOnEpisodeItemListener(OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    /**
     * @param position index of the selected source in the drama's video source data
     */
    public void setData(DramaBean bean, int position) {
        drama = bean;
        sourceIndex = position;
        videos = getSourceVideos(bean, position);
        adapter.notifyDataSetChanged();
    }

    public void setEpisodeCount(int count, DramaBean bean) {
        countView.setText(count > 0 ? "共" + count + "集" : "");
    }

    /**
     * Marks the episode with this path; when it belongs to another source, that source's
     * episodes are shown.
     */
    public void setVideoItemSelect(String path) {
        selectedPath = path;
        if (drama == null || indexOfPath(videos, path) >= 0) return;
        List<VideoSourceData> sources = drama.getVideoSourceData();
        for (int i = 0; sources != null && i < sources.size(); i++) {
            VideoSourceData source = sources.get(i);
            if (source != null && indexOfPath(source.getVideoList(), path) >= 0) {
                sourceIndex = i;
                videos = source.getVideoList();
                return;
            }
        }
    }

    public void refreshSelection() {
        adapter.notifyDataSetChanged();
        int index = indexOfPath(videos, selectedPath);
        if (index >= 0) recyclerView.scrollToPosition(index);
    }

    /**
     * The episode of this source that matches the selected one (same episode number, else its
     * first); the card then shows that source with the episode selected.
     */
    public DramaVideosBean findVideoBySource(VideoSourceData sourceData) {
        if (sourceData == null || sourceData.getVideoList() == null || sourceData.getVideoList().isEmpty()) {
            return null;
        }
        List<DramaVideosBean> list = sourceData.getVideoList();
        DramaVideosBean current = getSelectedVideo();
        DramaVideosBean found = null;
        if (current != null) {
            for (DramaVideosBean bean : list) {
                if (bean.getEpisode() == current.getEpisode()) {
                    found = bean;
                    break;
                }
            }
        }
        if (found == null) found = list.get(0);
        List<VideoSourceData> sources = drama != null ? drama.getVideoSourceData() : null;
        if (sources != null && sources.indexOf(sourceData) >= 0) {
            sourceIndex = sources.indexOf(sourceData);
        }
        videos = list;
        selectedPath = found.getPath();
        refreshSelection();
        return found;
    }

    public boolean isAutoNextEnabled() {
        return autoNext;
    }

    /**
     * After a play error: switches to the next source, not yet tried for this episode, that has
     * the playing episode, by posting PlayerSourceSelectedEvent (from 4).
     *
     * @return true when another source was chosen
     */
    public boolean trySwitchSource() {
        DramaVideosBean current = getSelectedVideo();
        List<VideoSourceData> sources = drama != null ? drama.getVideoSourceData() : null;
        if (current == null || sources == null || sources.size() < 2) return false;
        if (triedEpisode != current.getEpisode()) {
            triedSources.clear();
            triedEpisode = current.getEpisode();
        }
        triedSources.add(sourceIndex);
        for (int k = 1; k < sources.size(); k++) {
            int index = (Math.max(sourceIndex, 0) + k) % sources.size();
            VideoSourceData source = sources.get(index);
            if (triedSources.contains(index) || source == null || source.getVideoList() == null) continue;
            for (DramaVideosBean bean : source.getVideoList()) {
                if (bean.getEpisode() == current.getEpisode()) {
                    EventBus.getDefault().post(new PlayerSourceSelectedEvent(source, 4));
                    return true;
                }
            }
        }
        return false;
    }

    private DramaVideosBean getSelectedVideo() {
        int index = indexOfPath(videos, selectedPath);
        return index >= 0 ? videos.get(index) : null;
    }

    /** Index of the drama's source that holds this video (by source key, then by path), or -1. */
    public static int findSourceIndex(DramaBean drama, DramaVideosBean video) {
        List<VideoSourceData> sources = drama != null ? drama.getVideoSourceData() : null;
        if (sources == null || video == null) return -1;
        for (int i = 0; i < sources.size(); i++) {
            VideoSourceData source = sources.get(i);
            if (source != null && source.getSource() != null && source.getSource().equals(video.getSource())
                    && indexOfPath(source.getVideoList(), video.getPath()) >= 0) {
                return i;
            }
        }
        for (int i = 0; i < sources.size(); i++) {
            VideoSourceData source = sources.get(i);
            if (source != null && indexOfPath(source.getVideoList(), video.getPath()) >= 0) return i;
        }
        return -1;
    }

    /** The episodes of source sourceIndex, or all the drama's videos when there is no such source. */
    public static List<DramaVideosBean> getSourceVideos(DramaBean drama, int sourceIndex) {
        if (drama == null) return new ArrayList<>();
        List<VideoSourceData> sources = drama.getVideoSourceData();
        if (sources != null && sourceIndex >= 0 && sourceIndex < sources.size()
                && sources.get(sourceIndex) != null && sources.get(sourceIndex).getVideoList() != null) {
            return sources.get(sourceIndex).getVideoList();
        }
        return drama.getVideos() != null ? drama.getVideos() : new ArrayList<>();
    }

    public static String getEpisodeName(DramaVideosBean video) {
        if (!TextUtils.isEmpty(video.getTitle())) return video.getTitle();
        return "第" + video.getEpisode() + "集";
    }

    public static String getSourceName(VideoSourceData source) {
        if (source == null) return "";
        return !TextUtils.isEmpty(source.getSourceName()) ? source.getSourceName() : source.getSource();
    }

    static int indexOfPath(List<DramaVideosBean> list, String path) {
        if (list == null || path == null) return -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && path.equals(list.get(i).getPath())) return i;
        }
        return -1;
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = text(parent.getContext(), "", 14, Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setMinWidth(dp(64));
            view.setPadding(dp(12), 0, dp(12), 0);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = dp(8);
            view.setLayoutParams(lp);
            view.setBackgroundColor(0xFFF2F2F2);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DramaVideosBean video = videos.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(getEpisodeName(video));
            boolean selected = video.getPath() != null && video.getPath().equals(selectedPath);
            view.setSelected(selected);
            view.setTextColor(selected ? 0xFFFF6A00 : Color.BLACK);
            view.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= videos.size()) return;
                DramaVideosBean bean = videos.get(index);
                selectedPath = bean.getPath();
                notifyDataSetChanged();
                if (listener != null) listener.onEpisodeItem(bean);
            });
        }

        @Override
        public int getItemCount() {
            return videos != null ? videos.size() : 0;
        }
    }
}
