/*
 * Adds nothing to MenuBarViewHolder; it is a type that createBarHolder overrides can return.
 */
package com.galvivo.views.filter;

/** Section row of the "N" bar. */
public class MenuBarViewHolderN extends MenuBarViewHolder {

    public MenuBarViewHolderN(FilterMenuBarView parent, String type, String title) {
        super(parent, type, title);
    }
}
