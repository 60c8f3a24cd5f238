package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

/**
 * The detail page of the host: a scrolling header with the info card, the sources, the episodes
 * and the tags (cards that PlayerDetailFragment fills).
 */
public class MovieDetailPager extends MovieHostLayout.HostPager {
    private final ScrollView scrollView;
    private final View headerLayout;
    private int dramaId = -1;

    public MovieDetailPager(Context context) {
        super(context);
        scrollView = new ScrollView(context);
        headerLayout = LayoutInflater.from(context).inflate(R.layout.player_ui_detail_header, scrollView, false);
        scrollView.addView(headerLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    /**
     * @param data holds the id (Integer) of the drama the page is for; a new drama starts at the top
     */
    public void bindData(CardItemData data) {
        Object value = data != null ? data.getData() : null;
        int id = value instanceof Integer ? (Integer) value : -1;
        if (id != dramaId) {
            scrollView.scrollTo(0, 0);
        }
        dramaId = id;
    }

    @Override
    protected String getDefaultTitle() {
        return "详情";
    }
}
