/*
 * Turns one stored sport record into display strings for the details page and handles the flow
 * that replaces the record's photo. showSpeedData stores the record, and onSuccess2 formats it
 * through updateSportData and pushes each string to the view. Several view setters receive values
 * unrelated to their names; for example, showPressure gets the distance. For the photo,
 * getOutputUri starts a camera capture (request 0) and resolveUriPath starts a crop (request 2)
 * into a timestamped file. showErrorMessage then decodes that file, shows it, records its path on
 * the model and saves the model through DaoManager.
 */
package app.sport.details.ble;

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

/**
 * Of the callbacks, only showSpeedData, showErrorMessage, resolveUriPath, getOutputUri and
 * onSuccess2 do any work; the rest have empty bodies.
 */
public class BleSportDetailsPresenter implements SportCommonView {

    private SportCommonPageView view;
    /**
     * Null until showSpeedData runs; onSuccess2 checks for null, but showErrorMessage uses it
     * directly, so the record must be set before any photo result arrives.
     */
    private FitCloudSport model;
    /**
     * These text fields start empty and are overwritten together on each updateSportData call, so
     * they always reflect the last formatted model.
     */
    private String distanceText = "";
    private String timeText = "";
    private String calorieText = "";
    private String paceText = "";
    private String rawStepText = "";
    private String heartRateText = "";
    private String analysisText = "";
    private String paceSuffixText = "";

    /**
     * The presenter hands itself to the view here, so building the presenter is what lets the
     * view's later calls, including onSuccess2 from onCreateView, reach it.
     */
    public BleSportDetailsPresenter(SportCommonPageView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Needs a non-null model; only onSuccess2 calls it, after its null check.
     */
    private void updateSportData() {
        //UI展示部分
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // One formatter with the "0.00" pattern and AppUtil's symbols is reused for distance,
        // calories and speed so all three share the same decimal separator.
        decimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        distanceText = decimalFormat.format(model.getDistance());
        // Splits total seconds into h:m:s. For example, 3725 gives second 5, minuteTotal 62, hour
        // 1 and minute 2, which becomes "01:02:05".
        int secondTotal = model.getDuration();
        int second = secondTotal % 60;
        int minuteTotal = secondTotal / 60;
        int hour = minuteTotal / 60;
        int minute = minuteTotal % 60;
        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        // Hours are padded but not capped, so 100 or more hours print as three digits.
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        timeText = hourStr + ":" + minuteStr + ":" + secondStr;
        calorieText = decimalFormat.format(model.getCalorie());
        // Sport types in AppUtil's list show pace as minutes and seconds; every other type shows
        // speed.
        if (AppUtil.isInSupportedListN(model.getSportType())) { // 展示配速信息
            int pace = (int) MathUtils.getPace(secondTotal, model.getDistance().floatValue());
            // The integer pace is read as seconds. For example, 325 gives 5 minutes and 25
            // seconds, printed as 5'25" with the seconds zero-padded.
            int paceSecond = pace % 60;
            int paceMinute = pace / 60;
            paceText = paceMinute + "'" + (paceSecond < 10 ? ("0" + paceSecond) : (paceSecond + "")) + "\"";
            paceSuffixText = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_pace_chart_unit);
        } else { // 展示速度信息
            double speed = MathUtils.getSpeed((double) model.getDistance().floatValue(), (double) secondTotal);
            // The speed from MathUtils is multiplied by 60 before it is formatted to two decimals.
            paceText = decimalFormat.format(60 * speed);
            paceSuffixText = AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_speed_chart_unit);
        }
        this.rawStepText = "" + model.getSteps();
        // Heart rate is not read from the model and is always shown as "0".
        this.heartRateText = "0";

        // Cadence is steps per whole minute using integer division; for example, 1500 steps over
        // 12 minutes gives 125. Under one minute, the raw step count is shown instead, which
        // avoids dividing by zero.
        if (minuteTotal > 0) {
            analysisText = (Integer.valueOf(rawStepText) / minuteTotal) + "";
        } else {
            analysisText = rawStepText;
        }
        Log.d("BleSportDetailsPresente", "analysisSport:   " + analysisText);

        //UI展示部分结束
    }

    private void clearPhotoState() {
    }

    @Override
    public void showSummary(SportRecord summary) {

    }

    @Override
    public void showTrackPoints(SportRecord2 trackPoints) {

    }

    @Override
    public void showLapData(SportSummary lapData) {

    }

    @Override
    public void showSplitData(BleGpsSport splitData) {

    }

    @Override
    public void showHeartRateData(BleSportSegment heartRateData) {

    }

    @Override
    public void showPaceData(BleSportSession paceData) {

    }

    @Override
    public void showElevationData(BleSwimRecord elevationData) {

    }

    /**
     * The only setter of the model; it does not refresh the view, so onSuccess2 must run
     * afterwards to display it.
     */
    @Override
    public void showSpeedData(FitCloudSport speedData) {
        this.model = speedData;
    }

    /**
     * Despite its name, this receives the cropped image path from the fragment's request-2 result.
     * A null or empty path, or a file that does not decode, leaves both the view and the database
     * untouched.
     */
    @Override
    public void showErrorMessage(String imgPath) {
        if (!CommonUtils.isEmpty(imgPath)) {
            Bitmap headBitmap = BitmapFactory.decodeFile(imgPath);
            if (CommonUtils.isBitmapEmpty(headBitmap)) {
                return;
            }
            //保存图片
            view.showMapImage(headBitmap);
            model.setImagePath(imgPath);
            // Storing the path on the model and saving it is what lets onSuccess2 show the same
            // photo on a later visit.
            DaoManager
                    .getInstance(AppUtils.getContext())
                    .insertFitCloudSport(model);
        }
    }

    /**
     * Launches the system crop on either a gallery uri (request 1) or the last camera capture
     * (request 0) and returns the path where the crop will be written. The fragment keeps that
     * path for the request-2 result.
     */
    @Override
    public String resolveUriPath(Uri uri, int requestCode) {
        try {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name has second resolution, so two crops started in the same second target the
            // same file.
            String newFileName = simpleDateformat.format(new Date());
            if (!StorageUtils.isDirExist("")) {
                StorageUtils.createDir("");
            }
            newFileName = StorageUtils.portraitDir + newFileName + ".JPEG";
            //调用系统裁剪,保存到cropUri
            Uri cropUri = Uri.fromFile(new File(newFileName));
            // The output is requested as a JPEG file at cropUri (MediaStore.EXTRA_OUTPUT), with
            // return-data false, so the result is read back from the file path rather than from
            // the result intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For request 0, the crop source is the imageFile that getOutputUri stored on this
            // presenter, not the uri argument, so getOutputUri must have run earlier on the same
            // instance.
            intent.setDataAndType(requestCode == 0 ? AppUtil.getMediaUriForFile(AppUtils.getContext(), imageFile) : uri, "image/*");
            intent.putExtra("crop", "true");
            // Aspect ratio and output size are both 720x480, a fixed 3:2 crop.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // Request code 2 is what the fragment's onActivityResult treats as the crop result.
            view.startForResult(intent, 2);
            return newFileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when an IOException is caught; in that case no crop is started and the
        // fragment's imagePath becomes null.
        return null;
    }

    /**
     * Shared between getOutputUri, which sets it, and resolveUriPath, which reads it for request
     * code 0.
     */
    private File imageFile;

    @Override
    public Uri getOutputUri() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String status = Environment.getExternalStorageState();
            String pathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            // Cleared first so that, when storage is unmounted, a file left over from an earlier
            // call is not reused.
            imageFile = null;
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                File file = new File(pathDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                imageFile = new File(pathDir + (System.currentTimeMillis() + ".JPEG"));
            }
            //使用保存到imageFile下的照片生成一个Uri
            Uri imageUri = null;
            if (imageFile != null) {
                // From Android N, a content uri from FileProvider, plus a read grant, is used
                // instead of a raw file uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    //通过FileProvider创建一个content类型的Uri
                    imageUri = FileProvider.getUriForFile(AppUtils.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY, imageFile);
                } else {
                    imageUri = Uri.fromFile(imageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Request code 0 is what the fragment treats as a camera result.
                view.startForResult(intent, 0);
                return imageUri;
            }
        } catch (Exception e) {
            Log.e("BleSportDetailsPresente", "getOutputUri: camera capture not started", e);
        }
        return null;
    }

    /**
     * Does nothing until showSpeedData has supplied a model.
     */
    @Override
    public void onSuccess2() {
        if (model != null) {
            updateSportData();
            // The view setters are called by mapping rather than by name: distance to
            // showPressure, time to showAltitude, calories to showCity, pace or speed to
            // showToast, steps to showWind, heart rate to showStepCount, cadence to showHumidity
            // and the unit to showTitle.
            view.showPressure(distanceText);
            view.showAltitude(timeText);
            view.showCity(calorieText);
            view.showToast(paceText);
            view.showWind(rawStepText);
            view.showStepCount(heartRateText);
            view.showHumidity(analysisText);
            view.showTitle(paceSuffixText);
            view.showEmptyState();
            // Restores a previously saved photo; a missing path or an undecodable file leaves the
            // header image unchanged.
            if (!CommonUtils.isEmpty(model.getImagePath())) {
                Bitmap headBitmap = BitmapFactory.decodeFile(model.getImagePath());
                if (!CommonUtils.isBitmapEmpty(headBitmap)) {
                    view.showMapImage(headBitmap);
                } else {
                    clearPhotoState();
                }
            } else {
                clearPhotoState();
            }

        }
    }

    @Override
    public void onFailure2() {

    }
}
