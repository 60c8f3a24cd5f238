package com.galvivo.exception;

/**
 * An app error whose message can be shown to the user.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
