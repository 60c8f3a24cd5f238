package com.galvivo.danmu.presenter;

// EventBus signal that the danmu configuration (DanmuConfig) changed.
public class DanmuConfigUpdateEvent {
}
