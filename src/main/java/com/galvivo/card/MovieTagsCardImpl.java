/*
 * Builds a row of tag chips from the bound DramaBean. Its type names, area and year are joined
 * with commas and split again on separators. Each non-empty piece becomes a grey, padded TextView
 * with a right margin.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.data.DramaBean;

// Tag row of the detail header: the drama's types, area and year.
public class MovieTagsCardImpl extends LinearLayout {

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(CardItemData data) {
        // Clears the old chips so that binding again replaces the row instead of adding to it.
        removeAllViews();
        DramaBean drama = (DramaBean) data.getData();
        String tags = CardViews.join(",", drama.getTypeName(), drama.getArea(), drama.getYear());
        // The pattern splits on runs of ASCII commas, slashes, full-width commas, enumeration
        // commas or spaces, so "动作/剧情,美国 2020" gives four tags.
        for (String tag : tags.split("[,/，、 ]+")) {
            // A separator at the start of the text yields an empty first piece, which is skipped
            // here.
            if (TextUtils.isEmpty(tag)) continue;
            TextView view = CardViews.text(getContext(), Color.DKGRAY);
            view.setText(tag);
            view.setPadding(20, 10, 20, 10);
            view.setBackgroundColor(0xFFF2F2F2);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 20;
            addView(view, lp);
        }
    }
}
