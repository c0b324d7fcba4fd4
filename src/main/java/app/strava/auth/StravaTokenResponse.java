package app.strava.auth;

/**
 * Only the tokens and token type have getters. expiresAt and state are read only by toString.
 */
public class StravaTokenResponse {

    private String tokenType;
    private String accessToken;
    private String refreshToken;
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
