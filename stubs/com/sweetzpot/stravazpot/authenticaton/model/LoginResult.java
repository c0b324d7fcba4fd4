// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): the answer of the token exchange.
package com.sweetzpot.stravazpot.authenticaton.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token exchange answer, read from the server's JSON (token_type, access_token).
 */
public class LoginResult {
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;

    public Token getToken() {
        return new Token(accessToken);
    }

    public String getTokenType() {
        return tokenType;
    }
}
