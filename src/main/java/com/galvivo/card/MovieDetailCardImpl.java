/*
 * Fills a vertical panel from a DramaBean: the title row takes the name, a clickable text opens
 * the cover in an image preview, and a scrolling text holds labelled facts followed by the
 * description. bindData keeps the cover URL in a field, so the click listener, set once in the
 * constructor, always previews the drama bound most recently.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.net.data.DramaBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

// The detail drawer: name, a link that previews the cover, the facts and the description.
public class MovieDetailCardImpl extends LinearLayout {
    private final TextView nameView;
    private final TextView coverView;
    private final TextView factsView;
    private String coverUrl;

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = CardViews.titleRow(this, new MovieDetailEvent(false));
        coverView = CardViews.text(context, 0xFFFF6A00);
        coverView.setText("查看海报");
        coverView.setOnClickListener(v -> {
            ArrayList<String> images = new ArrayList<>();
            images.add(coverUrl);
            EventBus.getDefault().post(new ShowImagePreviewsEvent(images));
        });
        addView(coverView);
        ScrollView scrollView = new ScrollView(context);
        factsView = CardViews.text(context, Color.DKGRAY);
        scrollView.addView(factsView);
        addView(scrollView);
    }

    public void bindData(CardItemData data) {
        DramaBean drama = (DramaBean) data.getData();
        nameView.setText(drama.getName());
        // No cover image, or one with an empty thumbnail path, hides the link, so the listener
        // only fires with a non-empty URL.
        coverUrl = drama.getCoverImage() != null ? drama.getCoverImage().getThumbnailPath() : null;
        coverView.setVisibility(TextUtils.isEmpty(coverUrl) ? GONE : VISIBLE);
        // The description is led by an extra line break so it sits apart from the facts; a null
        // description leaves just that break.
        factsView.setText(CardViews.join("\n", label("导演", drama.getDirector()), label("主演", drama.getActor()),
                label("类型", drama.getTypeName()), label("地区", drama.getArea()), label("年份", drama.getYear()),
                label("评分", drama.getScore()), "\n" + (drama.getDescription() == null ? "" : drama.getDescription())));
    }

    private static String label(String label, String value) {
        // An empty or null value gives null rather than a bare label; otherwise, for example,
        // ("评分", "8.5") gives "评分：8.5" with a full-width colon.
        return TextUtils.isEmpty(value) ? null : label + "：" + value;
    }
}
