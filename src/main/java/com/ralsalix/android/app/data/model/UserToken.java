/*
 * Wraps the token string that Gson reads from the "token" JSON key.
 */
package com.ralsalix.android.app.data.model;

import com.google.gson.annotations.SerializedName;

public class UserToken {

    @SerializedName("token")
    private String token;

    public UserToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
