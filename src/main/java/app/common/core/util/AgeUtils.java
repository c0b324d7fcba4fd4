package app.common.core.util;

/**
 * app.util.BinaryUtils (getAge) under the package some callers import.
 */
public class AgeUtils extends app.util.BinaryUtils {
}
