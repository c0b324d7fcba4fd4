package com.sport.app.util;

/**
 * app.util.CommonUtils under the package some callers import.
 */
public class ObjectUtil extends app.util.CommonUtils {
}
