package lib.app.core.utils;

/**
 * app.util.SharedPrefs under the package some callers import.
 */
public class SharedPrefs extends app.util.SharedPrefs {
}
