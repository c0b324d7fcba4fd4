// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): configuration of the OAuth calls.
package com.sweetzpot.stravazpot.common.api;

/**
 * Configuration of the token exchange; the server address is {@link StravaConfig#baseUrl()}.
 */
public class AuthenticationConfig {
    private final boolean debug;

    private AuthenticationConfig(boolean debug) {
        this.debug = debug;
    }

    public static Builder create() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder debug() {
            debug = true;
            return this;
        }

        public AuthenticationConfig build() {
            return new AuthenticationConfig(debug);
        }
    }
}
