package lib.app.core.utils;

import android.content.Context;

import app.util.PermissionChecker;

/**
 * app.util.PermissionChecker under the name DeviceSelectActivity uses.
 */
public class PermissionHelper extends PermissionChecker {

    public PermissionHelper(Context context) {
        super(context);
    }
}
