// Stand-in for the ad mediation SDK (com.slashcoder.admediation): no ad network is reachable from
// this build, so every load answers "no ad". Only the members the app calls are here.
package com.slashcoder.admediation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.slashcoder.admediation.listener.AdsInitListener;
import com.slashcoder.admediation.util.AdInfo;

/**
 * SDK entry:
 */
public class AdsSdk {
    static final String TAG = "AdsSdk";
    private static volatile boolean initialized;
    private static AdInfo appInfo;

    public static void a(Context context, AdsInitListener listener, String configText, AdInfo app) {
        appInfo = app;
        initialized = !TextUtils.isEmpty(configText) && app != null && !TextUtils.isEmpty(app.getId());
        Log.i(TAG, "init app=" + (app == null ? null : app.getId()) + " ok=" + initialized);
        if (listener != null) {
            listener.a();
            listener.a(initialized);
        }
    }

    public static boolean a() {
        return initialized;
    }
}
