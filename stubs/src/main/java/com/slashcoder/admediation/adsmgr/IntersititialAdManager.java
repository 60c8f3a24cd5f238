// Stand-in for the ad mediation SDK (com.slashcoder.admediation): interstitial preloads and shows answer "no ad".
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.util.Log;

public class IntersititialAdManager {
    private static final IntersititialAdManager INSTANCE = new IntersititialAdManager();

    public static IntersititialAdManager b() {
        return INSTANCE;
    }

    public static IntersititialAdManager a() {
        return INSTANCE;
    }

    // Preload.
    public void c(Activity activity, String id) {
        Log.i("AdsSdk", "interstitial preload " + id + ": no ad");
    }

    // Show.
    public void b(Activity activity, String id) {
        Log.i("AdsSdk", "interstitial show " + id + ": no ad");
    }
}
