package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * Callbacks of DrawerView.open/close, called when the slide ends. Override what you need:
 * onDrawerClosed calls onClosed unless overridden.
 */
public abstract class DrawerListener {
    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
        onClosed(drawerView);
    }

    public void onClosed(View drawerView) {
    }
}
