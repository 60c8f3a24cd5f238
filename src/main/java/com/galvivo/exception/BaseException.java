/*
 * Checked exception that only passes its message on to Exception.
 */
package com.galvivo.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
