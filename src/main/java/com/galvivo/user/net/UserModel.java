package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the server describes it.
 */
public class UserModel {
    @SerializedName("userId")
    private int userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("token")
    private String token;
    @SerializedName("hasPassword")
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
