package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Value of the "N" bar: the selected value is also shown bold.
 */
public class MenuSubViewHolderN extends MenuSubViewHolder {

    public MenuSubViewHolderN(Context c, String symbol, String name) {
        super(c, symbol, name);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
