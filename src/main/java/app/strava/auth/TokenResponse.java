package app.strava.auth;

/**
 * Same shape as StravaTokenResponse but without state. expiresAt appears only in toString.
 */
public class TokenResponse {

    private String tokenType;
    private String accessToken;
    private String refreshToken;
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
