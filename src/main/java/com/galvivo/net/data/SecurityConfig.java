/*
 * Four read-only settings filled by deserialization: a switch, a message, a button label and a
 * jump URL.
 */
package com.galvivo.net.data;

public class SecurityConfig {
    private boolean enabled;
    private String messageText;
    private String btnText;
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
