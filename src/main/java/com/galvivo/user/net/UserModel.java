package com.galvivo.user.net;

/**
 * The signed-in user as the server describes it.
 */
public class UserModel {
    private int userId;
    private String nickname;
    private String token;
    private boolean hasPassword;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }
}
