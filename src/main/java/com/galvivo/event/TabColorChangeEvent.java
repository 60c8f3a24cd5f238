package com.galvivo.event;

/** Posted when the tab bar colours should change. */
public class TabColorChangeEvent {
}
