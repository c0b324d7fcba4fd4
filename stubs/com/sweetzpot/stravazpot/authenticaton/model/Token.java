// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): an access token.
package com.sweetzpot.stravazpot.authenticaton.model;

/**
 * Access token; toString gives the Authorization header value "Bearer &lt;token&gt;".
 */
public class Token {
    private final String value;

    public Token(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Bearer " + value;
    }
}
