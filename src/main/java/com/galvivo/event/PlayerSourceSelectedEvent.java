/*
 * Event carrying the chosen source data and a read-only origin code. Unlike episode events, every
 * constructor call must name from explicitly.
 */
package com.galvivo.event;

import com.galvivo.net.data.VideoSourceData;

/** A play source was chosen; from names the panel. */
public class PlayerSourceSelectedEvent {
    public VideoSourceData sourceData;
    private int from;

    public PlayerSourceSelectedEvent(VideoSourceData sourceData, int from) {
        this.sourceData = sourceData;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
