// Stand-in for StravaZpot (com.sweetzpot.stravazpot:lib, not served): thrown when the server answers 401.
package com.sweetzpot.stravazpot.common.api.exception;

/**
 * The server refused the token (HTTP 401).
 */
public class StravaUnauthorizedException extends RuntimeException {
    public StravaUnauthorizedException(String message) {
        super(message);
    }
}
