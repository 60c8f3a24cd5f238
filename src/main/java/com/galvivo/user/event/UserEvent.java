package com.galvivo.user.event;

/**
 * User state change:
 */
public class UserEvent {
    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
