package common.text.util;

/**
 * lib.android.util.StringUtils under the package TunnelClient imports.
 */
public class StringUtils extends lib.android.util.StringUtils {
}
