/*
 * A vertical tab with an icon and a title taken from TabButtonLayout XML attributes, along with
 * the plugin name and plugin view class exposed by its getters. The title turns the accent colour
 * when the view is selected and gray otherwise. A click reports this tab to the listener.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

// android:tag is the tab's key.
public class TabButtonLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(TabButtonLayout tabLayout);
    }

    private final String pluginName;
    private final String pluginViewClassName;
    private OnTabSelectedListener listener;

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is read fully before recycle; reading it after recycle would fail.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButtonLayout);
        pluginName = a.getString(R.styleable.TabButtonLayout_pluginName);
        pluginViewClassName = a.getString(R.styleable.TabButtonLayout_pluginViewClass);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(a.getDrawable(R.styleable.TabButtonLayout_tabIcon));
        TextView titleView = new TextView(context);
        titleView.setText(a.getString(R.styleable.TabButtonLayout_tabTitle));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Everything needed from the attributes has been copied out by this point.
        a.recycle();
        // State lists use the first matching entry, so the empty state set, which matches
        // anything, must come after the selected one.
        titleView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{context.getColor(R.color.color_accent), Color.GRAY}));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(iconView);
        addView(titleView);
        // The listener is called without a null check, so it must be set before the tab can be
        // clicked.
        setOnClickListener(v -> listener.onTabSelected(this));
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
