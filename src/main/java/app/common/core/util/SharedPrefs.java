package app.common.core.util;

/**
 * app.util.SharedPrefs under the package some callers import.
 */
public class SharedPrefs extends app.util.SharedPrefs {
}
