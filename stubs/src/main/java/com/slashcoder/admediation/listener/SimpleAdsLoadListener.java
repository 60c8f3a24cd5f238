// Stand-in for the ad mediation SDK (com.slashcoder.admediation): splash ad callbacks; override
// what is needed.
package com.slashcoder.admediation.listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.slashcoder.admediation.enity.AdsResourceEnum;

public class SimpleAdsLoadListener {

    /**
     * The ad failed to load (the stand-in's only answer: no ad).
     */
    public void a(CSJAdError error, String adId, AdsResourceEnum type) {
    }

    /**
     * The ad was shown and closed.
     */
    public void d(MediationBaseManager manager, AdsResourceEnum type, boolean skipped) {
    }

    /**
     * The ad loaded but failed to render.
     */
    public void a(CSJAdError error, String adId, AdsResourceEnum type, boolean render) {
    }
}
