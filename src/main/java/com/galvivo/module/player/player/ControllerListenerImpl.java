/*
 * Minimal OnControllerListener where every callback is a no-op or reports nothing handled, except
 * play completion.
 */
package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.player.OnControllerListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Default controller listener of the detail player: nothing consumed; an ended episode asks for
 * the next one (menu code 5).
 */
public class ControllerListenerImpl implements OnControllerListener {

    @Override
    public boolean onTouchLongPress(View v) {
        return false;
    }

    @Override
    public void onProgressUpdate(float progress) {
    }

    @Override
    public void onFreeLimitReached(int controllerMode) {
    }

    @Override
    public void onControlsVisibilityChanged(View v, boolean visibility) {
    }

    @Override
    public boolean onRewardAdRequested(View v) {
        return false;
    }

    @Override
    public void onPlayCompleted() {
        // BaseVideoPlayerView calls this both on natural completion and when a progress tick finds
        // the player no longer prepared, so either path posts the event on the default EventBus.
        EventBus.getDefault().post(new ShowPlayerMenuEvent(5));
    }
}
