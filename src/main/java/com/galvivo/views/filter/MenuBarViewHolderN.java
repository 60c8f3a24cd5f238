package com.galvivo.views.filter;

/**
 * Section row of the "N" bar: values only, without the section title.
 */
public class MenuBarViewHolderN extends MenuBarViewHolder {

    public MenuBarViewHolderN(FilterMenuBarView parent, String type, String title) {
        super(parent, type, title);
    }

    @Override
    protected boolean isTitleShown() {
        return false;
    }
}
