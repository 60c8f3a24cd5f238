package com.galvivo.event;

/**
 * A play speed was chosen (1.0f = normal).
 */
public class PlayerSpeedSelectedEvent {
    public float speed;

    public PlayerSpeedSelectedEvent(float speed) {
        this.speed = speed;
    }
}
