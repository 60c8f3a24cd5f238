package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.views.PreviewImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Content of the detail drawer: name with a close button, the cover (a tap previews it), the
 * facts and the description.
 */
public class MovieDetailCardImpl extends LinearLayout {
    private final TextView nameView;
    private final ImageView coverView;
    private final TextView factsView;
    private final TextView descriptionView;
    private String coverUrl;

    public MovieDetailCardImpl(Context context) {
        this(context, null);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = CardViews.dp(context, 16);
        setPadding(pad, pad, pad, pad);
        LinearLayout titleRow = new LinearLayout(context);
        nameView = CardViews.text(context, 18, Color.BLACK);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        titleRow.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = CardViews.text(context, 18, Color.GRAY);
        close.setText("×");
        close.setPadding(pad, 0, 0, 0);
        close.setOnClickListener(v -> EventBus.getDefault().post(new MovieDetailEvent(false)));
        titleRow.addView(close);
        addView(titleRow);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(coverUrl)) return;
            ArrayList<String> images = new ArrayList<>();
            images.add(coverUrl);
            EventBus.getDefault().post(new ShowImagePreviewsEvent(images));
        });
        LayoutParams coverParams = new LayoutParams(CardViews.dp(context, 90), CardViews.dp(context, 120));
        coverParams.topMargin = pad / 2;
        content.addView(coverView, coverParams);
        factsView = CardViews.text(context, 13, Color.DKGRAY);
        factsView.setPadding(0, pad / 2, 0, 0);
        content.addView(factsView);
        descriptionView = CardViews.text(context, 14, Color.BLACK);
        descriptionView.setPadding(0, pad / 2, 0, 0);
        content.addView(descriptionView);
        scrollView.addView(content);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void bindData(CardItemData data) {
        DramaBean drama = data != null && data.getData() instanceof DramaBean ? (DramaBean) data.getData() : null;
        if (drama == null) return;
        nameView.setText(drama.getName());
        coverUrl = drama.getCoverImage() != null ? drama.getCoverImage().getThumbnailPath() : null;
        PreviewImageView.loadImage(coverView, coverUrl);
        StringBuilder facts = new StringBuilder();
        appendLine(facts, "导演", drama.getDirector());
        appendLine(facts, "主演", drama.getActor());
        appendLine(facts, "类型", drama.getTypeName());
        appendLine(facts, "地区", drama.getArea());
        appendLine(facts, "年份", drama.getYear());
        appendLine(facts, "评分", drama.getScore());
        factsView.setText(facts.toString());
        descriptionView.setText(TextUtils.isEmpty(drama.getDescription()) ? "暂无简介" : drama.getDescription());
    }

    private static void appendLine(StringBuilder builder, String label, String value) {
        if (TextUtils.isEmpty(value)) return;
        if (builder.length() > 0) builder.append('\n');
        builder.append(label).append("：").append(value);
    }
}
