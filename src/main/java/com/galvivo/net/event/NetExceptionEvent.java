package com.galvivo.net.event;

/**
 * Posted on EventBus when the server refuses a request;
 */
public class NetExceptionEvent {
    private final int code;

    public NetExceptionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
