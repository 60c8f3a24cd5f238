package com.galvivo.module;

import android.text.TextUtils;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigCateList;
import com.galvivo.utils.PreloadManager;
import com.galvivo.views.filter.FilterMenuBarView;
import com.galvivo.views.filter.MenuSubViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A filterable drama list. The request carries typeId and orderBy (when set) and the value chosen
 * in each section of the filter bar (filter_menu_bar), under the section's type (vodYear, ...).
 * The bar is bound to the category typeId; choosing a value reloads the list from page 1.
 */
public abstract class FragmentMoviesFilter extends BaseListFragment implements FilterMenuBarView.OnMenuListener {
    protected HashMap<String, String> params;
    private String typeId;
    private String orderBy;
    private final Map<String, String> menuParams = new HashMap<>();

    public abstract List<CardItemData> parseData(String content);

    /** Looks up the subclass's views; runs before the filter bar is bound. */
    public abstract void initView();

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public ICardItemFactory<?, ?> getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    /** The subclass requests the first page itself (loadPage). */
    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(typeId)) {
            data.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            data.put("orderBy", orderBy);
        }
        data.putAll(menuParams);
        return data;
    }

    @Override
    public List<CardItemData> buildCardItems(String response) {
        return parseData(response);
    }

    @Override
    public void initViews() {
        super.initViews();
        initView();
        FilterMenuBarView menuBar = getLayoutView().findViewById(R.id.filter_menu_bar);
        int cateId = 0;
        if (!TextUtils.isEmpty(typeId) && TextUtils.isDigitsOnly(typeId)) {
            cateId = Integer.parseInt(typeId);
        }
        menuBar.bind(cateId, findCate(cateId), null);
    }

    /** The home category with this id, whose flags decide the optional sections; null if unknown. */
    private ConfigCateList.CateBean findCate(int cateId) {
        ConfigCateList list = PreloadManager.INSTANCE.getCateList();
        if (list != null) {
            for (ConfigCateList.CateBean cate : list) {
                if (cate.id == cateId) {
                    return cate;
                }
            }
        }
        return null;
    }

    /** Reloads the list from its first page (0 and 1 both name it). */
    public void loadPage(int page) {
        listHelper.loadPage(Math.max(page, 1), true);
    }

    @Override
    public void onMenuChanged(Map<String, MenuSubViewHolder> selectedMenus) {
        menuParams.clear();
        for (MenuSubViewHolder menu : selectedMenus.values()) {
            if (menu.value != null) {
                menuParams.put(menu.type, menu.value);
            }
        }
        loadPage(1);
    }
}
