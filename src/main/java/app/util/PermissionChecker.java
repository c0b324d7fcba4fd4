/*
 * Wraps ContextCompat.checkSelfPermission for one stored application context to test single
 * permissions or a list of them.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Keeps the application context so the checker does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true at the first denied permission; with no arguments it returns false.
     */
    public boolean isAnyPermissionDenied(String... permission) {

        for (String per : permission) {
            if (isPermissionDenied(per)) {
                return true;
            }
        }

        return false;
    }
    
    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

}
