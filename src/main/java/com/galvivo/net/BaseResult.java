package com.galvivo.net;

import com.google.gson.annotations.SerializedName;

/**
 * The standard response wrapper: {"code": 200, "message": "...", "data": ...}.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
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
