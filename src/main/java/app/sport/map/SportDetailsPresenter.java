/*
 * Fills a sport detail page from one BleGpsSport record, and lets the user replace the page image
 * with a cropped photo. showSplitData stores the record in sportData. onSuccess2 then runs
 * analysisSport, which turns raw distance, time, pace, step and heart values into strings, passes
 * each string to a fixed view method, and finally shows either the saved picture or a mode icon.
 * The photo flow goes getOutputUri (camera capture into resolveFile), then resolveUriPath (a crop
 * intent that writes a timestamped JPEG), then showErrorMessage, which treats its argument as an
 * image path, shows it and stores it on the record. showSplitData must run before onSuccess2 or
 * showErrorMessage, and getOutputUri must run before resolveUriPath is called with source 0.
 */
package app.sport.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.ble.sport.BleGpsSport;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppConstants;
import com.sport.app.util.AppContextHolder;
import app.util.AppUtil;
import com.sport.app.util.ObjectUtil;
import app.util.StorageUtils;

import com.dradanor.silvercrest.R;

import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportDetailsPresenter implements SportCommonView {

    /**
     * Record being displayed. It is null until showSplitData runs, and onSuccess2 and
     * loadSportIcon do nothing while it is null.
     */
    private BleGpsSport sportData;

    private SportCommonPageView view;
    /**
     * Display strings rebuilt by each analysisSport call and read only by onSuccess2. They start
     * empty, so these fields never hold null.
     */
    private String distanceText = "";
    private String durationText = "";
    private String secondaryDistanceText = "";
    private String paceText = "";
    private String paceSuffix = "";
    private String calorieText = "";
    private String stepText = "";
    private String strideText = "";
    /**
     * Camera output file chosen by getOutputUri, or null when external storage is not mounted.
     * resolveUriPath crops this file when its source is 0.
     */
    private File resolveFile;

    public SportDetailsPresenter(SportCommonPageView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Decodes the second resource when isFemaleUser is true, and the first resource otherwise.
     */
    private Bitmap getSportIcon(int maleResource, int femaleResource) {
        return BitmapFactory.decodeResource(AppContextHolder.getResources(), isFemaleUser() ? femaleResource :
                maleResource);

    }


    /**
     * Only valid once sportData is set. Distance is divided by 1000 and shown with two decimals,
     * so 5234 gives "5.23".
     */
    private void analysisSport() {
        AppLog.logMessage(" analysisSport 解析运动 ");
        DecimalFormat f = new DecimalFormat("0.00");
        f.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());


        distanceText = f.format(sportData.getSportDistance() / (double) 1000);
        // Seconds and minutes within the hour come from the total, and hours come from the total
        // minutes. For 3725 that is second 5, minute 62 (printed as 62 % 60 = 2) and hour 1,
        // giving "01:02:05". Hours are padded to two digits but not capped, so 100 hours or more
        // show three digits.
        int second = sportData.getSportTime() % 60;//秒
        int minute = sportData.getSportTime() / 60;
        int hour = minute / 60;

        String hours = hour < 10 ? "0" + hour : "" + hour;
        String seconds = second < 10 ? "0" + second : "" + second;
        String minutes = minute % 60 < 10 ? "0" + minute % 60 : "" + (minute % 60);
        durationText = hours + ":" + minutes + ":" + seconds;


        secondaryDistanceText = f.format(sportData.getSportCalorie() / (double) 1000);


        int pace = sportData.getAvgPace();
        // For modes in the AppUtil list, average pace in seconds is shown as minutes and padded
        // seconds, so 330 becomes 5'30".
        if (AppUtil.isInSupportedListN(sportData.getMode())) {
            int paceSecond = pace % 60;
            int paceMinute = pace / 60;
            String mPace = paceSecond < 10 ? "0" + paceSecond : "" + paceSecond;
            paceText = paceMinute + "\'" + mPace + "\"";//分秒 '号 "号
            paceSuffix = AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R.string.sport_report_pace_chart_unit);//配速
            AppLog.logMessage("显示配速  pace  " + paceText + "  paceSuffix  " + paceSuffix);


        } else {
            // Speed is distance over time, rounded to two decimals, parsed back and multiplied by
            // 3.6. For 5000 over 1500 that gives 3.33 and then 11.99; the early rounding is why it
            // is not 12.00.
            paceText = f.format((float) sportData.getSportDistance() / sportData.getSportTime());
            AppLog.logMessage("pace    " + paceText);

            paceText = f.format(Double.parseDouble(paceText) * 3.6);
            AppLog.logMessage("pace  *3.6  " + paceText);

            paceSuffix = (AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R
                    .string.sport_report_speed_chart_unit));//时速
            AppLog.logMessage("显示时速  pace  " + paceText + "  paceSuffix  " + paceSuffix);
        }

        // calorieText receives the step count and stepText the average heart rate. onSuccess2
        // passes them to showWind and showStepCount in that order.
        int step = sportData.getSportStep();
        calorieText = "" + step;
        stepText = "" + sportData.getAvgHeart();

        // Steps per whole minute, using integer division: 6200 steps over 62 minutes gives "100".
        // Under one minute there is no divisor, so the raw step count is shown instead.
        if (minute > 0) {
            strideText = "" + step / minute;
        } else {
            strideText = calorieText;
        }
        Log.d("BleSportDetailsPresente", "analysisSport:   " + strideText);


    }

    /**
     * True when the stored gender value is 0; getSportIcon then picks its second resource.
     */
    private boolean isFemaleUser() {
        return UserSettings.getInstance().getGenderValue() == 0;
    }

    /**
     * Modes 1 to 5, 11 and 18 each map to a pair of mipmaps, and any other mode falls back to the
     * launcher icon.
     */
    private void loadSportIcon() {
        Bitmap defaultSportIcon = null;
        if (sportData != null) {
            switch (sportData.getMode()) {
                case 1:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_walking_man,
                            R.mipmap.sport_details_walking_woman);
                    break;
                case 2:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_running_man,
                            R.mipmap.sport_details_running_woman);
                    break;
                case 3:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_run_indoor_man,
                            R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 4:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_hiking_man,
                            R.mipmap.sport_details_hiking_woman);
                    break;
                case 5:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_trail_run_man,
                            R.mipmap.sport_details_trail_run_woman);
                    break;

                case 11:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_biking_man,
                            R.mipmap.sport_details_biking_woman);
                    break;
                case 18:
                    defaultSportIcon = getSportIcon(R.mipmap.sport_details_swimming_man,
                            R.mipmap.sport_details_swimming_woman);

                    break;
                default:
                    defaultSportIcon = BitmapFactory.decodeResource(AppContextHolder.getResources(), R
                            .mipmap.ic_launcher);
                    break;
            }

            view.showMapImage(defaultSportIcon);
        }
    }

    @Override
    public void showSummary(SportRecord record) {

    }

    @Override
    public void showTrackPoints(SportRecord2 record) {

    }

    @Override
    public void showLapData(SportSummary record) {

    }

    /**
     * The only record callback here that keeps its argument. onSuccess2 and showErrorMessage read
     * the record it stores.
     */
    @Override
    public void showSplitData(BleGpsSport sport) {
        this.sportData = sport;
    }

    @Override
    public void showHeartRateData(BleSportSegment segment) {
    }

    @Override
    public void showPaceData(BleSportSession session) {

    }

    @Override
    public void showElevationData(BleSwimRecord record) {

    }

    @Override
    public void showSpeedData(FitCloudSport record) {

    }

    /**
     * An empty path or a file that does not decode is ignored. Otherwise the image replaces the
     * page image, and the path is saved on sportData and written through DaoManager, so a later
     * onSuccess2 shows it again.
     */
    @Override
    public void showErrorMessage(String message) {
        if (ObjectUtil.isEmpty(message)) return;
        Bitmap bitmap = BitmapFactory.decodeFile(message);
        if (ObjectUtil.isEmpty(bitmap)) return;

        view.showMapImage(bitmap);
        sportData.setPictureFilePath(message);
        DaoManager.getInstance(AppContextHolder.getContext()).insertBleGpsSport(sportData);
    }

    @Override
    public String resolveUriPath(Uri uri, int source) {
        // Returns the path the crop result will be written to, not the input path, or null if an
        // IOException is thrown. The file name is the current time to the second, so two crops in
        // the same second share a name.
        String path = null;
        try {

            String baseFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date
                    ());
            if (!StorageUtils.isFileExists("")) {
                StorageUtils.createDirUnderPortrait("");
            }
            String newCropPortraitPath =
                    StorageUtils.portraitDir + baseFileName + ".JPEG";
            path = newCropPortraitPath;
            Uri outPutUri = Uri.fromFile(new File(newCropPortraitPath));

            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Source 0 crops the camera file from getOutputUri, through a media URI from AppUtil.
            // Any other source crops the given uri as it is.
            intent.setDataAndType(source == 0 ? AppUtil.getMediaUriForFile(AppContextHolder.getContext
                    (), resolveFile) : uri, "image/*");
            intent.putExtra("crop", "true");
            // The crop ratio and the output size are both fixed at 720 by 480.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);

            // Request code 2 marks the crop result; getOutputUri uses 0 for the camera.
            view.startForResult(intent, 2);


        } catch (IOException e) {
            e.printStackTrace();
            path = null;
        }

        return path;
    }

    @Override
    public Uri getOutputUri() {
        // Creates a fresh file, named by the current milliseconds, under tempImage on external
        // storage, and launches the camera to write into it. Returns null without starting the
        // camera when storage is not mounted or any exception is thrown.
        try {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String storageState = Environment.getExternalStorageState();
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            // Reset first, so a call that finds storage unmounted leaves no earlier capture file
            // for resolveUriPath.
            resolveFile = null;
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                File savedir = new File(path);

                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                resolveFile = new File(path + System.currentTimeMillis() +
                        ".JPEG");
            }
            Uri imageUri = null;
            if (resolveFile != null) {
                // From API 24 the file is shared through the app's FileProvider authority with
                // read permission; older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY,
                            resolveFile);
                } else {
                    imageUri = Uri.fromFile(resolveFile);
                }
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                view.startForResult(intentCamera, 0);
            }
            return imageUri;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void onSuccess2() {
        // Strings go to view methods by position, not by their names. Distance goes to
        // showPressure, duration to showAltitude, the scaled calorie value to showCity, pace or
        // speed to showToast, stride to showHumidity and the suffix to showTitle.
        if (sportData != null) {
            analysisSport();
            view.showPressure(distanceText);
            view.showAltitude(durationText);
            view.showCity(secondaryDistanceText);
            view.showToast(paceText);
            view.showWind(calorieText);
            view.showStepCount(stepText);
            view.showHumidity(strideText);
            view.showTitle(paceSuffix);
            if (sportData.getMode() == 11 || sportData.getMode() == 18) {
                view.hideLoading();
            }
            // A saved picture replaces the default sport icon
            if (!ObjectUtil.isEmpty(sportData.getPictureFilePath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(sportData.getPictureFilePath());
                if (!ObjectUtil.isEmpty(bitmap)) {
                    view.showMapImage(bitmap);
                    // Returning here stops loadSportIcon from overwriting the picture. A saved
                    // path whose file no longer decodes falls through to the mode icon.
                    return;
                }
            }
            loadSportIcon();
        }
    }

    @Override
    public void onFailure2() {

    }
}
