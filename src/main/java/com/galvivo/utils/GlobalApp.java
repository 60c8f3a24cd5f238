/*
 * Finds the running Application through reflection and caches it. On the first find, and on any
 * later change of instance, it registers lifecycle callbacks that track the front activity. Every
 * getter calls getApp first, so tracking starts even if init's posted call has not run yet. The
 * raw context from init and the public mainActivity serve as fallbacks when no Application or
 * tracked activity is available.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Global access to the application, its context and the activity in front.
 */
public class GlobalApp {
    /**
     * Set by init, and returned by getContext only while no Application can be found.
     */
    public static Context context;
    /**
     * The fallback for getTopActivity; the destroy callback clears it when that activity ends.
     */
    public static Activity mainActivity;
    public static boolean initialized;
    private static Application app;
    private static Activity topActivity;

    public static void init(Context base) {
        context = base;
        // Posting getApp to the main looper lets the lookup and the callback registration happen
        // on the main thread after init has returned.
        new Handler(Looper.getMainLooper()).post(GlobalApp::getApp);
    }

    /**
     * Synchronized so that two threads cannot both see a new instance and register the callbacks
     * twice; a repeat call with the same instance registers nothing.
     */
    public static synchronized Application getApp() {
        Application found = currentApplication();
        if (found != null && found != app) {
            app = found;
            topActivity = null;
            trackActivities(found);
        }
        return app;
    }

    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is reached by reflection, and any failure there,
            // such as a missing class or method, yields null instead of an exception.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Context getContext() {
        Application application = getApp();
        return application != null ? application : context;
    }

    public static Activity getTopActivity() {
        // getApp runs first so that tracking is registered before topActivity is read.
        getApp();
        // An activity that is finishing is skipped in favour of mainActivity, which may itself be
        // null.
        if (topActivity != null && !topActivity.isFinishing()) {
            return topActivity;
        }
        return mainActivity;
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static void setDebugMode(boolean debug) {
    }

    private static void trackActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both creation and resume set the front activity, so it ends up as the newest
                // created or the last resumed activity.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when it points at the activity being destroyed, so
                // a newer activity that is already tracked stays.
                if (topActivity == activity) {
                    topActivity = null;
                }
                if (mainActivity == activity) {
                    mainActivity = null;
                }
            }
        });
    }
}
