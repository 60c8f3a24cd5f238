/*
 * Parses the JSON once in the constructor into a status, a message and the raw data element. The
 * getData overloads later turn that element into typed objects through GsonHelper, after an
 * optional pass through ResponseDecodeManager.
 */
package com.galvivo.net.data;

import com.galvivo.utils.ResponseDecodeManager;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * A raw API answer read from its JSON text; getData(..., true) decodes a security URL's data.
 */
public class BaseResp {
    /**
     * -1 means no code; it stays when code is absent or null, and isSuccess then returns false.
     */
    private int status = -1;
    private String message;
    private JsonElement data;

    public BaseResp(String json) {
        try {
            // Non-JSON text, or a top-level array or primitive, throws here. The catch resets
            // status to -1, while fields set before the failure keep their values.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (object.has("code") && !object.get("code").isJsonNull()) {
                status = object.get("code").getAsInt();
            }
            if (object.has("message") && !object.get("message").isJsonNull()) {
                message = object.get("message").getAsString();
            }
            data = object.get("data");
        } catch (Exception e) {
            status = -1;
        }
    }

    public boolean isSuccess() {
        return status == 200;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData(Type type) {
        return getData(type, false);
    }

    public Object getData(Type type, boolean decode) {
        return GsonHelper.getInstance().fromJson(dataText(decode), type);
    }

    public <T> T getData(Class<T> clazz) {
        return getData(clazz, false);
    }

    public <T> T getData(Class<T> clazz, boolean decode) {
        return GsonHelper.getInstance().fromJson(dataText(decode), clazz);
    }

    private String dataText(boolean decode) {
        // Missing or JSON-null data gives null text, for which Gson's fromJson returns null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // A string primitive yields its unquoted content, so data sent as the string "{\"id\":1}"
        // parses as {"id":1}; objects and arrays are re-serialized before decoding.
        String text = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        if (decode) {
            text = ResponseDecodeManager.INSTANCE.decodeData(text);
        }
        return text;
    }
}
