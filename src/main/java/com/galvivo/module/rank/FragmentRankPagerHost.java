/*
 * Hosts the ranking tabs, one pager page per ranking category. loadData reads the cached category
 * list from MMKV on a pool thread and builds the tabs at once when that list is non-empty; it then
 * always requests the list from the network. The retry flag passed to requestRankList is true only
 * when the cache gave nothing, and then the network result builds the tabs and any failure shows
 * the retry state. Otherwise the response only refreshes the cache for the next load. UI changes
 * go through populateRankList and showRetryState, which post to the main thread when called from
 * another thread.
 */
package com.galvivo.module.rank;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.data.BaseResp;
import com.galvivo.net.data.ConfigRanking;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.PageCacheConfigManager;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.kwad.sdk.R;

import org.reactivestreams.Subscription;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentRankPagerHost extends PagerHostFragment<RankTitleView> {
    private StatefulLayout stateLayout;


    @Override
    public int getLayoutId() {
        return com.galvivo.bird.R.layout.fragment_rank_host;
    }

    @Override
    protected long getCacheExpireTime() {
        // Cache expiry comes from the shared rank cache time, and caching is off while the rank
        // clear flag is set.
        return PageCacheConfigManager.INSTANCE.getRankCacheTime();
    }

    @Override
    protected boolean isCacheEnabled() {
        return !PageCacheConfigManager.INSTANCE.isRankClearFlag();
    }

    /**
     * The history ad is shown both on first view creation and each time the fragment becomes
     * visible again after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MaxAdsManager.getInstance().showHistoryAd(getActivity());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaxAdsManager.getInstance().showHistoryAd(getActivity());
    }

    @Override
    public void initViews() {
        stateLayout = getContentView().findViewById(R.id.root);
        super.initViews();


    }

    @Override
    protected void loadData() {
        // Clears old pages so populateRankList appends to an empty list; a reload would otherwise
        // add the same tabs again.
        pagerFragments.clear();
        // Keeps two pages on each side of the current one alive.
        pagerViewHolder.viewPager.setOffscreenPageLimit(2);
        stateLayout.showLoading();
        ThreadPools.getInstance().execute(() -> {
            Type type = new TypeToken<ArrayList<ConfigRanking>>() {
            }.getType();
            String jsonString = MMKVTools.getInstance().getString("config.ranking", "");
            ArrayList<ConfigRanking> list = GsonHelper.getInstance().fromJson(jsonString, type);
            // A non-empty cached list builds the tabs now, and the request then runs with retry
            // false, so its answer only updates the cache.
            boolean updateUI = (list != null && !list.isEmpty());
            if (updateUI) {
                populateRankList(list);
            }
            requestRankList(!updateUI, false);
        });
    }

    /**
     * retry decides whether this request drives the UI (building tabs or showing retry); refresh
     * shows the loading view first and is set by the retry button.
     */
    private void requestRankList(boolean retry, boolean refresh) {
        if (refresh) {
            stateLayout.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        BaseApiService.getInstance()
                .getData("api/ex/v3/ranking/rankList", getDefaultHeaders(), params)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                    }

                    @Override
                    public void onSuccess(final String response) throws Throwable {
                        // Parsing and the MMKV write run on the pool thread; populateRankList and
                        // showRetryState switch to the main thread themselves.
                        ThreadPools.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(response)) {
                                    BaseResp resp = new BaseResp(response);
                                    if (resp.isSuccess()) {
                                        ArrayList<ConfigRanking> list = (ArrayList<ConfigRanking>) resp.getData(new TypeToken<ArrayList<ConfigRanking>>() {
                                        }.getType());
                                        // When retry is set, a null list from getData reaches
                                        // populateRankList and shows the error state.
                                        if (retry) {
                                            populateRankList(list);
                                        }
                                        // The list is saved as "config.ranking" even when the tabs
                                        // came from the cache, so the next loadData uses fresh
                                        // data.
                                        MMKVTools.getInstance().putObject(list, "config.ranking");
                                    } else {
                                        if (retry) {
                                            showRetryState();
                                        }
                                    }
                                } else {
                                    if (retry) {
                                        showRetryState();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        super.onFailure(e);
                        // The retry view appears only when no cached tabs are on screen, so a
                        // failed background refresh leaves cached tabs in place.
                        if (retry) {
                            showRetryState();
                        }
                        return true;
                    }
                });
    }

    /**
     * A non-null list counts as content even when empty; for example, [] adds no tabs but shows
     * content, and only null shows the error state.
     */
    private void populateRankList(ArrayList<ConfigRanking> list) {
        Runnable action = () -> {
            boolean hasItem = false;
            if (list != null) {
                for (ConfigRanking rank : list) {
                    FragmentRankingPagerList pagerFragment = FragmentRankingPagerList.newInstance();
                    // The tag carries the ranking id, which FragmentRankingPagerList.setPagerTag
                    // copies into rankId for its request.
                    pagerFragment.setPagerTag(new PagerTag(rank.getName(), rank.getId()));
                    pagerFragments.add(pagerFragment);
                }
                setPagerFragments(pagerFragments);
                hasItem = true;
            }
            if (null != stateLayout) {
                if (hasItem) {
                    stateLayout.showContent();
                } else {
                    stateLayout.showError();
                }
            }
        };
        // Callers run on pool threads (loadData, onSuccess) or on the main thread, so the action
        // runs directly only on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIHandlerUtils.getInstance().post(action);
        } else {
            action.run();
        }

    }

    final void showRetryState() {
        Runnable action = () -> {
            if (stateLayout != null) {
                // The retry click shows content, then requests with retry and refresh both true,
                // so loading shows again and the response builds the tabs.
                stateLayout.showRetry(view -> {
                    stateLayout.showContent();
                    requestRankList(true, true);
                });
            }
        };
        if (Looper.getMainLooper() != Looper.myLooper()) {
            UIHandlerUtils.getInstance().post(action);
        } else {
            action.run();
        }
    }
}
