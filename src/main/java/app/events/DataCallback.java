/*
 * Adds a device-list result callback and a refresh callback to PermissionCallback.
 */
package app.events;

import java.util.List;

public interface DataCallback extends core.common.base.callback.PermissionCallback
{
    void onResult(List<String> devices);

    void onRefresh();
}
