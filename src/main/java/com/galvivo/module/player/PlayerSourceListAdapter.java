/*
 * Lists the drama's play sources as text chips built in code and marks the selected one.
 * selectedPosition is set either by the caller through setSelectedVideo, which finds the source
 * holding a video, or by a tap. Only a tap on a different chip posts the event, so a selection set
 * in code never triggers a source switch.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import org.greenrobot.eventbus.EventBus;

// Play sources in the detail header; a tap on another posts PlayerSourceSelectedEvent (from 2).
public class PlayerSourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private DramaBean drama;
    /**
     * -1 means no source is marked, and getSelectedSource then returns null.
     */
    private int selectedPosition = -1;

    public PlayerSourceListAdapter(Context context) {
        this.context = context;
    }

    public void setDrama(DramaBean drama) {
        this.drama = drama;
        notifyDataSetChanged();
    }

    public void setSelectedVideo(DramaVideosBean video) {
        // -1 when no source's list holds the video's path.
        selectedPosition = MovieEpisodeCardImpl.findSourceIndex(drama, video);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public VideoSourceData getSelectedSource() {
        // A non-negative position indexes drama's source list, so it needs drama to be set.
        return selectedPosition < 0 ? null : drama.getVideoSourceData().get(selectedPosition);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Paddings and margins are raw pixels, not density-scaled.
        view.setPadding(30, 15, 30, 15);
        view.setBackgroundColor(0xFFF2F2F2);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 15;
        view.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoSourceData source = drama.getVideoSourceData().get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(source.getSourceName());
        view.setTextColor(position == selectedPosition ? 0xFFFF6A00 : Color.BLACK);
        view.setOnClickListener(v -> {
            // Tapping the chip that is already marked does nothing, so the same source is not
            // posted twice.
            if (position == selectedPosition) return;
            selectedPosition = position;
            // Redraws the marks at once; a later setSelectedVideo can overwrite this choice.
            notifyDataSetChanged();
            EventBus.getDefault().post(new PlayerSourceSelectedEvent(source, 2));
        });
    }

    @Override
    public int getItemCount() {
        // Zero items while there is no drama or no source list, so binding never reads a null
        // list.
        return drama != null && drama.getVideoSourceData() != null ? drama.getVideoSourceData().size() : 0;
    }
}
