/*
 * Optional hook for hosts that want to know when a url is playing.
 */
package com.galvivo.player;

public interface OnPlayerListener {
    /** The url is prepared and playing. */
    default void onVideoReady(String path) {
    }
}
