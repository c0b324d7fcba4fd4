package core.common.base.callback;

import java.util.List;

/**
 * The result of BaseActivity.requestPermissionsIfNeeded: onRefresh when all are granted,
 * onResult with the denied ones otherwise.
 */
public interface PermissionCallback {

    void onResult(List<String> denied);

    void onRefresh();
}
