/*
 * The player's three layouts; the controller treats everything but MIN_SCREEN_PORTRAIT as full
 * screen.
 */
package com.galvivo.player;

public enum ScreenType {
    MIN_SCREEN_PORTRAIT, FULL_SCREEN_LANDSCAPE, FULL_SCREEN_PORTRAIT
}
