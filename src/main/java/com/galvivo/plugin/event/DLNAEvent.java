/*
 * Carries one cast state code to its subscribers, stored exactly as given.
 */
package com.galvivo.plugin.event;

// Casting state from the cast plug-in: 0 = casting started, 2 = casting ended.
public class DLNAEvent {
    public int state;

    public DLNAEvent(int state) {
        this.state = state;
    }
}
