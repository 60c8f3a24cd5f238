/*
 * Landscape player for a local file. start passes the path and title as extras and adds
 * FLAG_ACTIVITY_NEW_TASK, so callers need not be activities. onCreate builds the player view in
 * code, attaches the offline controller with the title, and starts playing the path. The resume,
 * pause and destroy callbacks are forwarded to the player so playback follows the activity
 * lifecycle.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.player.BaseVideoPlayerView;

/**
 * Plays a downloaded file ("path", titled "title") in landscape with the offline controller.
 */
public class ActivityHorizontalPlayer extends Activity {
    private BaseVideoPlayerView playerView;

    public static void start(Context context, String path, String title) {
        context.startActivity(new Intent(context, ActivityHorizontalPlayer.class).putExtra("path", path)
                .putExtra("title", title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sensor landscape allows either landscape direction but never portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        playerView = new BaseVideoPlayerView(this);
        PlayerControllerLayoutForOffline controller = new PlayerControllerLayoutForOffline(this);
        // always full screen: no small player to go back to
        controller.findViewById(R.id.player_btn_fullscreen).setVisibility(View.GONE);
        // The title extra is passed through as is, even if absent.
        controller.setVideoName(getIntent().getStringExtra("title"));
        playerView.setCustomController(controller);
        playerView.setupController(4);
        setContentView(playerView);
        // Playback starts immediately on creation with the path extra.
        playerView.play(getIntent().getStringExtra("path"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        playerView.destroy();
        super.onDestroy();
    }
}
