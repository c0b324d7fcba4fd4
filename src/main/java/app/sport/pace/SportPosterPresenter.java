/*
 * Builds a poster page for one sport record: formatted stats, plus a background picture taken from
 * a saved file or from a built-in image chosen by sport type and user gender. showTrackPoints
 * stores the record, and onSuccess2 formats it, pushes each string to the host and picks the
 * picture. getOutputUri starts the camera with a temporary output file. resolveUriPath then starts
 * a crop to 720x480 of either that file or a given URI. showErrorMessage shows the cropped file
 * and saves its path on the record in the database.
 */
package app.sport.pace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.util.AppConstants;
import app.util.AppContextHolder;
import app.util.ObjectUtil;
import app.util.SportUtils;
import app.util.StorageUtils;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import com.dradanor.silvercrest.R;

import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SportPosterPresenter implements SportCommonView {
    private SportRecord2 record;
    /**
     * Written by getOutputUri and read by resolveUriPath when fromWhere is 0, so the camera step
     * must come first.
     */
    private File captureFile;
    private String distanceText = "";
    private String durationText = "";
    private String caloriesText = "";
    private String paceText = "";
    private String steps = "";
    private String heartRateText = "";
    private String cadenceText = "";
    private String paceUnit = "";
    private SportCommonPageView host;

    /**
     * The constructor registers itself with the host, so the host has its presenter as soon as
     * this object exists.
     */
    public SportPosterPresenter(SportCommonPageView view) {
        this.host = view;
        host.setPresenter(this);
    }

    /**
     * Decodes the female image when isFemale holds and the male image otherwise.
     */
    private Bitmap pickGenderBitmap(int maleRes, int femaleRes) {
        return BitmapFactory.decodeResource(AppContextHolder.getResources(), isFemale() ? femaleRes : maleRes);
    }

    /**
     * Fills the string fields; onSuccess2 calls it only after checking that the record is set.
     */
    private void updateStats() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        // Metres become kilometres with two decimals, e.g. 5230 gives "5.23".
        distanceText = decimalFormat.format(Integer.valueOf(record.getDistance()).intValue() / 1000.0);
        int time = Integer.valueOf(record.getTime()).intValue();
        int second = time % 60;
        int minutes = time / 60;
        // Hours come from whole minutes, e.g. 3725 seconds gives minutes 62, hour 1, minute 2 and
        // "01:02:05".
        int hour = minutes / 60;
        String secondStr = second < 10 ? "0" + second : "" + second;
        int minute = minutes % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        durationText = (hour < 10 ? "0" + hour : "" + hour) + ":" + minuteStr + ":" + secondStr;
        caloriesText = "" + record.getCalorie();
        int paceValue = Integer.valueOf(record.getPace()).intValue();
        // Sport types in list M show the pace value as minutes and seconds (330 becomes 5'30")
        // with a pace unit; others show the value divided by 1000 with two decimals and a speed
        // unit.
        if (SportUtils.isInSupportedListM(Integer.valueOf(record.getSportType()).intValue())) {
            int s;
            String ss;
            s = paceValue % 60;
            int m = paceValue / 60;
            ss = s < 10 ? "0" + s : "" + s;
            paceText = m + "'" + ss + "\"";
            paceUnit = AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R.string.sport_report_pace_chart_unit);
        } else {
            // E.g. a value of 12500 becomes "12.50".
            paceText = decimalFormat.format(paceValue / 1000.0);
            paceUnit = AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R.string.sport_report_speed_chart_unit);
        }
        steps = record.getStep();
        Log.d("SportDetails2503Present", "analysisSport: step  " + steps);
        heartRateText = record.getHeart();
        cadenceText = record.getFrequency();
    }

    /**
     * A gender value of 0 counts as female, and any other value counts as not female.
     */
    private boolean isFemale() {
        return UserSettings.getInstance().getGenderValue() == 0;
    }

    /**
     * Picks a built-in picture by sport type. Codes 1 to 5, 11 and 18 have male and female images,
     * and any other code gets the launcher icon.
     */
    private void loadPosterBitmap() {
        if (record == null) {
            return;
        }
        int sportTypeValue = Integer.valueOf(record.getSportType()).intValue();
        Bitmap bmp = null;
        switch (sportTypeValue) {
            case 1:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman));
                return;
            case 2:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman));
                return;
            case 3:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman));
                return;
            case 4:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman));
                return;
            case 5:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman));
                return;
            // Only this case also tells the host to hide its loading state before the image is
            // shown.
            case 11:
                bmp = pickGenderBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                host.hideLoading();
                host.showMapImage(bmp);
                return;
            case 18:
                host.showMapImage(pickGenderBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman));
                return;
            default:
                host.showMapImage(BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.ic_launcher));
                return;
        }
    }


    @Override
    public void showSummary(SportRecord sportRecord) {
    }

    @Override
    public void showTrackPoints(SportRecord2 sportRecord2) {
        // Only stores the record; nothing is formatted until onSuccess2.
        this.record = sportRecord2;
    }

    @Override
    public void showLapData(SportSummary sportSummary) {
    }

    @Override
    public void showSplitData(BleGpsSport bleGpsSport) {
    }

    @Override
    public void showHeartRateData(BleSportSegment bleSportSegment) {
    }

    @Override
    public void showElevationData(BleSwimRecord bleSwimRecord) {
    }

    @Override
    public void showPaceData(BleSportSession bleSportSession) {
    }

    @Override
    public void showSpeedData(FitCloudSport watchSportRecord) {
    }

    /**
     * Returns null when external storage is not mounted or when any step throws, because the
     * exception is swallowed; the camera is then not started.
     */
    @Override
    public Uri getOutputUri() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String state = Environment.getExternalStorageState();
            String imagePathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            captureFile = null;
            if ("mounted".equals(state)) {
                File imagePath = new File(imagePathDir);
                if (!imagePath.exists()) {
                    imagePath.mkdirs();
                }
                // The current time in milliseconds names the file, which keeps names distinct
                // between captures.
                captureFile = new File(imagePathDir + System.currentTimeMillis() + ".JPEG");
            }
            if (captureFile != null) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the camera
                    // app open the URI.
                    intent.addFlags(1);
                    uri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY, captureFile);
                } else {
                    uri = Uri.fromFile(captureFile);
                }
                intent.putExtra("output", uri);
                // The camera result comes back to the host with request code 0.
                host.startForResult(intent, 0);
                return uri;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * fromWhere 0 means the picture came from the camera; the crop then reads captureFile and
     * ignores the given URI.
     */
    @Override
    public String resolveUriPath(Uri uri, int fromWhere) {
        try {
            // The crop output is named by the current time to the second, so two crops within the
            // same second get the same name.
            String newUriStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (!StorageUtils.isFileExists("")) {
                StorageUtils.createDirUnderPortrait("");
            }
            String newUriStr2 = StorageUtils.portraitDir + newUriStr + ".JPEG";
            Uri newUri = Uri.fromFile(new File(newUriStr2));
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
            }
            Uri imagePath = uri;
            if (fromWhere == 0) {
                imagePath = SportUtils.getMediaUriForFile(AppContextHolder.getContext(), this.captureFile);
            }
            intent.setDataAndType(imagePath, "image/*");
            intent.putExtra("crop", "true");
            // Aspect ratio and output size are both 720x480, so the crop result has a fixed 3:2
            // size.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra("output", newUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // The cropped result comes back with request code 2; the returned path is where the
            // crop app writes the file.
            host.startForResult(intent, 2);
            return newUriStr2;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs a stored record, because a decoded image writes its path onto the record and saves it.
     * Empty paths and images that decode to nothing change nothing.
     */
    @Override
    public void showErrorMessage(String imagePath) {
        if (!ObjectUtil.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (!ObjectUtil.isBitmapEmpty(bitmap)) {
                this.host.showMapImage(bitmap);
                record.setPictureFilePath(imagePath);
                // Persisting the path lets a later onSuccess2 show this picture instead of the
                // built-in one.
                DaoManager.getInstance(AppContextHolder.getContext()).insertSport2503(record);
            }
        }
    }

    /**
     * Does nothing until showTrackPoints has stored a record.
     */
    @Override
    public void onSuccess2() {
        if (record != null) {
            updateStats();
            // The host method names do not match their content: distance goes to showPressure,
            // duration to showAltitude, calories to showCity, pace to showToast, steps to
            // showWind, heart rate to showStepCount, cadence to showHumidity and the unit to
            // showTitle.
            host.showPressure(distanceText);
            host.showAltitude(durationText);
            host.showCity(caloriesText);
            host.showToast(paceText);
            host.showWind(steps);
            host.showStepCount(heartRateText);
            host.showHumidity(cadenceText);
            host.showTitle(paceUnit);
            // Sport types 11 and 18 also trigger refreshView on the host.
            if (Integer.valueOf(record.getSportType()).intValue() == 11 || Integer.valueOf(record.getSportType()).intValue() == 18) {
                host.refreshView();
            }
            // A saved picture that decodes is shown, and the method returns; otherwise it falls
            // through to the built-in image by sport type.
            if (!ObjectUtil.isEmpty(record.getPictureFilePath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(record.getPictureFilePath());
                if (!ObjectUtil.isBitmapEmpty(bitmap)) {
                    host.showMapImage(bitmap);
                    return;
                }
            }
            loadPosterBitmap();
        }
    }

    @Override
    public void onFailure2() {
    }
}
