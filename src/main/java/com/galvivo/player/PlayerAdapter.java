/*
 * Gives controllers a narrow handle on a BaseVideoPlayerView, forwarding each call to the view or
 * to its CoreVideoPlayer. Only classes in this package can construct one.
 */
package com.galvivo.player;

import android.app.Activity;
import android.text.TextUtils;

import com.galvivo.player.views.PlayerControllerImpl;

/**
 * The controllers' handle on a BaseVideoPlayerView.
 */
public class PlayerAdapter {
    /**
     * Controllers compare these by equality. PLAYING alone shows the pause icon, PREPARING the
     * loading view, and ERROR the retry layout.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;

    public interface OnPlayerStatusListener {
        /** status is a STATE_ value, url the url it concerns. */
        void onPlayerStatusChanged(int status, Object url);
    }

    private final BaseVideoPlayerView playerView;

    PlayerAdapter(BaseVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public PlayerControllerImpl getController() {
        return playerView.getController();
    }

    public OnControllerListener getControllerListener() {
        return playerView.controllerListener;
    }

    /**
     * Position and duration return 0, and isPlaying returns false, until the core player is
     * prepared.
     */
    public long getCurrentPlayPosition() {
        return playerView.getCorePlayer().getCurrentPosition();
    }

    public long getCurrentPlayDuration() {
        return playerView.getCorePlayer().getDuration();
    }

    public boolean isPlaying() {
        return playerView.getCorePlayer().isPlaying();
    }

    public void pause() {
        playerView.pause();
    }

    public void resume() {
        playerView.resume();
    }

    /** Plays the current url again from the start. */
    public void replay() {
        // Calls play again with the same url, so the core player is rebuilt and prepared anew;
        // does nothing when no url is current.
        String url = playerView.getCurrentPlayUrl();
        if (!TextUtils.isEmpty(url)) {
            playerView.play(url);
        }
    }

    public void seekTo(int ms) {
        playerView.seekTo(ms);
    }

    /**
     * Hides the casting cover first, then resumes local playback.
     */
    public void stopCasting() {
        playerView.setDlnaVisibility(false);
        playerView.resume();
    }

    public float getPlaySpeed() {
        return playerView.getCorePlayer().getPlaySpeed();
    }

    /**
     * Before preparation this only stores the speed; the core player applies it in onPrepared.
     */
    public void setPlaySpeed(float speed) {
        playerView.getCorePlayer().setPlaySpeed(speed);
    }

    public ScreenType getScreenType() {
        return playerView.getPlayerScreenType();
    }

    public void enterFullScreen(ScreenType type) {
        // A null activity here means the player's own.
        playerView.changeScreenType(type, null);
    }

    /** Back to the small portrait player; a null activity means the player's own. */
    public void exitFullScreen(Activity activity) {
        playerView.changeScreenType(ScreenType.MIN_SCREEN_PORTRAIT, activity);
    }
}
