package com.galvivo.module.player.player;

/**
 * What MaxVideoPlayerView asks of its page.
 */
public interface OnPlayerListener {
    /**
     * The user asked to retry: parse and play the current episode again.
     */
    void replayCurrent();
}
