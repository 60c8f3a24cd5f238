/*
 * Holds the detail player's current screen type in a process-wide singleton and tells one listener
 * every time the type is set.
 */
package com.galvivo.module.player;

import com.galvivo.player.ScreenType;

/**
 * The screen type of the detail player, and who hears of its changes (the detail page).
 */
public class PlayerDetailUIManager {
    public interface OnScreenTypeChangedListener {
        void onScreenTypeChanged(ScreenType type);
    }

    private static final PlayerDetailUIManager INSTANCE = new PlayerDetailUIManager();
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    /**
     * Single slot: setting a listener replaces the previous one, and null stops notifications.
     */
    private OnScreenTypeChangedListener listener;

    public static PlayerDetailUIManager getInstance() {
        return INSTANCE;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
        // Notifies on every call, even when the new type equals the old one.
        if (listener != null) {
            listener.onScreenTypeChanged(screenType);
        }
    }

    public void setOnScreenTypeChangedListener(OnScreenTypeChangedListener listener) {
        this.listener = listener;
    }
}
