/*
 * Checks MaxAdsManager and StatisticsHelper through their log output; count tallies ShadowLog
 * messages under a tag that contain a given text. The ad test stores an ad setting in MMKV, starts
 * the SDK and shows each slot. Every attempt logs a no-ad line, so the counts tell attempted shows
 * from throttled ones. The statistics test compares the exact logged event lines in call order.
 */
package com.galvivo.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.global.MMKVTools;
import com.slashcoder.admediation.enity.AdsResourceEnum;
import com.slashcoder.admediation.listener.SimpleAdsLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Ads and statistics. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndStatisticsTest {

    /**
     * ShadowLog keeps every line logged so far in the test, so these counts add up across calls.
     */
    static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void adsUseStoredIdsThrottleBySlotAndGetNoAd() {
        // hoConfig carries the home interval with surrounding spaces, and it is read as 60
        // seconds.
        MMKVTools.getInstance().putString("config.ad.setting.android", "{\"appId\":\"app1\",\"splashId\":\"sp1\","
                + "\"interstitial\":{\"homeId\":\"home1\",\"hoConfig\":\" 60 \",\"rankingsId\":\"rank1\","
                + "\"playPauseVerticalId\":\"pv1\",\"playPauseLandscapeId\":\"pl1\"}}");
        MaxAdsManager ads = MaxAdsManager.getInstance();
        // The slot ids come from the stored setting, not from these empty arguments.
        ads.initAdsSdk(RuntimeEnvironment.getApplication(), "", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.showHomeAd(activity);
        ads.showHomeAd(activity); // inside the 60 s interval
        // The second home show falls inside the 60 s interval, so only one attempt is logged.
        assertEquals(1, count("AdsSdk", "interstitial show home1: no ad"));
        ads.showRankAd(activity);
        ads.showRankAd(activity); // no interval for this slot
        assertEquals(2, count("AdsSdk", "interstitial show rank1: no ad"));
        // Moving the last home show back 61 s, past the 60 s interval, lets the next home show try
        // again: count 2.
        MMKVTools.getInstance().putLong("home_interstitial_last_show_time", System.currentTimeMillis() - 61000);
        ads.showHomeAd(activity);
        assertEquals(2, count("AdsSdk", "interstitial show home1: no ad"));
        // true selects the vertical pause slot, pv1.
        ads.showPlayPauseAd(activity, true);
        assertEquals(1, count("AdsSdk", "interstitial show pv1: no ad"));

        List<String> failures = new ArrayList<>();
        // The listener's a method gets the failure and records the id, the error code and the ad
        // type.
        ads.showSplashAd(activity, null, new SimpleAdsLoadListener() {
            @Override
            public void a(CSJAdError error, String id, AdsResourceEnum type) {
                failures.add(id + ":" + error.getCode() + ":" + type);
            }
        });
        // Idling delivers the failure posted to the main looper: exactly one, for sp1 with NO_AD
        // as SPLASH.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("sp1:" + CSJAdError.NO_AD + ":SPLASH"), failures);
    }

    @Test
    public void eachTrackCallReachesStatisticsWithItsParams() {
        StatisticsHelper.INSTANCE.trackSplash("跳过进入");
        DramaVideosBean video = new DramaVideosBean();
        video.setTitle("第1集");
        video.setSourceCn("线路一");
        // The source name and the title are read from the video bean.
        StatisticsHelper.INSTANCE.trackPlaySourceError(video);
        StatisticsHelper.INSTANCE.trackApiEvent(500, "api/x");
        Map<String, Object> feedback = new java.util.LinkedHashMap<>();
        feedback.put("n", 3);
        // A null value is kept and logged as null.
        feedback.put("empty", null);
        StatisticsHelper.INSTANCE.trackFeedback(feedback);
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("Statistics").forEach(l -> logged.add(l.msg));
        // Each call logs one line: the event name, then its params as a map with keys in sorted
        // order. In feedback, empty comes before n even though n was put first.
        assertEquals(List.of("splash_event {type=跳过进入}",
                "play_source_event {error_source=线路一, error_title=第1集}",
                "api_event {business-500=api/x}",
                "feedback {empty=null, n=3}"), logged);
    }
}
