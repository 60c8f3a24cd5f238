/*
 * A callback base whose defaults do nothing, except that onDrawerClosed forwards to onClosed.
 */
package com.galvivo.views.widgets.drawer;

import android.view.View;

// Runs when the slide ends.
public abstract class DrawerListener {
    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
        onClosed(drawerView);
    }

    public void onClosed(View drawerView) {
    }
}
