/*
 * Self-contained list view. The constructor nests a RecyclerView in a SwipeRefreshLayout inside a
 * StatefulLayout and wires them to a BaseListHelper, with this layout as the callback. Whatever
 * string reaches buildCardItems is passed on to loadLocalData.
 */
package com.galvivo.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.views.StatefulLayout;

import java.util.List;

// Nothing loads until listHelper.requestData is called.
public abstract class BaseListLayout extends FrameLayout implements BaseListHelper.Callback {
    public BaseListHelper listHelper;
    protected StatefulLayout stateLayout;

    public BaseListLayout(Context context) {
        super(context);
        stateLayout = new StatefulLayout(context);
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateLayout.addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stateLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // These abstract methods run inside the constructor, before subclass field initializers,
        // so their results cannot rely on subclass fields.
        boolean emptyViewEnabled = isEmptyViewEnabled();
        // Without the empty view, the helper gets no state layout, so no progress, empty or error
        // states appear, although the StatefulLayout still wraps the list.
        listHelper = new BaseListHelper(this, getCardFactory(), recyclerView, getLayoutManager(),
                refreshLayout, isRefreshEnabled(), emptyViewEnabled ? stateLayout : null);
        if (emptyViewEnabled) {
            initEmptyView();
        }
    }

    public abstract ICardItemFactory<?, ? extends ICardItemView<?>> getCardFactory();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract boolean isEmptyViewEnabled();

    public abstract void initEmptyView();

    public abstract boolean isRefreshEnabled();

    public abstract List<CardItemData> loadLocalData(String page);

    @Override
    public List<CardItemData> buildCardItems(String response) {
        // Under the default GET request type this argument is the HTTP body. When getRequestType
        // returns REQUEST_LOCAL, it is the page string given to requestData, which is null for the
        // first page.
        return loadLocalData(response);
    }
}
