// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): an ad error with code and message.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    public static final int NO_AD = 20001;

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CSJAdError{" + code + ", " + msg + "}";
    }
}
