/*
 * Prepares the display of a single SportRecord for a SportCommonPageView and handles the picture
 * chosen for it. The constructor registers itself with the view, and showSummary stores the
 * record. onSuccess2, called from the view's onCreateView, derives the duration, distance, pace,
 * step and heart rate texts in fillDisplayData and pushes them into the view, using the swimming
 * fields for mode 4 and the running fields otherwise. Picture handling runs as a chain:
 * getOutputUri starts the camera (request 0), resolveUriPath starts a 720x480 crop (request 2),
 * and showErrorMessage shows the cropped file and saves its path to the database.
 */
package app.sport.ui;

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
import app.ble.sport.StepRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppConstants;
import app.util.AppContextHolder;
import app.util.DateUtils;
import app.util.ObjectUtil;
import app.util.SportUtils;
import app.util.StorageUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.AlphaSportHRDao;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SportDetailsPresenter implements SportCommonView {
    private SportCommonPageView view;

    /**
     * Set by showSummary; while it is null, onSuccess2 does nothing.
     */
    private SportRecord sportRecord = null;
    /**
     * Filled by fillDisplayData. timeText holds the distance in km, dateText the hh:mm:ss
     * duration, speedText the total steps and stepsText the steps per minute. A field keeps its
     * last value when a branch does not set it, so paceText stays empty for swimming.
     */
    private String timeText = "";
    private String dateText = "";
    private String caloriesText = "";
    private String paceText = "";
    private String speedText = "";
    private String heartRateText = "";
    private String stepsText = "";
    /**
     * Camera output file created by getOutputUri; resolveUriPath reads it for camera results, so
     * the two must run in that order.
     */
    private File photoFile;
    private String paceUnitText = "";

    /**
     * Registers itself with the view at once, so the view holds this presenter before its
     * onCreateView runs.
     */
    public SportDetailsPresenter(SportCommonPageView view) {
        this.view = view;
        view.setPresenter(this);
    }


    /**
     * femaleResId is used when isFemale() is true, and maleResId otherwise.
     */
    private Bitmap selectBitmap(int maleResId, int femaleResId) {
        Bitmap bitmap;
        if (isFemale()) {
            bitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), femaleResId);
        } else {
            bitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), maleResId);
        }
        return bitmap;
    }

    /**
     * Requires a non-null sportRecord with start and end times; onSuccess2 guarantees the record.
     */
    private void fillDisplayData() {
        DecimalFormat formater = new DecimalFormat("0.00");
        formater.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        String minute = "0";
        String hour = "0";
        String seconds = "0";

        // Duration in whole seconds, as DateUtils reports it for the two millisecond timestamps.
        int time = (int) DateUtils.secondsBetween(String.valueOf(sportRecord.getStartTime().getTime()), String.valueOf(sportRecord.getEndTime().getTime()));

        // Minutes wrap at 60 and hours are not capped. For example, 3725 s gives 62 min (wrapped
        // to 2), 1 h and 5 s, so dateText becomes 01:02:05; 100 h or more prints three hour
        // digits.
        int timeInMins = (int) time / 60;

        if (timeInMins >= 60) {
            timeInMins = timeInMins % 60;
        }
        int timeInHours = (int) time / 3600;
        int timeInSecs = (int) time % 60;
        if (timeInSecs < 10) {
            seconds = "0" + timeInSecs;
        } else {
            seconds = timeInSecs + "";
        }
        if (timeInMins < 10) {
            minute = "0" + timeInMins;
        } else {
            minute = timeInMins + "";
        }
        if (timeInHours < 10) {
            hour = "0" + timeInHours;
        } else {
            hour = timeInHours + "";
        }
        dateText = hour + ":" + minute + ":" + seconds;

        caloriesText = sportRecord.getCalories() + "";
        // Mode 4 (swimming) skips distance and pace and gets the speed unit suffix; every other
        // mode gets distance, pace and the pace unit.
        if (sportRecord.getMode() != 4) {
            float distanceInMeters = sportRecord.getDistance();
            // Converts metres to kilometres with two decimals, so 5234 m gives 5.23.
            timeText = formater.format(distanceInMeters / 1000d);
            int paceInSecs = 0;
            // Pace in seconds per kilometre, left at 0 for zero distance to avoid dividing by
            // zero. For example, 1500 s over 5000 m gives 300, printed as 5'00".
            if (distanceInMeters != 0) {
                paceInSecs = (int) ((float) time / (distanceInMeters / 1000));
            }
            int paceTime = paceInSecs % 60;
            int paceMinute = paceInSecs / 60;
            paceText = "" + paceMinute + "'" + (paceTime < 10 ? "0" + paceTime : "" + paceTime) + "\"";
            paceUnitText = AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R.string.sport_report_pace_chart_unit);
        } else {
            paceUnitText = AppContextHolder.getString(R.string.sport_pace_suffix) + AppContextHolder.getString(R.string.sport_report_speed_chart_unit);
        }
        heartRateText = getAvgHeartRate() + "";
        // A null step count shows 0 steps and leaves stepsText at its previous value.
        if (sportRecord.getStep() != null) {
            speedText = sportRecord.getStep() + "";
            // Steps per minute use the total minute count. Zero minutes yields the raw total
            // instead of dividing by zero. Example: 3000 steps over 25 min gives 120.
            int flstep = time / 60 == 0 ? sportRecord.getStep() : sportRecord.getStep() / (time / 60);
            stepsText = flstep + "";
        } else {
            speedText = 0 + "";
        }
    }

    /**
     * Loads the AlphaSportHRDao rows whose Date lies between the record's start and end times and
     * returns the integer mean of their getSteps values, or 0 when no row matches. For example,
     * 120, 130 and 141 give 391 / 3 = 130.
     */
    private int getAvgHeartRate() {
        Date startDate = sportRecord.getStartTime();
        Date endDate = sportRecord.getEndTime();
        QueryBuilder<StepRecord> qbs = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportHrDao().queryBuilder();
        qbs.where(AlphaSportHRDao.Properties.Date.between(startDate, endDate), new WhereCondition[0]);
        List<StepRecord> stepRecords = qbs.build().list();

        if (stepRecords == null || stepRecords.size() == 0) {
            return 0;
        } else {
            Log.d("AlphaSportDetailsPresen", "getAvgHeartRate: list.size = " + stepRecords.size());

            int therate = 0;
            for (int j = 0; j < stepRecords.size(); j++) {
                therate += ((StepRecord) stepRecords.get(j)).getSteps();
            }
            return therate / stepRecords.size();
        }
    }

    private boolean isFemale() {
        // A gender value of 0 counts as female, and any other value does not.
        return UserSettings.getInstance().getGenderValue() == 0;
    }

    /**
     * Picks the icon for record modes 1 to 6, in the female or male variant via selectBitmap, and
     * falls back to the launcher icon for any other mode. Nothing is shown while no record is set.
     */
    private void showSportIcon() {
        if (sportRecord != null) {
            Bitmap bitmap = null;
            switch (sportRecord.getMode()) {
                case 1:
                    bitmap = selectBitmap(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                case 2:
                    bitmap = selectBitmap(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 3:
                    bitmap = selectBitmap(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 4:
                    bitmap = selectBitmap(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                case 5:
                    bitmap = selectBitmap(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 6:
                    bitmap = selectBitmap(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                default:
                    bitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.ic_launcher);
                    break;
            }
            view.showMapImage(bitmap);
        }
    }

    @Override
    public void showTrackPoints(SportRecord2 sportRecord2) {

    }

    @Override
    public void showLapData(SportSummary lapItem) {

    }

    @Override
    public void showSplitData(BleGpsSport bleGpsSprot) {

    }

    @Override
    public void showHeartRateData(BleSportSegment details) {

    }

    @Override
    public void showElevationData(BleSwimRecord record) {

    }

    @Override
    public void showPaceData(BleSportSession bleHiit) {

    }

    @Override
    public void showSpeedData(FitCloudSport fitCloudSport) {

    }

    @Override
    public void showErrorMessage(String savedImagePath) {
        // Receives the crop output path from the fragment. An empty path or an undecodable file
        // leaves the image and the record untouched. Otherwise the image is shown, the path is
        // stored on the record and the record is written through insertAlphaSport. sportRecord
        // must already be set.
        if (!ObjectUtil.isStringEmpty(savedImagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(savedImagePath);
            if (ObjectUtil.isBitmapEmpty(bitmap))
                return;

            view.showMapImage(bitmap);
            sportRecord.setPictureFilePath(savedImagePath);
            DaoManager.getInstance(AppContextHolder.getContext()).insertAlphaSport(sportRecord);
        }
    }

    /**
     * Call the system camera and return the output Uri
     */
    @Override
    public Uri getOutputUri() {
        // Returns null without starting the camera when external storage is not mounted or when
        // any step throws.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String state = Environment.getExternalStorageState();
            String tempUriPath = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            photoFile = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File fileDir = new File(tempUriPath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // The file is named after the current time in milliseconds, inside tempImage on
                // external storage.
                photoFile = new File(tempUriPath + System.currentTimeMillis() + ".JPEG");
            }

            if (photoFile != null) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY, photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 0 sends the result to the fragment's camera branch.
                view.startForResult(intent, 0);
                return uri;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onSuccess2() {
        if (sportRecord == null)
            return;

        // Must run first, because every text pushed below comes from it.
        fillDisplayData();

        boolean isSwimming = sportRecord.getMode() == 4 ? true : false;

        if (!isSwimming) {
            view.showPressure(timeText);
            view.showToast(paceText);
            view.showWind(speedText);
            view.showStepCount(heartRateText);
            view.showHumidity(stepsText);
            view.showTitle(paceUnitText);
            // Mode 5 records hide the cadence and step rows.
            if (sportRecord.getMode() == 5) {
                view.refreshView();
            }
        } else {
            view.showCalories(sportRecord.getSwingArm() + "");
            view.showLoading(sportRecord.getPoolLength() + "");
            view.showTemperature(sportRecord.getLapRecording() + "");
        }

        view.showAltitude(dateText);
        view.showCity(caloriesText);

        // Runs after both blocks are filled, so that only the block matching the mode is shown.
        view.setShareEnabled(isSwimming);

        // A stored picture takes precedence over the sport icon; a missing path or an undecodable
        // file falls back to the icon.
        if (!ObjectUtil.isStringEmpty(sportRecord.getPictureFilePath())) {
            Bitmap bitmap = BitmapFactory.decodeFile(sportRecord.getPictureFilePath());
            if (ObjectUtil.isBitmapEmpty(bitmap)) {
                showSportIcon();
            } else {
                view.showMapImage(bitmap);
            }
        } else {
            showSportIcon();
        }
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void showSummary(SportRecord sportRecord) {
        // Only stores the record; the view updates on the next onSuccess2, which the fragment
        // calls when its view is created.
        this.sportRecord = sportRecord;
    }

    @Override
    public String resolveUriPath(Uri uri, int fromSys) {
        // Starts the crop and returns the path the crop will write, not a path resolved from the
        // input Uri. The file exists only after the crop result (request 2) comes back. Returns
        // null if preparing the portrait directory throws IOException.
        String croppicturepath = null;
        try {

            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
            String currDate = fmt.format(new Date());

            boolean isFileExists = StorageUtils.isFileExists("");
            if (!isFileExists)
                StorageUtils.createDirUnderPortrait("");
            // The name is the current time as yyyyMMddHHmmss, so crops started within the same
            // second share one file name.
            croppicturepath = StorageUtils.portraitDir + currDate + ".JPEG";
            Uri outPutUri = Uri.fromFile(new File(croppicturepath));

            Intent intent = new Intent("com.android.camera.action.CROP");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // 0 from the camera
            boolean isFromSys = fromSys == 0 ? true : false;
            // For camera results the input comes from photoFile, so getOutputUri must have run on
            // this presenter; the passed uri is used only for gallery picks.
            Uri inputUri = isFromSys ? SportUtils.getMediaUriForFile(AppContextHolder.getContext(), photoFile) : uri;
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            // Fixed 3:2 aspect and a 720 by 480 output, written to outPutUri rather than returned
            // in the result intent, since return-data is false.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            view.startForResult(intent, 2);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return croppicturepath;
    }
}
