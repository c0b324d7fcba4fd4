package common.ui.utils;

import lib.android.util.DensityUtils;

/**
 * lib.android.util.DensityUtils under the name TrackProgressBar uses.
 */
public class DisplayUtils extends DensityUtils {
}
