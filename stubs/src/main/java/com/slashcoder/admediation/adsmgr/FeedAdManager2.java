// Stand-in for the ad mediation SDK (com.slashcoder.admediation): feed ads answer "no ad", so the container stays empty.
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class FeedAdManager2 {
    private static final FeedAdManager2 INSTANCE = new FeedAdManager2();

    public static FeedAdManager2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, ViewGroup container, int widthPx, int heightPx, String id) {
        Log.i("AdsSdk", "feed " + id + ": no ad");
    }
}
