/*
 * Opens a url with an ACTION_VIEW intent and falls back to the in-app web page when no app can
 * handle it. A null context or an empty url does nothing.
 */
package com.galvivo.utils.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.module.ActivityWeb;

/**
 * Opens a URL in the browser, else in the app's web page.
 */
public class CommonUtils {

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs NEW_TASK; otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException leads to the fallback, as when a link's scheme has no
            // handler app.
            ActivityWeb.start(context, url);
        }
    }
}
