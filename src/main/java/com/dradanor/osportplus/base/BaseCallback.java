/*
 * Two-method callback with no arguments: one call for success, one for failure.
 */
package com.dradanor.osportplus.base;

public interface BaseCallback {
    void onSuccess2();
    void onFailure2();
}
