package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * Config "config.app.androidSecurity": whether the security layer is on, and the texts and URL of
 * its tip dialog.
 */
public class SecurityConfig {
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("messageText")
    private String messageText;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
