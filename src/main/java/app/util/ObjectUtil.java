package app.util;

/**
 * CommonUtils under the name some screens use.
 */
public class ObjectUtil extends CommonUtils {
}
