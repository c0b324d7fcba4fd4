package com.valbelia.bluetooth.callback;

/**
 * Result of the authorization check of a written command (true = passed).
 */
public interface AuthCallback {
    void onResult(boolean passed);
}
