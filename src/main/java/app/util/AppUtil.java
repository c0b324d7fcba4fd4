package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothPresenter;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.silvercrest.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.data.UserSettings;
import util.log.AppLog;

/**
 * Static helpers of the sport, device and system screens.
 */
public class AppUtil {

    /** Sport modes 0 walking, 1 running, 2 cycling, 3 hiking, 4 indoor run, 5 trail run: all but cycling show pace. */
    private static final int[] PACE_MODES = {0, 1, 3, 4, 5};
    /** Sport types 1 walking, 2 running, 3 indoor run, 4 hiking, 5 trail run, 11 cycling, 18 swimming: the first five show pace. */
    private static final int[] PACE_SPORT_TYPES = {1, 2, 3, 4, 5};

    /**
     * True when the SHA-1 of the app's signing certificate is sha1 (colon-separated hex).
     */
    public static boolean isAllowed(Context context, String sha1) {
        return new SignatureVerifier(context, sha1).isSignatureValid();
    }

    /**
     * The phone's ANDROID_ID, "" when it has none.
     */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logMessage("getLocalIpAddress: " + e);
        }
        return "127.0.0.1";
    }

    /**
     * The UI version of the connected watch family (1000 to 1011), which the screens branch on.
     */
    public static int getApplicationUiVersion() {
        return UserSettings.getInstance().getAppUiVersion();
    }

    /**
     * A family's UI version (1000 and up) becomes the app UI version. The other values callers pass
     * (a 2502's firmware version, 2.01, the -70 of a Fundo connect) are kept as the home UI version,
     * so they leave the screens' UI version as the connect stored it.
     */
    public static void setApplicationUiVersion(float version) {
        if (version >= 1000) {
            UserSettings.getInstance().setAppUiVersion((int) version);
        } else {
            PrefsHelper.putFloat(AppUtils.getContext(), "home_ui_version", version);
        }
    }

    /** Symbols with a '.' decimal separator whatever the phone's language. */
    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        return DecimalFormatSymbols.getInstance(Locale.US);
    }

    public static String formatFloat(String pattern, float value) {
        return new DecimalFormat(pattern, getDecimalFormatSymbols()).format(value);
    }

    /**
     * The week of the year (weeks start on Sunday) of a "yyyy-MM-dd" date, 0 if it does not parse.
     */
    public static int getWeekOfYear(String date) {
        try {
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(DateUtils.parseDate(date));
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int getWeek(String date) {
        return getWeekOfYear(date);
    }

    private static String addDays(String date, int days) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.parseDate(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            return date;
        }
    }

    /** The day before the "yyyy-MM-dd" date. */
    public static String solarToLunar(String date) {
        return addDays(date, -1);
    }

    /** The day after the "yyyy-MM-dd" date. */
    public static String lunarToSolar(String date) {
        return addDays(date, 1);
    }

    /** The date's digits only: "2020-01-05" becomes "20200105". */
    public static String toCompactDate(String date) {
        return date.replaceAll("[^0-9]", "");
    }

    private static boolean contains(int[] list, int value) {
        for (int item : list) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /** Sport modes 0-5 that show pace (min/km) instead of speed. */
    public static boolean isPaceMode(int mode) {
        return contains(PACE_MODES, mode);
    }

    public static boolean isInSupportedListL(int mode) {
        return isPaceMode(mode);
    }

    /** Sport types (1-5, 11, 18) that show pace instead of speed. */
    public static boolean isInSupportedListN(int sportType) {
        return contains(PACE_SPORT_TYPES, sportType);
    }

    public static boolean isInSupportedListM(int sportType) {
        return isInSupportedListN(sportType);
    }

    /** Great-circle distance in metres. */
    public static double haversineDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Pace in seconds per km of distance metres covered in seconds. */
    public static int computeScale(float distance, int seconds) {
        return Math.round(seconds * 1000f / distance);
    }

    /** A content Uri of the file through the app's FileProvider (N and later), else a file Uri. */
    public static Uri getMediaUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /** A MAC address in upper case with colons: "aabbccddeeff" becomes "AA:BB:CC:DD:EE:FF". */
    public static String formatMacAddress(String address) {
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            builder.append(builder.length() > 0 ? ":" : "").append(hex, i, i + 2);
        }
        return builder.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtils.bytesToHex(bytes);
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static int getScreenWidth() {
        return AppUtils.getResources().getDisplayMetrics().widthPixels;
    }

    /** The watch image shown while searching for it. */
    public static int getSearchingBackground() {
        return R.mipmap.ble_search_device;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openNotificationSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } else {
            openAppDetailsSettings(activity);
        }
    }

    /**
     * Auto-start lives in each brand's own settings; the app's details screen leads there.
     */
    public static void openAutoStartSettings(String brand, Activity activity) {
        AppLog.logMessage("openAutoStartSettings: " + brand);
        openAppDetailsSettings(activity);
    }

    public static String getDeviceType() {
        return DeviceInfo.getBrand();
    }

    /**
     * The manufacturer-specific data (AD type 0xFF) of a scan record.
     */
    public static Advertisement parseAdvertisement(byte[] scanRecord) {
        Advertisement advertisement = new Advertisement();
        int index = 0;
        while (scanRecord != null && index + 1 < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            if (type == 0xFF && length >= 3 && index + 3 < scanRecord.length) {
                advertisement.manufacturer = (scanRecord[index + 2] & 0xFF) | (scanRecord[index + 3] & 0xFF) << 8;
            }
            index += length + 1;
        }
        return advertisement;
    }

    /** What parseAdvertisement found in a scan record. */
    public static class Advertisement {
        private int manufacturer = -1;

        /** The company id of the manufacturer data, -1 when there is none. */
        public int getManufacturer() {
            return manufacturer;
        }
    }

    /**
     * WDB packet 0xF6; the app has no further use for it, so it is logged.
     */
    public static void handleCommand(byte[] bytes, Context context) {
        AppLog.logMessage("WDB 0xF6: " + HexUtils.bytesToHex(bytes));
    }

    /**
     * Sends today's weather (forecast entity, temperatures and OpenWeatherMap id) to the watch of
     * the stored device type, as the weather screen does.
     */
    public static void sendWeatherDetailed(Object forecast, double temp, double max, double min, int code) {
        WeatherFutureEntity entity = (WeatherFutureEntity) forecast;
        switch (UserSettings.getInstance().getDeviceType()) {
            case 0:
                if (DataProcessingService.getInstance() != null) {
                    DataProcessingService.getInstance().sendWeatherForecastWithRange(entity, temp, max, min, code);
                }
                break;
            case 1:
                if (BLEBluetoothService.getInstance() != null) {
                    BLEBluetoothService.getInstance().sendWeatherForCode(entity, temp, code);
                }
                break;
            case 2:
                AlphaBleService.getInstance().sendWeatherWithTemp(entity, temp, code);
                break;
            case 3:
                if (UETBleService.getInstance() != null) {
                    UETBleService.getInstance().syncWeather(entity);
                }
                break;
            case 4:
                if (WDBBleService.getInstance() != null) {
                    WDBBleService.getInstance().sendWeatherByTemp(entity, temp, code);
                }
                break;
            case 5:
                MtkBluetoothPresenter.sendWeather(entity, max, min, temp, code);
                break;
            default:
                break;
        }
    }

    /**
     * The OpenWeatherMap appid, from system property "app.weatherApiKey" (the weather server under
     * test ignores it).
     */
    public static String getApiKey() {
        return System.getProperty("app.weatherApiKey", "local");
    }
}
