package com.galvivo.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemLogic;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.RxTransformer;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives a card list: loads pages (from the API, or locally with REQUEST_LOCAL), turns them into
 * cards through its Callback, fills the RecyclerView and sets the refresh and state layouts.
 * With REQUEST_LOCAL, buildCardItems receives the page ("1", ...; null for requestData(null, ..));
 * otherwise it receives the response body of GET getRequestUrl() with the params plus "page".
 */
public class BaseListHelper implements AbsCardItemView.OnCardListener {

    public enum RequestType {
        REQUEST_GET, REQUEST_LOCAL
    }

    /** Load failure codes passed to Callback.onLoadFailed. */
    public static final int FAIL_REQUEST = 0;
    public static final int FAIL_RESPONSE = 1;

    /** What a list host supplies. */
    public interface Callback {
        RequestType getRequestType();

        String getRequestUrl();

        Map<String, String> getRequestParams();

        Map<String, String> getHeaderParams();

        /** Cards of one page; null when the response is not usable (counts as a failure). */
        List<CardItemData> buildCardItems(String response);

        boolean isLoadMoreEnabled();

        /** Items per full page; a shorter page ends load-more. 0: any non-empty page may have more. */
        int getPageSize();

        /** statsCode: FAIL_REQUEST (the request failed) or FAIL_RESPONSE (buildCardItems gave null). */
        void onLoadFailed(int statsCode, Throwable error);

        void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view);

        void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view);
    }

    public SwipeRefreshLayout refreshLayout;
    private final Callback callback;
    private final ICardItemFactory<?, ?> factory;
    private final AbsStatefulLayout stateLayout;
    private final List<CardItemData> items = new ArrayList<>();
    private final CardAdapter adapter = new CardAdapter();
    private View headerView;
    private int page;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * refreshLayout and stateLayout may be null. A pull on refreshLayout reloads the first page;
     * scrolling near the end loads the next page when the callback enables load-more.
     */
    public BaseListHelper(Callback callback, ICardItemFactory<?, ?> factory, RecyclerView recyclerView,
                          RecyclerView.LayoutManager layoutManager, SwipeRefreshLayout refreshLayout,
                          boolean refreshEnabled, AbsStatefulLayout stateLayout) {
        this.callback = callback;
        this.factory = factory;
        this.refreshLayout = refreshLayout;
        this.stateLayout = stateLayout;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || loading || !hasMore || !callback.isLoadMoreEnabled()) return;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    loadPage(page + 1, false);
                }
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            refreshLayout.setOnRefreshListener(() -> requestData(null, true));
        }
    }

    /** Loads the given page (null: the first page, 1); refresh replaces the items. */
    public void requestData(String page, boolean refresh) {
        if (callback.getRequestType() == RequestType.REQUEST_LOCAL) {
            this.page = page == null ? 1 : Integer.parseInt(page);
            handleResponse(page, refresh);
        } else {
            loadPage(page == null ? 1 : Integer.parseInt(page), refresh);
        }
    }

    /** Same as requestData. */
    public void loadData(String page, boolean refresh) {
        requestData(page, refresh);
    }

    /** Loads page number page; refresh replaces the items. */
    public void loadPage(int page, boolean refresh) {
        if (callback.getRequestType() == RequestType.REQUEST_LOCAL) {
            this.page = page;
            handleResponse(String.valueOf(page), refresh);
            return;
        }
        loading = true;
        if (refresh && items.isEmpty() && (refreshLayout == null || !refreshLayout.isRefreshing())) {
            setState(AbsStatefulLayout.State.PROGRESS);
        }
        Map<String, String> params = new HashMap<>();
        Map<String, String> given = callback.getRequestParams();
        if (given != null) params.putAll(given);
        params.put("page", String.valueOf(page));
        Map<String, String> headers = callback.getHeaderParams();
        BaseApiService.getInstance()
                .getData(callback.getRequestUrl(), headers == null ? new HashMap<>() : headers, params)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListHelper.this.page = page;
                        handleResponse(response, refresh);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        onFailed(FAIL_REQUEST, e);
                        return true;
                    }
                });
    }

    /** Turns a response (or, with REQUEST_LOCAL, a page) into cards and shows them. */
    public void handleResponse(String response, boolean refresh) {
        List<CardItemData> list = callback.buildCardItems(response);
        if (list == null) {
            onFailed(FAIL_RESPONSE, null);
            return;
        }
        loading = false;
        stopRefreshing();
        if (refresh) items.clear();
        items.addAll(list);
        int pageSize = callback.getPageSize();
        hasMore = !list.isEmpty() && (pageSize <= 0 || list.size() >= pageSize);
        adapter.notifyDataSetChanged();
        setState(items.isEmpty() ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
    }

    private void onFailed(int code, Throwable e) {
        loading = false;
        stopRefreshing();
        if (items.isEmpty() && stateLayout != null) {
            stateLayout.showError(v -> requestData(null, true));
        }
        callback.onLoadFailed(code, e);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    public void setState(AbsStatefulLayout.State state) {
        if (stateLayout != null) stateLayout.setState(state);
    }

    /** A view shown above the cards (null removes it). */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        adapter.notifyDataSetChanged();
    }

    public List<CardItemData> getItems() {
        return items;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view) {
        callback.onCardAction(actionType, data, view);
    }

    @Override
    public void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view) {
        callback.onCardItemClick(cardType, data, view);
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return items.size() + offset();
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? TYPE_HEADER : items.get(position - offset()).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_HEADER) {
                view = headerView;
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            } else {
                Context context = parent.getContext();
                view = factory.createCardView(context, viewType).getView();
                if (view instanceof AbsCardItemView) {
                    ((AbsCardItemView<?, ?>) view).setOnCardListener(BaseListHelper.this);
                }
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) return;
            int index = position - offset();
            CardItemData item = items.get(index);
            if (holder.itemView instanceof AbsCardItemView) {
                ((AbsCardItemView<?, ?>) holder.itemView).bind(item, index);
            } else if (holder.itemView instanceof ICardItemView) {
                ((ICardItemView<CardItemData>) holder.itemView).bindData(item);
            }
        }
    }
}
