/*
 * Tests FragmentRankPagerHost, the rankings screen, against ApiServer. setUp points
 * BaseConfig.apiHost at a fresh server and clears the cached ranking titles. It also gives the
 * package a signing certificate, then fetches the global config until ResponseDecodeManager
 * reports decoding disabled. Each call to host builds a new FragmentActivity holding a new host,
 * so one test can compare a live load, a cached load and a failed load. titles reads the tab strip
 * in order, and page finds a child page by the rank id in its pager tag.
 */
package com.galvivo.module.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.GlobalConfigModel;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentRankPagerHostTest {
    /**
     * Kept so the server can restart on the same port later; BaseConfig.apiHost still points
     * there, and the retry step depends on it.
     */
    private int port;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        port = ApiServer.start(0);
        BaseConfig.apiHost = "http://localhost:" + port + "/";
        // An empty value clears the cached titles, so every test starts with no cache.
        MMKVTools.getInstance().putString("config.ranking", "");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[64])};
        // the app receives the config (security layer off); the stored model is read first, as
        // its lazy load would race the save of the fetched one
        GlobalConfigModel.getInstance();
        GlobalConfig.getInstance().requestConfig((IGlobalConfigListener) app);
        // Decoding switched off shows the fetched config has been applied, so later answers are
        // read as they come.
        waitFor(() -> !ResponseDecodeManager.INSTANCE.isEnabled());
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Polls up to 300 rounds. Each round sleeps 10 ms of real time, for network threads, and
     * advances the main looper 100 ms, for callbacks. A final assert fails the test after about 3
     * s of real time and 30 s of looper time.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(true, condition.getAsBoolean());
    }

    private FragmentRankPagerHost host() {
        // Each call replaces activity, so the started-activity check reads the activity of the
        // latest host.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentRankPagerHost host = new FragmentRankPagerHost();
        // commitNow adds the host synchronously, so its content view exists when the caller reads
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        return host;
    }

    private static List<String> titles(FragmentRankPagerHost host) {
        LinearLayout strip = host.getContentView().findViewById(R.id.layout_pager_titles);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static FragmentRankingPagerList page(FragmentRankPagerHost host, int rankId) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Every child is cast to FragmentRankingPagerList, and its pager tag's obj is compared
            // with the boxed rank id. Returns null when no page matches.
            if (((FragmentRankingPagerList) f).getPagerTag().obj.equals(rankId)) {
                return (FragmentRankingPagerList) f;
            }
        }
        return null;
    }

    @Test
    public void rankingsPagesRefreshCacheAndRetry() throws Exception {
        FragmentRankPagerHost host = host();
        waitFor(() -> titles(host).size() == 3);
        assertEquals(Arrays.asList("热播榜", "好评榜", "新片榜"), titles(host));

        // ranking 1 holds 12 dramas: a page of 10, the rest at the end of the list
        FragmentRankingPagerList first = page(host, 1);
        // Ranking 1's first page holds 10 entries. Ranking 2 has only 7, fewer than a page, so it
        // arrives complete.
        waitFor(() -> first.getData().size() == 10);
        FragmentRankingPagerList second = page(host, 2);
        waitFor(() -> second.getData().size() == 7);
        assertEquals("深海纪行", ((DramaBean) second.getData().get(0).getData()).getName());
        RecyclerView list = first.getContentView().findViewById(R.id.recycler_view);
        // Scrolling far past the end loads the next page: 10 + 2 = 12 entries.
        list.scrollBy(0, 100000);
        waitFor(() -> first.getData().size() == 12);
        // A refresh drops the appended entries and reloads only the first 10.
        first.onRefresh();
        waitFor(() -> first.getData().size() == 10);

        // a row (after the header) opens the player with its drama
        list.scrollToPosition(0);
        // Position 0 is the header, so position 1 is the first drama row. The wait lets layout
        // bind it after the scroll.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), started.getComponent().getClassName());
        assertEquals(201, started.getIntExtra("dramaId", 0));

        // titles come from the cache while the server is down
        waitFor(() -> !MMKVTools.getInstance().getString("config.ranking", "").isEmpty());
        ApiServer.stop();
        FragmentRankPagerHost cached = host();
        // With the server down, these three titles can only come from the cache.
        waitFor(() -> titles(cached).size() == 3);

        // no cache and no server: retry state; retry reloads
        MMKVTools.getInstance().putString("config.ranking", "");
        // No cache and no server leave the host in the ERROR state.
        FragmentRankPagerHost failing = host();
        StatefulLayout state = failing.getContentView().findViewById(R.id.root);
        waitFor(() -> state.getState() == AbsStatefulLayout.State.ERROR);
        // Restarting on the saved port lets the retry reach the same host and load all three
        // titles.
        ApiServer.start(port);
        state.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> titles(failing).size() == 3);
    }
}
