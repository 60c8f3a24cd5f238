/*
 * Loads the filter options for one category from the server and turns them into a row of filter
 * groups, then writes a summary of the current choices into its title views. bind stores the
 * category and an optional floating title and calls loadFilterMenu, which cancels any earlier
 * request and sends a new one with cache headers. A successful response is parsed into
 * FilterMenuInfo and passed to buildMenus, which fills menus and seeds selectedMenus with each
 * group's "全部" entry, then renders the rows. The bar is shown when a response arrives and hidden
 * on an error response or a failed request. Both touch handlers ask the parent views not to
 * intercept, so gestures that start on the bar stay with it.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.data.BaseResp;
import com.galvivo.net.data.ConfigCateList;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.PageCacheConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.reactivestreams.Subscription;

public class FilterMenuBarViewN extends FilterMenuBarView {


    /**
     * Handle of the request in flight, kept so cancelRequest can stop it before a new load starts
     * and a late response cannot rebuild the menus.
     */
    private Subscription subscription;
    /**
     * Kept so reloadMenu can repeat the last request.
     */
    private int cateId;
    /**
     * Supplies the show flags for the optional groups; when it is null, buildMenus shows every
     * group that has data.
     */
    private ConfigCateList.CateBean cate;
    /**
     * External title view outside this bar; it may be null, and each write to it is skipped in
     * that case.
     */
    private TextView floatTitle;
    private String menuTitle = "全部";
    /**
     * Final, so it is looked up once in the constructor, after the superclass has inflated the
     * layout.
     */
    private final TextView titleView;

    public FilterMenuBarViewN(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = findViewById(R.id.filter_menu_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_filter_tab_bar_n;
    }

    /**
     * Keeps only entries whose value is non-null, sorts them by getTypeOrder and joins their names
     * with "·" and no spaces. For example, a year choice and a class choice give "class·year".
     * With nothing to show, the view displays "点击筛选" with a down arrow. In that case menuTitle
     * keeps its previous text and the bold typeface is not reset.
     */
    public void updateMenuTitle(Map<String, MenuSubViewHolder> map) {
        StringBuilder sb = new StringBuilder();
        LinkedList<MenuSubViewHolder> list = new LinkedList<>();
        if (map != null && map.size() > 0) {
            Object[] keys = map.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                MenuSubViewHolder h = map.get(keys[i].toString());
                if (h.value != null) {
                    list.add(h);
                }
            }
        }
        // Collections.sort is stable, so entries with the same rank keep the key order of the map.
        Collections.sort(list, (o1, o2) -> getTypeOrder(o1) - getTypeOrder(o2));
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).name);
                if (i < list.size() - 1) {
                    sb.append("·");
                }
            }
            menuTitle = sb.toString();
            titleView.setText(menuTitle);
            titleView.setCompoundDrawables(null, null, null, null);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setText("点击筛选");
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getContext().getResources().getDrawable(R.mipmap.icon_mini_arr_down), null);
            titleView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before it is dispatched, so a parent scroll container cannot take
        // over a gesture that started on the bar.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void loadFilterMenu(int cateId) {
        Map<String, String> params = new HashMap<>();
        params.put("cate", cateId + "");
        // Cancels first, so a slower earlier response cannot overwrite menus built for the new
        // category.
        cancelRequest();
        BaseApiService.getInstance().request("api/ex/v3/drama/typeExtend", getHeaderParams(), params)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpStateListener<String>(this) {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        super.onSubscribe(subscription);
                        FilterMenuBarViewN.this.subscription = subscription;
                    }

                    @Override
                    public void onSuccess(String data) throws Throwable {
                        // The bar is made visible before the body is parsed, and it is hidden
                        // again below if the response reports no success.
                        FilterMenuBarViewN.this.setVisibility(VISIBLE);

                        BaseResp resp = new BaseResp(data);

                        if (resp.isSuccess()) {
                            FilterMenuInfo info = resp.getData(FilterMenuInfo.class);
                            buildMenus(info);
                        } else {
                            FilterMenuBarViewN.this.setVisibility(GONE);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable t) {
                        super.onFailure(t);
                        // Any failed request hides the whole bar instead of leaving a stale or
                        // empty menu row on screen.
                        FilterMenuBarViewN.this.setVisibility(GONE);
                        return true;
                    }
                });
    }

    /**
     * Tri-state. null means the clear flag has not been read yet; getHeaderParams sets it to false
     * after its first use.
     */
    private Boolean clearCache = null;

    public Map<String, String> getHeaderParams() {
        // The first call reads the setting once. After it, clearCache is forced to false, so every
        // later call sends getHomeCacheTime(). If isHomeClearFlag() was true, only the very first
        // request sends 0.
        if (clearCache == null) {
            clearCache = PageCacheConfigManager.INSTANCE.isHomeClearFlag();
        }
        long cacheTime = !clearCache ? PageCacheConfigManager.INSTANCE.getHomeCacheTime() : 0L;
        clearCache = false;
        return PageCacheConfigManager.buildCacheHeaders(cacheTime);
    }

    /**
     * Builds the summary from the base class's selectedMenus, so it reflects whatever
     * buildSubMenus and later selections stored there.
     */
    public String getInitMenuTitle() {
        return joinSelectedTitles(selectedMenus);
    }

    @Override
    protected ArrayList<MenuSubViewHolder> getOrderMenus() {
        ArrayList<MenuSubViewHolder> items = new ArrayList<>();
        items.add(createSubHolder(getContext(), "vod_id", "默认排序"));
        items.add(createSubHolder(getContext(), "vod_hits", "最热"));
        items.add(createSubHolder(getContext(), "vod_year", "最新"));
        items.add(createSubHolder(getContext(), "vod_score", "好评"));

        items.get(0).setSelected(true);
        return items;
    }

    @Override
    protected void refreshViews() {
        holder.menuLayout.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.menuLayout.addView(menus.get(i).rootView, params);
        }
    }

    public void cancelRequest() {
        if (subscription != null) {
            subscription.cancel();
        }
    }

    public void reloadMenu() {
        loadFilterMenu(cateId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        return true;
    }

    public void setFloatTitle(Map<String, MenuSubViewHolder> map) {
        if (floatTitle != null) {
            floatTitle.setText(joinSelectedTitles(map));
        }
    }

    @Override
    public void bind(int cateId, ConfigCateList.CateBean cate, TextView floatTitle) {
        this.cateId = cateId;
        this.menus = new ArrayList<>();
        this.cate = cate;
        this.floatTitle = floatTitle;
        loadFilterMenu(cateId);
    }


    /**
     * Adds groups in a fixed order (class, area, language, year, then star, director, state and
     * version when their flags allow). This matches the ranks in getTypeOrder. A group whose array
     * is null or empty is skipped.
     */
    private void buildMenus(FilterMenuInfo info) {
        this.menus.clear();
        // Called before any getter below reads the arrays.
        info.init();
        boolean isShowDirector = true;
        boolean isShowStar = true;
        boolean isShowVersion = true;
        boolean isShowState = true;
        if (cate != null) {
            isShowDirector = cate.showDirector();
            isShowStar = cate.showStar();
            isShowVersion = cate.showVersion();
            isShowState = cate.showState();
        }
        String[] typeNames = info.getArrClass();
        if (typeNames != null && typeNames.length > 0) {
            ArrayList<MenuSubViewHolder> menuTypes = buildSubMenus(typeNames, "vodClass");
            MenuBarViewHolder menu = createBarHolder(this, "vodClass", "分类");
            menu.setSubMenus(menuTypes);
            this.menus.add(menu);
        }
        String[] areaNames = info.getArrArea();
        if (areaNames != null && areaNames.length > 0) {
            ArrayList<MenuSubViewHolder> menuAreas = buildSubMenus(areaNames, "vodArea");
            MenuBarViewHolder menu = createBarHolder(this, "vodArea", "地区");
            menu.setSubMenus(menuAreas);
            this.menus.add(menu);
        }

        String[] langNames = info.getArrLang();
        if (langNames != null && langNames.length > 0) {
            ArrayList<MenuSubViewHolder> menuLangs = buildSubMenus(langNames, "vodLang");
            MenuBarViewHolder menu = createBarHolder(this, "vodLang", "语言");
            menu.setSubMenus(menuLangs);
            this.menus.add(menu);
        }

        String[] yearNames = info.getArrYear();
        if (yearNames != null && yearNames.length > 0) {
            ArrayList<MenuSubViewHolder> menuYears = buildSubMenus(yearNames, "vodYear");
            MenuBarViewHolder menu = createBarHolder(this, "vodYear", "年份");
            menu.setSubMenus(menuYears);
            this.menus.add(menu);
        }


        if (isShowStar) {
            String[] star = info.getArrStar();
            if (star != null && star.length > 0) {
                ArrayList<MenuSubViewHolder> menuStar = buildSubMenus(star, "vodActor");
                MenuBarViewHolder menu = createBarHolder(this, "vodActor", "明星");
                menu.setSubMenus(menuStar);
                this.menus.add(menu);
            }
        }

        if (isShowDirector) {
            String[] directorNames = info.getArrDirector();
            if (directorNames != null && directorNames.length > 0) {
                ArrayList<MenuSubViewHolder> menuDirectors = buildSubMenus(directorNames, "vodDirector");
                MenuBarViewHolder menu = createBarHolder(this, "vodDirector", "导演");
                menu.setSubMenus(menuDirectors);
                this.menus.add(menu);
            }
        }


        if (isShowState) {
            String[] stateNames = info.getArrState();
            if (stateNames != null && stateNames.length > 0) {
                ArrayList<MenuSubViewHolder> menuStates = buildSubMenus(stateNames, "vodState");
                MenuBarViewHolder menu = createBarHolder(this, "vodState", "状态");
                menu.setSubMenus(menuStates);
                this.menus.add(menu);
            }
        }


        if (isShowVersion) {
            String[] versionNames = info.getArrVersion();
            if (versionNames != null && versionNames.length > 0) {
                ArrayList<MenuSubViewHolder> menuVersions = buildSubMenus(versionNames, "vodVersion");
                MenuBarViewHolder menu = createBarHolder(this, "vodVersion", "版本");
                menu.setSubMenus(menuVersions);
                this.menus.add(menu);
            }
        }

        // Runs after every group has written its default entry into selectedMenus, so the initial
        // title covers all groups.
        if (floatTitle != null) {
            floatTitle.setText(getInitMenuTitle());
        }
        refreshViews();
    }

    /**
     * Ranks 1 to 8 follow the order in which buildMenus adds the groups. Unknown types rank 0 and
     * therefore sort first. Because ranks stay between 0 and 8, the subtraction in the comparators
     * cannot overflow.
     */
    private int getTypeOrder(MenuSubViewHolder holder) {
        switch (holder.type) {
            case "vodClass":
                return 1;

            case "vodArea":
                return 2;

            case "vodLang":
                return 3;

            case "vodYear":
                return 4;

            case "vodActor":
                return 5;

            case "vodDirector":
                return 6;

            case "vodState":
                return 7;

            case "vodVersion":
                return 8;

            default:
                return 0;
        }
    }

    /**
     * Puts a "全部" entry with an empty symbol first, followed by one entry per item, and every
     * entry is tagged with the group type. For example, items {"A","B"} with type "vodArea" give
     * [全部, A, B]. The first entry is selected and stored in selectedMenus under the type. This
     * replaces any earlier choice for that type, so rebuilding resets the filter.
     */
    private ArrayList<MenuSubViewHolder> buildSubMenus(String[] items, String type) {
        ArrayList<MenuSubViewHolder> menuTypes = new ArrayList<>();
        MenuSubViewHolder allHolder = createSubHolder(getContext(), "", "全部");
        allHolder.type = type;
        menuTypes.add(allHolder);
        for (String item : items) {
            MenuSubViewHolder menu = createSubHolder(getContext(), item, item);
            menu.type = type;
            menuTypes.add(menu);
        }
        menuTypes.get(0).setSelected(true);
        if (selectedMenus != null) {
            selectedMenus.put(menuTypes.get(0).type, menuTypes.get(0));
        }
        return menuTypes;
    }

    /**
     * Overrides the factory, so every row the base class creates uses the N variant.
     */
    @Override
    protected MenuBarViewHolder createBarHolder(FilterMenuBarView parent, String type, String title) {
        return new MenuBarViewHolderN(parent, type, title);
    }

    @Override
    protected MenuSubViewHolder createSubHolder(Context c, String symbol, String name) {
        return new MenuSubViewHolderN(c, symbol, name);
    }

    /**
     * Follows the same filter and sort as updateMenuTitle but joins with " · ", and returns "全部"
     * when nothing qualifies. It returns the text without changing any view.
     */
    public String joinSelectedTitles(Map<String, MenuSubViewHolder> map) {
        StringBuilder sb = new StringBuilder();
        LinkedList<MenuSubViewHolder> list = new LinkedList<>();
        if (map != null && map.size() > 0) {
            Object[] keys = map.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                MenuSubViewHolder h = map.get(keys[i].toString());
                if (h.value != null) {
                    list.add(h);
                }
            }

        }
        Collections.sort(list, (o1, o2) -> getTypeOrder(o1) - getTypeOrder(o2));
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).name);
                if (i < list.size() - 1) {
                    sb.append(" · ");
                }
            }
        } else {
            sb.append("全部");
        }
        return sb.toString();
    }
}
