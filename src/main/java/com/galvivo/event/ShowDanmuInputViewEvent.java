package com.galvivo.event;

// Asks the player detail page to open the danmu input.
public class ShowDanmuInputViewEvent {
}
