/*
 * Builds one section's row: a HorizontalScrollView wrapping a LinearLayout of value views. It
 * repaints the row when a value is clicked and relays that value to FilterMenuBarView.
 */
package com.galvivo.views.filter;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * One filter section: a scrollable row of its values, one of them selected.
 */
public class MenuBarViewHolder {
    public String type;
    public String title;
    public HorizontalScrollView rootView;
    protected FilterMenuBarView parent;
    protected LinearLayout itemLayout;
    protected ArrayList<MenuSubViewHolder> subMenus = new ArrayList<>();

    public MenuBarViewHolder(FilterMenuBarView parent, String type, String title) {
        this.parent = parent;
        this.type = type;
        this.title = title;
        rootView = new HorizontalScrollView(parent.getContext());
        itemLayout = new LinearLayout(parent.getContext());
        // A HorizontalScrollView takes a single child, so the values go into itemLayout.
        rootView.addView(itemLayout);
    }

    public void setSubMenus(ArrayList<MenuSubViewHolder> menus) {
        // Replaces both the views and the list, and points each value back here so that its click
        // reaches onSubSelected.
        itemLayout.removeAllViews();
        subMenus = menus;
        for (MenuSubViewHolder sub : menus) {
            sub.setBarHolder(this);
            itemLayout.addView(sub.rootView);
        }
    }

    void onSubSelected(MenuSubViewHolder selected) {
        for (MenuSubViewHolder sub : subMenus) {
            // Compared by identity: exactly the clicked instance is painted selected, and the
            // others in this row are cleared.
            sub.setSelected(sub == selected);
        }
        parent.onSubMenuSelected(selected);
    }
}
