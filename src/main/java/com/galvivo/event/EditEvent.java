package com.galvivo.event;

/** Toggles a list's edit mode (type 0). */
public class EditEvent {
    public int type;

    public EditEvent(int type) {
        this.type = type;
    }
}
