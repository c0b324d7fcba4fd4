/*
 * Gson model of the reply to StravaAuthApi.refreshToken, mapping the JSON keys named in the
 * annotations onto private fields with getters for both tokens and the type.
 */
package app.strava.auth;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * expires_at has no getter and is read only by toString.
     */
    @SerializedName("expires_at")
    private int expiresAt;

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
        return "TokenRespone{" +
                " \n  token_type='" + tokenType + '\'' +
                ",\n  access_token='" + accessToken + '\'' +
                ",\n  refresh_token='" + refreshToken + '\'' +
                ",\n  expires_at=" + expiresAt +
                '}';
    }
}
