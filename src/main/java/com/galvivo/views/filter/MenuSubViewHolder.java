package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One selectable value of a filter section. An empty symbol (the "全部" entry) has a null value.
 */
public class MenuSubViewHolder implements View.OnClickListener {
    public String type;
    public String value;
    public String name;
    public View rootView;
    protected TextView textView;
    protected boolean selected;
    private FilterMenuExpandView expandView;
    private MenuBarViewHolder barHolder;

    public MenuSubViewHolder(Context c, String symbol, String name) {
        this.value = TextUtils.isEmpty(symbol) ? null : symbol;
        this.name = name;
        int dp = Math.round(c.getResources().getDisplayMetrics().density);
        textView = new TextView(c);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10 * dp, 4 * dp, 10 * dp, 4 * dp);
        textView.setTextSize(13);
        textView.setText(name);
        rootView = textView;
        rootView.setOnClickListener(this);
        setSelected(false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        textView.setSelected(selected);
        textView.setTextColor(selected ? 0xFFFF5C38 : Color.DKGRAY);
    }

    public void setExpandView(FilterMenuExpandView expandView) {
        this.expandView = expandView;
    }

    void setBarHolder(MenuBarViewHolder barHolder) {
        this.barHolder = barHolder;
    }

    @Override
    public void onClick(View v) {
        if (expandView != null) {
            expandView.onItemSelected(this);
        } else if (barHolder != null) {
            barHolder.onSubSelected(this);
        }
    }
}
