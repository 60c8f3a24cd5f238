/*
 * Tracks the latest created or resumed activity in a static field. When the build flag is on, it
 * shows the download-add dialog on every resume and on every clipboard change. Clipboard changes
 * use the tracked activity, so they only show the dialog while one is set and not finishing.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.galvivo.config.BuildConfig;
import com.galvivo.views.download.DialogDownloadAdd;

public class BirdActivityCallbacks implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {

    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create and on resume, and cleared when any activity is destroyed, so it may be
        // null until the next activity resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // Runs on every resume, so returning to any screen shows the dialog again while the flag
        // is on.
        if (BuildConfig.DOWNLOAD_DIALOG_ENABLED) {
            DialogDownloadAdd.show(currentActivity);
        }
        if (BuildConfig.LIFECYCLE_FLAG) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (BuildConfig.LIFECYCLE_FLAG) {
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Clipboard events can arrive with no activity tracked or while one is closing; both cases
        // are skipped.
        if (BuildConfig.DOWNLOAD_DIALOG_ENABLED && currentActivity != null && !currentActivity.isFinishing()) {
            DialogDownloadAdd.show(currentActivity);
        }
    }

}
