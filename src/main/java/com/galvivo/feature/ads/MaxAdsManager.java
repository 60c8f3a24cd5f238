/*
 * Routes every in-app ad request through one shared instance that first loads the remote ad
 * configuration and then shows splash, interstitial, reward and feed ads by the unit ids it holds.
 * initAdsSdk must run first, because it fills adConfig and the per-key intervals that every show
 * method reads. Scene methods look up their id, skip when it is empty, check canShowAd against a
 * throttle key, then show the ad and record the time. Last-shown times are kept in MMKV and so
 * outlive the process. Intervals are kept in memory and rebuilt on each init.
 */
package com.galvivo.feature.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.galvivo.bird.R;
import com.galvivo.log.MaxLog;
import com.galvivo.utils.MaxEncryptor;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.ScreenUtils;
import com.slashcoder.admediation.AdsSdk;
import com.slashcoder.admediation.adsmgr.FeedAdManager2;
import com.slashcoder.admediation.adsmgr.IntersititialAdManager;
import com.slashcoder.admediation.adsmgr.RewardAdManager;
import com.slashcoder.admediation.adsmgr.SplashAdManager;
import com.slashcoder.admediation.listener.AdsInitListener;
import com.slashcoder.admediation.listener.SimpleAdsLoadListener;
import com.slashcoder.admediation.util.AdInfoUtil;
import com.slashcoder.admediation.util.RawReader;

import java.util.HashMap;

public class MaxAdsManager {

    /**
     * Null until initAdKeys runs, so every show method depends on initAdsSdk having been called
     * earlier.
     */
    private RemoteAdConfig adConfig;
    private static final String TAG = "MaxAdsManager";

    private static MaxAdsManager self;

    private MaxAdsManager() {
    }

    /**
     * Lazily creates the single instance while holding the class lock, so concurrent first calls
     * still share one object.
     */
    public static MaxAdsManager getInstance() {
        synchronized (MaxAdsManager.class) {
            if (self == null) {
                self = new MaxAdsManager();
            }
        }
        return self;
    }

    /**
     * Reloads the remote config, then registers a minimum show interval under each throttle key
     * that the scene methods pass to canShowAd. A new throttled scene needs its key added here
     * too, because getAdShowInterval has an entry only for keys registered here.
     */
    private void initAdKeys() {
        adConfig = RemoteAdConfig.load();

        saveAdShowInterval("indexReward", adConfig.getReward().preConfig);

        saveAdShowInterval("preReward", adConfig.getReward().deConfig);
        saveAdShowInterval("preDownloadReward", adConfig.getReward().dnConfig);

        saveAdShowInterval("home_interstitial", adConfig.getInterstitial().hoConfig);
        saveAdShowInterval("rankings_interstitial", adConfig.getInterstitial().raConfig);
        saveAdShowInterval("my_page_interstitial", adConfig.getInterstitial().mpConfig);
        saveAdShowInterval("search_page_interstitial", adConfig.getInterstitial().spConfig);
        saveAdShowInterval("playback_page_interstitial", adConfig.getInterstitial().pdConfig);
        saveAdShowInterval("history_page_interstitial", adConfig.getInterstitial().vhConfig);
        saveAdShowInterval("playback_pause_vertical_interstitial", adConfig.getInterstitial().vpConfig);
        saveAdShowInterval("download_page_interstitial", adConfig.getInterstitial().dpConfig);
        saveAdShowInterval("player_pause_landscape_interstitial", adConfig.getInterstitial().pvConfig);

    }

    /**
     * The app id from the remote config takes priority. The appId argument is decrypted only as a
     * fallback, and when neither gives a value the SDK is not started at all.
     */
    public void initAdsSdk(Context context, String appId, String splashId) {


        initAdKeys();

        String ad_ad_appid = adConfig.getAppId();
        if (TextUtils.isEmpty(ad_ad_appid)) {
            ad_ad_appid = MaxEncryptor.decrypt(appId);
            Log.e(TAG, "appid: " + ad_ad_appid);
        }
        if(!TextUtils.isEmpty(ad_ad_appid)) {
            // The splash argument is decrypted only on this path and is used solely for the
            // SplashAdManager call below; showSplashAd reads its id from adConfig instead.
            splashId = MaxEncryptor.decrypt(splashId);

            try {
                // The text of the raw site_config resource is read here and passed to AdsSdk.a
                // together with the resolved app id.
                String configText = RawReader.a(context, R.raw.site_config);

                AdsSdk.a(context, new AdsInitListener() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(boolean successed) {
                    }
                }, configText, AdInfoUtil.a(ad_ad_appid));

                AdsSdk.a();
                SplashAdManager.b().a(AdInfoUtil.a(ad_ad_appid), AdInfoUtil.a(splashId));
            } catch (Exception e) {
                // Any exception from reading the resource or from the SDK calls is logged and
                // swallowed, so initialisation never throws to the caller.
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

        }


    }

    /**
     * With no splash id the listener is still called back at once. The three interstitial preloads
     * below run whichever branch was taken, and none of them consults the throttle.
     */
    public void showSplashAd(Activity activity, ViewGroup viewGroup, SimpleAdsLoadListener simpleAdsLoadListener) {

        String splashId = adConfig.getSplashId();
        if (TextUtils.isEmpty(splashId)) {
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene splashId is null");
            if (simpleAdsLoadListener != null) {
                // The callback gets null and empty arguments because no splash unit exists.
                simpleAdsLoadListener.a(null, "", null);
            }
        } else {
            SplashAdManager.b().a(activity, viewGroup, splashId);
            SplashAdManager.b().a(simpleAdsLoadListener);

            MaxLog.b(TAG, "loadOrShowAdWithSplashScene splashId： " + splashId);
        }

        String launch_complete_interstitial = adConfig.getInterstitial().launchCompleteId;
        if (!TextUtils.isEmpty(launch_complete_interstitial)) {
            IntersititialAdManager.b().c(activity, launch_complete_interstitial);
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene launch_complete_interstitial ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene launch_complete_interstitial is null");
        }
        String home_interstitial = adConfig.getInterstitial().homeId;
        if (!TextUtils.isEmpty(home_interstitial)) {
            IntersititialAdManager.b().c(activity, home_interstitial);
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene home_interstitial ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene home_interstitial is null");
        }
        // playback_pause_vertical_interstitial
        String vertical_inter = adConfig.getInterstitial().playPauseVerticalId;
        MaxLog.b(TAG, "loadOrShowAdWithSplashScene land_inter: " + vertical_inter);
        if (!TextUtils.isEmpty(vertical_inter)) {
            // The vertical pause ad goes through the IntersititialAdManager instance returned by
            // a(), the same one the vertical branch of showPlayPauseAd uses; the other ids here
            // use b().
            IntersititialAdManager.a().c(activity, vertical_inter);
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene playback_pause_vertical_interstitial ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithSplashScene playback_pause_vertical_interstitial is null");
        }
    }


    /**
     * No interval check is made here, and the empty key passed on means no show time is recorded
     * either.
     */
    public void showColdLaunchAd(Activity activity) {
        String launch_complete_interstitial = adConfig.getInterstitial().launchCompleteId;
        if (!TextUtils.isEmpty(launch_complete_interstitial)) {
            showInterstitialAd(activity, launch_complete_interstitial, "");
            MaxLog.b(TAG, "loadOrShowAdWithColdLauchScene ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithColdLauchScene launch_complete_interstitial is null");
        }
    }

    public void showDownloadPageAd(Activity activity) {
        String download_page_interstitial = adConfig.getInterstitial().downloadPageId;
        if (!TextUtils.isEmpty(download_page_interstitial)) {
            // The throttle is checked only after an id is known to exist, so a missing id never
            // touches the interval state.
            if (!canShowAd("download_page_interstitial")) {
                return;
            }

            showInterstitialAd(activity, download_page_interstitial, "download_page_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithDownloadPageScene ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithDownloadPageScene download_page_interstitial is null");
        }
    }

    /**
     * The interstitial is handled first. If it is still inside its interval the method returns,
     * and the index reward ad is not tried on that call either.
     */
    public void showHomeAd(Activity activity) {
        String home_interstitial = adConfig.getInterstitial().homeId;
        if (!TextUtils.isEmpty(home_interstitial)) {
            if (!canShowAd("home_interstitial")) {
                return;
            }

            showInterstitialAd(activity, home_interstitial, "home_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithHomeScene home_interstitial");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithHomeScene home_interstitial is null");
        }

        String reward_id = adConfig.getReward().indexRewardId;
        if (!TextUtils.isEmpty(reward_id)) {
            if (!canShowAd("indexReward")) {
                return;
            }

            showRewardAd(activity, reward_id, "indexReward");
            MaxLog.a(TAG, "loadOrShowAdWithHomeScene indexReward");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithHomeScene indexReward is null");
        }

    }

    public void showMyPageAd(Activity activity) {
        String my_page_interstitial = adConfig.getInterstitial().myPageId;
        if (!TextUtils.isEmpty(my_page_interstitial)) {
            if (!canShowAd("my_page_interstitial")) {
                return;
            }

            showInterstitialAd(activity, my_page_interstitial, "my_page_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithMeScene ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithMeScene my_page_interstitial is null");
        }

    }

    public void showRankAd(Activity activity) {
        String rankings_interstitial = adConfig.getInterstitial().rankingsId;
        if (!TextUtils.isEmpty(rankings_interstitial)) {

            if (!canShowAd("rankings_interstitial")) {
                return;
            }

            showInterstitialAd(activity, rankings_interstitial, "rankings_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithRankScene rankings_interstitial");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithRankScene rankings_interstitial is null");
        }

    }

    public void showSearchAd(Activity activity) {
        String search_page_interstitial = adConfig.getInterstitial().searchPageId;
        if (!TextUtils.isEmpty(search_page_interstitial)) {
            if (!canShowAd("search_page_interstitial")) {
                return;
            }

            showInterstitialAd(activity, search_page_interstitial, "search_page_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithSearchScene ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithSearchScene launch_complete_interstitial is null");
        }

    }

    /**
     * A true flag selects the vertical id and key, and a false flag selects the landscape ones.
     */
    public void showPlayPauseAd(Activity activity, boolean isVerticalInter) {
        // Starts with the landscape pair and swaps both id and key together, so the throttle key
        // always matches the chosen unit.
        String ad_id = adConfig.getInterstitial().playPauseLandscapeId;
        String key = "player_pause_landscape_interstitial";
        if(isVerticalInter) {
            ad_id = adConfig.getInterstitial().playPauseVerticalId;
            key = "playback_pause_vertical_interstitial";
        }
        if (!TextUtils.isEmpty(ad_id)) {
            if (!canShowAd(key)) {
                return;
            }

            if(isVerticalInter) {
                // Bypasses showInterstitialAd so that it can use the a() manager, and then records
                // the show time itself in the same way.
                IntersititialAdManager.a().b(activity, ad_id);

                if (!TextUtils.isEmpty(key)) {
                    saveAdShowTime(key);
                }
            } else {
                showInterstitialAd(activity, ad_id, key);
            }

            MaxLog.a(TAG, "loadOrShowAdWithPlayPauseScene ");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithPlayPauseScene history_page_interstitial is null");
        }

    }

    public void showMyPageFeedAd(Activity activity, ViewGroup viewGroup) {
        // The scene string passed to showFeedAd is used only in log messages.
        showFeedAd(activity, viewGroup, adConfig.getInfoFlow().myPageFeedId, "myPage");
    }

    public void showPlayFeedAd(Activity activity, ViewGroup viewGroup) {
        showFeedAd(activity, viewGroup, adConfig.getInfoFlow().playPageFeedId, "playPage");
    }

    public void showSearchFeedAd(Activity activity, ViewGroup viewGroup) {
        showFeedAd(activity, viewGroup, adConfig.getInfoFlow().searchPageFeedId, "searchPage");
    }

    /**
     * Reward ads use the same throttle as interstitials, keyed here by preDownloadReward.
     */
    public void showDownloadRewardAd(Activity activity) {
        String reward_id = adConfig.getReward().preDownloadRewardId;
        if (!TextUtils.isEmpty(reward_id)) {

            if (!canShowAd("preDownloadReward")) {
                return;
            }

            showRewardAd(activity, reward_id, "preDownloadReward");
            MaxLog.a(TAG, "loadOrShowAdWithDownloadScene preDownloadReward");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithDownloadScene preDownloadReward is null");
        }

    }

    public void showHistoryAd(Activity activity) {
        String history_page_interstitial = adConfig.getInterstitial().historyPageId;
        if (!TextUtils.isEmpty(history_page_interstitial)) {

            if (!canShowAd("history_page_interstitial")) {
                return;
            }

            showInterstitialAd(activity, history_page_interstitial, "history_page_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithHistoryScene history_page_interstitial");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithHistoryScene history_page_interstitial is null");
        }


    }

    /**
     * Same early-return pattern as showHomeAd: a throttled playback interstitial also stops the
     * preReward attempt on this call.
     */
    public void showPlaybackAd(Activity activity) {
        String playback_page_interstitial = adConfig.getInterstitial().playbackPageId;
        if (!TextUtils.isEmpty(playback_page_interstitial)) {

            if (!canShowAd("playback_page_interstitial")) {
                return;
            }

            showInterstitialAd(activity, playback_page_interstitial, "playback_page_interstitial");
            MaxLog.a(TAG, "loadOrShowAdWithPlayDetailScene playback_page_interstitial");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithPlayDetailScene playback_page_interstitial is null");
        }

        String reward_id = adConfig.getReward().preRewardId;
        if (!TextUtils.isEmpty(reward_id)) {

            if (!canShowAd("preReward")) {
                return;
            }

            showRewardAd(activity, reward_id, "preReward");
            MaxLog.a(TAG, "loadOrShowAdWithPlayDetailScene preReward");
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithPlayDetailScene preReward is null");
        }


    }

    /**
     * Feed ads are neither throttled nor timestamped. The container is the full screen width by
     * the ad_feed_container_height dimension, converted to whole pixels.
     */
    private void showFeedAd(Activity activity, ViewGroup viewGroup, String id, String scene) {
        if (!TextUtils.isEmpty(id)) {
            // 全屏宽度
            int width = ScreenUtils.getScreenWidth();
            // 高度
            int height = (int) activity.getResources().getDimension(R.dimen.ad_feed_container_height);
            FeedAdManager2.a().a(activity, viewGroup, width, height, id);

            MaxLog.a(TAG, "loadOrShowAdWithMeFeedScene " + scene);
        } else {
            MaxLog.b(TAG, "loadOrShowAdWithMeFeedScene " + scene + " is null");
        }

    }

    /**
     * A show time is saved only for a nonempty key, which lets callers such as showColdLaunchAd
     * show an ad without starting a throttle window.
     */
    private void showInterstitialAd(Activity activity, String id, String key) {
        IntersititialAdManager.b().b(activity, id);

        if (!TextUtils.isEmpty(key)) {
            saveAdShowTime(key);
        }

    }

    /**
     * Mirrors showInterstitialAd but goes through RewardAdManager.
     */
    private void showRewardAd(Activity activity, String id, String key) {
        RewardAdManager.a().b(activity, id);

        if (!TextUtils.isEmpty(key)) {
            saveAdShowTime(key);
        }

    }

    /**
     * Keyed as the throttle key plus "_show_interval", with values in milliseconds. It is filled
     * only by saveAdShowInterval.
     */
    private HashMap<String, Long> showIntervals = new HashMap<>();

    /**
     * Config values are seconds. "30" gives 30000, " 45 " is trimmed to give 45000, and an empty,
     * null or non-numeric value such as "abc" gives 0, which means no throttling.
     */
    private long parseIntervalMillis(String time) {
        long millis = 0;
        if (!TextUtils.isEmpty(time)) {
            time = time.trim();

            try {
                millis = Long.parseLong(time) * 1000;
            } catch (NumberFormatException e) {
                MaxLog.b(TAG, "getIntervalTime:" + e.getMessage());
            }
        }
        return millis;
    }

    /**
     * Persists the wall-clock time under the key plus "_last_show_time", the same name that
     * getAdShowTime reads.
     */
    private void saveAdShowTime(String key) {
        String mmkv_key = key + "_last_show_time";
        long timestamp = System.currentTimeMillis();
        MMKVTools.getInstance().putLong(mmkv_key, timestamp);
        MaxLog.a(TAG, "saveAdShowLastValue key=" + mmkv_key + ", value=" + timestamp);
    }

    /**
     * Re-running init replaces earlier values for the same key instead of adding duplicates.
     */
    private void saveAdShowInterval(String key, String time) {
        String interval_key = key + "_show_interval";
        long interval = parseIntervalMillis(time);
        showIntervals.put(interval_key, interval);
        MaxLog.a(TAG, "saveAdShowIntervalValue key=" + interval_key + ", value=" + interval);
    }

    /**
     * Example: with last=1000000, interval=30000 and now=1020000, the gap of 20000 is under 30000,
     * so it returns false. A key never shown reads last=0, so the gap is the whole current time
     * and the ad is allowed.
     */
    private boolean canShowAd(String adKey) {
        long ad_show_last = getAdShowTime(adKey);
        long ad_show_interval = getAdShowInterval(adKey);

        MaxLog.a(TAG, "ad_show_last :" + ad_show_last);
        MaxLog.a(TAG, "ad_show_interval :" + ad_show_interval);
        MaxLog.a(TAG, "currentTimeMillis :" + System.currentTimeMillis());

        // 如果距上次广告显示的时间小于设定的时间间隔，则不显示
        if (System.currentTimeMillis() - ad_show_last < ad_show_interval) {
            MaxLog.a(TAG, "isAdCanShow adKey:" + adKey + " can not show, ad_show_last = "
                    + ad_show_last + " ad_show_interval=" + ad_show_interval);
            return false;

        }

        return true;
    }

    private long getAdShowTime(String adKey) {
        String key = adKey + "_last_show_time";
        // Defaults to 0 when nothing has been stored yet, which leaves a never-shown key outside
        // any interval.
        return MMKVTools.getInstance().getLong(key, 0L);
    }

    private long getAdShowInterval(String adKey) {
        String key = adKey + "_show_interval";
        // Unboxes the stored Long, so it relies on initAdKeys having registered this key.
        return showIntervals.get(key);
    }


}
