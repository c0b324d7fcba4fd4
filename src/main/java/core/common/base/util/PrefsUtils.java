package core.common.base.util;

/**
 * app.util.SharedPrefs under the package some callers import.
 */
public class PrefsUtils extends app.util.SharedPrefs {
}
