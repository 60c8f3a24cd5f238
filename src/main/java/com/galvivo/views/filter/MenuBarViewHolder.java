package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One filter section: a scrollable row with the section title followed by its values.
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
        Context c = parent.getContext();
        rootView = new HorizontalScrollView(c);
        rootView.setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(c);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootView.addView(itemLayout);
        if (isTitleShown()) {
            TextView titleView = new TextView(c);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(13);
            int dp = Math.round(c.getResources().getDisplayMetrics().density);
            titleView.setPadding(12 * dp, 4 * dp, 4 * dp, 4 * dp);
            itemLayout.addView(titleView);
        }
    }

    protected boolean isTitleShown() {
        return true;
    }

    public void setSubMenus(ArrayList<MenuSubViewHolder> menus) {
        for (MenuSubViewHolder sub : subMenus) {
            itemLayout.removeView(sub.rootView);
        }
        subMenus = menus;
        for (MenuSubViewHolder sub : menus) {
            sub.setBarHolder(this);
            itemLayout.addView(sub.rootView);
        }
    }

    /**
     * Single choice within the section; the bar is told afterwards.
     */
    void onSubSelected(MenuSubViewHolder selected) {
        for (MenuSubViewHolder sub : subMenus) {
            sub.setSelected(sub == selected);
        }
        parent.onSubMenuSelected(selected);
    }
}
