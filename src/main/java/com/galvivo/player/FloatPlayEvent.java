package com.galvivo.player;

/** Posted when playback moves into the floating window. */
public class FloatPlayEvent {
}
