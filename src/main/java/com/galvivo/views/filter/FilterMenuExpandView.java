/*
 * Shows the options of one filter group in a drop-down drawer laid over a parent view. showAtY
 * closes any panel already in that parent, adds this one, resets the drawer and opens it (waiting
 * for measurement if needed), then places it at the given y. Picking an entry leaves only that
 * entry selected and reports it to the listener. Clicking the panel background closes it. A closed
 * panel is removed only after its drawer's close callback, and onExpandChanged is reported at that
 * point.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuExpandView extends BaseLayout implements View.OnClickListener {

    public static interface OnExpandMenuListener {
        public void onMenuSelected(MenuSubViewHolder holder);

        public void onExpandChanged(boolean isExpand);
    }

    protected ViewHolder holder;
    /**
     * Created in initViews and filled only through setDataSet.
     */
    protected List<MenuSubViewHolder> menus;

    private OnExpandMenuListener menuListener;

    public FilterMenuExpandView(Context c) {
        super(c);
    }

    /**
     * A layout without the drawer view counts as closed.
     */
    public boolean isDrawerOpen() {
        if (holder.drawer == null)
            return false;
        return holder.drawer.opened;
    }

    /**
     * Gives each entry this view as its expand view before adding it, so the entries all share
     * this one panel.
     */
    public void refreshViews() {
        holder.wrapper.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            menus.get(i).setExpandView(this);
            holder.wrapper.addView(menus.get(i).rootView, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes whichever panel is in the parent and reports true to onExpandChanged. This
        // assumes the parent is a ViewGroup.
        closeExisting((ViewGroup) getParent(), true);
    }

    /**
     * Copies the entries into the panel's own list, so later changes to the caller's list do not
     * reach the panel.
     */
    public void setDataSet(List<MenuSubViewHolder> menus) {
        this.menus.clear();
        this.menus.addAll(menus);
        refreshViews();
    }

    public void setOnExpandMenuListener(OnExpandMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected void initViews(View v) {
        holder = new ViewHolder(v);
        menus = new ArrayList<>();
        // Only a CustomGridView wrapper is configured: 4 columns on a tablet and 2 otherwise, each
        // with its own grid rate.
        if (holder.wrapper instanceof CustomGridView) {
            CustomGridView gridView = (CustomGridView) holder.wrapper;
            if (DeviceCompatHelper.getInstance().isTablet()) {
                gridView.setColumnCount(4);
                gridView.setGridRate(0.28f);
            } else {
                gridView.setColumnCount(2);
                gridView.setGridRate(0.21f);
            }
        }
        setOnClickListener(this);
    }

    /**
     * Single selection: every entry is cleared before the chosen one is marked.
     */
    public void onItemSelected(MenuSubViewHolder v) {
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).setSelected(false);
        }
        v.setSelected(true);

        if (menuListener != null) {
            menuListener.onMenuSelected(v);
        }
    }


    public void showAtY(ViewGroup parent, float y) {
        if (holder.drawer == null) {
            return;
        }
        // If this panel was already open, closeExisting starts closing it, but its removal waits
        // for the close callback. The view is therefore still attached, and the check below
        // returns, so a second tap acts as a toggle.
        closeExisting(parent, false);
        if (getParent() != null) {
            return;
        }
        parent.addView(this);
        // Snaps the drawer to the UP state without animation, so each opening starts from the same
        // position.
        holder.drawer.setStateInstant(DrawerView.STATE.UP);
        // Opening is deferred until the drawer has been measured, because before that it has no
        // size to animate.
        if (!holder.drawer.isMeasured()) {
            holder.drawer.setOnMeasureCompleteListener(() -> {
                holder.drawer.open(null);
            });
        } else {
            holder.drawer.open(null);
        }
        setY(y);

    }

    /**
     * Acts only on the first panel found in the parent. It reports through this instance's
     * listener, not the listener of the panel being closed.
     */
    public void closeExisting(ViewGroup parent, boolean expanded) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof FilterMenuExpandView) {
                FilterMenuExpandView existing = (FilterMenuExpandView) parent.getChildAt(i);
                existing.holder.drawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View drawerView) {
                        parent.removeView(existing);
                        if (menuListener != null) {
                            menuListener.onExpandChanged(expanded);
                        }
                    }
                });
                return;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view;
    }

    static class ViewHolder {
        ViewGroup wrapper;
        DrawerView drawer;

        ViewHolder(View v) {
            wrapper = v.findViewById(com.galvivo.views.R.id.layout_wrapper);
            drawer = v.findViewById(com.molipp.android.R.id.drawer_view);
        }
    }

}
