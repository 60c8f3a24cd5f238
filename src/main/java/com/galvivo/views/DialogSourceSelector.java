package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;

import java.util.ArrayList;
import java.util.List;

/**
 * "换源" dialog: the playing episode under each of the drama's sources. Picking another source
 * hands its episode to the listener; "反馈问题" asks for the report view.
 */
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
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("选择播放源");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView report = new TextView(context);
        report.setText("反馈问题");
        report.setTextColor(Color.GRAY);
        report.setGravity(Gravity.CENTER);
        report.setPadding(0, pad, 0, 0);
        report.setOnClickListener(v -> {
            if (listener != null) listener.onReportOnline();
            dismiss();
        });
        root.addView(report, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(DramaBean drama, DramaVideosBean video) {
        listLayout.removeAllViews();
        List<VideoSourceData> sources = drama != null && drama.getVideoSourceData() != null
                ? drama.getVideoSourceData() : new ArrayList<>();
        int current = MovieEpisodeCardImpl.findSourceIndex(drama, video);
        for (int i = 0; i < sources.size(); i++) {
            DramaVideosBean episode = findEpisode(sources.get(i), video);
            if (episode == null) continue;
            TextView item = new TextView(getContext());
            item.setText(MovieEpisodeCardImpl.getSourceName(sources.get(i)) + "  "
                    + MovieEpisodeCardImpl.getEpisodeName(episode));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            boolean selected = i == current;
            item.setSelected(selected);
            item.setTextColor(selected ? 0xFFFF6A00 : Color.BLACK);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setOnClickListener(v -> {
                if (!selected && listener != null) listener.onSelect(episode);
                dismiss();
            });
            listLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        }
    }

    /** The source's episode with the video's episode number. */
    private static DramaVideosBean findEpisode(VideoSourceData source, DramaVideosBean video) {
        if (source == null || source.getVideoList() == null || video == null) return null;
        for (DramaVideosBean bean : source.getVideoList()) {
            if (bean.getEpisode() == video.getEpisode()) return bean;
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
