// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): the OAuth token exchange,
// POST {base}/oauth/token with the form fields client_id, client_secret and code.
package com.sweetzpot.stravazpot.authenticaton.api;

import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.common.api.StravaHttp;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Exchanges an authorization code for an access token.
 */
public class AuthenticationAPI {
    /**
     * Kept but never read in this stub; the library uses its debug flag to log HTTP traffic.
     */
    private final AuthenticationConfig config;

    public AuthenticationAPI(AuthenticationConfig config) {
        this.config = config;
    }

    public TokenRequest getTokenForApp(AppCredentials credentials) {
        return new TokenRequest(credentials);
    }

    public class TokenRequest {
        private final AppCredentials credentials;
        private String code;

        TokenRequest(AppCredentials credentials) {
            this.credentials = credentials;
        }

        public TokenRequest withCode(String code) {
            this.code = code;
            return this;
        }

        public LoginResult execute() {
            FormBody body = new FormBody.Builder()
                    .add("client_id", String.valueOf(credentials.getClientID()))
                    .add("client_secret", credentials.getClientSecret())
                    .add("code", code)
                    .build();
            // The host comes from the app.stravaBase system property via StravaConfig.baseUrl,
            // unlike the library, which always calls Strava's own server.
            Request request = new Request.Builder().url(StravaConfig.baseUrl() + "/oauth/token").post(body).build();
            return StravaHttp.execute(request, LoginResult.class);
        }
    }
}
