// Stand-in for the ad mediation SDK (com.slashcoder.admediation): reward ads answer "no ad".
package com.slashcoder.admediation.adsmgr;

import android.app.Activity;
import android.util.Log;

public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();

    public static RewardAdManager a() {
        return INSTANCE;
    }

    public void b(Activity activity, String id) {
        Log.i("AdsSdk", "reward show " + id + ": no ad");
    }
}
