/*
 * Turns one BleSportSession, supplied through showPaceData, into formatted duration, distance,
 * pace, step, cadence, calorie and heart-rate texts, and pushes them to the page view. onSuccess2
 * is the entry point the fragment calls; it does nothing until a record has been stored. It also
 * drives the photo flow. getOutputUri creates a camera target file in photoFile and starts the
 * camera. resolveUriPath starts a 720x480 crop of either that file or a picked URI.
 * showErrorMessage shows the cropped file and saves its path on the record through DaoManager. The
 * text fields are filled by analyzeSport and read right afterwards by onSuccess2.
 */
package app.sport.report;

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
import app.ble.sport.BleHealthRecord;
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
import app.util.DateUtils;
import app.util.DistanceUtil;
import app.util.StorageUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonPageView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.WdbSportGPSDao;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SportDetailsPresenter implements  SportCommonView {

    private SportCommonPageView view;

    /**
     * Null until showPaceData; onSuccess2 checks for null, while analyzeSport and showErrorMessage
     * expect it to be set.
     */
    private BleSportSession sportRecord = null;
    /**
     * Formatted texts written by analyzeSport; for sport type 4, distance and pace keep their
     * previous values (initially "") because that branch is skipped.
     */
    private String  distanceText = "";
    private String  durationText = "";
    private String  calorieText = "";
    private String  paceText = "";
    private String  stepsText = "";
    private String heartRateText = "";
    private String  cadenceText = "";
    private String paceSuffixText = "";
    /**
     * Camera target set by getOutputUri; resolveUriPath with type 0 crops this file and ignores
     * the URI it is given.
     */
    private File photoFile;


    /**
     * Registers itself with the view at construction, so building the presenter is what satisfies
     * the fragment's need for a presenter before onCreateView.
     */
    public SportDetailsPresenter(SportCommonPageView view){
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Decodes the female resource id when isFemale() holds, otherwise the male one.
     */
    private Bitmap pickIconByGender(int male, int female){
        return BitmapFactory.decodeResource(AppUtils.getResources(), isFemale() ? female : male);
    }

    /**
     * Fills every text field from sportRecord. The duration is split into hh:mm:ss with hours not
     * wrapped. For example, 3725 s gives minutes 62, minute 2, hours 1 and second 5, so the
     * duration is "01:02:05".
     */
    private void analyzeSport(){
        // Two fixed decimals with the app's decimal symbols, so 2.5 becomes "2.50" and the
        // separator follows AppUtil's symbols.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        String startTime = String.valueOf(sportRecord.getStartTime().getTime());
        String endTime = String.valueOf(sportRecord.getEndTime().getTime());
        String minues = "";
        String hours = "";
        String seconds = "";
        // The value from DateUtils.secondsBetween for the two epoch-millisecond strings is treated
        // as whole seconds from here on.
        int scond = (int)DateUtils.secondsBetween(startTime, endTime);
        int minutes = scond/60;
        // minute wraps into 0..59 for display, while minutes keeps the full count for the cadence
        // below.
        int minute = minutes;
        if(minute >= 60){
            minute = minute % 60;
        }
        int hourse = scond/3600;
        int second = scond %60;
        seconds = second < 10 ? "0" + second : second + "";
        minues = minute < 10 ? "0" + minute : minute + "";
        hours  = hourse < 10 ? "0" + hourse : hourse + "";
        durationText = hours + ":" +  minues + ":" + seconds;

        calorieText = df.format(sportRecord.getCalories());
        if(sportRecord.getSportType() != 4) {
            // The distance is scaled by 1000 and divided back for display. Pace is distance /
            // seconds * 3.6; for example, DistanceUtil returning 5 over 1800 s gives "5.00" and
            // 5000 / 1800 * 3.6 = "10.00". A zero duration gives "0.00".
            double distance = DistanceUtil.getDistance(sportRecord.getStartTime(), sportRecord.getEndTime(), sportRecord.getSteps()) * 1000;
            distanceText = df.format(distance/1000);
            paceText = df.format(scond > 0 ? distance / scond * 3.6 : 0);

        }
        paceSuffixText = "" + AppUtils.getString(R.string.sport_pace_suffix) + AppUtils.getString(R.string.sport_report_speed_chart_unit);
        heartRateText = averageHeartRate() + "";
        Log.d("WdbSportDetailsPresen", "analysisSport: ");
        // Missing or non-positive steps, or a non-positive duration, show "0" for both steps and
        // cadence.
        if(sportRecord.getSteps() == null || sportRecord.getSteps() <= 0 || scond <=0){
            stepsText = "0";
            cadenceText = "0";
        }else {
            stepsText = sportRecord.getSteps() + "";
            // under one minute the step count itself is shown
            int cadence = sportRecord.getSteps();

            // Integer steps per minute: 1500 steps over 12 minutes gives 125.
            if(minutes > 0){
                cadence = sportRecord.getSteps()/minutes;
            }
            cadenceText = cadence +"";
        }

    }

    /**
     * Integer mean of getCount() over the records whose Date lies between the sport's start and
     * end, queried through getWdbSportGPSDao. For example, counts 70, 81 and 90 give 241 / 3 = 80.
     * No records gives 0.
     */
    private int averageHeartRate(){
        Date startTime = sportRecord.getStartTime();
        Date endTime = sportRecord.getEndTime();
        QueryBuilder<BleHealthRecord> queryBuiler = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao().queryBuilder();
        queryBuiler.where(data.greendao.dao.WdbSportGPSDao.Properties.Date.between(startTime, endTime), new WhereCondition[0]);
        List<BleHealthRecord> heartRateList = queryBuiler.build().list();
        if (heartRateList == null || heartRateList.size() == 0) return 0;
        int avg = 0;
        for(int i = 0; i < heartRateList.size(); i++){
            avg += heartRateList.get(i).getCount();
        }
        return avg / heartRateList.size();
    }

    private boolean isFemale(){
        // A gender value of 0 counts as female.
        return UserSettings.getInstance().getGenderValue() == 0;
    }


    /**
     * Does nothing without a record; types 0, 1, 2, 8, 10 and 18 get a gender-specific icon, and
     * every other type gets the launcher icon.
     */
    private void showSportIcon(){
        if(sportRecord != null ) {
            Bitmap bitmap = null;
            switch (sportRecord.getSportType() ) {
                case 0:         //徒步
                    bitmap = pickIconByGender(R.mipmap.sport_details_walking_man, R.mipmap.sport_details_walking_woman);
                    break;
                case 1:         //跑步
                    bitmap = pickIconByGender(R.mipmap.sport_details_running_man, R.mipmap.sport_details_running_woman);
                    break;
                case 2:     //骑行
                    bitmap = pickIconByGender(R.mipmap.sport_details_biking_man, R.mipmap.sport_details_biking_woman);
                    break;
                case 8:     //远足
                    bitmap = pickIconByGender(R.mipmap.sport_details_hiking_man, R.mipmap.sport_details_hiking_woman);
                    break;
                case 10:  //游泳
                    bitmap = pickIconByGender(R.mipmap.sport_details_swimming_man, R.mipmap.sport_details_swimming_woman);
                    break;
                case 18:  //室内跑步
                    bitmap = pickIconByGender(R.mipmap.sport_details_run_indoor_man, R.mipmap.sport_details_run_indoor_woman);
                    break;
                default:    //默认运动
                    bitmap = BitmapFactory.decodeResource(AppUtils.getResources(), R.mipmap.ic_launcher);
                    break;
            }

            view.showMapImage(bitmap);

        }

    }

    /**
     * Starts a crop that writes a 720x480 JPEG into the portrait directory under request code 2,
     * and returns that file's path so the fragment can show it when the crop finishes. An
     * IOException from the storage helpers returns null.
     */
    @Override
    public String resolveUriPath(Uri uri, int type) {
        try{
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
            String date = df.format(new Date());
            if(!StorageUtils.isFileExists("")){
                StorageUtils.createDirUnderPortrait("");
            }
            // The file name is the current time as yyyyMMddHHmmss plus ".JPEG", so two crops
            // within the same second share a name.
            String path = StorageUtils.portraitDir + date + ".JPEG";
            Uri cropUri = Uri.fromFile(new File(path));
            Intent intent = new Intent("com.android.camera.action.CROP");
            // From API 24 on, the cropping app needs read permission on the content URI it
            // receives.
            if (Build.VERSION. SDK_INT >= 24) {

                intent. addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // For type 0, the camera file is turned into a media URI through AppUtil; otherwise
            // the picked URI is used as is.
            intent.setDataAndType(type == 0 ? AppUtil.getMediaUriForFile(AppUtils.getContext(),photoFile) : uri, "image/*");
            intent.putExtra("crop", "true");
            // The aspect ratio 720:480 (3:2) matches the fixed 720x480 output size.
            intent.putExtra("aspectX", 720);
            intent.putExtra("aspectY", 480);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 480);
            intent.putExtra("scale", true);
            // The cropped image goes to cropUri and return-data is false, so the result intent
            // carries no bitmap and the caller reads the file at the returned path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            view.startForResult(intent,2);
            return path;

        }catch (IOException e){
            e.printStackTrace();
        }
        return null;

    }
    @Override
    public void showSummary(SportRecord record) {

    }

    @Override
    public void showTrackPoints(SportRecord2 record) {

    }

    @Override
    public void showLapData(SportSummary summary) {

    }

    @Override
    public void showSplitData(BleGpsSport sport) {

    }

    @Override
    public void showHeartRateData(BleSportSegment segment) {

    }

    @Override
    public void showElevationData(BleSwimRecord elevationData) {

    }


    /**
     * Stores the record that onSuccess2 and showErrorMessage work on; it must be called before the
     * fragment's onCreateView.
     */
    @Override
    public void showPaceData(BleSportSession sportRecord) {
        this.sportRecord = sportRecord;
    }

    @Override
    public void showSpeedData(FitCloudSport speedData) {

    }

    /**
     * Decodes the file at path; only when a non-empty bitmap results does it show the image, store
     * the path on the record and write the record through insertWdbSport. An empty path or an
     * undecodable file does nothing.
     */
    @Override
    public void showErrorMessage(String path){
        if (!CommonUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if(!CommonUtils.isBitmapEmpty(bitmap)) {
                view.showMapImage(bitmap);
                sportRecord.setImagePath(path);
                DaoManager.getInstance(AppUtils.getContext()).insertWdbSport(sportRecord);
            }
        }

    }
    @Override
    public Uri getOutputUri(){
        try{
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            String state = Environment.getExternalStorageState();
            String path = Environment.getExternalStorageDirectory().getPath()+"/tempImage/";
            // Reset first so that a failed call leaves no stale file for a later type 0 crop.
            photoFile = null;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                photoFile = new File(path + System.currentTimeMillis() + ".JPEG");
            }
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(AppUtils.getContext(),AppConstants.FILE_PROVIDER_AUTHORITY, photoFile);
                } else {
                    imageUri = Uri.fromFile(photoFile);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                view.startForResult(openCameraIntent,0);
                return imageUri;
            }
        }catch (Exception e){
        }

        return null;
    }

    /**
     * Entry point called from the fragment's onCreateView; without a record it does nothing. Type
     * 4 is treated as swimming and gets arm, length and training-number values; every other type
     * gets the distance, pace, step, heart-rate, cadence and suffix texts.
     */
    @Override
    public void onSuccess2() {
        if(sportRecord != null){
            Log.d("WdbSportDetailsPresen", "createStart: ");
            analyzeSport();
            boolean isSwimming = sportRecord.getSportType() == 4;
            if(!isSwimming){
                view.showPressure(distanceText);
                view.showToast(paceText);
                view.showWind(stepsText);
                view.showStepCount(heartRateText);
                view.showHumidity(cadenceText);
                view.showTitle(paceSuffixText);
                // Type 5 additionally hides cadence and removes the step row through refreshView.
                if(sportRecord.getSportType() == 5){
                    view.refreshView();
                }
            }else{
                view.showCalories(sportRecord.getSwimmingArm() + "");
                view.showLoading(sportRecord.getSwimmingLength() + "");
                view.showTemperature(sportRecord.getSwimmingTrainNumber() + "");
            }
            // Duration and calories are shown for every type.
            view.showAltitude(durationText);
            view.showCity(calorieText);
            // Swaps the fragment between its swimming and running layouts.
            view.setShareEnabled(isSwimming);
            // A saved photo path takes priority; a missing path or a file that no longer decodes
            // falls back to the sport icon.
            if (!CommonUtils.isEmpty(sportRecord.getImagePath())) {
                Bitmap bitmap = BitmapFactory.decodeFile(sportRecord.getImagePath());
                if(!CommonUtils.isBitmapEmpty(bitmap)) {
                    view.showMapImage(bitmap);
                }else{
                    showSportIcon();
                }
            }else{
                showSportIcon();
            }
        }
    }

    @Override
    public void onFailure2() {

    }
}
