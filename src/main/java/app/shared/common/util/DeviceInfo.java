package app.shared.common.util;

/**
 * app.util.DeviceInfo under the package some callers import.
 */
public class DeviceInfo extends app.util.DeviceInfo {
}
