package com.galvivo.event;

/**
 * Posted to the home screen: type 0 switches to the tab whose tag is data (a String); every
 * TabEvent is also handed to the tabs that implement ITabFragment.
 */
public class TabEvent {
    public int type;
    public Object data;

    public TabEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
