/*
 * A clickable TextView stands for one section value. A click goes to the FilterMenuExpandView if
 * one is set, else to the owning row, which repaints and reports it.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * One selectable value of a section; the "全部" entry (empty symbol) has a null value.
 */
public class MenuSubViewHolder implements View.OnClickListener {
    /**
     * Not set by the constructor; FilterMenuBarView keys selectedMenus by it, so it must be filled
     * in before the value is clicked.
     */
    public String type;
    public String value;
    public String name;
    public View rootView;
    protected TextView textView;
    private FilterMenuExpandView expandView;
    private MenuBarViewHolder barHolder;

    public MenuSubViewHolder(Context c, String symbol, String name) {
        this.value = TextUtils.isEmpty(symbol) ? null : symbol;
        this.name = name;
        textView = new TextView(c);
        // The padding is in raw pixels, not density-scaled.
        textView.setPadding(24, 12, 24, 12);
        textView.setText(name);
        rootView = textView;
        rootView.setOnClickListener(this);
        // Every value starts unselected; the row marks the chosen one.
        setSelected(false);
    }

    public void setSelected(boolean selected) {
        textView.setTextColor(selected ? Color.RED : Color.DKGRAY);
    }

    public void setExpandView(FilterMenuExpandView expandView) {
        this.expandView = expandView;
    }

    void setBarHolder(MenuBarViewHolder barHolder) {
        this.barHolder = barHolder;
    }

    @Override
    public void onClick(View v) {
        // An expand view takes precedence over the row; with neither attached, the click does
        // nothing.
        if (expandView != null) {
            expandView.onItemSelected(this);
        } else if (barHolder != null) {
            barHolder.onSubSelected(this);
        }
    }
}
