/*
 * Gson model of the token endpoint's reply to a code exchange; each field maps to the JSON key in
 * its annotation, and state, having none, maps to the key "state".
 */
package app.strava.auth;

import com.google.gson.annotations.SerializedName;

public class StravaTokenResponse {

    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Kept only for toString, which prints every field, including both tokens in full.
     */
    @SerializedName("expires_at")
    private int expiresAt;
    private String state;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String toString() {
        return "StravaTokenRespone{" +
                " \n  token_type='" + tokenType + '\'' +
                ",\n  access_token='" + accessToken + '\'' +
                ",\n  refresh_token='" + refreshToken + '\'' +
                ",\n  expires_at=" + expiresAt +
                ",\n  state='" + state + '\'' +
                '}';
    }
}
