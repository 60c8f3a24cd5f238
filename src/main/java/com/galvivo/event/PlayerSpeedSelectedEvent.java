/*
 * Event carrying the chosen playback speed as a single float value.
 */
package com.galvivo.event;

public class PlayerSpeedSelectedEvent {
    public float speed;

    public PlayerSpeedSelectedEvent(float speed) {
        this.speed = speed;
    }
}
