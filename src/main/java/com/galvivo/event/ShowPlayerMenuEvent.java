/*
 * Event holding one int menu code in a public field set at construction.
 */
package com.galvivo.event;

/** Menu codes: 0 episodes, 1 sources, 2 speed, 4 auto close, 5 next episode, 6 skip head/tail, 7 danmu. */
public class ShowPlayerMenuEvent {
    public int menuType;

    public ShowPlayerMenuEvent(int menuType) {
        this.menuType = menuType;
    }
}
