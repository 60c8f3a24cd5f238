/*
 * Event with a single public boolean, set by its only constructor.
 */
package com.galvivo.event;

// Opens (show) or closes the movie detail drawer of the player detail page.
public class MovieDetailEvent {
    public boolean show;

    public MovieDetailEvent(boolean show) {
        this.show = show;
    }
}
