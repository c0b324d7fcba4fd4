package app.util;

/**
 * The weather groups of AppConstants under the WDB watch's codes 1, 3, 5 and 9.
 */
public class Constants {

    public static final int[] WEATHER_IDS_TYPE_1 = AppConstants.WEATHER_IDS_CODE_0;
    public static final int[] WEATHER_IDS_TYPE_3 = AppConstants.WEATHER_IDS_CODE_1;
    public static final int[] WEATHER_IDS_TYPE_5 = AppConstants.WEATHER_IDS_CODE_2;
    public static final int[] WEATHER_IDS_TYPE_9 = AppConstants.WEATHER_IDS_CODE_3;
}
