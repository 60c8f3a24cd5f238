package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the "more episodes" drawer: every episode of the playing source in a grid. A tap
 * posts PlayerEpisodeSelectedEvent (from 3).
 */
public class MoreEpisodeCardImpl extends LinearLayout {
    private final TextView titleView;
    private final EpisodeAdapter adapter = new EpisodeAdapter();
    private DramaBean drama;
    private List<DramaVideosBean> videos = new ArrayList<>();
    private String selectedPath;

    public MoreEpisodeCardImpl(Context context) {
        this(context, null);
    }

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = CardViews.dp(context, 16);
        setPadding(pad, pad, pad, pad);
        LinearLayout titleRow = new LinearLayout(context);
        titleView = CardViews.text(context, 16, Color.BLACK);
        titleView.setText("选集");
        titleRow.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = CardViews.text(context, 18, Color.GRAY);
        close.setText("×");
        close.setOnClickListener(v -> EventBus.getDefault().post(new MoreEpisodeEvent(false)));
        titleRow.addView(close);
        addView(titleRow);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        lp.topMargin = pad / 2;
        addView(recyclerView, lp);
    }

    public void bindData(CardItemData data) {
        drama = data != null && data.getData() instanceof DramaBean ? (DramaBean) data.getData() : null;
        videos = MovieEpisodeCardImpl.getSourceVideos(drama, -1);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentVideo(DramaVideosBean video) {
        switchSource(video);
    }

    /**
     * Shows the episodes of the video's source with the video selected.
     */
    public void switchSource(DramaVideosBean video) {
        if (video == null) return;
        selectedPath = video.getPath();
        videos = MovieEpisodeCardImpl.getSourceVideos(drama, MovieEpisodeCardImpl.findSourceIndex(drama, video));
        titleView.setText(video.getSourceCn() != null ? "选集 · " + video.getSourceCn() : "选集");
        adapter.notifyDataSetChanged();
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = CardViews.text(parent.getContext(), 14, Color.BLACK);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setBackgroundColor(0xFFF2F2F2);
            int margin = CardViews.dp(parent.getContext(), 4);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CardViews.dp(parent.getContext(), 44));
            lp.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DramaVideosBean video = videos.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(MovieEpisodeCardImpl.getEpisodeName(video));
            boolean selected = video.getPath() != null && video.getPath().equals(selectedPath);
            view.setSelected(selected);
            view.setTextColor(selected ? 0xFFFF6A00 : Color.BLACK);
            view.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index < 0 || index >= videos.size()) return;
                DramaVideosBean bean = videos.get(index);
                selectedPath = bean.getPath();
                notifyDataSetChanged();
                EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(bean, 3));
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
