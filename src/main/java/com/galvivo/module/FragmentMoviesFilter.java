/*
 * Base for list fragments whose requests are shaped by a filter bar. Subclasses supply the parsing
 * and view setup, and they trigger the first load, because auto load is off. getRequestParams
 * merges the current menu picks with typeId and orderBy on every request. initViews binds the bar
 * to the matching preloaded category. Each menu change rebuilds the picks and reloads from page 1,
 * so setTypeId and setOrderBy should be called before the views are built and requests start.
 */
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
 * A drama list filtered by typeId, orderBy and the value picked in each section of the filter
 * bar (sent under the section's type); the bar is bound to category typeId.
 */
public abstract class FragmentMoviesFilter extends BaseListFragment implements FilterMenuBarView.OnMenuListener {
    protected HashMap<String, String> params;
    private String typeId;
    private String orderBy;
    /**
     * Current filter picks keyed by section type. This map is rebuilt from scratch on each menu
     * change and copied into every request.
     */
    private final Map<String, String> menuParams = new HashMap<>();

    public abstract List<CardItemData> parseData(String content);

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

    /** The subclass loads the first page itself. */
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
        // Starts from a copy of the menu picks, so typeId and orderBy overwrite a pick with the
        // same key. Empty values are left out: for menu {"area":"1"}, typeId "5" and orderBy "",
        // the request is {"area":"1","typeId":"5"}.
        Map<String, String> data = new HashMap<>(menuParams);
        if (!TextUtils.isEmpty(typeId)) {
            data.put("typeId", typeId);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            data.put("orderBy", orderBy);
        }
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
        // An empty or non-numeric typeId maps to 0. For example, "12" gives 12, while "" and "abc"
        // give 0.
        int cateId = TextUtils.isEmpty(typeId) || !TextUtils.isDigitsOnly(typeId) ? 0 : Integer.parseInt(typeId);
        ConfigCateList.CateBean cate = null;
        ConfigCateList cates = PreloadManager.INSTANCE.getCateList();
        // cate stays null when no list is preloaded or no id matches, and the bar is then bound
        // with a null category. When several entries share the id, the last match is kept.
        for (int i = 0; cates != null && i < cates.size(); i++) {
            if (cates.get(i).id == cateId) {
                cate = cates.get(i);
            }
        }
        ((FilterMenuBarView) getLayoutView().findViewById(R.id.filter_menu_bar)).bind(cateId, cate, null);
    }

    /** Reloads from the first page (0 and 1 both name it). */
    public void loadPage(int page) {
        // Math.max sends 0 and any negative page to page 1. For example, loadPage(0) and
        // loadPage(-3) both load page 1.
        listHelper.loadPage(Math.max(page, 1), true);
    }

    @Override
    public void onMenuChanged(Map<String, MenuSubViewHolder> selectedMenus) {
        // Cleared first so that a section whose value is now null drops out instead of keeping its
        // earlier pick.
        menuParams.clear();
        for (MenuSubViewHolder menu : selectedMenus.values()) {
            if (menu.value != null) {
                menuParams.put(menu.type, menu.value);
            }
        }
        // Every change restarts from page 1, so pages loaded under the old filter are replaced
        // rather than appended to.
        loadPage(1);
    }
}
