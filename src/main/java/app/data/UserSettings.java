/*
 * Keeps the user profile, activity goals, watch connection state and feature switches in one
 * lazily created shared instance, backed by key-value storage read and written through PrefsHelper
 * with the context from AppUtils.getContext(). The private constructor copies most stored values
 * into fields once; after that some getters return only the cached field, while others re-read
 * their key on every call, so a value another class writes to the store shows up only through the
 * re-reading getters. Most setters update both the field and the key. Name, birthday, height,
 * weight, gender, the BLE and UDF device addresses and the firmware path go through
 * Md5Util.encrypt before storage and Md5Util.decrypt after reading. AppUtils.getContext() must
 * already return a usable context before the first getInstance call, because the constructor calls
 * getPackageName on it. The one-line methods at the end forward other names to these members.
 */
package app.data;

import java.io.File;

import util.log.AppLog;
import app.util.AppUtils;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.Md5Util;
import app.util.PrefsHelper;

/**
 * 保存个人信息等东西 操作SP
 */
public class UserSettings {

    /**
     * Created on the first getInstance call and never replaced, so every caller reads and writes
     * the same cached fields.
     */
    private static UserSettings instance;
    /**
     * Starts true and is not loaded by the constructor; getFirstStartFundo re-reads
     * "first_start_fundo" on every call and overwrites this field.
     */
    private boolean firstStartFundo = true;

    /**
     * 应用版本
     */
    private int appUiVersion = 1000;
    /**
     * 应用主题
     */
    private int appTheme = 0;
    /**
     * Loaded once in the constructor from "action_system_language"; getSystemLanguage returns this
     * cached copy and never re-reads the key.
     */
    private String systemLanguage = "";

    /**
     * 用户名
     */
    private String userName = "";
    /**
     * 用户ID
     */
    private String userId = "";
    /**
     * 性别
     */
    private int genderValue = 0;
    /**
     * Text form of genderValue, for example 1 becomes "1"; the value "0" is also the marker that
     * makes getGender skip decryption.
     */
    private String gender = "0";
    /**
     * 体重
     */
    private String userWeight = "";
    /**
     * 身高
     */
    private String userHeight = "";
    /**
     * 生日
     */
    private String userBirthday = "";

    /**
     * Stored as plain text under "USER_PORTRAIT_FILE", loaded once, and served from this field by
     * getPortraitFile and getAvatarPath.
     */
    private String portraitFile = "";
    /**
     * 舒张压 心脏在舒张状态下动脉内的血压
     */
    private String diastolic = "";
    /**
     * 收缩压 心脏在收缩状态下动脉内的血压
     */
    private String systolic = "";
    /**
     * getCurrentUnit and getPreviousUnit re-read their keys on each call, so these two fields only
     * mirror the last read or write.
     */
    private int currentUnit = 0;
    private int previousUnit = 0;


    /**
     * The constructor overwrites these with the stored goals or, when a key is missing, with 7000
     * steps, 5 distance, 30 activity minutes, 350 calories and 8 sleep; the matching getters
     * return these cached values.
     */
    private int goalSteps = 0;
    private int goalActivityMinutes = 0;
    private float goalDistance = 0F;
    private int goalCalories = 0;
    private int goalSleep = 0;

    /**
     * getBleNotifyCall returns the cached field, while getBleNotifySms and getBleNotifyOther
     * re-read their keys, so only the last two see writes made outside this class.
     */
    private boolean bleNotifyCall = true;
    private boolean bleNotifySms = true;
    private boolean bleNotifyOther = false;
    private int sportMode = 0;
    private String weatherCity = "";
    private String weatherCityId = "";

    /**
     * Stored as plain text under "device_address", unlike bleDeviceAddress, which is kept
     * encrypted in the store.
     */
    private String deviceAddress = "";
    private String deviceName = "";
    private float deviceVersion = 0;
    private int deviceType = 0;
    /**
     * These three are stored encrypted; their setters keep the plain text in the field and write
     * only the encrypted form to the key.
     */
    private String bleDeviceAddress = "";
    private String udfDeviceAddress = "";
    private String udfFilePath = "";
    private String bleDeviceName = "";
    private String deviceLastSynced = "";
    private int deviceElectricity = 0;
    private boolean bleConnect = true;
    private boolean bleHandDisconnect = false;
    private boolean bleBindingSuccess = false;
    private boolean bleDfuState = false;
    private String bleVersion = "";
    /**
     * Held as text; getBlePlatformCode re-reads "BLE_PLATFORM_CODE" and falls back to "0" when
     * nothing is stored.
     */
    private String blePlatformCode = "0";
    private boolean bleRaise = true;
    private boolean bleWrist = true;
    private boolean bleSupportGps = false;
    private int alertType = 0;
    /**
     * The getters for both tokens pass the cached field as the default, so when a key is missing
     * they return the value held in memory instead of an empty string.
     */
    private String stravaToken = "";
    private String refreshToken = "";
    private int offScreenTime = 5;
    private boolean raiseToBrightScreen = true;
    private boolean highestRateOpen = true;
    private int highestRate = 0;
    private int spareCount = 0;
    private boolean bandLostOpen = true;
    private boolean sedentaryRemind = true;
    private int period = 30;
    /**
     * These four have no initializer and are not reset in the constructor body; their values come
     * only from the constructor's reads further down.
     */
    private String hrTime;
    private int heartRateUet;
    private boolean hrOpen;
    private boolean googleFitOpen;
    /**
     * getWeightGoal treats 65f as a marker value and re-reads the store while the field still
     * equals it.
     */
    private float weightGoal = 65f;
    /**
     * Set only by the constructor reads and their setters; the constructor uses 5 for timeFormat
     * and 0 for the rest when their keys are missing.
     */
    private int timeFormat;
    private int temperatureFormat;
    private int screenTime;
    private int weightFormat;
    private int language;
    private String latitude = "";
    private String longitude = "";
    private String imei = "";
    /**
     * getAgpsSyncTime re-reads "AGPS_SYNCTIME" with default 0 on every call, replacing this field.
     */
    private long agpsSyncTime = 0;
    private boolean otaEnabled = false;
    private boolean sendRemind = false;
    private boolean needRefresh = false;
    private boolean lastVersion = true;
    /**
     * Starts at Java's default 0 and serves as the fallback value in getAgpsLastSynced when
     * "AGPS_LAST_SYNCED" is missing.
     */
    private long agpsLastSynced;

    /**
     * The first call runs the constructor, which performs every initial read from the store; later
     * calls return the same object.
     */
    public static UserSettings getInstance() {
        if (instance == null) {
            instance = new UserSettings();
        }
        return instance;
    }

    /**
     * Resets every field to its built-in default, then loads the stored values, so each field ends
     * up holding either the stored value or the default passed to the read.
     */
    private UserSettings() {
        AppUtils.getContext();

        // These assignments match the field initializers; the reads below replace them only for
        // the keys they load.
        firstStartFundo = true;
        appUiVersion = 1000;
        appTheme = 0;
        systemLanguage = "";

        userName = "";
        userId = "";
        genderValue = 0;
        gender = "0";
        userWeight = "";
        userHeight = "";
        userBirthday = "";
        portraitFile = "";
        diastolic = "";
        systolic = "";
        currentUnit = 0;
        previousUnit = 0;

        goalSteps = 0;
        goalActivityMinutes = 0;
        goalDistance = 0F;
        goalCalories = 0;
        goalSleep = 0;

        bleNotifyCall = true;
        bleNotifySms = true;
        bleNotifyOther = false;
        sportMode = 0;
        weatherCity = "";
        weatherCityId = "";

        deviceAddress = "";
        deviceName = "";
        deviceVersion = 0;
        deviceType = 0;
        bleDeviceAddress = "";
        udfDeviceAddress = "";
        udfFilePath = "";
        bleDeviceName = "";
        deviceLastSynced = "";
        deviceElectricity = 0;
        bleConnect = true;
        bleHandDisconnect = false;
        bleBindingSuccess = false;
        bleDfuState = false;
        bleVersion = "";
        blePlatformCode = "0";
        bleRaise = true;
        bleWrist = true;
        bleSupportGps = false;
        alertType = 0;
        stravaToken = "";
        refreshToken = "";
        offScreenTime = 5;
        raiseToBrightScreen = true;
        highestRateOpen = true;
        highestRate = 0;
        spareCount = 0;
        bandLostOpen = true;
        sedentaryRemind = true;
        period = 30;
        weightGoal = 65f;
        latitude = "";
        longitude = "";
        imei = "";
        agpsSyncTime = 0;
        otaEnabled = false;
        sendRemind = false;
        needRefresh = false;
        lastVersion = true;


        PrefsHelper.getBoolean(AppUtils.getContext(), "first_start", true);

        // "110" is returned as the user id when no id has been stored.
        userId = PrefsHelper.getString(AppUtils.getContext(), "USER_ID", "110");
        portraitFile = PrefsHelper.getString(AppUtils.getContext(), "USER_PORTRAIT_FILE");
        currentUnit = PrefsHelper.getInt(AppUtils.getContext(), "USER_CURRENT_UNIT", 0);

        // Each read passes its own default, which is used only when the key is missing; these
        // defaults differ from the zeros set above.
        goalSteps = PrefsHelper.getInt(AppUtils.getContext(), "GOAL_STEPS", 7000);
        goalDistance = PrefsHelper.getFloat(AppUtils.getContext(), "GOAL_DISTANCE", 5f);
        goalActivityMinutes = PrefsHelper.getInt(AppUtils.getContext(), "GOAL_ACTIVITY_MINUTES", 30);
        goalCalories = PrefsHelper.getInt(AppUtils.getContext(), "GOAL_CALORIES", 350);
        goalSleep = PrefsHelper.getInt(AppUtils.getContext(), "GOAL_SLEEP", 8);
        bleNotifyCall = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_nitification_call", true);
        bleNotifySms = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_nitification_sms", true);
        sportMode = PrefsHelper.getInt(AppUtils.getContext(), "SPORT_MODE", 0);

        deviceType = PrefsHelper.getInt(AppUtils.getContext(), "device_type", 0);
        bleDeviceName = PrefsHelper.getString(AppUtils.getContext(), "ble_device_name", "");
        deviceLastSynced = PrefsHelper.getString(AppUtils.getContext(), "DEVICE_LAST_SYNCED", "");
        deviceElectricity = PrefsHelper.getInt(AppUtils.getContext(), "DEVICE_ELECTRICITY");
        // Falls back to false, while the field initializer and the reset above both use true, so a
        // fresh install sees bleConnect as false.
        bleConnect = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_connect", false);
        bleHandDisconnect = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_hand_disconnect");
        bleBindingSuccess = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_binding_success");
        bleDfuState = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_dfu_state");
        alertType = PrefsHelper.getInt(AppUtils.getContext(), "ALERT_TYPE", 0);
        bleRaise = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_raise", true);
        bleWrist = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_wrist", true);
        PrefsHelper.getInt(AppUtils.getContext(), "ble_alert_mode");
        bleSupportGps = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_support_gps", false);
        stravaToken = PrefsHelper.getString(AppUtils.getContext(), "strava_token");
        offScreenTime = PrefsHelper.getInt(AppUtils.getContext(), "offScreenTime", 5);
        // The key text is used exactly as written here; setRaiseToBrightScreen writes the same
        // string, and both must stay identical for the value to round-trip.
        raiseToBrightScreen = PrefsHelper.getBoolean(AppUtils.getContext(), "isRraisHandbrightScreenSwitchOpen", true);
        highestRateOpen = PrefsHelper.getBoolean(AppUtils.getContext(), "isHighestRateOpen", true);
        highestRate = PrefsHelper.getInt(AppUtils.getContext(), "highestRate", 0);
        bandLostOpen = PrefsHelper.getBoolean(AppUtils.getContext(), "bandLostOpen", true);
        sedentaryRemind = PrefsHelper.getBoolean(AppUtils.getContext(), "SEDENTARY_REMIND", true);
        period = PrefsHelper.getInt(AppUtils.getContext(), "PERIOD", 30);
        hrTime = PrefsHelper.getString(AppUtils.getContext(), "HR_TIME", "");
        heartRateUet = PrefsHelper.getInt(AppUtils.getContext(), "HR_UET", 0);
        hrOpen = PrefsHelper.getBoolean(AppUtils.getContext(), "HR_IS_OPEN", false);
        googleFitOpen = PrefsHelper.getBoolean(AppUtils.getContext(), "GOOGLE_FIT_IS_OPEN", false);
        // The fallback here is 0f, so with nothing stored the field holds 0 and getWeightGoal's
        // check for 65f does not trigger a re-read.
        weightGoal = PrefsHelper.getFloat(AppUtils.getContext(), "WEIGHT_GOAL", 0f);
        appUiVersion = PrefsHelper.getInt(AppUtils.getContext(), "application_ui_version", 1000);
        PrefsHelper.getFloat(AppUtils.getContext(), "home_ui_version", 0f);
        appTheme = PrefsHelper.getInt(AppUtils.getContext(), "app_theme", 0);
        systemLanguage = PrefsHelper.getString(AppUtils.getContext(), "action_system_language");
        deviceAddress = PrefsHelper.getString(AppUtils.getContext(), "device_address", "");
        deviceName = PrefsHelper.getString(AppUtils.getContext(), "DEVIVE_NAME", "");
        deviceVersion = PrefsHelper.getFloat(AppUtils.getContext(), "device_version", 0);
        PrefsHelper.getString(AppUtils.getContext(), "device_display", "");
        PrefsHelper.getBoolean(AppUtils.getContext(), "weather_automatic", true);
        // The default weather city depends on the app's package name: this package gets Berlin,
        // any other package gets shenzhen; getWeatherCity uses different defaults.
        if (AppUtils.getContext().getPackageName().equals("com.dradanor.orunningsw")) {
            weatherCity = PrefsHelper.getString(AppUtils.getContext(), "weather_city", "Berlin");
        } else {
            weatherCity = PrefsHelper.getString(AppUtils.getContext(), "weather_city", "shenzhen");
        }
        PrefsHelper.getLong(AppUtils.getContext(), "weather_time", 0L);

        // The time format falls back to 5 when "device_time_format" has never been written.
        timeFormat = PrefsHelper.getInt(AppUtils.getContext(), "device_time_format", 5);
        temperatureFormat = PrefsHelper.getInt(AppUtils.getContext(), "device_temperature_format", 0);
        screenTime = PrefsHelper.getInt(AppUtils.getContext(), "device_screen_time", 0);
        weightFormat = PrefsHelper.getInt(AppUtils.getContext(), "device_weight_format", 0);
        language = PrefsHelper.getInt(AppUtils.getContext(), "device_language", 0);

    }

    public float getGoalDistance() {
        return goalDistance;
    }

    /**
     * Re-reads "IS_SEND_REMIND" on every call, so a value written to the store by other code is
     * seen here immediately.
     */
    public boolean getSendRemind() {
        sendRemind = PrefsHelper.getBoolean(AppUtils.getContext(), "IS_SEND_REMIND", false);
        return sendRemind;
    }

    public int getGoalSleep() {
        return goalSleep;
    }

    public int getGoalSteps() {
        return goalSteps;
    }

    /**
     * Re-reads on every call; the default text is returned unchanged without decryption, so a user
     * who never set a height gets "170-.0" back, while any other stored value is passed through
     * Md5Util.decrypt.
     */
    public String getUserHeight() {
        userHeight = PrefsHelper.getString(AppUtils.getContext(), "USER_HEIGTH", "170-.0");
        if (!userHeight.equals("170-.0")) {
            userHeight = Md5Util.decrypt(userHeight);
        }
        return userHeight;
    }

    public int getHighestRate() {
        return highestRate;
    }

    public String getHrTime() {
        return hrTime;
    }

    /**
     * Uses the cached value unless it is empty; once setImei("") is called, every later call reads
     * "phone_imei" from the store again.
     */
    public String getImei() {
        if (imei.equals("")) {
            imei = PrefsHelper.getString(AppUtils.getContext(), "phone_imei", "");
        }
        return imei;
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Reloads both coordinates from the store only when either cached value is empty, then joins
     * them with a comma; setLocation("22.5", "114.0") gives "22.5,114.0", and with nothing stored
     * the result is ",".
     */
    public String getLocation() {
        if (latitude.isEmpty() || latitude == null || latitude.equals("") || longitude.isEmpty() || longitude == null || longitude.equals("")) {
            latitude = PrefsHelper.getString(AppUtils.getContext(), "location_lat", latitude);
            longitude = PrefsHelper.getString(AppUtils.getContext(), "location_lon", longitude);
        }
        return latitude + "," + longitude;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Re-reads on every call; an empty string means no name is stored and is returned as is, while
     * any other stored value is decrypted first.
     */
    public String getUserName() {
        userName = PrefsHelper.getString(AppUtils.getContext(), "USER_NAME", "");
        if (!userName.equals("")) {
            userName = Md5Util.decrypt(userName);
        }
        return userName;
    }

    public int getOffScreenTime() {
        return offScreenTime;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Reads straight from the store with no cached field; setPhoneRequire writes the same key.
     */
    public boolean getPhoneRequire() {
        return PrefsHelper.getBoolean(AppUtils.getContext(), "PHONE_REQUIRE", false);
    }

    /**
     * Overwrites the cached code with the stored one on every call.
     */
    public String getBlePlatformCode() {
        blePlatformCode = PrefsHelper.getString(AppUtils.getContext(), "BLE_PLATFORM_CODE", "0");
        return blePlatformCode;
    }

    public String getPortraitFile() {
        return portraitFile;
    }

    /**
     * Reads "USER_PREVIOUS_UNIT" fresh on each call, falling back to 0.
     */
    public int getPreviousUnit() {
        previousUnit = PrefsHelper.getInt(AppUtils.getContext(), "USER_PREVIOUS_UNIT", 0);
        return previousUnit;
    }

    public String getRefreshToken() {
        // The key string ends with a space; setRefreshToken writes exactly the same string, so
        // both must change together.
        refreshToken = PrefsHelper.getString(AppUtils.getContext(), "refresh_token ", refreshToken);
        return refreshToken;
    }

    public int getScreenTime() {
        return screenTime;
    }

    /**
     * Passes the cached token as the default, so a token set only in memory survives a missing
     * key.
     */
    public String getStravaToken() {
        stravaToken = PrefsHelper.getString(AppUtils.getContext(), "strava_token", stravaToken);
        return stravaToken;
    }

    /** The state sent with the last Strava login; its redirect must bring the same one back. */
    public String getStravaState() {
        return PrefsHelper.getString(AppUtils.getContext(), "strava_state", "");
    }

    /**
     * Stored as plain text, not encrypted like height and weight; "120" is returned when nothing
     * is stored.
     */
    public String getSystolic() {
        systolic = PrefsHelper.getString(AppUtils.getContext(), "USER_SYSTOLIC", "120");
        return systolic;
    }

    public int getTemperatureFormat() {
        return temperatureFormat;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public int getHeartRateUet() {
        return heartRateUet;
    }

    /**
     * Reads the unit afresh every time and refreshes the cached field; getUnit and getUnitType
     * delegate here.
     */
    public int getCurrentUnit() {
        currentUnit = PrefsHelper.getInt(AppUtils.getContext(), "USER_CURRENT_UNIT", 0);
        return currentUnit;
    }

    /**
     * Picks the default city from the package name (Berlin for one package, empty text for every
     * other) and then re-reads "weather_city"; a stored city always wins over the default.
     */
    public String getWeatherCity() {
        String packageName = AppUtils.getContext().getPackageName();
        String mDefaultCity = "";
        switch (packageName) {
            case "com.dradanor.orunningsw":
                mDefaultCity = "Berlin";
                break;
            case "com.dradanor.gojiactive":
                mDefaultCity = "";
                break;
            default:
                break;
        }
        // The constructor's fallback for other packages is shenzhen, but this read uses empty
        // text, so with nothing stored the field can change value on the first call here.
        weatherCity = PrefsHelper.getString(AppUtils.getContext(), "weather_city", mDefaultCity);
        return weatherCity;
    }

    public int getSpareCount() {
        return spareCount;
    }

    /**
     * Writes the store before the field; the order does not matter because neither step reads the
     * other.
     */
    public void setDeviceVersion(float deviceVersion) {
        PrefsHelper.putFloat(AppUtils.getContext(), "device_version", deviceVersion);
        UserSettings.this.deviceVersion = deviceVersion;
    }

    public void setAlertType(int alertType) {
        UserSettings.this.alertType = alertType;
        PrefsHelper.putInt(AppUtils.getContext(), "ALERT_TYPE", alertType);
    }

    public void setAgpsSyncTime(long AGPS_Synctime) {
        PrefsHelper.putLong(AppUtils.getContext(), "AGPS_SYNCTIME", AGPS_Synctime);
        UserSettings.this.agpsSyncTime = AGPS_Synctime;
    }

    /**
     * The argument is a boxed Long assigned to a primitive long field, so passing null throws
     * NullPointerException at the assignment.
     */
    public void setAgpsLastSynced(Long agpsLastSynced) {
        PrefsHelper.putLong(AppUtils.getContext(), "AGPS_LAST_SYNCED", agpsLastSynced);
        UserSettings.this.agpsLastSynced = agpsLastSynced;
    }

    /**
     * Writes only to the store; no field in this class caches the address.
     */
    public void setAgpsAddress(String agpsAddress) {
        PrefsHelper.putString(AppUtils.getContext(), "AGPS_ADDRESS", agpsAddress);
    }

    /**
     * Both coordinates are kept as plain text, in memory and in the store, so getLocation's cached
     * path returns exactly what was passed here.
     */
    public void setLocation(String latitude, String longitude) {
        UserSettings.this.latitude = latitude;
        UserSettings.this.longitude = longitude;
        PrefsHelper.putString(AppUtils.getContext(), "location_lat", latitude);
        PrefsHelper.putString(AppUtils.getContext(), "location_lon", longitude);
    }

    public void setHrOpen(boolean isOpen) {
        hrOpen = isOpen;
        PrefsHelper.putBoolean(AppUtils.getContext(), "HR_IS_OPEN", isOpen);
    }

    public String getWeatherCityId() {
        weatherCityId = PrefsHelper.getString(AppUtils.getContext(), "weather_city_id", "");
        return weatherCityId;
    }

    /**
     * Reads "AGPS_SYNCTIME" with default 0 on every call.
     */
    public long getAgpsSyncTime() {
        agpsSyncTime = PrefsHelper.getLong(AppUtils.getContext(), "AGPS_SYNCTIME", 0);
        return agpsSyncTime;
    }

    public void setGoalDistance(float goalDistance) {
        UserSettings.this.goalDistance = goalDistance;
        PrefsHelper.putFloat(AppUtils.getContext(), "GOAL_DISTANCE", goalDistance);
    }

    public void setAppTheme(int appTheme) {
        PrefsHelper.putInt(AppUtils.getContext(), "app_theme", appTheme);
        UserSettings.this.appTheme = appTheme;
    }

    public void setSystemLanguage(String systemLanguage) {
        PrefsHelper.putString(AppUtils.getContext(), "action_system_language", systemLanguage);
        UserSettings.this.systemLanguage = systemLanguage;
    }

    public void setBandLostOpen(boolean bandLostOpen) {
        UserSettings.this.bandLostOpen = bandLostOpen;
        PrefsHelper.putBoolean(AppUtils.getContext(), "bandLostOpen", bandLostOpen);
    }

    public int getWeightFormat() {
        return weightFormat;
    }

    /**
     * Uses the cached value as the default and returns it boxed; the result is never null because
     * the field is a primitive.
     */
    public Long getAgpsLastSynced() {
        agpsLastSynced = PrefsHelper.getLong(AppUtils.getContext(), "AGPS_LAST_SYNCED", agpsLastSynced);
        return agpsLastSynced;
    }

    public void setWeightGoal(float weightGoal) {
        this.weightGoal = weightGoal;
        PrefsHelper.putFloat(AppUtils.getContext(), "WEIGHT_GOAL", weightGoal);
    }

    public void setAppUiVersion(int appUiVersion) {
        PrefsHelper.putInt(AppUtils.getContext(), "application_ui_version", appUiVersion);
        UserSettings.this.appUiVersion = appUiVersion;
    }

    /**
     * The field keeps the plain birthday, the key gets the encrypted text; getUserBirthday ignores
     * the field and always reads the key.
     */
    public void setUserBirthday(String userBirthday) {
        UserSettings.this.userBirthday = userBirthday;
        userBirthday = Md5Util.encrypt(userBirthday);
        PrefsHelper.putString(AppUtils.getContext(), "USER_BIRTHDAY", userBirthday);
    }

    public void setBleBindingSuccess(boolean bleBindingSuccess) {
        UserSettings.this.bleBindingSuccess = bleBindingSuccess;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_binding_success", bleBindingSuccess);
    }

    /**
     * Re-reads the store only while the cached goal equals 65f, with 65.0 as the default; any
     * other cached value, including the 0 the constructor loads when nothing is stored, is
     * returned without touching the store.
     */
    public float getWeightGoal() {
        if (weightGoal == 65f) {
            weightGoal = PrefsHelper.getFloat(AppUtils.getContext(), "WEIGHT_GOAL", 65.0f);
        }
        return weightGoal;
    }

    public int getAlertType() {
        return alertType;
    }

    /**
     * Writes only to the store; this class keeps no field for the alert mode.
     */
    public void setBleAlertMode(int bleAlertMode) {
        PrefsHelper.putInt(AppUtils.getContext(), "ble_alert_mode", bleAlertMode);
    }

    public void setBleVersion(String bleVersion) {
        PrefsHelper.putString(AppUtils.getContext(), "BLE_VERSION", bleVersion);
        UserSettings.this.bleVersion = bleVersion;
    }

    public void setBleSupportGps(boolean bleSupportGps) {
        UserSettings.this.bleSupportGps = bleSupportGps;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_support_gps", bleSupportGps);
    }

    /**
     * Like getUserHeight, the default text "60-.0" is returned undecrypted, and only a stored
     * value is decrypted.
     */
    public String getUserWeight() {
        userWeight = PrefsHelper.getString(AppUtils.getContext(), "USER_WEIGTH", "60-.0");
        if (!userWeight.equals("60-.0")) {
            userWeight = Md5Util.decrypt(userWeight);
        }
        return userWeight;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    /**
     * The plain address goes to the field and the encrypted form to the key; getUdfDeviceAddress
     * always reads the key and decrypts it.
     */
    public void setUdfDeviceAddress(String udfDeviceAddress) {
        UserSettings.this.udfDeviceAddress = udfDeviceAddress;
        udfDeviceAddress = Md5Util.encrypt(udfDeviceAddress);
        PrefsHelper.putString(AppUtils.getContext(), "udf_device_address", udfDeviceAddress);
    }

    public void setBleRaise(boolean bleRaise) {
        UserSettings.this.bleRaise = bleRaise;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_raise", bleRaise);
    }

    public void setSportMode(int sportMode) {
        UserSettings.this.sportMode = sportMode;
        PrefsHelper.putInt(AppUtils.getContext(), "SPORT_MODE", sportMode);
    }

    public boolean getHrOpen() {
        return hrOpen;
    }

    public int getAppTheme() {
        return appTheme;
    }

    /**
     * After this call getUdfFilePath returns the plain field directly, because it reads the store
     * only while the field is empty.
     */
    public void setUdfFilePath(String udfFilePath) {
        UserSettings.this.udfFilePath = udfFilePath;
        udfFilePath = Md5Util.encrypt(udfFilePath);
        PrefsHelper.putString(AppUtils.getContext(), "udf_file_path", udfFilePath);
    }

    public void setBleWrist(boolean bleWrist) {
        UserSettings.this.bleWrist = bleWrist;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_wrist", bleWrist);
    }

    public void setDeviceElectricity(int deviceElectricity) {
        UserSettings.this.deviceElectricity = deviceElectricity;
        PrefsHelper.putInt(AppUtils.getContext(), "DEVICE_ELECTRICITY", deviceElectricity);
    }

    public boolean getBandLostOpen() {
        return bandLostOpen;
    }

    public int getAppUiVersion() {
        return appUiVersion;
    }

    /**
     * The field keeps the plain address and the key stores the encrypted form; getBleDeviceAddress
     * always reloads from the key.
     */
    public void setBleDeviceAddress(String bleDeviceAddress) {
        UserSettings.this.bleDeviceAddress = bleDeviceAddress;
        bleDeviceAddress = Md5Util.encrypt(bleDeviceAddress);
        PrefsHelper.putString(AppUtils.getContext(), "ble_device_address", bleDeviceAddress);
    }

    /**
     * Writes only to the store; no getter in this class reads "ble_bond_check".
     */
    public void setBleBondCheck(boolean bondCheck) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_bond_check", bondCheck);
    }

    /**
     * Logs the new type before storing it; getDeviceType re-reads the key on each call.
     */
    public void setDeviceType(int type) {
        UserSettings.this.deviceType = type;
        AppLog.logMessage("设置设备类型  type  " + type);
        PrefsHelper.putInt(AppUtils.getContext(), "device_type", type);
    }

    public boolean getBleBindingSuccess() {
        return bleBindingSuccess;
    }

    /**
     * Re-reads on every call; when nothing is stored the default "1998-01-01" is returned
     * undecrypted, which getAge then parses as yyyy-MM-dd.
     */
    public String getUserBirthday() {
        userBirthday = PrefsHelper.getString(AppUtils.getContext(), "USER_BIRTHDAY", "1998-01-01");
        if (!userBirthday.equals("1998-01-01")) {
            userBirthday = Md5Util.decrypt(userBirthday);
        }
        return userBirthday;
    }

    /**
     * Keeps the number and its text form in the fields, then stores the text through setGender,
     * which encrypts it; setGenderValue(1) stores the encrypted form of "1".
     */
    public void setGenderValue(int genderValue) {
        UserSettings.this.genderValue = genderValue;
        gender = String.valueOf(genderValue);
        setGender(gender);
    }

    public void setDeviceAddress(String deviceAddress) {
        PrefsHelper.putString(AppUtils.getContext(), "device_address", deviceAddress);
        UserSettings.this.deviceAddress = deviceAddress;
    }

    public void setBleConnect(boolean bleConnect) {
        UserSettings.this.bleConnect = bleConnect;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_connect", bleConnect);
    }

    public boolean getBleSupportGps() {
        return bleSupportGps;
    }

    /**
     * Re-reads "BLE_VERSION" with an empty-string default each call.
     */
    public String getBleVersion() {
        bleVersion = PrefsHelper.getString(AppUtils.getContext(), "BLE_VERSION", "");
        return bleVersion;
    }

    /**
     * Writes only to the store; this class keeps no field for the display value.
     */
    public void setDeviceDisplay(String deviceDisplay) {
        PrefsHelper.putString(AppUtils.getContext(), "device_display", deviceDisplay);
    }

    public void setBleDfuState(boolean bleDfuState) {
        UserSettings.this.bleDfuState = bleDfuState;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_dfu_state", bleDfuState);
    }

    public void setGoalActivityMinutes(int goalActivityMinutes) {
        UserSettings.this.goalActivityMinutes = goalActivityMinutes;
        PrefsHelper.putInt(AppUtils.getContext(), "GOAL_ACTIVITY_MINUTES", goalActivityMinutes);
    }

    public boolean getBleRaise() {
        return bleRaise;
    }

    public int getSportMode() {
        return sportMode;
    }

    public void setGoalCalories(int goalCalories) {
        UserSettings.this.goalCalories = goalCalories;
        PrefsHelper.putInt(AppUtils.getContext(), "GOAL_CALORIES", goalCalories);
    }

    public void setDeviceLastSynced(String deviceLastSynced) {
        UserSettings.this.deviceLastSynced = deviceLastSynced;
        PrefsHelper.putString(AppUtils.getContext(), "DEVICE_LAST_SYNCED", deviceLastSynced);
    }

    /**
     * Writes only to the store; getDeviceRequire reads the same key with default false.
     */
    public void setDeviceRequire(boolean isRequirement) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "DEVICE_REQUIRE", isRequirement);
    }

    public boolean getBleWrist() {
        return bleWrist;
    }

    /**
     * Re-reads on every call; an empty stored value is returned as is, anything else is decrypted.
     */
    public String getUdfDeviceAddress() {
        udfDeviceAddress = PrefsHelper.getString(AppUtils.getContext(), "udf_device_address", "");
        if (!udfDeviceAddress.equals("")) {
            udfDeviceAddress = Md5Util.decrypt(udfDeviceAddress);
        }
        return udfDeviceAddress;
    }

    public void setGoalSleep(int goalSleep) {
        UserSettings.this.goalSleep = goalSleep;
        PrefsHelper.putInt(AppUtils.getContext(), "GOAL_SLEEP", goalSleep);
    }

    public void setBleDeviceName(String bleDeviceName) {
        UserSettings.this.bleDeviceName = bleDeviceName;
        PrefsHelper.putString(AppUtils.getContext(), "ble_device_name", bleDeviceName);
    }

    /**
     * Writes only to the store; getFirstStart reads the key afresh with default true.
     */
    public void setFirstStart(boolean isFirstStart) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "first_start", isFirstStart);
    }

    public boolean getBleConnect() {
        return bleConnect;
    }

    /**
     * Only touches the store while the cached path is empty, and then decrypts any non-empty
     * stored value, so the first successful read is cached for later calls.
     */
    public String getUdfFilePath() {
        if (udfFilePath.isEmpty() || udfFilePath == null || udfFilePath.equals("")) {
            udfFilePath = PrefsHelper.getString(AppUtils.getContext(), "udf_file_path", "");
            if (!udfFilePath.equals("")) {
                udfFilePath = Md5Util.decrypt(udfFilePath);
            }
        }
        return udfFilePath;
    }

    public void setGoalSteps(int goalSteps) {
        UserSettings.this.goalSteps = goalSteps;
        PrefsHelper.putInt(AppUtils.getContext(), "GOAL_STEPS", goalSteps);
    }

    public void setDeviceName(String deviceName) {
        PrefsHelper.putString(AppUtils.getContext(), "DEVIVE_NAME", deviceName);
        UserSettings.this.deviceName = deviceName;
    }

    /**
     * Writes only to the store; getFirstPrivacy reads the key with default true.
     */
    public void setFirstPrivacy(boolean isFirstPrivacy) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "first_privacy", isFirstPrivacy);
    }

    /**
     * Only re-reads while the cached flag is false, so once true is seen it stays true in memory
     * until setBleDfuState(false) clears it.
     */
    public boolean getBleDfuState() {
        if (!bleDfuState) {
            bleDfuState = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_dfu_state");
        }
        return bleDfuState;
    }

    /**
     * Reloads and decrypts the stored address on every call; empty means none stored.
     */
    public String getBleDeviceAddress() {
        bleDeviceAddress = PrefsHelper.getString(AppUtils.getContext(), "ble_device_address", "");
        if (!bleDeviceAddress.equals("")) {
            bleDeviceAddress = Md5Util.decrypt(bleDeviceAddress);
        }
        return bleDeviceAddress;
    }

    /**
     * The parameter name differs from the field, so the plain assignment sets the field without
     * needing this.
     */
    public void setLanguage(int deviceLanguage) {
        PrefsHelper.putInt(AppUtils.getContext(), "device_language", deviceLanguage);
        language = deviceLanguage;
    }

    public void setDiastolic(String Diastolic) {
        UserSettings.this.diastolic = Diastolic;
        PrefsHelper.putString(AppUtils.getContext(), "USER_DIASTOLIC", Diastolic);
    }

    public void setFirstStartFundo(boolean firstStartFundo) {
        UserSettings.this.firstStartFundo = firstStartFundo;
        PrefsHelper.putBoolean(AppUtils.getContext(), "first_start_fundo", firstStartFundo);
    }

    public boolean getFirstStart() {
        return PrefsHelper.getBoolean(AppUtils.getContext(), "first_start", true);
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Reassigns the parameter to its encrypted form and writes that; the gender field is not
     * touched here, only in setGenderValue.
     */
    public void setGender(String gender) {
        gender = Md5Util.encrypt(gender);
        PrefsHelper.putString(AppUtils.getContext(), "ENCRYPTION_USER_GENDER", gender);
    }

    public void setGoogleFitOpen(boolean isOpen) {
        googleFitOpen = isOpen;
        PrefsHelper.putBoolean(AppUtils.getContext(), "GOOGLE_FIT_IS_OPEN", isOpen);
    }

    public void setPeriod(int period) {
        UserSettings.this.period = period;
        PrefsHelper.putInt(AppUtils.getContext(), "PERIOD", period);
    }

    public boolean getFirstPrivacy() {
        return PrefsHelper.getBoolean(AppUtils.getContext(), "first_privacy", true);
    }

    public int getDeviceElectricity() {
        return deviceElectricity;
    }

    /**
     * Strips every ' and " character before encrypting; the field keeps the encrypted text here,
     * unlike setUserWeight, but getUserHeight replaces it on each read.
     */
    public void setUserHeight(String userHeight) {
        userHeight = userHeight.replace("'", "");
        userHeight = userHeight.replace("\"", "");
        UserSettings.this.userHeight = Md5Util.encrypt(userHeight);
        PrefsHelper.putString(AppUtils.getContext(), "USER_HEIGTH", UserSettings.this.userHeight);
    }

    public void setBleHandDisconnect(boolean bleHandDisconnect) {
        UserSettings.this.bleHandDisconnect = bleHandDisconnect;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_hand_disconnect", bleHandDisconnect);
    }

    public void setPreviousUnit(int previousUnit) {
        UserSettings.this.previousUnit = previousUnit;
        PrefsHelper.putInt(AppUtils.getContext(), "USER_PREVIOUS_UNIT", previousUnit);
    }

    /**
     * Reads "first_start_fundo" with default true on each call and caches it in the field.
     */
    public boolean getFirstStartFundo() {
        firstStartFundo = PrefsHelper.getBoolean(AppUtils.getContext(), "first_start_fundo", true);
        return firstStartFundo;
    }

    public String getDeviceLastSynced() {
        return deviceLastSynced;
    }

    public void setHrTime(String hrTime) {
        UserSettings.this.hrTime = hrTime;
        PrefsHelper.putString(AppUtils.getContext(), "HR_TIME", hrTime);
    }

    public void setLastVersion(boolean isLastVersion) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "IS_LAST_VERSION", isLastVersion);
        UserSettings.this.lastVersion = isLastVersion;
    }

    public void setTimeFormat(int timeFormat) {
        PrefsHelper.putInt(AppUtils.getContext(), "device_time_format", timeFormat);
        UserSettings.this.timeFormat = timeFormat;
    }

    public boolean getGoogleFitOpen() {
        return googleFitOpen;
    }

    /**
     * Falls back to "Connection" when nothing is stored, while the constructor's read of the same
     * key falls back to empty text.
     */
    public String getBleDeviceName() {
        bleDeviceName = PrefsHelper.getString(AppUtils.getContext(), "ble_device_name", "Connection");
        return bleDeviceName;
    }

    public void setHeartRateUet(int heartRateUet) {
        UserSettings.this.heartRateUet = heartRateUet;
        PrefsHelper.putInt(AppUtils.getContext(), "HR_UET", heartRateUet);
    }

    public void setImei(String imei) {
        UserSettings.this.imei = imei;
        PrefsHelper.putString(AppUtils.getContext(), "phone_imei", imei);
    }

    public void setNeedRefresh(boolean isNeedRefresh) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "IS_NEED_REFRESH", isNeedRefresh);
        UserSettings.this.needRefresh = isNeedRefresh;
    }

    /**
     * Reloads the flag with default false on every call, replacing the cached value.
     */
    public boolean getBleHandDisconnect() {
        UserSettings.this.bleHandDisconnect = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_hand_disconnect", false);
        return bleHandDisconnect;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setCurrentUnit(int currentUnit) {
        UserSettings.this.currentUnit = currentUnit;
        PrefsHelper.putInt(AppUtils.getContext(), "USER_CURRENT_UNIT", currentUnit);
    }

    public void setUserName(String userName) {
        UserSettings.this.userName = userName;
        userName = Md5Util.encrypt(userName);
        PrefsHelper.putString(AppUtils.getContext(), "USER_NAME", userName);
    }

    public void setSendRemind(boolean isSendRemind) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "IS_SEND_REMIND", isSendRemind);
        UserSettings.this.sendRemind = isSendRemind;
    }

    public boolean getHighestRateOpen() {
        return highestRateOpen;
    }

    public void setBlePlatformCode(String blePlatformCode) {
        PrefsHelper.putString(AppUtils.getContext(), "BLE_PLATFORM_CODE", blePlatformCode);
        UserSettings.this.blePlatformCode = blePlatformCode;
    }

    public void setBleNotifyCall(boolean bleNotifyCall) {
        UserSettings.this.bleNotifyCall = bleNotifyCall;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_nitification_call", bleNotifyCall);
    }

    public boolean getDeviceRequire() {
        return PrefsHelper.getBoolean(AppUtils.getContext(), "DEVICE_REQUIRE", false);
    }

    /**
     * Defaults to true when nothing is stored; isUpgradeChecked delegates here.
     */
    public boolean getLastVersion() {
        lastVersion = PrefsHelper.getBoolean(AppUtils.getContext(), "IS_LAST_VERSION", true);
        return lastVersion;
    }

    /**
     * Reads "device_type" with default 0 on every call.
     */
    public int getDeviceType() {
        deviceType = PrefsHelper.getInt(AppUtils.getContext(), "device_type", 0);
        return deviceType;
    }

    public void setPortraitFile(String portraitFile) {
        UserSettings.this.portraitFile = portraitFile;
        PrefsHelper.putString(AppUtils.getContext(), "USER_PORTRAIT_FILE", portraitFile);
    }

    public void setBleNotifyOther(boolean bleNotifyOther) {
        UserSettings.this.bleNotifyOther = bleNotifyOther;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_nitification_other", bleNotifyOther);
    }

    /**
     * Uses the cached flag as the default, so the value set in memory is kept when the key is
     * missing.
     */
    public boolean getNeedRefresh() {
        needRefresh = PrefsHelper.getBoolean(AppUtils.getContext(), "IS_NEED_REFRESH", needRefresh);
        return needRefresh;
    }

    public float getDeviceVersion() {
        return deviceVersion;
    }

    public void setRefreshToken(String refreshToken) {
        UserSettings.this.refreshToken = refreshToken;
        // Writes to the key with the trailing space, matching getRefreshToken's read.
        PrefsHelper.putString(AppUtils.getContext(), "refresh_token ", refreshToken);
    }

    public void setBleNotifySms(boolean bleNotifySms) {
        UserSettings.this.bleNotifySms = bleNotifySms;
        PrefsHelper.putBoolean(AppUtils.getContext(), "ble_nitification_sms", bleNotifySms);
    }

    public boolean getBleNotifyCall() {
        return bleNotifyCall;
    }

    public String getDiastolic() {
        diastolic = PrefsHelper.getString(AppUtils.getContext(), "USER_DIASTOLIC", "80");
        return diastolic;
    }

    public void setStravaToken(String stravaToken) {
        UserSettings.this.stravaToken = stravaToken;
        PrefsHelper.putString(AppUtils.getContext(), "strava_token", stravaToken);
    }

    public void setStravaState(String stravaState) {
        PrefsHelper.putString(AppUtils.getContext(), "strava_state", stravaState);
    }

    public void setOtaEnabled(boolean otaEnabled) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "ISOPLAYER_OTA", otaEnabled);
        UserSettings.this.otaEnabled = otaEnabled;
    }

    /**
     * Reads the flag afresh every call, default false.
     */
    public boolean getBleNotifyOther() {
        bleNotifyOther = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_nitification_other", false);
        return bleNotifyOther;
    }

    /**
     * Uses the current gender field as the default; when the resulting text is "0" it is returned
     * without decryption, otherwise it is decrypted.
     */
    public String getGender() {
        gender = PrefsHelper.getString(AppUtils.getContext(), "ENCRYPTION_USER_GENDER", gender);
        if (!gender.equals("0")) {
            gender = Md5Util.decrypt(gender);
        }
        return gender;
    }

    public void setSystolic(String Systolic) {
        UserSettings.this.systolic = Systolic;
        PrefsHelper.putString(AppUtils.getContext(), "USER_SYSTOLIC", Systolic);
    }

    public void setPhoneRequire(boolean isRequirement) {
        PrefsHelper.putBoolean(AppUtils.getContext(), "PHONE_REQUIRE", isRequirement);
    }

    public boolean getBleNotifySms() {
        bleNotifySms = PrefsHelper.getBoolean(AppUtils.getContext(), "ble_nitification_sms", true);
        return bleNotifySms;
    }

    /**
     * Decrypts through getGender and parses the text as an integer; for example a stored "1" gives
     * 1, and text that is not a number is logged while the previous genderValue is returned
     * unchanged.
     */
    public int getGenderValue() {
        String gend = getGender();
        gender = gend;
        try {
            genderValue = Integer.valueOf(gend);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppLog.logMessage("类型转换错误  " + gender);
        }
        return genderValue;
    }

    public void setWeatherCity(String weatherCity) {
        PrefsHelper.putString(AppUtils.getContext(), "weather_city", weatherCity);
        UserSettings.this.weatherCity = weatherCity;
    }

    /**
     * Writes the field first and then stores that field's value, so the key and the field always
     * match.
     */
    public void setRaiseToBrightScreen(boolean isRaiseToBrightScreen) {
        UserSettings.this.raiseToBrightScreen = isRaiseToBrightScreen;
        PrefsHelper.putBoolean(AppUtils.getContext(), "isRraisHandbrightScreenSwitchOpen", raiseToBrightScreen);
    }

    /**
     * Defaults to true when "ISOPLAYER_OTA" is missing, while the field starts at false.
     */
    public boolean getOtaEnabled() {
        otaEnabled = PrefsHelper.getBoolean(AppUtils.getContext(), "ISOPLAYER_OTA", true);
        return otaEnabled;
    }

    public int getGoalActivityMinutes() {
        return goalActivityMinutes;
    }

    public void setWeatherCityId(String weatherCityId) {
        PrefsHelper.putString(AppUtils.getContext(), "weather_city_id", weatherCityId);
        UserSettings.this.weatherCityId = weatherCityId;
    }

    public void setSedentaryRemind(boolean isSedentaryRemind) {
        UserSettings.this.sedentaryRemind = isSedentaryRemind;
        PrefsHelper.putBoolean(AppUtils.getContext(), "SEDENTARY_REMIND", sedentaryRemind);
    }

    public boolean getRaiseToBrightScreen() {
        return raiseToBrightScreen;
    }

    public int getGoalCalories() {
        return goalCalories;
    }

    /**
     * Keeps the plain weight in the field and stores only the encrypted form under "USER_WEIGTH".
     */
    public void setUserWeight(String userWeight) {
        UserSettings.this.userWeight = userWeight;
        userWeight = Md5Util.encrypt(userWeight);
        PrefsHelper.putString(AppUtils.getContext(), "USER_WEIGTH", userWeight);
    }

    public boolean getSedentaryRemind() {
        return sedentaryRemind;
    }

    // Other names callers use for the members above.

    public int getStepGoal() {
        return getGoalSteps();
    }

    public void setStepGoal(int steps) {
        setGoalSteps(steps);
    }

    public float getDistanceGoal() {
        return getGoalDistance();
    }

    public void setDistanceGoal(float distance) {
        setGoalDistance(distance);
    }

    public int getCalorieGoal() {
        return getGoalCalories();
    }

    public void setCalorieGoal(int calories) {
        setGoalCalories(calories);
    }

    public int getSportTimeGoal() {
        return getGoalActivityMinutes();
    }

    public void setSportTimeGoal(int minutes) {
        setGoalActivityMinutes(minutes);
    }

    public void setSleepGoal(int hours) {
        setGoalSleep(hours);
    }

    /**
     * Goes through getGenderValue, so it decrypts and parses the stored gender on every call.
     */
    public int getSex() {
        return getGenderValue();
    }

    public void setSex(int sex) {
        setGenderValue(sex);
    }

    public String getBirthday() {
        return getUserBirthday();
    }

    public void setBirthday(String birthday) {
        setUserBirthday(birthday);
    }

    public String getHeight() {
        return getUserHeight();
    }

    public void setHeight(String height) {
        setUserHeight(height);
    }

    public String getWeight() {
        return getUserWeight();
    }

    public void setWeight(String weight) {
        setUserWeight(weight);
    }

    public String getNickname() {
        return getUserName();
    }

    public void setNickname(String name) {
        setUserName(name);
    }

    public String getAvatarPath() {
        return getPortraitFile();
    }

    public float getTargetWeight() {
        return getWeightGoal();
    }

    /** The age in years from the stored birthday. */
    public int getAge() {
        // Reads and decrypts the birthday, parses it with pattern yyyy-MM-dd and hands the result
        // to BinaryUtils.getAge; with nothing stored, the default 1998-01-01 is used.
        return BinaryUtils.getAge(DateUtils.parseDateOrNull(getUserBirthday(), "yyyy-MM-dd"));
    }

    public int getBacklightTime() {
        return getOffScreenTime();
    }

    public boolean isRaiseToBright() {
        return getRaiseToBrightScreen();
    }

    public boolean isHeartRateSwitchOn() {
        return getHighestRateOpen();
    }

    public int getHeartRateUpper() {
        return getHighestRate();
    }

    public boolean isRemindOn() {
        return getSedentaryRemind();
    }

    /** The MediaTek watches' (types 0 and 5) address, which their syncs store rows under. */
    public String getBleMac() {
        // Returns the plain address stored under "device_address", the same value as getBandMac.
        return getDeviceAddress();
    }

    public String getBandMac() {
        return getDeviceAddress();
    }

    /** The BLE families' address, which their syncs store rows under. */
    public String getDeviceMac() {
        // Reads and decrypts "ble_device_address" on each call.
        return getBleDeviceAddress();
    }

    /** 1 = imperial. */
    public int getUnit() {
        return getCurrentUnit();
    }

    /**
     * Same value as getUnit; both read "USER_CURRENT_UNIT" afresh.
     */
    public int getUnitType() {
        return getCurrentUnit();
    }

    public void setUnit(int unit) {
        setCurrentUnit(unit);
    }

    public int getUiVersion() {
        return getAppUiVersion();
    }

    /** The watch's numeric platform code as text, "0" when none is stored. */
    public String getDeviceCode() {
        return getBlePlatformCode();
    }

    public boolean isGpsDevice() {
        return getBleSupportGps();
    }

    public String getFirmwareFilePath() {
        return getUdfFilePath();
    }

    /**
     * True only when a non-empty path is stored and a file exists at that path; the second
     * getUdfFilePath call returns the cached path from the first.
     */
    public boolean hasFirmwareFile() {
        return !getUdfFilePath().isEmpty() && new File(getUdfFilePath()).exists();
    }

    public void setLastSyncTime(String time) {
        setDeviceLastSynced(time);
    }

    /** The watch asked the phone to close the camera. */
    public void setCameraExitRequested(boolean requested) {
        setDeviceRequire(requested);
    }

    /**
     * Returns the cached flag stored under "GOOGLE_FIT_IS_OPEN".
     */
    public boolean isRealtimeStepEnabled() {
        return getGoogleFitOpen();
    }

    /**
     * Read straight from the store with default 0; no field caches it.
     */
    public int getLastHeartRate() {
        return PrefsHelper.getInt(AppUtils.getContext(), "LAST_HEART_RATE", 0);
    }

    public void setLastHeartRate(int heartRate) {
        PrefsHelper.putInt(AppUtils.getContext(), "LAST_HEART_RATE", heartRate);
    }

    /**
     * Read straight from the store with default empty text.
     */
    public String getLastHeartRateTime() {
        return PrefsHelper.getString(AppUtils.getContext(), "LAST_HEART_RATE_TIME", "");
    }

    public void setLastHeartRateTime(String time) {
        PrefsHelper.putString(AppUtils.getContext(), "LAST_HEART_RATE_TIME", time);
    }

    /**
     * The upgrade prompt's name for the firmware checks' value (IS_LAST_VERSION): false while a
     * check has found newer firmware that the prompt has not been answered for.
     */
    public boolean isUpgradeChecked() {
        return getLastVersion();
    }

    public void setUpgradeChecked(boolean checked) {
        setLastVersion(checked);
    }

    /** The status the MTK watch reports in its handshake. */
    public void setDeviceStatus(int status) {
        // Writes only to the store; this class keeps no field for the status.
        PrefsHelper.putInt(AppUtils.getContext(), "DEVICE_STATUS", status);
    }

    /** The function flags the MTK watch (2.01 on) reports in its handshake. */
    public void setFunctionFlags(int flags) {
        PrefsHelper.putInt(AppUtils.getContext(), "FUNCTION_FLAGS", flags);
    }
}
