package app.progress.dialog.utils;

/**
 * lib.android.util.DensityUtils under the package MProgressDialog imports.
 */
public class DensityUtils extends lib.android.util.DensityUtils {
}
