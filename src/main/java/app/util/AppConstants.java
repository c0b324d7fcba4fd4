package app.util;

import android.Manifest;
import android.os.Environment;

/**
 * Keys, paths, URLs and tables the screens and watch services share.
 */
public class AppConstants {

    public static final String PACKAGE_NAME = "com.dradanor.silvercrest";
    /** Prefixes of "<prefix>.timeset" extra keys and of broadcast actions. */
    public static final String PREFIX = PACKAGE_NAME;
    public static final String KEY_PREFIX = PACKAGE_NAME;
    public static final String EXTRA_PREFIX = PACKAGE_NAME;
    public static final String ACTION_PREFIX = PACKAGE_NAME;

    /** The URL extra of WebViewActivity, under both names its starters use. */
    public static final String EXTRA_WEB_URL = "web_url";
    public static final String KEY_WEB_URL = EXTRA_WEB_URL;

    /**
     * The web pages are served from the base URL in system property "app.webBase" (a local server
     * under test), since the code names no host for them.
     */
    public static final String WEB_BASE = System.getProperty("app.webBase", "http://127.0.0.1:8080");
    public static final String PRIVACY_POLICY_URL = WEB_BASE + "/privacy_policy.html";
    public static final String PRIVACY_DETAIL_URL = WEB_BASE + "/privacy_detail.html";
    public static final String INSTRUCTIONS_URL = WEB_BASE + "/instructions.html";

    /** Must match the provider's authority in the manifest. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.dradanor.silvercrest.fileprovider";
    public static final String fileProviderAuthority = FILE_PROVIDER_AUTHORITY;

    /** Folder of the GPX exports. */
    public static final String PATH_DATAROOT = Environment.getExternalStorageDirectory().getPath() + "/OSport/gpx/";
    /** Extension of the firmware files downloaded for the Fundo watches (a Nordic DFU package). */
    public static final String DFU_FILE_TYPE = ".zip";

    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * OpenWeatherMap condition ids grouped by the weather code the watch takes (the array index):
     * 0 clear, 1 clouds and haze, 2 rain (thunderstorm, drizzle, rain), 3 snow.
     */
    public static final int[] WEATHER_IDS_CODE_0 = {800};
    public static final int[] WEATHER_IDS_CODE_1 = {801, 802, 803, 804,
            701, 711, 721, 731, 741, 751, 761, 762, 771, 781};
    public static final int[] WEATHER_IDS_CODE_2 = {200, 201, 202, 210, 211, 212, 221, 230, 231, 232,
            300, 301, 302, 310, 311, 312, 313, 314, 321,
            500, 501, 502, 503, 504, 511, 520, 521, 522, 531};
    public static final int[] WEATHER_IDS_CODE_3 = {600, 601, 602, 611, 612, 613, 615, 616, 620, 621, 622};
    public static final int[] FIRST_WEATHER_CODES = WEATHER_IDS_CODE_0;
    public static final int[] SECOND_WEATHER_CODES = WEATHER_IDS_CODE_1;
    public static final int[] THIRD_WEATHER_CODES = WEATHER_IDS_CODE_2;
    public static final int[] FOURTH_WEATHER_CODES = WEATHER_IDS_CODE_3;

    /** The watch family last picked on DeviceSelectActivity. */
    public static int selectedType;
}
