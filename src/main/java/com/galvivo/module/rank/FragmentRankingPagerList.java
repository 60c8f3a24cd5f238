/*
 * Shows one ranking's dramas as a paged, refreshable grid of cards. The host sets a PagerTag whose
 * id becomes rankId, which is sent as the "id" request parameter to the relative path from
 * getRequestUrl. parseRankResponse turns each DramaBean into a type-43 card that carries the tag
 * id as extra data. During a pull refresh the cache expiry drops to 0, and request or response
 * failures show a retry view that reloads page 1.
 */
package com.galvivo.module.rank;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.BaseResp;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.url.UrlManager;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.PageCacheConfigManager;
import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FragmentRankingPagerList extends PagerListFragment implements View.OnClickListener {
    /**
     * Stays 1 until setPagerTag supplies the ranking id.
     */
    int rankId = 1;
    private GridLayoutManager layoutManager;
    private ViewHolder viewHolder;

    /**
     * Reads the id from the current tag and unboxes obj as an Integer; it returns 0 when there is
     * no tag.
     */
    private int getPagerTagId()
    {

        pagerTag = getPagerTag();
        if(pagerTag==null)
            return  0;
        return (int) pagerTag.obj;
    }
    public static FragmentRankingPagerList newInstance() {
        return new FragmentRankingPagerList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_pager_list;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getDefaultHeaders();
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.adv_card_view_pos_13, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Column count comes from DeviceCompatHelper, given 1 as its argument, and the manager is
        // also kept in a field.
        layoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getColumnCount(1));
        return layoutManager;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
        // Adds the ranking id to the base parameters; for example, rankId 5 sends id=5.
        params.put("id", String.valueOf(rankId));
        return params;
    }

    @Override
    protected long getCacheExpireTime() {
        // During a running pull refresh the expiry is 0 instead of the configured rank cache time.
        if (listHelper != null && listHelper.refreshLayout.isRefreshing()) {
            return 0;
        }
        return PageCacheConfigManager.INSTANCE.getRankCacheTime();
    }

    @Override
    protected boolean isCacheEnabled() {
        return !PageCacheConfigManager.INSTANCE.isRankClearFlag();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, page 1 is loaded again with the flag set to true.
        listHelper.loadPage(1, true);
    }

    @Override
    public void initViews() {
        super.initViews();
        Log.d("Ranking_TAG", "initView");

    }

    @Override
    public void initFragment() {
        Log.d("Ranking_TAG", "initFragment");
        // onLoadFailed uses viewHolder, so initFragment has to run before any load failure is
        // reported.
        viewHolder = new ViewHolder(getContentView());
        viewHolder.stateLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void setPagerTag(PagerTag tag) {
        super.setPagerTag(tag);
        // obj must unbox as an Integer; keeping rankId in step here makes getRequestParams send
        // this tab's id.
        rankId = (int) tag.obj;
    }

    /**
     * Returns an empty list for missing data or a parse exception. Returns null when the status is
     * not success, after passing the status to showSecurityErrorTip.
     */
    @Override
    public List<CardItemData> parseRankResponse(String json) {
        List<CardItemData> result = new ArrayList<>();
        try {
            BaseResp resp = new BaseResp(json);
            if (resp.isSuccess()) {
                ArrayList<DramaBean> list = (ArrayList<DramaBean>) resp.getData(new TypeToken<ArrayList<DramaBean>>() {
                }.getType(), true);
                if (null == list) {
                    return result;
                }
                for (DramaBean dramaBean : list) {
                    // Each drama becomes one card; for example, three dramas under tag id 5 give
                    // three type-43 cards, each with extra data 5.
                    CardItemData cardItemData = new CardItemData(43, dramaBean);
                    cardItemData.setExtraData(getPagerTagId());
                    result.add(cardItemData);
                    Log.d("Ranking_TAG", " CardItemData = " + cardItemData.toString());
                }
                return result;

            } else {
                // The status is passed on for the security tip, and null is returned so the caller
                // can tell this case from an empty result.
                ResponseDecodeManager.INSTANCE.showSecurityErrorTip(resp.getStatus());
                return null;
            }
        } catch (Throwable e) {
            Log.d("Ranking_TAG", " parse data e = " + e.toString());
        }
        return result;

    }


    /**
     * Builds an absolute URL; for example, id 5 and page 2 give the base URL plus
     * "/api/ex/v3/ranking/dramaList?id=5&page=2&brief=false".
     */
    public String buildRankListUrl(int id, int page) {
        return UrlManager.getBaseUrl() +
                "/api/ex/v3/ranking/dramaList?id="
                + id + "&page=" + page + "&brief=false";
    }

    @Override
    public void onLoadFailed(int statsCode, Throwable error) {
        // Only FAIL_REQUEST and FAIL_RESPONSE show the retry state. Other codes leave the layout as it is.
        if (statsCode == BaseListHelper.FAIL_REQUEST || statsCode == BaseListHelper.FAIL_RESPONSE) {
            // The retry click shows loading and reloads from page 1.
            viewHolder.stateLayout.showRetry(v -> {
                viewHolder.stateLayout.showLoading();
                listHelper.loadPage(1, true);
            });
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        // A relative path; the ranking id travels in the "id" request parameter, not in the path.
        return "api/ex/v3/security/rank/dramaList";
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Only the state layout is kept; the recycler and refresh views are looked up but held only as
     * locals.
     */
    static class ViewHolder {
        StatefulLayout stateLayout;
        ViewHolder(View view) {
            RecyclerView recyclerView = view.findViewById(com.galvivo.adv.R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = view.findViewById(com.galvivo.adv.R.id.layout_refresh);
            stateLayout = view.findViewById(com.galvivo.adv.R.id.layout_state);
        }
    }
}
