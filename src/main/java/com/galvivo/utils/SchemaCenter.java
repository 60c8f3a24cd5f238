/*
 * Routes an incoming link by its scheme. http and https open the in-app web page, and every other
 * scheme goes to the add-download dialog. Only the download path checks the activity and the url
 * before use.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.module.ActivityWeb;
import com.galvivo.views.download.DialogDownloadAdd;

/**
 * Dispatches links to the web page (http/https) or the add-download dialog.
 */
public class SchemaCenter {

    public static void handleDownload(Activity activity, String url) {
        // A finishing activity is skipped so that no dialog is shown on a window that is closing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        DialogDownloadAdd.showWithUrl(activity, url);
    }

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String scheme = data.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            ActivityWeb.start(activity, data.toString());
        } else {
            handleDownload(activity, data.toString());
        }
    }
}
