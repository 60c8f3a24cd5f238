package com.galvivo.views;

import android.content.Context;
import android.os.Handler;

/**
 * Runs click actions on the context's main looper, after the current event (e.g. after a popup
 * has been dismissed).
 */
public class OnClickHandler extends Handler {

    public OnClickHandler(Context context) {
        super(context.getMainLooper());
    }
}
