/*
 * Opens PlayDetailActvity for drama 101 against a local ApiServer whose episode URLs Robolectric's
 * MediaPlayer can play. The tests check first-episode playback, switching episodes by event,
 * resuming a saved position, the two error screens, and the free-time limit that a share lifts.
 * Every test waits in open() until playback starts and destroys its controllers at the end.
 * waitFor here is also used by ActivityHorizontalPlayerTest.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PlayDetailActvityTest {
    /**
     * The base URL with the server's port, used to build the expected episode URLs.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = startServerWithEpisodes();
    }

    /** The API server stand-in, with drama 101's episodes playable by Robolectric's MediaPlayer. */
    static String startServerWithEpisodes() throws Exception {
        String base = "http://localhost:" + ApiServer.start(0) + "/";
        BaseConfig.apiHost = base;
        // Registers episodes 1 to 8 for both sources, 16 URLs of the form
        // file/101_<source>_<n>.mp4, each 20 × 60 × 1000 = 1,200,000 ms long with no preparation
        // delay.
        for (String source : new String[]{"src_a", "src_b"}) {
            for (int e = 1; e <= 8; e++) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "file/101_" + source + "_" + e + ".mp4"),
                        new ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 0));
            }
        }
        return base;
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Up to 300 rounds, each sleeping 10 ms and advancing the looper 100 ms, so at most 30 s of
     * looper time; the final assert turns a timeout into a failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits for the first playback so that each test starts from a playing player.
     */
    private ActivityController<PlayDetailActvity> open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDetailActvity.class)
                .putExtra("dramaId", 101);
        ActivityController<PlayDetailActvity> controller = Robolectric.buildActivity(PlayDetailActvity.class, intent).setup();
        MaxVideoPlayerView player = player(controller);
        waitFor(() -> player.getCorePlayer().isPlaying());
        return controller;
    }

    private static MaxVideoPlayerView player(ActivityController<PlayDetailActvity> controller) {
        return controller.get().findViewById(R.id.play_detail_player);
    }

    @Test
    public void loadsTheDramaAndPlaysItsFirstEpisode() throws Exception {
        ActivityController<PlayDetailActvity> controller = open();
        MaxVideoPlayerView player = player(controller);
        // Playback starts with the first episode of the first source.
        assertEquals(base + "file/101_src_a_1.mp4", player.getCurrentPlayUrl());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_content_state).getVisibility());
        // an episode chosen from the list switches playback
        EventBus.getDefault().post(new com.galvivo.event.PlayerEpisodeSelectedEvent(
                PlayerDetailManager.getInstance().getDramaBean(101).getVideos().get(2)));
        waitFor(() -> player.getCorePlayer().isPlaying() && player.getCurrentPlayUrl().endsWith("101_src_a_3.mp4"));
        controller.pause().stop().destroy();
    }

    @Test
    public void resumesFromTheSavedPosition() throws Exception {
        ActivityController<PlayDetailActvity> first = open();
        BaseVideoPlayerView firstPlayer = player(first);
        // 5 × 60 × 1000 = 300,000 ms, five minutes in.
        firstPlayer.seekTo(5 * 60 * 1000);
        waitFor(() -> firstPlayer.getCorePlayer().getCurrentPosition() >= 5 * 60 * 1000);
        // The second open below resumes at five minutes, so the position outlives this destroyed
        // screen.
        first.pause().stop().destroy();

        ActivityController<PlayDetailActvity> second = open();
        BaseVideoPlayerView player = player(second);
        waitFor(() -> player.getCorePlayer().getCurrentPosition() >= 5 * 60 * 1000);
        // The toast shows the resume time as minutes and seconds, such as 05:00 for 300,000 ms.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("05:0"));
        second.pause().stop().destroy();
    }

    @Test
    public void failuresShowTheirErrorScreens() throws Exception {
        ActivityController<PlayDetailActvity> controller = open();
        MaxVideoPlayerView player = player(controller);
        // a url that fails to parse shows the error layout with its retry
        player.play("http://");
        // Idles so that the failure reaches the error layout before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_error).getVisibility());

        // a drama without videos shows the page's error state
        DramaBean drama = PlayerDetailManager.getInstance().getDramaBean(101);
        // A Gson round trip yields a separate copy, so clearing its videos leaves the cached drama
        // 101 intact for later steps.
        DramaBean empty = GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(drama), DramaBean.class);
        empty.getVideos().clear();
        // Hands the empty copy to every PlayerDetailFragment as if it had just loaded.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerDetailFragment) {
                ((PlayerDetailFragment) fragment).updateMovieInfoBeforeLoad(empty, drama.getVideos().get(0), false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        StatefulLayout state = controller.get().findViewById(R.id.layout_content_state);
        // The page's stateful layout, not the player, reports the error here.
        assertEquals(AbsStatefulLayout.State.ERROR, state.getState());
        controller.pause().stop().destroy();
    }

    @Test
    public void freeTimeLimitPausesUntilUnlocked() throws Exception {
        ActivityController<PlayDetailActvity> controller = open();
        MaxVideoPlayerView player = player(controller);
        PlayerExtraView extra = controller.get().findViewById(R.id.play_detail_extra);
        // FREE_TIME is cast to fit seekTo's int argument; reaching it pauses playback.
        player.seekTo((int) BaseVideoPlayerView.FREE_TIME);
        waitFor(() -> !player.getCorePlayer().isPlaying());
        assertEquals(View.VISIBLE, extra.viewHolder.trialLayout.getVisibility());

        // coming back without a share keeps it paused
        controller.pause().resume();
        // Two seconds of looper time show that resuming alone does not restart playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.getCorePlayer().isPlaying());
        // another episode is held at the free time too
        EventBus.getDefault().post(new com.galvivo.event.PlayerEpisodeSelectedEvent(
                PlayerDetailManager.getInstance().getDramaBean(101).getVideos().get(1)));
        waitFor(() -> player.getCorePlayer().isPlaying() && player.getCurrentPlayUrl().endsWith("101_src_a_2.mp4"));
        player.seekTo((int) BaseVideoPlayerView.FREE_TIME);
        waitFor(() -> !player.getCorePlayer().isPlaying());

        // a share with a chosen target lifts the limit and playback goes on
        extra.viewHolder.shareButton.performClick();
        ActivityController<ActivityShare> share = Robolectric.buildActivity(ActivityShare.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Broadcasts the chosen-target action, limited to this package, with
        // EXTRA_CHOSEN_COMPONENT set as a chooser would set it.
        share.get().sendBroadcast(new Intent("com.galvivo.share.CHOSEN").setPackage(share.get().getPackageName())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("app", "app.Target")));
        shadowOf(Looper.getMainLooper()).idle();
        share.pause().stop().destroy();
        // Returning to the player after the share resumes playback with the trial layout gone.
        controller.pause().resume();
        waitFor(() -> player.getCorePlayer().isPlaying());
        assertEquals(View.GONE, extra.viewHolder.trialLayout.getVisibility());
        controller.pause().stop().destroy();
    }
}
