package com.galvivo.event;

/**
 * Asks the player page to open a menu: 0 episodes, 1 sources, 2 speed, 4 auto close,
 * 5 next episode, 6 skip head/tail, 7 danmu settings.
 */
public class ShowPlayerMenuEvent {
    public int menuType;

    public ShowPlayerMenuEvent(int menuType) {
        this.menuType = menuType;
    }
}
