/*
 * Fragment whose view hosts a card list. onViewCreated builds a BaseListHelper from the standard
 * view ids and the overridable factory, layout manager and refresh flag. By default it then loads
 * the first page.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;

import java.util.List;

// Layout: recycler_view, optional layout_refresh and layout_state
public abstract class BaseListFragment extends BaseFragment implements BaseListHelper.Callback {
    protected BaseListHelper listHelper;
    /**
     * Display density rounded to whole pixels, set at the start of onViewCreated.
     */
    protected int density;

    public abstract ICardItemFactory<?, ?> getCardFactory();

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean isAutoLoadEnabled() {
        return true;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public View getLayoutView() {
        return getContentView();
    }

    public List<CardItemData> getData() {
        // Returns the helper's own list, not a copy, so changes show after notifyDataChanged. It
        // works only after onViewCreated has built the helper.
        return listHelper.getItems();
    }

    public void notifyDataChanged() {
        listHelper.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        density = Math.round(getResources().getDisplayMetrics().density);
        listHelper = new BaseListHelper(this, getCardFactory(),
                view.findViewById(com.galvivo.adv.R.id.recycler_view), getLayoutManager(),
                view.findViewById(com.galvivo.adv.R.id.layout_refresh), isRefreshEnabled(),
                view.findViewById(com.galvivo.adv.R.id.layout_state));
        // Runs after the helper is built, so initViewHolder and initViews can already use
        // listHelper.
        super.onViewCreated(view, savedInstanceState);
        if (isAutoLoadEnabled()) {
            // A null page means page 1 for network requests.
            listHelper.requestData(null, true);
        }
    }
}
