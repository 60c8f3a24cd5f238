/*
 * Binds a Handler to the context's main looper, so posted runnables run on the UI thread.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Handler;

// Runs click actions after the current event.
public class OnClickHandler extends Handler {

    public OnClickHandler(Context context) {
        super(context.getMainLooper());
    }
}
