/*
 * Shows episodes as text buttons, both in a horizontal row and in a grid, and tracks the selected
 * episode by its path, drawing it in the highlight color. videos and selectedPath are
 * package-visible so MovieEpisodeCardImpl can change them directly. Such direct writes do not
 * redraw, so that caller must notify afterwards.
 */
package com.galvivo.module.player.episode_pager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;

import java.util.ArrayList;
import java.util.List;

// Episode buttons of the episode row and the more-episode grid; the selected one is marked.
public class EpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MovieEpisodeCardImpl.OnEpisodeItemListener listener;
    List<DramaVideosBean> videos = new ArrayList<>();
    /**
     * Matching is by path string; null marks nothing.
     */
    String selectedPath;

    public EpisodeListAdapter(MovieEpisodeCardImpl.OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    public void setVideos(List<DramaVideosBean> videos, String selectedPath) {
        // The list is kept by reference, not copied.
        this.videos = videos;
        this.selectedPath = selectedPath;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(160);
        view.setBackgroundColor(0xFFF2F2F2);
        // In a GridLayoutManager a button fills its cell's width; in the linear row it wraps its
        // text; the height is a fixed 110 pixels either way.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(((RecyclerView) parent).getLayoutManager()
                instanceof GridLayoutManager ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, 110);
        lp.setMargins(8, 8, 8, 8);
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DramaVideosBean video = videos.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(BirdFormatUtils.getEpisodeTitle(null, video));
        // Episodes without a path are never marked.
        view.setTextColor(video.getPath() != null && video.getPath().equals(selectedPath) ? 0xFFFF6A00 : Color.BLACK);
        view.setOnClickListener(v -> {
            // The tapped episode is marked before the listener runs; unlike the source list,
            // tapping the already marked episode still reaches the listener.
            selectedPath = video.getPath();
            notifyDataSetChanged();
            listener.onEpisodeItem(video);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
