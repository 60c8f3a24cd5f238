// Stand-in for the ad mediation SDK (com.slashcoder.admediation): splash ad callbacks.
package com.slashcoder.admediation.listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.slashcoder.admediation.enity.AdsResourceEnum;

public class SimpleAdsLoadListener {

    // Load failed.
    public void a(CSJAdError error, String adId, AdsResourceEnum type) {
    }

    // Shown and closed.
    public void d(MediationBaseManager manager, AdsResourceEnum type, boolean skipped) {
    }

    // Loaded but failed to render.
    public void a(CSJAdError error, String adId, AdsResourceEnum type, boolean render) {
    }
}
