/*
 * Answer model for user requests; JSON parsing fills its token.
 */
package com.galvivo.user.net;

public class UserModel {
    private String token;

    public String getToken() {
        return token;
    }
}
