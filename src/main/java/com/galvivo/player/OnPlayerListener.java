package com.galvivo.player;

/**
 * Playback callbacks of BaseVideoPlayerView.
 */
public interface OnPlayerListener {
    /**
     * The url is prepared and playing.
     */
    default void onVideoReady(String path) {
    }
}
