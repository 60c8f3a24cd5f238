package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemLogic;
import com.galvivo.adapter.core.ICardItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog hosting a card list built locally by buildCardItems (REQUEST_LOCAL). On the first
 * show, onCreate sets getLayoutId() as the content (holding recycler_view, and optionally
 * layout_refresh and layout_state), creates cardAdapter, calls initViews, and loads the first page
 * when isAutoRefreshEnabled(). Card actions arrive in onCardEvent.
 */
public abstract class BaseListDialog extends Dialog implements BaseListHelper.Callback {
    protected BaseListHelper cardAdapter;
    /** Pixels per dp, rounded: the unit of popup offsets. */
    protected int popupOffsetUnit;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
        popupOffsetUnit = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public abstract ICardItemFactory<?, ?> getCardFactory();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract boolean isPullRefreshEnabled();

    public abstract boolean isAutoRefreshEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        cardAdapter = new BaseListHelper(this, getCardFactory(),
                findViewById(com.galvivo.adv.R.id.recycler_view), getLayoutManager(),
                findViewById(com.galvivo.adv.R.id.layout_refresh), isPullRefreshEnabled(),
                findViewById(com.galvivo.adv.R.id.layout_state));
        initViews();
        if (isAutoRefreshEnabled()) {
            cardAdapter.requestData(null, true);
        }
    }

    /** A dialog list is built by buildCardItems; getRequestUrl is not requested. */
    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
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
    public int getPageSize() {
        return 0;
    }

    @Override
    public void onLoadFailed(int statsCode, Throwable error) {
    }

    /** A card's action (e.g. event 1 after a check change). */
    public void onCardEvent(int eventType, Object data, AbsCardItemView<?, ?> view) {
    }

    @Override
    public void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view) {
        onCardEvent(actionType, data, view);
    }

    @Override
    public void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view) {
    }

    @Override
    public abstract List<CardItemData> buildCardItems(String page);
}
