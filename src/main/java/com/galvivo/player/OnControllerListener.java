/*
 * Lets the host screen observe and veto controller actions: long-press speed-up, progress ticks,
 * control visibility, reward ads and the end of playback.
 */
package com.galvivo.player;

import android.view.View;

/**
 * Callbacks from the player's controllers and progress loop.
 */
public interface OnControllerListener {
    /** false lets the player play at double speed while pressed. */
    boolean onTouchLongPress(View v);

    void onProgressUpdate(float progress);

    void onFreeLimitReached(int controllerMode);

    void onControlsVisibilityChanged(View v, boolean visibility);

    boolean onRewardAdRequested(View v);

    /** The media completed, or onProgressUpdate stopped the player. */
    void onPlayCompleted();
}
