/*
 * Hosts a row of tab titles over a ViewPager of PagerListFragments. initViews binds the views,
 * wires page changes to selectTitle and calls loadData, whose subclass implementation must deliver
 * the pages to setPagerFragments. That method builds one title per page, instantiating T
 * reflectively, and installs an adapter over a private copy of the list. titleViews and the
 * adapter's pages share indices, which selectTitle relies on.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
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
 * A strip of T title views (layout_pager_titles) over a ViewPager (view_pager) of pagers;
 * initViews calls loadData, which hands the pagers to setPagerFragments.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment {

    public static class PagerViewHolder {
        public ViewPager viewPager;
        public LinearLayout titleLayout;

        PagerViewHolder(View root) {
            viewPager = root.findViewById(R.id.view_pager);
            titleLayout = root.findViewById(R.id.layout_pager_titles);
        }
    }

    protected List<PagerListFragment> pagerFragments = new ArrayList<>();
    protected PagerViewHolder pagerViewHolder;
    /**
     * Index i holds the title of page i; the list is rebuilt together with the adapter.
     */
    private final List<T> titleViews = new ArrayList<>();

    protected abstract void loadData();

    protected long getCacheExpireTime() {
        return 0;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    public Map<String, String> getDefaultHeaders() {
        // With caching off, or with the default expire time, the headers are built with 0.
        return PageCacheConfigManager.buildCacheHeaders(isCacheEnabled() ? getCacheExpireTime() : 0L);
    }

    @Override
    public void initViews() {
        pagerViewHolder = new PagerViewHolder(getContentView());
        pagerViewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTitle(position);
            }
        });
        loadData();
    }

    public void setPagerFragments(List<? extends PagerListFragment> fragments) {
        // Copied so that later changes to the caller's list cannot change what the adapter
        // reports.
        final List<PagerListFragment> pages = new ArrayList<>(fragments);
        pagerViewHolder.titleLayout.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < pages.size(); i++) {
            T titleView = createTitleView(getContext());
            titleView.setPagerTag(pages.get(i).getPagerTag());
            final int index = i;
            // A title click only moves the pager; the highlight follows through onPageSelected.
            titleView.setOnClickListener(v -> pagerViewHolder.viewPager.setCurrentItem(index));
            pagerViewHolder.titleLayout.addView(titleView);
            titleViews.add(titleView);
        }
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
        });
        // Highlights the current page right away instead of waiting for a page change.
        selectTitle(pagerViewHolder.viewPager.getCurrentItem());
    }

    private void selectTitle(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            // Full progress goes to the chosen index and zero to the rest: with 3 titles and
            // position 1, the calls get 0, 1, 0.
            titleViews.get(i).onScrolling(i == position ? 1 : 0);
        }
        // Guards an empty strip, where getCurrentItem still reports 0.
        if (position < titleViews.size()) {
            titleViews.get(position).onPageSelected(false, titleViews.get(position).getPagerTag());
        }
    }

    /** T comes from the subclass's type argument and has a public (Context) constructor. */
    @SuppressWarnings("unchecked")
    protected T createTitleView(Context context) {
        // Climbs the superclass chain from the runtime class until it meets a parameterized one
        // and takes its first type argument, so a subclass of a concrete host still resolves T.
        // Lookup or construction failures are rethrown unchecked.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0])
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
