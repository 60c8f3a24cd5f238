package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemLogic;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment showing a card list. Its layout holds recycler_view (required), layout_refresh
 * (SwipeRefreshLayout) and layout_state (a stateful layout). listHelper exists before initViews
 * runs; after initViews the first page is requested when isAutoLoadEnabled().
 */
public abstract class BaseListFragment extends BaseFragment implements BaseListHelper.Callback {
    protected BaseListHelper listHelper;
    /** Pixels per dp, rounded (3 at density 3). */
    protected int density;

    public abstract String getRequestUrl();

    public abstract ICardItemFactory<?, ?> getCardFactory();

    @Override
    public abstract List<CardItemData> buildCardItems(String response);

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_GET;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return new HashMap<>();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public void onLoadFailed(int statsCode, Throwable error) {
    }

    @Override
    public void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> cardItemView) {
    }

    @Override
    public void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view) {
    }

    public View getLayoutView() {
        return getContentView();
    }

    public List<CardItemData> getData() {
        return listHelper.getItems();
    }

    public void notifyDataChanged() {
        listHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        density = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        View root = getContentView();
        listHelper = new BaseListHelper(this, getCardFactory(),
                root.findViewById(com.galvivo.adv.R.id.recycler_view), getLayoutManager(),
                root.findViewById(com.galvivo.adv.R.id.layout_refresh), isRefreshEnabled(),
                root.findViewById(com.galvivo.adv.R.id.layout_state));
        super.onViewCreated(view, savedInstanceState);
        if (isAutoLoadEnabled()) {
            listHelper.requestData(null, true);
        }
    }
}
