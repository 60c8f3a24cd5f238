/*
 * Detail page under the player: a ScrollView wrapping an inflated header layout, which
 * getHeaderLayout exposes to callers. bindData remembers the drama id and scrolls back to the top
 * when the id changes.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

// The detail page: a scrolling header with the info, source, episode and tag cards.
public class MovieDetailPager extends MovieHostLayout.HostPager {
    private final ScrollView scrollView;
    private final View headerLayout;
    private Object dramaId;

    public MovieDetailPager(Context context) {
        super(context);
        scrollView = new ScrollView(context);
        headerLayout = LayoutInflater.from(context).inflate(R.layout.player_ui_detail_header, scrollView, false);
        scrollView.addView(headerLayout);
        addView(scrollView);
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    // data holds the drama id; another drama starts at the top.
    public void bindData(CardItemData data) {
        // Compared with equals, so the first bind (dramaId null) and any new id scroll to the top.
        // The same id keeps the scroll position.
        if (!data.getData().equals(dramaId)) scrollView.scrollTo(0, 0);
        dramaId = data.getData();
    }

    @Override
    protected String getDefaultTitle() {
        return "详情";
    }
}
