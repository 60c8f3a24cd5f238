/*
 * Application base that also receives the global config callback. It offers overridable hooks for
 * response checks, update dialogs, notification intents and the channel name. By default it
 * rejects every response, returns response text unchanged and shows nothing.
 */
package com.galvivo.base;

import android.app.Application;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.galvivo.global.GlobalConfigModel;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;

/**
 * Application bootstrap: onPreInit in onCreate, then onDelayedInit on the main looper.
 */
public abstract class BaseApplication extends Application implements IGlobalConfigListener {

    @Override
    public void onCreate() {
        super.onCreate();
        onPreInit();
        // Read while onCreate runs and captured, so the posted task receives the same value.
        String processName = Application.getProcessName();
        // Posting queues the call after the current message, so onDelayedInit runs only after
        // onCreate has returned.
        new Handler(Looper.getMainLooper()).post(() -> onDelayedInit(processName));
    }

    public void onPreInit() {
    }

    public abstract void onDelayedInit(String processName);

    @Override
    public void onResponse(GlobalConfigModel model) {
        // Config results go straight to onConfigLoaded, which does nothing unless a subclass
        // overrides it.
        onConfigLoaded(model);
    }

    public void onConfigLoaded(GlobalConfigModel model) {
    }

    public boolean isValidResponse(@Nullable String response) {
        return false;
    }

    public String decodeResponse(@Nullable String response) {
        return response;
    }

    protected PendingIntent createPendingIntent() {
        return null;
    }

    protected boolean showUpdateDialog(int type, VersionInfoResp versionInfo) {
        return false;
    }

    /**
     * Final, so callers always go through this entry point while subclasses change the behaviour
     * through showUpdateDialog.
     */
    public final boolean openUpdateDialog(int type, VersionInfoResp versionInfo) {
        return showUpdateDialog(type, versionInfo);
    }

    public String getChannelName() {
        return BaseConfig.channelName;
    }
}
