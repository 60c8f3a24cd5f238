package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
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

import java.util.List;

/**
 * The horizontal list of play sources in the detail header. A tap on another source posts
 * PlayerSourceSelectedEvent (from 2).
 */
public class PlayerSourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private DramaBean drama;
    private int selectedPosition = -1;

    public PlayerSourceListAdapter(Context context) {
        this.context = context;
    }

    public void setDrama(DramaBean drama) {
        this.drama = drama;
        notifyDataSetChanged();
    }

    public void setSelectedVideo(DramaVideosBean video) {
        selectedPosition = MovieEpisodeCardImpl.findSourceIndex(drama, video);
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public VideoSourceData getSelectedSource() {
        List<VideoSourceData> sources = sources();
        if (sources == null || selectedPosition < 0 || selectedPosition >= sources.size()) return null;
        return sources.get(selectedPosition);
    }

    private List<VideoSourceData> sources() {
        return drama != null ? drama.getVideoSourceData() : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad / 2;
        view.setLayoutParams(lp);
        view.setBackgroundColor(0xFFF2F2F2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoSourceData source = sources().get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(MovieEpisodeCardImpl.getSourceName(source));
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(selected ? 0xFFFF6A00 : Color.BLACK);
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index < 0 || index == selectedPosition) return;
            selectedPosition = index;
            notifyDataSetChanged();
            EventBus.getDefault().post(new PlayerSourceSelectedEvent(sources().get(index), 2));
        });
    }

    @Override
    public int getItemCount() {
        List<VideoSourceData> sources = sources();
        return sources != null ? sources.size() : 0;
    }
}
