package com.galvivo.views.fragment;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.utils.PageCacheConfigManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A strip of T title views (one per pager, built from its PagerTag) over a ViewPager of
 * PagerListFragments. The layout holds view_pager and layout_pager_titles (in
 * scroll_pager_titles). initViews finds them, then calls loadData, which fills pagerFragments and
 * hands them to setPagerFragments.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment {

    public static class PagerViewHolder {
        public ViewPager viewPager;
        public HorizontalScrollView titleScroll;
        public LinearLayout titleLayout;

        PagerViewHolder(View root) {
            viewPager = root.findViewById(R.id.view_pager);
            titleScroll = root.findViewById(R.id.scroll_pager_titles);
            titleLayout = root.findViewById(R.id.layout_pager_titles);
        }
    }

    protected List<PagerListFragment> pagerFragments = new ArrayList<>();
    protected PagerViewHolder pagerViewHolder;
    protected List<T> titleViews = new ArrayList<>();

    protected abstract void loadData();

    /** Seconds a response may come from the HTTP cache. */
    protected long getCacheExpireTime() {
        return 0;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    /** Cache-Control headers: the cache time when the cache is enabled, else a forced network load. */
    public Map<String, String> getDefaultHeaders() {
        return PageCacheConfigManager.buildCacheHeaders(isCacheEnabled() ? getCacheExpireTime() : 0L);
    }

    @Override
    public void initViews() {
        pagerViewHolder = new PagerViewHolder(getContentView());
        pagerViewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                for (int i = 0; i < titleViews.size(); i++) {
                    float progress = i == position ? 1 - offset : (i == position + 1 ? offset : 0);
                    titleViews.get(i).onScrolling(progress);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        loadData();
    }

    /** Shows these pagers (replacing the current ones), with one title view each. */
    public void setPagerFragments(List<? extends PagerListFragment> fragments) {
        if (fragments != pagerFragments) {
            List<PagerListFragment> copy = new ArrayList<>(fragments);
            pagerFragments.clear();
            pagerFragments.addAll(copy);
        }
        pagerViewHolder.titleLayout.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < pagerFragments.size(); i++) {
            T titleView = createTitleView(getContext());
            titleView.setPagerTag(pagerFragments.get(i).getPagerTag());
            final int index = i;
            titleView.setOnClickListener(v -> pagerViewHolder.viewPager.setCurrentItem(index));
            pagerViewHolder.titleLayout.addView(titleView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            titleViews.add(titleView);
        }
        final List<PagerListFragment> pages = new ArrayList<>(pagerFragments);
        pagerViewHolder.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                int index = pages.indexOf(object);
                return index < 0 ? PagerAdapter.POSITION_NONE : index;
            }
        });
        selectTitle(pagerViewHolder.viewPager.getCurrentItem());
    }

    private void selectTitle(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            T titleView = titleViews.get(i);
            titleView.onScrolling(i == position ? 1 : 0);
            if (i == position) {
                titleView.onPageSelected(false, titleView.getPagerTag());
                pagerViewHolder.titleScroll.requestChildFocus(titleView, titleView);
            }
        }
    }

    /** Builds a T through its public (Context) constructor; T is the type argument of the subclass. */
    @SuppressWarnings("unchecked")
    protected T createTitleView(Context context) {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<T> clazz = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("title view " + clazz, e);
        }
    }
}
