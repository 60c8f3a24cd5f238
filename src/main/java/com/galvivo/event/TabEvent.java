/*
 * Event pairing an int type with an untyped payload that receivers must cast.
 */
package com.galvivo.event;

// type 0: switch to the tab tagged data
public class TabEvent {
    public int type;
    public Object data;

    public TabEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
