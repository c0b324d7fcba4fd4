/*
 * Presents one SportSummary record on a SportCommonPageView and lets the user replace its picture
 * with a captured or picked photo. showLapData stores the record; onSuccess2 then runs
 * formatSportData to build the display strings, pushes them to the view and shows either the
 * stored photo or a default drawable chosen by sport type and gender. Replacing the photo goes
 * through getOutputUri (capture, request 0), then resolveUriPath (crop into a timestamped file,
 * request 2). It ends with showErrorMessage, which shows the cropped file and saves its path with
 * the record through DaoManager. The remaining SportCommonView callbacks are empty.
 */
package app.sport.report2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.StorageUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportSummaryPresenter implements SportCommonView {


    private SportCommonPageView view;
    /**
     * Capture target set by getOutputUri and read by resolveUriPath when flag is 0.
     */
    private File photoFile;

    /**
     * Display strings filled by formatSportData and read by onSuccess2; they start empty so that
     * nothing prints "null".
     */
    private String distance = "";
    private String duration = "";
    private String date = "";
    private String pace = "";

    private String steps = "";
    private String heartRate = "";
    private String cadence = "";
    private String paceSuffix = "";

    /**
     * Set by showLapData; onSuccess2 and showDefaultImage do nothing while it is null.
     */
    private SportSummary sportData;

    public SportSummaryPresenter(SportCommonPageView view) {
        this.view = view;
        view.setPresenter(this);
    }


    private Bitmap loadSportBitmap(int maleRes, int femaleRes) {
        return BitmapFactory.decodeResource(AppUtils.getResources(),
                (isFemale() ? femaleRes : maleRes));
    }


    private void formatSportData() {
        // Two decimal places with the app's separator symbols; distance is divided by 1000, e.g.
        // 5234 becomes 5.23.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        distance = df.format((sportData.getDistance() / 1000.0));
        // The seconds in times are split into zero-padded HH:MM:SS, e.g. 3725 gives 01:02:05;
        // totalMinutes is kept because the cadence calculation below reuses it.
        int totalSeconds = sportData.getTimes();
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int hours = (totalMinutes / 60);

        String s = seconds < 10 ? "0" + seconds : "" + seconds;
        String m = totalMinutes % 60 < 10 ? "0" + totalMinutes % 60 : "" + totalMinutes % 60;
        String h = hours < 10 ? "0" + hours : "" + hours;
        duration = h + ":" + m + ":" + s;

        // The date field carries the calorie count, which onSuccess2 sends through showCity.
        date = sportData.getCalories() + "";
        int totalPace = sportData.getPace();
        // Types in AppUtil's supported list show pace as minutes and seconds, e.g. 330 gives
        // 5'30"; every other type shows pace divided by 1000 with two decimals and the speed unit
        // suffix.
        if (AppUtil.isInSupportedListL(sportData.getSportType())) {
            int s2 = totalPace % 60;
            int m2 = totalPace / 60;
            pace = m2 + "'" + (s2 < 10 ? "0" + s2 : "" + s2) + "\"";
            paceSuffix = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            pace = df.format((totalPace / 1000.0));
            paceSuffix = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        steps = sportData.getSteps() + "";
        heartRate = sportData.getHeartRate() + "";
        // Cadence is steps per whole minute, e.g. 3000 steps over 25 minutes gives 120; under one
        // minute totalMinutes is 0, so the raw step count is shown instead of dividing by zero.
        cadence = totalMinutes == 0 ? (sportData.getSteps() + "") : ("" + (sportData.getSteps() / totalMinutes));
    }


    private boolean isFemale() {
        // A gender value of 0 selects the female drawable in loadSportBitmap; every other value
        // selects the male one.
        return UserSettings.getInstance().getGenderValue() == 0;
    }


    private void showDefaultImage() {
        if (sportData != null) {
            Bitmap bitmap;
            // Sport types 0 to 5 each pick a gender-specific drawable pair; any other type falls
            // back to the launcher icon regardless of gender.
            switch (sportData.getSportType()) {
                case 0:
                    bitmap = loadSportBitmap(R.mipmap.sport_details_walking_man,
                            R.mipmap.sport_details_walking_woman);
                    break;
                case 1:
                    bitmap = loadSportBitmap(R.mipmap.sport_details_running_man,
                            R.mipmap.sport_details_running_woman);
                    break;
                case 2:
                    bitmap = loadSportBitmap(R.mipmap.sport_details_biking_man,
                            R.mipmap.sport_details_biking_woman);
                    break;
                case 3://徒步
                    bitmap = loadSportBitmap(R.mipmap.sport_details_hiking_man,
                            R.mipmap.sport_details_hiking_woman);
                    break;
                case 4:
                    bitmap = loadSportBitmap(R.mipmap.sport_details_run_indoor_man,
                            R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 5:
                    bitmap = loadSportBitmap(R.mipmap.sport_details_trail_run_man,
                            R.mipmap.sport_details_trail_run_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(AppUtils.getResources(),
                            R.mipmap.ic_launcher);
                    break;
            }
            this.view.showMapImage(bitmap);
        }

    }

    @Override
    public void showSummary(SportRecord sport) {

    }

    @Override
    public void showTrackPoints(SportRecord2 points) {

    }

    @Override
    public void showLapData(SportSummary data) {
        // Only stores the summary; nothing is shown until onSuccess2 runs.
        this.sportData = data;
    }

    @Override
    public void showSplitData(BleGpsSport sport) {

    }

    @Override
    public void showHeartRateData(BleSportSegment seg) {

    }

    @Override
    public void showPaceData(BleSportSession point) {

    }

    @Override
    public void showElevationData(BleSwimRecord sport) {

    }

    @Override
    public void showSpeedData(FitCloudSport sport) {

    }

    @Override
    public void showErrorMessage(String photoPath) {
        // Receives the cropped file path once the crop activity returns; an empty path or an
        // undecodable file leaves both the image and the record unchanged.
        if (!CommonUtils.isEmpty(photoPath)) {
            //本地头像显示图片
            Bitmap photoBm = BitmapFactory.decodeFile(photoPath);
            if (CommonUtils.isEmpty(photoBm)) {
                return;
            }
            this.view.showMapImage(photoBm);
            // Storing and saving the path makes the next onSuccess2 load this photo instead of the
            // default.
            sportData.setPhotoPath(photoPath);
            DaoManager.getInstance(AppUtils.getContext()).save(sportData);
        }
    }

    @Override
    public void onSuccess2() {
        // Does nothing until showLapData has supplied a summary.
        if (sportData != null) {
            formatSportData();
            // The view method names do not describe the values: distance goes through
            // showPressure, duration through showAltitude, pace through showToast, heart rate
            // through showStepCount, matching how SportDetailsFragment routes each call to its
            // widget.
            this.view.showPressure(distance);
            this.view.showAltitude(duration);
            this.view.showCity(date);

            this.view.showToast(pace);
            this.view.showWind(steps);

            this.view.showStepCount(heartRate);
            this.view.showHumidity(cadence);
            this.view.showTitle(paceSuffix);

            // A stored photo path is tried first; when it is empty or the file cannot be decoded,
            // the default drawable for the sport type is shown instead.
            if (!CommonUtils.isEmpty(sportData.getPhotoPath())) {
                //本地头像显示图片
                Bitmap photoBm = BitmapFactory.decodeFile(sportData.getPhotoPath());
                if (!CommonUtils.isEmpty(photoBm)) {
                    this.view.showMapImage(photoBm);
                } else {
                    showDefaultImage();
                }
            } else {
                showDefaultImage();
            }


        }
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public Uri getOutputUri() {
        Uri imageUri = null;
        try {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // 判断存储卡是否可以用，可用进行存储
            String state = Environment.getExternalStorageState();
            // The capture file goes under tempImage/ on external storage, named with the current
            // time in milliseconds, and only when the storage state is MEDIA_MOUNTED; otherwise
            // photoFile stays null and null is returned.
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            photoFile = null;

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File fileDirectory = new File(path);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }
                photoFile = new File(path + System.currentTimeMillis() + ".JPEG");
            }

            if (photoFile != null) {
                // From API 24 a file Uri may not be handed to another app, so a FileProvider
                // content Uri with read permission is used; older versions pass the file Uri
                // directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(AppUtils.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY, photoFile);//通过FileProvider创建一个content类型的Uri
                } else {
                    imageUri = Uri.fromFile(photoFile);
                }
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 0 marks the capture result; the caller keeps the returned Uri for
                // resolveUriPath.
                this.view.startForResult(intentFromCapture, 0);
                return imageUri;
            }
        } catch (Exception ex) {

        }
        // Any exception while preparing the capture is swallowed and, like unmounted storage,
        // yields null.
        return null;
    }

    @Override
    public String resolveUriPath(Uri inputUri, int flag) {
        String cropPath = null;
        try {
            // The crop file is named with the current time to the second, so two crops within the
            // same second get the same name.
            String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (!StorageUtils.isFileExists("")) {
                StorageUtils.createDirUnderPortrait("");
            }
            cropPath = StorageUtils.portraitDir + filename + ".JPEG";
            Uri outPutUri = Uri.fromFile(new File(cropPath));
            //调取系统相机修剪照片
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Flag 0 means the source is the camera capture, so the passed Uri is replaced with a
            // media Uri for photoFile; any other flag uses the Uri as given.
            if (flag == 0) {
                inputUri = AppUtil.getMediaUriForFile(AppUtils.getContext(), photoFile);
            }

            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            // Requests a 720x480 crop at a matching 3:2 aspect, written as JPEG to cropPath rather
            // than returned in the result intent.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // Request code 2 marks the crop result; the returned cropPath is what the caller later
            // hands to showErrorMessage.
            this.view.startForResult(intent, 2);
        } catch (IOException e) {
            // An IOException anywhere in the block returns null instead of a path.
            e.printStackTrace();
            return null;
        }
        return cropPath;
    }


}
