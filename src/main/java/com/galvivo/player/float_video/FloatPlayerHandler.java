/*
 * A process-wide singleton created eagerly; dismiss does nothing, so callers may call it at any
 * time.
 */
package com.galvivo.player.float_video;

/**
 * The floating-window player; these files open no floating window, so there is none to close.
 */
public class FloatPlayerHandler {
    private static final FloatPlayerHandler INSTANCE = new FloatPlayerHandler();

    public static FloatPlayerHandler getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
    }
}
