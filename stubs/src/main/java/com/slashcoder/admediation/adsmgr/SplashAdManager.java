// Stand-in for the ad mediation SDK (com.slashcoder.admediation): splash loads answer "no ad" to the listener on the main thread.
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.slashcoder.admediation.enity.AdsResourceEnum;
import com.slashcoder.admediation.listener.SimpleAdsLoadListener;
import com.slashcoder.admediation.util.AdInfo;

public class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SimpleAdsLoadListener listener;
    private String failedId;

    public static SplashAdManager b() {
        return INSTANCE;
    }

    public void a(AdInfo appInfo, AdInfo splashInfo) {
    }

    public synchronized void a(Activity activity, ViewGroup container, String splashId) {
        failedId = splashId;
        deliver();
    }

    public synchronized void a(SimpleAdsLoadListener listener) {
        this.listener = listener;
        deliver();
    }

    // The failure reaches this load's listener once, whichever of load and listener comes first.
    private void deliver() {
        if (listener == null || failedId == null) {
            return;
        }
        SimpleAdsLoadListener target = listener;
        String id = failedId;
        failedId = null;
        listener = null;
        main.post(() -> target.a(new CSJAdError(CSJAdError.NO_AD, "no ad"), id, AdsResourceEnum.SPLASH));
    }
}
