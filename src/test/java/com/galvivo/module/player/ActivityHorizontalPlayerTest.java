/*
 * Plays a local file through DownloadPlayerCenter.playLocal and checks that
 * ActivityHorizontalPlayer uses the offline controller, shows the given title, toggles play and
 * pause, and finishes on back.
 */
package com.galvivo.module.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galvivo.bird.R;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.utils.DownloadPlayerCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityHorizontalPlayerTest {

    @Test
    public void playsADownloadedFileWithTheOfflineController() throws Exception {
        String path = "/sdcard/Download/101_src_a_1.mp4";
        // Registers a 60,000 ms duration with no preparation delay, so Robolectric's MediaPlayer
        // can prepare this path without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        DownloadPlayerCenter.playLocal(app, path, "星河往事 第1集");
        // playLocal records a start intent, and the activity is built from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ActivityHorizontalPlayer> controller =
                Robolectric.buildActivity(ActivityHorizontalPlayer.class, intent).setup();
        // The player view is found as the parent of its texture view.
        BaseVideoPlayerView player = (BaseVideoPlayerView) controller.get().findViewById(R.id.player_texture_view).getParent();
        // Reuses PlayDetailActvityTest.waitFor, which idles the looper while polling.
        PlayDetailActvityTest.waitFor(() -> player.getCorePlayer().isPlaying());
        assertTrue(player.getController() instanceof PlayerControllerLayoutForOffline);
        assertEquals("星河往事 第1集", ((TextView) player.findViewById(R.id.player_tv_name)).getText().toString());

        // play/pause from the controller
        player.findViewById(R.id.player_btn_play).performClick();
        // The toggle acts at once, with no looper idle needed.
        assertFalse(player.getCorePlayer().isPlaying());
        player.findViewById(R.id.player_btn_play).performClick();
        assertTrue(player.getCorePlayer().isPlaying());

        controller.get().onBackPressed();
        // Back finishes the activity directly.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
