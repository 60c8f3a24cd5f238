/*
 * Drives a paged card list in a RecyclerView. requestData either fetches a page over HTTP with a
 * "page" parameter or, in local mode, passes its argument straight to the callback's
 * buildCardItems. handleResponse turns the result into items, decides whether more pages exist,
 * and updates the adapter, refresh spinner and state layout. Scrolling near the end asks for the
 * next page when no load is running, and card taps and actions are relayed back to the callback.
 */
package com.galvivo.base;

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

// Loads card pages into a RecyclerView: GET with "page", or REQUEST_LOCAL from buildCardItems
public class BaseListHelper implements AbsCardItemView.OnCardListener {

    public enum RequestType {
        REQUEST_GET, REQUEST_LOCAL
    }

    /**
     * Codes passed to onLoadFailed: FAIL_REQUEST when the HTTP call fails, FAIL_RESPONSE when
     * buildCardItems returns null.
     */
    public static final int FAIL_REQUEST = 0;
    public static final int FAIL_RESPONSE = 1;

    /**
     * Implemented by the owning screen; only getRequestUrl and buildCardItems have no default.
     */
    public interface Callback {
        default RequestType getRequestType() {
            return RequestType.REQUEST_GET;
        }

        String getRequestUrl();

        default Map<String, String> getRequestParams() {
            return new HashMap<>();
        }

        default Map<String, String> getHeaderParams() {
            return new HashMap<>();
        }

        // null: unusable response (FAIL_RESPONSE)
        List<CardItemData> buildCardItems(String response);

        default boolean isLoadMoreEnabled() {
            return false;
        }

        // a shorter page ends load-more; 0: no page size
        default int getPageSize() {
            return 0;
        }

        default void onLoadFailed(int statsCode, Throwable error) {
        }

        default void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view) {
        }

        default void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view) {
        }
    }

    /**
     * Reserved view type for the header, so no card type may use this value.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public SwipeRefreshLayout refreshLayout;
    private final Callback callback;
    private final ICardItemFactory<?, ?> factory;
    private final AbsStatefulLayout stateLayout;
    /**
     * The single list the adapter reads; getItems hands it out directly.
     */
    private final List<CardItemData> items = new ArrayList<>();
    private final CardAdapter adapter = new CardAdapter();
    private View headerView;
    /**
     * Last page number that loaded over HTTP; local loads leave it unchanged.
     */
    private int page;
    /**
     * Set when a network page request starts and cleared when any load finishes or fails. It
     * blocks overlapping scroll-triggered loads.
     */
    private boolean loading;
    /**
     * Starts true and is recomputed after every successful load.
     */
    private boolean hasMore = true;

    // refreshLayout and stateLayout may be null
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
                // Only downward scrolls count, and only while idle, with more pages expected and
                // load-more enabled.
                if (dy <= 0 || loading || !hasMore || !callback.isLoadMoreEnabled()) return;
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                // Fires when the last visible row is within three rows of the end. With 20 rows
                // and no header, showing row 17 (0-based) loads the next page, since 17 >= 20 - 3.
                // Layout managers that are not LinearLayoutManager or a subclass never trigger it.
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    loadPage(page + 1, false);
                }
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            // Pull-to-refresh always reloads from the first page.
            refreshLayout.setOnRefreshListener(() -> requestData(null, true));
        }
    }

    // page null: the first page
    public void requestData(String page, boolean refresh) {
        // In local mode the page string itself reaches buildCardItems as the response.
        if (callback.getRequestType() == RequestType.REQUEST_LOCAL) {
            handleResponse(page, refresh);
        } else {
            // A non-null page is parsed as an integer, so a non-numeric string throws
            // NumberFormatException.
            loadPage(page == null ? 1 : Integer.parseInt(page), refresh);
        }
    }

    public void loadData(String page, boolean refresh) {
        requestData(page, refresh);
    }

    public void loadPage(int page, boolean refresh) {
        loading = true;
        // The full-screen progress state appears only when refreshing an empty list, and not while
        // the pull spinner is already showing.
        if (refresh && items.isEmpty() && (refreshLayout == null || !refreshLayout.isRefreshing())) {
            setState(AbsStatefulLayout.State.PROGRESS);
        }
        // The params are copied so that adding "page" never changes the callback's map; a "page"
        // key from the callback is overwritten.
        Map<String, String> params = new HashMap<>(callback.getRequestParams());
        params.put("page", String.valueOf(page));
        BaseApiService.getInstance()
                .getData(callback.getRequestUrl(), callback.getHeaderParams(), params)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The page counter moves only on success, so a failed load-more asks for
                        // the same page number again.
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

    public void handleResponse(String response, boolean refresh) {
        List<CardItemData> list = callback.buildCardItems(response);
        // A null list counts as a bad response; an empty list is a valid, empty page.
        if (list == null) {
            onFailed(FAIL_RESPONSE, null);
            return;
        }
        loading = false;
        stopRefreshing();
        // A refresh replaces the list; any other load appends the new page.
        if (refresh) items.clear();
        items.addAll(list);
        int pageSize = callback.getPageSize();
        // With page size 20, a 20-item page keeps hasMore true and a 15-item page ends it. With
        // page size 0, any non-empty page keeps it true and only an empty page stops further
        // loads.
        hasMore = !list.isEmpty() && (pageSize <= 0 || list.size() >= pageSize);
        adapter.notifyDataSetChanged();
        // EMPTY or CONTENT is chosen from the whole list, not from this page alone.
        setState(items.isEmpty() ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
    }

    private void onFailed(int code, Throwable e) {
        loading = false;
        stopRefreshing();
        // The error view replaces the list only when nothing is shown yet, and its retry reloads
        // from the first page. Otherwise existing rows stay and only the callback is told.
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

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The whole list is refreshed because adding or removing the header shifts every card
        // position by one.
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

    /**
     * Maps adapter positions to items. An optional header at position 0 shifts all cards down by
     * one.
     */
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
            // With a header, position 0 is TYPE_HEADER and position 3 shows items[2].
            return position < offset() ? TYPE_HEADER : items.get(position - offset()).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_HEADER) {
                view = headerView;
                // The header is detached from any earlier parent first, because a view can have
                // only one parent, for example when holders are created again.
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            } else {
                // The item's card type goes to the factory, and the new card reports taps and
                // actions back to this helper.
                AbsCardItemView<?, ?> card = (AbsCardItemView<?, ?>) factory.createCardView(parent.getContext(), viewType);
                card.setOnCardListener(BaseListHelper.this);
                view = card;
            }
            // Views built without layout params get full-width, wrap-content params.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) return;
            // Cards receive their index in items rather than the adapter position, so positions
            // shown on cards ignore the header.
            int index = position - offset();
            ((AbsCardItemView<?, ?>) holder.itemView).bind(items.get(index), index);
        }
    }
}
