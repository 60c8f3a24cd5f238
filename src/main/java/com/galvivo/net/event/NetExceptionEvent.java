/*
 * Immutable event holding a status code; BaseApiService.execute posts it on the default EventBus
 * for 401 answers.
 */
package com.galvivo.net.event;

/**
 * Posted when the server refuses a request; 401 means the token is unknown.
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
