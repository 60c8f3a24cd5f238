package com.galvivo.player.float_video;

import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.FloatPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the player that plays on in the floating window, at most one.
 */
public class FloatPlayerHandler {
    private static FloatPlayerHandler instance;
    private BaseVideoPlayerView floatingPlayer;

    public static synchronized FloatPlayerHandler getInstance() {
        if (instance == null) {
            instance = new FloatPlayerHandler();
        }
        return instance;
    }

    /**
     * player keeps playing in floating mode; FloatPlayEvent tells the screens.
     */
    public void show(BaseVideoPlayerView player) {
        dismiss();
        floatingPlayer = player;
        player.setFloatingMode(true);
        EventBus.getDefault().post(new FloatPlayEvent());
    }

    /**
     * Ends floating playback and frees its player.
     */
    public void dismiss() {
        if (floatingPlayer != null) {
            floatingPlayer.setFloatingMode(false);
            floatingPlayer.destroy();
            floatingPlayer = null;
        }
    }
}
