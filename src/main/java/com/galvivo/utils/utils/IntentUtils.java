/*
 * Starts an activity from any context, adding FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, which Android requires for such starts; the caller's intent is changed in place.
 */
package com.galvivo.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
