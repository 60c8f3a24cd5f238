package com.galvivo.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * One button of the home tab bar. Its android:tag is the tab's key; the layout attributes
 * pluginName and pluginViewClass name the tab's plug-in and its fragment class, tabIcon and
 * tabTitle (when given) its icon above its title. A click reports the button to the
 * OnTabSelectedListener; the selected state reaches the icon and title (selectors).
 */
public class TabButtonLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(TabButtonLayout tabLayout);
    }

    private final String pluginName;
    private final String pluginViewClassName;
    private OnTabSelectedListener listener;

    public TabButtonLayout(Context context) {
        this(context, null);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButtonLayout);
        pluginName = a.getString(R.styleable.TabButtonLayout_pluginName);
        pluginViewClassName = a.getString(R.styleable.TabButtonLayout_pluginViewClass);
        Drawable icon = a.getDrawable(R.styleable.TabButtonLayout_tabIcon);
        String title = a.getString(R.styleable.TabButtonLayout_tabTitle);
        a.recycle();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            addView(iconView);
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{context.getColor(R.color.color_accent), Color.GRAY}));
            addView(titleView);
        }
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onTabSelected(this);
            }
        });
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
