package com.galvivo.views.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.utils.PageCacheConfigManager;

import java.util.List;
import java.util.Map;

/**
 * One page of a PagerHostFragment: a card list identified by its PagerTag. A pull on the refresh
 * layout calls onRefresh; responses are turned into cards by parseRankResponse.
 */
public abstract class PagerListFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected PagerTag pagerTag;

    public void setPagerTag(PagerTag tag) {
        this.pagerTag = tag;
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /** Cards of one response; null when the response is not usable. */
    public abstract List<CardItemData> parseRankResponse(String json);

    @Override
    public List<CardItemData> buildCardItems(String response) {
        return parseRankResponse(response);
    }

    /** A view shown above the cards, or null. */
    public View getHeaderView() {
        return null;
    }

    /** Runs once the list is set up, before the first load. */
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

    /** Cache-Control headers: the cache time when the cache is enabled, else a forced network load. */
    public Map<String, String> getDefaultHeaders() {
        return PageCacheConfigManager.buildCacheHeaders(isCacheEnabled() ? getCacheExpireTime() : 0L);
    }

    @Override
    public void initViews() {
        super.initViews();
        if (listHelper.refreshLayout != null) {
            listHelper.refreshLayout.setOnRefreshListener(this);
        }
        View header = getHeaderView();
        if (header != null) {
            listHelper.setHeaderView(header);
        }
        initFragment();
    }
}
