// Stand-in for the ad mediation SDK (com.slashcoder.admediation): splash loads answer "no ad"; the
// load failure reaches the listener on the main thread, whichever of load and listener comes first.
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.slashcoder.admediation.enity.AdsResourceEnum;
import com.slashcoder.admediation.listener.SimpleAdsLoadListener;
import com.slashcoder.admediation.util.AdInfo;

public class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    private AdInfo appInfo;
    private AdInfo splashInfo;
    private SimpleAdsLoadListener listener;
    private String failedId;

    public static SplashAdManager b() {
        return INSTANCE;
    }

    public synchronized void a(AdInfo appInfo, AdInfo splashInfo) {
        this.appInfo = appInfo;
        this.splashInfo = splashInfo;
    }

    public synchronized void a(Activity activity, ViewGroup container, String splashId) {
        Log.i("AdsSdk", "splash " + splashId + ": no ad");
        failedId = splashId;
        deliver();
    }

    public synchronized void a(SimpleAdsLoadListener listener) {
        this.listener = listener;
        deliver();
    }

    private void deliver() {
        if (listener == null || failedId == null) {
            return;
        }
        final SimpleAdsLoadListener target = listener;
        final String id = failedId;
        failedId = null;
        main.post(() -> target.a(new CSJAdError(CSJAdError.NO_AD, "no ad"), id, AdsResourceEnum.SPLASH));
    }
}
