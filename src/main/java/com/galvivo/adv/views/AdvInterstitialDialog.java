/*
 * Stateless static wrapper that routes the request to the shared MaxAdsManager instance, using the
 * caller's activity.
 */
package com.galvivo.adv.views;

import android.app.Activity;

import com.galvivo.feature.ads.MaxAdsManager;

/**
 * Interstitial for an ad position, shown through MaxAdsManager's home slot.
 */
public class AdvInterstitialDialog {

    public static void show(Activity activity, int adPosition) {
        MaxAdsManager.getInstance().showHomeAd(activity);
    }
}
