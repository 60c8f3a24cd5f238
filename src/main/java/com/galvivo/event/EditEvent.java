/*
 * Event object carrying one int code set by its constructor.
 */
package com.galvivo.event;

// type 0 toggles edit mode
public class EditEvent {
    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
