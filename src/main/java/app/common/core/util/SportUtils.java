package app.common.core.util;

/**
 * app.util.SportUtils under the package some screens import.
 */
public class SportUtils extends app.util.SportUtils {
}
