/*
 * Counts started activities to detect when the app comes to the front and when it goes to the
 * back. Each register call adds its own callback with its own counter, so every listener counts
 * separately. Only activities started after registration are counted.
 */
package com.galvivo.utils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (first activity started) and goes to the background (last activity stopped).
 */
public class AppFrontBackHelper {
    private static final AppFrontBackHelper INSTANCE = new AppFrontBackHelper();

    public interface OnAppStatusListener {
        void onFront(Activity topActivity);

        void onBack(Activity topActivity);
    }

    public static AppFrontBackHelper getInstance() {
        return INSTANCE;
    }

    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // This counter belongs to one registration; it is not shared across calls to register.
            private int startedCount;

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Starting A gives 1 and calls onFront, starting B gives 2, stopping A gives 1,
                // and stopping B gives 0 and calls onBack.
                if (startedCount == 1) {
                    listener.onFront(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // When the only activity is recreated, as on a configuration change, the old one
                // stops before the new one starts, so onBack and then onFront are reported.
                if (startedCount == 0) {
                    listener.onBack(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
