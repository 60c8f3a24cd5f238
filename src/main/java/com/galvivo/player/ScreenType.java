package com.galvivo.player;

/**
 * How the player is laid out: small on the portrait page, or full screen in either orientation.
 */
public enum ScreenType {
    MIN_SCREEN_PORTRAIT, FULL_SCREEN_LANDSCAPE, FULL_SCREEN_PORTRAIT
}
