package com.galvivo.event;

/**
 * Trial-viewing state of the playing movie; type 3 lifts the free-time limit (unlocked).
 */
public class MovieFreeEvent {
    public int type;

    public MovieFreeEvent(int type) {
        this.type = type;
    }
}
