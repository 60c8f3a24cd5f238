/*
 * Dialog that shows a card list driven by BaseListHelper. onCreate sets the layout, builds the
 * helper from the standard view ids and the subclass's factory and flags, runs initViews, then
 * optionally loads the first page. Data is local by default, so the first load passes null to
 * buildCardItems.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.ICardItemFactory;

// Layout: recycler_view, optional layout_refresh and layout_state
public abstract class BaseListDialog extends Dialog implements BaseListHelper.Callback {
    protected BaseListHelper listHelper;
    /**
     * Rounded screen density for converting dp offsets, e.g. 2.75 becomes 3.
     */
    protected int popupOffsetUnit;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
        popupOffsetUnit = Math.round(context.getResources().getDisplayMetrics().density);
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
        // The helper is built before initViews so that subclass setup can already use listHelper.
        listHelper = new BaseListHelper(this, getCardFactory(),
                findViewById(com.galvivo.adv.R.id.recycler_view), getLayoutManager(),
                findViewById(com.galvivo.adv.R.id.layout_refresh), isPullRefreshEnabled(),
                findViewById(com.galvivo.adv.R.id.layout_state));
        initViews();
        if (isAutoRefreshEnabled()) {
            listHelper.requestData(null, true);
        }
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // REQUEST_LOCAL makes requestData skip the network and pass its page argument to
        // buildCardItems.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    public void onCardEvent(int eventType, Object data, AbsCardItemView<?, ?> view) {
    }

    @Override
    public void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view) {
        // Card actions arrive here through the helper and are forwarded to onCardEvent, which is
        // empty unless overridden.
        onCardEvent(actionType, data, view);
    }
}
