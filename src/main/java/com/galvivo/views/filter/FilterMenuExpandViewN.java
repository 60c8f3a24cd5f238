/*
 * Keeps the drop-down panel behaviour but uses its own layout and gives every option row a fixed
 * height instead of wrap-content.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.widget.LinearLayout;

import com.galvivo.bird.R;

public class FilterMenuExpandViewN extends FilterMenuExpandView {


    public FilterMenuExpandViewN(Context c) {
        super(c);
    }

    @Override
    public void refreshViews() {
        holder.wrapper.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    26 * dpUnit);
            menus.get(i).setExpandView(this);
            holder.wrapper.addView(menus.get(i).rootView, params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view_n;
    }
}
