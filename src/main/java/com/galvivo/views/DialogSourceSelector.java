/*
 * Lists, for each source of a drama, the episode matching the playing one, with the current source
 * highlighted, then a feedback row. MovieEpisodeCardImpl finds the current source index and each
 * source's matching episode. setData only appends rows, so it should run once per dialog, and the
 * listener is called without a null check, so it must be set before a row is tapped.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;
import com.galvivo.utils.BirdFormatUtils;

// "换源": the playing episode under each source; picking another hands it to the listener.
public class DialogSourceSelector extends Dialog {

    public interface OnSourceSelectedListener {
        void onSelect(DramaVideosBean video);

        void onReportOnline();
    }

    private final LinearLayout listLayout;
    private OnSourceSelectedListener listener;

    public DialogSourceSelector(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(40, 40, 40, 40);
        setContentView(listLayout);
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(DramaBean drama, DramaVideosBean video) {
        // The index is compared with the loop position, so both must refer to the same
        // getVideoSourceData order.
        int current = MovieEpisodeCardImpl.findSourceIndex(drama, video);
        // A null source list is tested on every pass and yields no source rows, leaving only the
        // feedback row.
        for (int i = 0; drama.getVideoSourceData() != null && i < drama.getVideoSourceData().size(); i++) {
            VideoSourceData source = drama.getVideoSourceData().get(i);
            DramaVideosBean episode = MovieEpisodeCardImpl.findEpisode(source, video);
            // Sources without a matching episode get no row.
            if (episode == null) continue;
            boolean selected = i == current;
            addItem(source.getSourceName() + "  " + BirdFormatUtils.getEpisodeTitle(drama, episode),
                    selected ? 0xFFFF6A00 : Color.BLACK).setOnClickListener(v -> {
                // Tapping the already playing source only closes the dialog; any other row hands
                // its own episode to the listener first.
                if (!selected) listener.onSelect(episode);
                dismiss();
            });
        }
        // Always appended last, after all source rows.
        addItem("反馈问题", Color.GRAY).setOnClickListener(v -> {
            listener.onReportOnline();
            dismiss();
        });
    }

    /**
     * Rows stack vertically in listLayout in the order they are added.
     */
    private TextView addItem(String text, int color) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setPadding(0, 30, 0, 30);
        listLayout.addView(item);
        return item;
    }
}
