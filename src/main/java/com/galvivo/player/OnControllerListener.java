package com.galvivo.player;

import android.view.View;

/**
 * Callbacks from the player's controllers and progress loop.
 */
public interface OnControllerListener {
    /**
     * A long press on the controller; false lets the player speed up while pressed.
     */
    boolean onTouchLongPress(View v);

    /**
     * Called about twice a second while playing; progress is position / duration.
     */
    void onProgressUpdate(float progress);

    /**
     * The play position passed the free time; controllerMode is the current controller type.
     */
    void onFreeLimitReached(int controllerMode);

    void onControlsVisibilityChanged(View v, boolean visibility);

    /**
     * The user paused; true means the listener showed something in its place.
     */
    boolean onRewardAdRequested(View v);

    /**
     * The episode ended: the media completed, or the player was stopped from onProgressUpdate.
     */
    void onPlayCompleted();
}
