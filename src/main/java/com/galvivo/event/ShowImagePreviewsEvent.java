/*
 * Event holding the URL list by reference; the constructor stores the caller's list without
 * copying it.
 */
package com.galvivo.event;

import java.util.ArrayList;

// Asks the player detail page to preview images (their URLs).
public class ShowImagePreviewsEvent {
    public ArrayList<String> images;

    public ShowImagePreviewsEvent(ArrayList<String> images) {
        this.images = images;
    }
}
