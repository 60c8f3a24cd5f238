/*
 * Adds nothing to MenuSubViewHolder; it is a value type that createSubHolder overrides can return.
 */
package com.galvivo.views.filter;

import android.content.Context;

/** Value of the "N" bar. */
public class MenuSubViewHolderN extends MenuSubViewHolder {

    public MenuSubViewHolderN(Context c, String symbol, String name) {
        super(c, symbol, name);
    }
}
