// Stand-in for the ad mediation SDK (com.slashcoder.admediation): no ad network is reachable, so every load answers "no ad".
package com.slashcoder.admediation;

import android.content.Context;
import android.text.TextUtils;

import com.slashcoder.admediation.listener.AdsInitListener;
import com.slashcoder.admediation.util.AdInfo;

public class AdsSdk {
    private static volatile boolean initialized;

    public static void a(Context context, AdsInitListener listener, String configText, AdInfo app) {
        initialized = !TextUtils.isEmpty(configText) && app != null && !TextUtils.isEmpty(app.getId());
        if (listener != null) {
            listener.a();
            listener.a(initialized);
        }
    }

    public static boolean a() {
        return initialized;
    }
}
