/*
 * Drives the movie page's player under Robolectric. setUp starts ApiServer with episode data,
 * registers the cast provider, opens PlayDetailActvity for drama 101 and waits until playback
 * begins. Each test then acts through the same paths the player controls use: EventBus events,
 * menus opened by code, and views tapped by their visible text through choose and findText.
 * PlayerSettingManager is a process-wide singleton, so tearDown writes back video 101's skip-head
 * and speed before it destroys the activity and stops the server.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.bird.R;
import com.galvivo.cast.CastProvider;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.views.widgets.drawer.DrawerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramSocket;
import java.time.Duration;

import stubserver.ApiServer;
import stubtv.TvStandIn;

/** The player's menus, a drawer and casting, from the controls of the movie page. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMenusTest {
    /**
     * Owns the activity's lifecycle, so tearDown can walk it through pause, stop and destroy.
     */
    private ActivityController<PlayDetailActvity> controller;
    private MaxVideoPlayerView player;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the activity is built, because the page starts loading
        // drama 101 during setup.
        base = PlayDetailActvityTest.startServerWithEpisodes();
        // Registering the provider by class name lets ComponentManager hand it out later;
        // castsToTheStandInTv fetches it as ICastProvider.
        ComponentManager.getInstance().register("com.galvivo.cast.CastProvider");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDetailActvity.class)
                .putExtra("dramaId", 101);
        controller = Robolectric.buildActivity(PlayDetailActvity.class, intent).setup();
        player = controller.get().findViewById(R.id.play_detail_player);
        // Every test starts with an episode that is already playing, not one still loading.
        PlayDetailActvityTest.waitFor(() -> player.getCorePlayer().isPlaying());
    }

    @After
    public void tearDown() {
        // Skip-head and speed are kept per video in a shared singleton, so video 101 is selected
        // before its values are reset.
        PlayerSettingManager.getInstance().setVideoId("101");
        PlayerSettingManager.getInstance().setSkipHead(0);
        PlayerSettingManager.getInstance().setPlaySpeed(1f);
        controller.pause().stop().destroy();
        ApiServer.stop();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly;
     * contentEquals also matches spanned text. It returns null when nothing matches, so a caller
     * that clicks the result throws NullPointerException.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts the controller's menu code and taps a choice in the panel it opens. */
    private void choose(int menuCode, String tag, String choice) {
        // The first idle lets the subscriber show the menu. The tag must match the one the menu is
        // shown with, or assertNotNull fails and names the tag.
        EventBus.getDefault().post(new ShowPlayerMenuEvent(menuCode));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        DialogFragment menu = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, menu);
        // The search runs in the dialog's own window, because a DialogFragment draws outside the
        // activity's view tree.
        findText(menu.requireDialog().getWindow().getDecorView(), choice).performClick();
        // The second idle runs work posted by the click, such as applying the choice and
        // dismissing the menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void speedAndSkipHeadTakeEffect() throws Exception {
        // Menu code 2 is the speed menu. After 1.5X the core player's speed reads 1.5 within
        // 0.001, and the dialog has left the fragment manager.
        choose(2, "PlaySpeedMenuDialog", "1.5X");
        assertEquals(1.5f, player.getCorePlayer().getPlaySpeed(), 0.001f);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("PlaySpeedMenuDialog"));

        // Code 6 is the head/tail menu. Choosing 60秒 stores 60_000 ms as the head skip of video
        // 101.
        choose(6, "SkipHeadTailMenuListDialog", "60秒");
        assertEquals(60_000, PlayerSettingManager.getInstance().getSkipHead());
        // The skip is stored per video: video 102 has none and reads as 0 once negatives are
        // clamped. Video 101 is selected again before the episode switch.
        PlayerSettingManager.getInstance().setVideoId("102");
        assertEquals(0, Math.max(0, PlayerSettingManager.getInstance().getSkipHead()));
        PlayerSettingManager.getInstance().setVideoId("101");

        // the episode menu switches episodes; the new one starts after the head, at the chosen speed
        choose(0, "EpisodeMenuListDialog", "第3集");
        // Episode 3's URL ends in 101_src_a_3.mp4. A position at or past 60_000 ms shows that the
        // stored head skip applied when the episode started.
        PlayDetailActvityTest.waitFor(() -> player.getCurrentPlayUrl().endsWith("101_src_a_3.mp4")
                && player.getCorePlayer().isPlaying() && player.getCorePlayer().getCurrentPosition() >= 60_000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("跳过片头"));
        assertEquals(1.5f, player.getCorePlayer().getPlaySpeed(), 0.001f);
    }

    @Test
    public void detailDrawerOpensAndBackClosesIt() throws Exception {
        View drawerLayout = controller.get().findViewById(R.id.layout_drawer);
        DrawerView drawer = controller.get().findViewById(com.molipp.android.R.id.drawer_view);
        // Tapping 简介 > opens the detail drawer. One second of looper time lets it settle before
        // the VISIBLE and STATE.UP checks.
        findText(controller.get().getWindow().getDecorView(), "简介 >").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, drawerLayout.getVisibility());
        assertEquals(DrawerView.STATE.UP, drawer.getState());
        assertNotNull(findText(drawer, "星河往事"));

        // Back is used up by the open drawer: the layout turns GONE and the activity is not
        // finishing.
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, drawerLayout.getVisibility());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void castsToTheStandInTv() throws Exception {
        // A DatagramSocket built with no arguments binds a free local UDP port. It is closed at
        // once so TvStandIn can bind the same port.
        int port;
        try (DatagramSocket probe = new DatagramSocket()) {
            port = probe.getLocalPort();
        }
        TvStandIn tv = new TvStandIn();
        tv.start(port);
        CastProvider cast = (CastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        // The cast provider and TvStandIn must share this port for casting to reach the TV.
        cast.setPort(port);
        try {
            // The phone reaches 120_000 ms before casting starts. The TV position check then shows
            // that casting resumed from there and not from 0.
            player.seekTo(120_000);
            PlayDetailActvityTest.waitFor(() -> player.getCorePlayer().getCurrentPosition() >= 120_000);
            findText(controller.get().getWindow().getDecorView(), "投屏").performClick();
            PlayDetailActvityTest.waitFor(() -> player.isCasting() && tv.isPlaying() && tv.getPosition() >= 120_000);
            // The TV gets the URL the phone was playing, the phone's core player stops, and the
            // DLNA overlay shows.
            assertEquals(player.getCurrentPlayUrl(), tv.getUrl());
            assertFalse(player.getCorePlayer().isPlaying());
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.player_dlna_view).getVisibility());
            // an episode picked while casting goes to the TV, not to the phone
            EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(PlayerDetailManager.getInstance().getDramaBean(101).getVideos().get(4)));
            // Index 4 of drama 101's video list is episode 5, ending in 101_src_a_5.mp4. The
            // phone's current URL follows the TV while its own core player stays stopped.
            PlayDetailActvityTest.waitFor(() -> tv.getUrl().endsWith("101_src_a_5.mp4") && player.getCurrentPlayUrl().equals(tv.getUrl()));
            assertFalse(player.getCorePlayer().isPlaying());

            // Passing null to stopCast ends casting. Afterwards the TV has stopped and the overlay
            // is GONE.
            cast.stopCast(null);
            PlayDetailActvityTest.waitFor(() -> !player.isCasting());
            assertFalse(tv.isPlaying());
            assertEquals(View.GONE, controller.get().findViewById(R.id.player_dlna_view).getVisibility());
        } finally {
            // The TV is stopped even when an assertion fails, which frees its port for later
            // tests.
            tv.stop();
        }
    }
}
