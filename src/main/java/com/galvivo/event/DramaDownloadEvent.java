package com.galvivo.event;

/** Asks the player page to open the download of the playing drama. */
public class DramaDownloadEvent {
}
