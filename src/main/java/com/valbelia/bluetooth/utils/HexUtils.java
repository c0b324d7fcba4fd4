package com.valbelia.bluetooth.utils;

/**
 * app.util.HexUtils under the package LeConnection imports.
 */
public class HexUtils extends app.util.HexUtils {
}
