/*
 * Stacks an inflated header above menuLayout, whose rows are the rootViews of the holders in
 * menus. A click travels from MenuSubViewHolder to its MenuBarViewHolder, which repaints its row
 * and calls onSubMenuSelected here. That method records the pick and runs the title hooks before
 * the listener. Subclasses supply the header layout, the holder factories and the title hooks.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigCateList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filter bar: getLayoutId() followed by holder.menuLayout with one row per section. A picked value
 * is kept in selectedMenus under its section type and reported to the OnMenuListener.
 */
public class FilterMenuBarView extends LinearLayout {

    public interface OnMenuListener {
        /** Section type to chosen value; a null value means "全部". */
        void onMenuChanged(Map<String, MenuSubViewHolder> selectedMenus);
    }

    public static class ViewHolder {
        /**
         * Created in code by the constructor, not looked up in the inflated layout.
         */
        public LinearLayout menuLayout;
    }

    protected ViewHolder holder = new ViewHolder();
    protected ArrayList<MenuBarViewHolder> menus = new ArrayList<>();
    /**
     * Holds one entry per section type. The LinkedHashMap keeps the order in which types were
     * first picked, and a later pick of the same type replaces the value without moving it.
     */
    protected Map<String, MenuSubViewHolder> selectedMenus = new LinkedHashMap<>();
    protected OnMenuListener menuListener;
    protected String selectedTag;
    protected String selectedActor;

    public FilterMenuBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // getLayoutId is overridable and called from the constructor, so an override runs before
        // its own class's fields are initialized and must not read them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        holder.menuLayout = new LinearLayout(context);
        holder.menuLayout.setOrientation(VERTICAL);
        addView(holder.menuLayout);
    }

    public int getLayoutId() {
        return R.layout.movie_filter_tab_bar_n;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.menuListener = listener;
    }

    public void setSelectedTag(String tag) {
        this.selectedTag = tag;
    }

    public void setSelectedActor(String actor) {
        this.selectedActor = actor;
    }

    /** Builds the sections of a category; the "N" bar loads them from the server. */
    public void bind(int cateId, ConfigCateList.CateBean cate, TextView floatTitle) {
        // This base implementation builds no sections, so refreshViews leaves menuLayout empty.
        menus = new ArrayList<>();
        refreshViews();
    }

    protected ArrayList<MenuSubViewHolder> getOrderMenus() {
        return new ArrayList<>();
    }

    protected void refreshViews() {
        // Removes every row first, so repeated calls rebuild the rows rather than append to them.
        holder.menuLayout.removeAllViews();
        for (MenuBarViewHolder menu : menus) {
            holder.menuLayout.addView(menu.rootView);
        }
    }

    /**
     * Factory hooks let subclasses return their own row and value holder types, such as the N
     * variants.
     */
    protected MenuBarViewHolder createBarHolder(FilterMenuBarView parent, String type, String title) {
        return new MenuBarViewHolder(parent, type, title);
    }

    protected MenuSubViewHolder createSubHolder(Context c, String symbol, String name) {
        return new MenuSubViewHolder(c, symbol, name);
    }

    public void updateMenuTitle(Map<String, MenuSubViewHolder> map) {
    }

    public void setFloatTitle(Map<String, MenuSubViewHolder> map) {
    }

    void onSubMenuSelected(MenuSubViewHolder sub) {
        // Picking two values of one type in turn leaves a single entry, the second holder.
        selectedMenus.put(sub.type, sub);
        updateMenuTitle(selectedMenus);
        setFloatTitle(selectedMenus);
        // The listener gets the live map, not a copy, after both title hooks have run.
        if (menuListener != null) {
            menuListener.onMenuChanged(selectedMenus);
        }
    }
}
