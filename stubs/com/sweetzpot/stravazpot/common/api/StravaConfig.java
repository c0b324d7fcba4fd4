// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): the API configuration with the
// athlete's token. The server address comes from the "app.stravaBase" system property (default
// https://www.strava.com), so a run can point it at a local server.
package com.sweetzpot.stravazpot.common.api;

/**
 * Configuration of the Strava API calls: the Authorization header value and the server address.
 */
public class StravaConfig {
    private final String token;
    private final boolean debug;

    private StravaConfig(String token, boolean debug) {
        this.token = token;
        this.debug = debug;
    }

    public static Builder withToken(String token) {
        return new Builder(token);
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Server address of the Strava API, without a trailing slash. */
    public static String baseUrl() {
        String url = System.getProperty("app.stravaBase", "https://www.strava.com");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static class Builder {
        private final String token;
        private boolean debug;

        Builder(String token) {
            this.token = token;
        }

        public Builder debug() {
            debug = true;
            return this;
        }

        public StravaConfig build() {
            return new StravaConfig(token, debug);
        }
    }
}
