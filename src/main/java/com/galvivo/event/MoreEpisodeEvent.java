/*
 * Event with a single public boolean, set by its only constructor.
 */
package com.galvivo.event;

// Opens (show) or closes the "more episodes" drawer of the player detail page.
public class MoreEpisodeEvent {
    public boolean show;

    public MoreEpisodeEvent(boolean show) {
        this.show = show;
    }
}
