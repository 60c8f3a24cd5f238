/*
 * Generic envelope that Gson fills by field name; RxTransformer.ioToMain treats code 200 with
 * non-null data as success.
 */
package com.galvivo.net;

public class BaseResult<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
