package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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

/**
 * Hosts the pages under the player (detail, comments): a title row and a ViewPager.
 */
public class MovieHostLayout extends LinearLayout {

    /**
     * A page of the host.
     */
    public abstract static class HostPager extends FrameLayout {
        private PagerTag pagerTag;

        public HostPager(Context context) {
            super(context);
        }

        public void setPagerTag(PagerTag pagerTag) {
            this.pagerTag = pagerTag;
        }

        /** The tag's name, or the page's own title when the tag has none. */
        String getTitle() {
            if (pagerTag != null && pagerTag.name != null && !pagerTag.name.isEmpty()) return pagerTag.name;
            return getDefaultTitle();
        }

        protected abstract String getDefaultTitle();
    }

    private final LinearLayout titleLayout;
    private final ViewPager viewPager;
    private final List<View> pagers = new ArrayList<>();

    public MovieHostLayout(Context context) {
        this(context, null);
    }

    public MovieHostLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(HORIZONTAL);
        addView(titleLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles();
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setPagers(List pagerList) {
        pagers.clear();
        titleLayout.removeAllViews();
        for (Object item : pagerList) {
            View pager = (View) item;
            final int index = pagers.size();
            pagers.add(pager);
            TextView title = new TextView(getContext());
            title.setText(pager instanceof HostPager ? ((HostPager) pager).getTitle() : "");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(16), 0, dp(16), 0);
            title.setOnClickListener(v -> viewPager.setCurrentItem(index));
            titleLayout.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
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
                View view = pagers.get(position);
                if (view.getParent() != container) {
                    if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        updateTitles();
    }

    /** Shows the given page (one of those passed to setPagers). */
    public void showPager(View pager) {
        int index = pagers.indexOf(pager);
        if (index >= 0) viewPager.setCurrentItem(index);
    }

    private void updateTitles() {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView title = (TextView) titleLayout.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            title.setSelected(selected);
            title.setTextColor(selected ? 0xFFFF6A00 : Color.DKGRAY);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
