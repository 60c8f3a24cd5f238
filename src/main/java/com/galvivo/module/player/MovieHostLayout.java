/*
 * Vertical layout with a row of title texts above a ViewPager of HostPager views. setPagers
 * rebuilds both together: each title jumps to its page, and the titles are recoloured whenever the
 * selected page changes. showPager selects a page by view identity, as MovieCommentPager does
 * after adding a danmu.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;

// Hosts the pages under the player (detail, comments): a title row and a ViewPager.
public class MovieHostLayout extends LinearLayout {

    /**
     * Base for hosted pages. The tab title comes from the PagerTag name, falling back to the
     * page's default title when the name is empty.
     */
    public abstract static class HostPager extends FrameLayout {
        private PagerTag pagerTag;

        public HostPager(Context context) {
            super(context);
        }

        public void setPagerTag(PagerTag pagerTag) {
            this.pagerTag = pagerTag;
        }

        String getTitle() {
            // pagerTag must be set before setPagers, because setPagers reads every title.
            return TextUtils.isEmpty(pagerTag.name) ? getDefaultTitle() : pagerTag.name;
        }

        protected abstract String getDefaultTitle();
    }

    private final LinearLayout titleLayout;
    private final ViewPager viewPager;
    private final List<View> pagers = new ArrayList<>();

    public MovieHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleLayout = new LinearLayout(context);
        addView(titleLayout);
        viewPager = new ViewPager(context);
        // Given a generated id so the ViewPager can save and restore its state.
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Raw list; every element must be a HostPager view, since each one is cast both to View and to
     * HostPager.
     */
    public void setPagers(List pagerList) {
        pagers.clear();
        titleLayout.removeAllViews();
        for (Object pager : pagerList) {
            // Index taken before the add, so it equals the page position the title click will
            // select.
            int index = pagers.size();
            pagers.add((View) pager);
            TextView title = new TextView(getContext());
            title.setText(((HostPager) pager).getTitle());
            title.setTextSize(15);
            title.setPadding(40, 20, 40, 20);
            title.setOnClickListener(v -> viewPager.setCurrentItem(index));
            titleLayout.addView(title);
        }
        // A fresh adapter on each call makes the ViewPager re-read the count and pages.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same view instance is added and returned as the page key, which
                // isViewFromObject matches by identity.
                container.addView(pagers.get(position));
                return pagers.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Colours the titles for the current item now, rather than waiting for a page change.
        updateTitles();
    }

    public void showPager(View pager) {
        // Selects the page by position: indexOf finds where the view sits in pagers.
        viewPager.setCurrentItem(pagers.indexOf(pager));
    }

    private void updateTitles() {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            ((TextView) titleLayout.getChildAt(i)).setTextColor(i == viewPager.getCurrentItem() ? 0xFFFF6A00 : Color.DKGRAY);
        }
    }
}
