/*
 * Turns a stored BLE sport segment into display strings for a details page and manages the page's
 * picture. The record arrives through showHeartRateData. onSuccess2 then formats distance,
 * duration, speed, pace, steps and steps per minute in refreshSport and pushes each value into the
 * paired SportCommonPageView, followed by either a saved picture or a default one chosen by sport
 * mode and gender. Changing the picture is a chain of activity requests: getOutputUri starts the
 * camera (request 0) and remembers outputFile, resolveUriPath starts a 720x480 crop (request 2)
 * into a timestamped file, and showErrorMessage shows that file and saves its path onto the record
 * in the database.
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
import app.util.MathUtils;
import app.util.StorageUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleSportPresenter implements SportCommonView {
    /**
     * Formatted display values; refreshSport rewrites them on each call and onSuccess2 reads them
     * right after, so they hold only the text of the last record formatted.
     */
    private String distanceStr = "";

    private String durationStr = "";

    private String speedStr = "";

    private String paceStr = "";

    private String stepStr = "";
    private String strokeStr = "";
    private String analysisSport = "";
    private String paceUnitStr = "";
    /**
     * Camera target set by getOutputUri and read by resolveUriPath in mode 0, so the camera
     * request must be started before its crop is prepared; it stays null when external storage is
     * not mounted.
     */
    private File outputFile;

    private SportCommonPageView view;
    /**
     * Set only through showHeartRateData; onSuccess2 does nothing while it is null.
     */
    private BleSportSegment sportRecord;


    /**
     * Registers itself with the view at construction, so the view has a presenter before it builds
     * its layout and calls onSuccess2.
     */
    public BleSportPresenter(SportCommonPageView view) {
        this.view = view;
        view.setPresenter(this);
    }


    /**
     * Picks the woman resource when isFemale is true, otherwise the man resource, and decodes it
     * from the app resources.
     */
    private Bitmap handleBitmap(int manResId, int womanResId) {
        int resId = isFemale() ? womanResId : manResId;
        return BitmapFactory.decodeResource(AppUtils.getResources(), resId);
    }

    /**
     * Example: a duration of 3725 s gives s = 5, minSecond = 62, h = 1 and m = 2, so durationStr
     * is "01:02:05". Hours are not capped, so 100 hours shows as "100". Distance and speed use two
     * decimals with the app's locale symbols.
     */
    private void refreshSport() {
        DecimalFormat df1 = new DecimalFormat("0.00");
        df1.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        distanceStr = df1.format(sportRecord.getDistance());
        int durationSecond = sportRecord.getDuration();
        int s = durationSecond % 60;
        int minSecond = durationSecond / 60;
        int h = minSecond / 60;
        String second = s < 10 ? "0" + s : "" + s;
        int m = minSecond % 60;
        String minute = m < 10 ? "0" + m : "" + m;
        String hour = h < 10 ? "0" + h : "" + h;

        durationStr = hour + ":" + minute + ":" + second;

        speedStr = df1.format(sportRecord.getSpeed());

        // Modes in AppUtil's list show pace as minutes'seconds". For example, a computed pace of
        // 305 s splits into 5 and 5 and prints as 5'05". Other modes instead show the computeSpeed
        // result multiplied by 60, with two decimals and the speed chart unit.
        if (AppUtil.isInSupportedListN(sportRecord.getMode())) {
            int pace = (int) MathUtils.computePaceSeconds(durationSecond, sportRecord.getDistance());
            int paceM = pace / 60;
            int paceS = pace % 60;
            paceStr = paceM + "'" + (paceS < 10 ? ("0" + paceS) : "" + paceS) + "\"";
            paceUnitStr = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_pace_chart_unit);
        } else {
            paceStr = df1.format(MathUtils.computeSpeed(sportRecord.getDistance(), durationSecond) * 60);
            paceUnitStr = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        stepStr = sportRecord.getSteps() + "";
        // strokeStr is fixed at "0" for every record.
        strokeStr = "0";
        // Steps per whole minute of duration, using integer division. For example, 1200 steps over
        // 20 min gives "60". Under one minute the raw step count is shown, which avoids dividing
        // by zero.
        if (minSecond > 0) {
            analysisSport = Integer.valueOf(stepStr) / minSecond + "";
        } else {
            analysisSport = stepStr;
        }
        Log.d("BleSportDetailsPresente", "analysisSport:   " + analysisSport);
    }

    /**
     * A gender value of 0 counts as female; every other value selects the male images.
     */
    private boolean isFemale() {
        if (UserSettings.getInstance().getGenderValue() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Shows a default picture for the current record. Mode ids without a case fall back to the
     * launcher icon, and nothing is shown when no record is set.
     */
    private void checkPortraitFilePath() {
        Bitmap map = null;
        if (sportRecord != null) {
            // default picture pair chosen by sport mode id
            switch (sportRecord.getMode()) {
                case 2:
                    map = handleBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 1:

                    map = handleBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 4:
                    map = handleBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 5:
                    map = handleBitmap(R.mipmap.sport_details_trail_run_man, R.mipmap.sport_details_trail_run_woman);
                    break;
                case 11:
                    map = handleBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 3:

                    map = handleBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 18:
                    map = handleBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                default:
                    map = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            view.showMapImage(map);
        }

    }

    /**
     * Prepares the crop step for a picture. Mode 0 crops the camera file in outputFile through a
     * media Uri; any other mode crops the given uri, such as a gallery pick. The crop writes a
     * 720x480 JPEG, named by a yyyyMMddHHmmss timestamp, into the portrait directory. The returned
     * path is what the view later passes to showErrorMessage. If an IOException is thrown, null is
     * returned and no crop is started.
     */
    @Override
    public String resolveUriPath(Uri uri, int mode) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String format = simpleDateFormat.format(new Date());
            if (!StorageUtils.isFileExists("")) {// 不存在文件夹就创建
                StorageUtils.createDirUnderPortrait("");
            }
            String path = StorageUtils.portraitDir + format + ".JPEG";
            Uri imageUri = Uri.fromFile(new File(path));
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // From Android N on, the crop activity is granted read permission on the input Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Uri inputUri;
            if (mode == 0) {
                inputUri = AppUtil.getMediaUriForFile(AppUtils.getContext(), outputFile);
            } else {
                inputUri = uri;
            }
            cropIntent.setDataAndType(inputUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 720);
            cropIntent.putExtra("aspectY", 480);
            cropIntent.putExtra("outputX", 720);
            cropIntent.putExtra("outputY", 480);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("output", imageUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", false);
            cropIntent.putExtra("return-data", false);
            // Request code 2 marks the crop result, which the view routes to showErrorMessage.
            view.startForResult(cropIntent, 2);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void showSummary(SportRecord result) {

    }

    @Override
    public void showTrackPoints(SportRecord2 result) {

    }

    @Override
    public void showLapData(SportSummary result) {

    }

    @Override
    public void showSplitData(BleGpsSport result) {

    }

    /**
     * The only callback here that stores data; it keeps the segment for onSuccess2 and for saving
     * a picture path later.
     */
    @Override
    public void showHeartRateData(BleSportSegment result) {
        this.sportRecord = result;
    }

    @Override
    public void showElevationData(BleSwimRecord result) {

    }

    @Override
    public void showPaceData(BleSportSession result) {

    }

    @Override
    public void showSpeedData(FitCloudSport result) {

    }

    /**
     * Receives the cropped file's path. An empty path, or a file that does not decode as a bitmap,
     * is ignored. Otherwise the image is shown, its path is stored on the record and the record is
     * written through DaoManager. The record is used without a null check, so showHeartRateData
     * must have set it first.
     */
    @Override
    public void showErrorMessage(String msg) {
        if (CommonUtils.isEmpty(msg)) {
            return;
        }
        Bitmap result = BitmapFactory.decodeFile(msg);
        if (CommonUtils.isBitmapEmpty(result)) {
            return;
        }
        view.showMapImage(result);
        sportRecord.setPictureFilePath(msg);
        DaoManager.getInstance(AppUtils.getContext()).insertBleSport(sportRecord);
    }


    /**
     * Starts the camera with a millisecond-timestamped JPEG under tempImage on external storage as
     * its output (request 0) and returns that Uri. On Android N and later the Uri comes from
     * FileProvider with the app's authority instead of a file Uri. When storage is not mounted,
     * the camera is not started and null is returned; if any exception is thrown, null is returned
     * as well.
     */
    @Override
    public Uri getOutputUri() {
        Uri desUri = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdState = Environment.getExternalStorageState();
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            // Cleared first so that an unmounted or failed attempt does not leave an older file
            // for resolveUriPath.
            outputFile = null;
            if (Environment.MEDIA_MOUNTED.equals(sdState)) {
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String name = path + System.currentTimeMillis() + ".JPEG";
                outputFile = new File(name);
            }
            if (outputFile != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    desUri = FileProvider.getUriForFile(AppUtils.getContext(),
                            AppConstants.fileProviderAuthority, outputFile);
                } else {
                    desUri = Uri.fromFile(outputFile);
                }


                intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
                view.startForResult(intent, 0);
            }

            return desUri;
        } catch (Exception e) {
            // fall through and return null
        }
        return null;
    }

    /**
     * Fills the page for the stored record; the fragment calls this after binding its widgets.
     * Values go to view methods by position rather than by name: showPressure receives distance,
     * showAltitude duration, showCity speed, showToast pace, showWind steps, showStepCount
     * strokes, showHumidity steps per minute and showTitle the pace unit.
     */
    @Override
    public void onSuccess2() {
        if (sportRecord == null) {
            return;
        }

        refreshSport();
        view.showPressure(distanceStr);
        view.showAltitude(durationStr);
        view.showCity(speedStr);
        view.showToast(paceStr);
        view.showWind(stepStr);
        view.showStepCount(strokeStr);
        view.showHumidity(analysisSport);
        view.showTitle(paceUnitStr);
        view.showEmptyState();

        // Modes 11 and 18 get the reduced layout from hideLoading, which also shows the heart rate
        // section again after showEmptyState hid it.
        if (sportRecord.getMode() == 11 || sportRecord.getMode() == 18) {
            view.hideLoading();
        }

        // A stored picture that decodes takes priority; if it is missing or unreadable, the
        // default picture for the mode is shown instead.
        if (!CommonUtils.isEmpty(sportRecord.getPictureFilePath())) {
            Bitmap result = BitmapFactory.decodeFile(sportRecord.getPictureFilePath());
            if (!CommonUtils.isBitmapEmpty(result)) {
                view.showMapImage(result);
                return;
            }
        }
        checkPortraitFilePath();
    }

    @Override
    public void onFailure2() {

    }


}
