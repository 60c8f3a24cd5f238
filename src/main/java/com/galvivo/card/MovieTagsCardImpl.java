package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.data.DramaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag row of the detail header: the drama's types, area and year.
 */
public class MovieTagsCardImpl extends HorizontalScrollView {
    private final LinearLayout tagLayout;

    public MovieTagsCardImpl(Context context) {
        this(context, null);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tagLayout);
    }

    public void bindData(CardItemData data) {
        tagLayout.removeAllViews();
        DramaBean drama = data != null && data.getData() instanceof DramaBean ? (DramaBean) data.getData() : null;
        if (drama == null) return;
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(drama.getTypeName())) {
            for (String type : drama.getTypeName().split("[,/，、 ]+")) {
                if (!TextUtils.isEmpty(type)) tags.add(type);
            }
        }
        if (!TextUtils.isEmpty(drama.getArea())) tags.add(drama.getArea());
        if (!TextUtils.isEmpty(drama.getYear())) tags.add(drama.getYear());
        int pad = CardViews.dp(getContext(), 8);
        for (String tag : tags) {
            TextView view = CardViews.text(getContext(), 12, Color.DKGRAY);
            view.setText(tag);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setBackgroundColor(0xFFF2F2F2);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad;
            tagLayout.addView(view, lp);
        }
        setVisibility(tags.isEmpty() ? GONE : VISIBLE);
    }
}
