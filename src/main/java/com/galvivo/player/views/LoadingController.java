/*
 * A progress bar that starts gone and that setLoading shows or hides; the percent argument does
 * not change what it draws.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The player's loading indicator while a url prepares or buffers.
 */
public class LoadingController extends ProgressBar {

    public LoadingController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setLoading(boolean loading, int percent) {
        setVisibility(loading ? VISIBLE : GONE);
    }
}
