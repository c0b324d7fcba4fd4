package app.core.main.util;

/**
 * app.util.AppContextHolder under the package some screens import.
 */
public class AppContextHolder extends app.util.AppContextHolder {
}
