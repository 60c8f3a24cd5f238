// Stand-in for the ad mediation SDK (com.slashcoder.admediation): splash ad callbacks; override
// what is needed.
package com.slashcoder.admediation.listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.slashcoder.admediation.enity.AdsResourceEnum;

public class SimpleAdsLoadListener {

    public void a(CSJAdError error, String adId, AdsResourceEnum type) {
    }

    public void d(MediationBaseManager manager, AdsResourceEnum type, boolean skipped) {
    }

    public void a(CSJAdError error, String adId, AdsResourceEnum type, boolean render) {
    }
}
