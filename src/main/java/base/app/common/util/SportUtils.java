package base.app.common.util;

/**
 * app.util.SportUtils under the package some screens import.
 */
public class SportUtils extends app.util.SportUtils {
}
