// Stand-in for the ad mediation SDK (com.slashcoder.admediation): interstitials; every preload and
// show answers "no ad", so nothing is shown.
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.util.Log;

public class IntersititialAdManager {
    private static final IntersititialAdManager FULL = new IntersititialAdManager("full");
    private static final IntersititialAdManager HALF = new IntersititialAdManager("half");

    private final String kind;

    private IntersititialAdManager(String kind) {
        this.kind = kind;
    }

    public static IntersititialAdManager b() {
        return FULL;
    }

    public static IntersititialAdManager a() {
        return HALF;
    }

    public void c(Activity activity, String id) {
        Log.i("AdsSdk", kind + " interstitial preload " + id + ": no ad");
    }

    public void b(Activity activity, String id) {
        Log.i("AdsSdk", kind + " interstitial show " + id + ": no ad");
    }
}
