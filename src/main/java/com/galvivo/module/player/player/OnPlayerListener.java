/*
 * One-method callback; the implementer decides how the retry is carried out.
 */
package com.galvivo.module.player.player;

public interface OnPlayerListener {
    /** Retry: parse and play the current episode again. */
    void replayCurrent();
}
