/*
 * Adapts BaseListFragment to paging. Response text is turned into cards by parseRankResponse, and
 * after base setup the fragment registers itself for pull-to-refresh, installs its header and runs
 * the initFragment hook.
 */
package com.galvivo.views.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.utils.PageCacheConfigManager;

import java.util.List;
import java.util.Map;

/**
 * One pager of a PagerHostFragment: a card list named by its PagerTag; a pull calls onRefresh.
 */
public abstract class PagerListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected PagerTag pagerTag;

    public void setPagerTag(PagerTag tag) {
        this.pagerTag = tag;
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    public abstract List<CardItemData> parseRankResponse(String json);

    @Override
    public List<CardItemData> buildCardItems(String response) {
        // Delegates entirely; the parsing belongs to the subclass.
        return parseRankResponse(response);
    }

    public View getHeaderView() {
        return null;
    }

    public void initFragment() {
    }

    @Override
    public void onRefresh() {
    }

    protected long getCacheExpireTime() {
        return 0;
    }

    protected boolean isCacheEnabled() {
        return false;
    }

    public Map<String, String> getDefaultHeaders() {
        // Follows the same rule as the host: 0 unless caching is enabled, and the default expire
        // time is itself 0.
        return PageCacheConfigManager.buildCacheHeaders(isCacheEnabled() ? getCacheExpireTime() : 0L);
    }

    @Override
    public void initViews() {
        // Base setup comes first; the refresh listener, the header and initFragment are applied on
        // top of it.
        super.initViews();
        listHelper.refreshLayout.setOnRefreshListener(this);
        listHelper.setHeaderView(getHeaderView());
        initFragment();
    }
}
