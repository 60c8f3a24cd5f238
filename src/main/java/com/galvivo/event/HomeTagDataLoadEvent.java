package com.galvivo.event;

/** Posted when the home category list has loaded, or failed to load. */
public class HomeTagDataLoadEvent {
}
