/*
 * Event object carrying one int code, posted through EventBus.
 */
package com.galvivo.user.event;

/**
 * User state change: 1 signed in; 3 and 5 signed out.
 */
public class UserEvent {
    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
