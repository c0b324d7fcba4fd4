/*
 * Presents one swim record on a SportCommonPageView and lets the user replace its header picture
 * with a camera shot or a gallery image. The record arrives through showElevationData and is held
 * in currentSport. onSuccess2 then parses it into display strings, pushes them to the view and
 * shows either the record's saved photo or a gender-based default drawable. For a new photo,
 * getOutputUri starts a capture and remembers the target in photoFile, resolveUriPath starts a
 * 720x480 crop into a timestamped file and returns its path, and showErrorMessage shows that file
 * and saves the path with the record through DaoManager.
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

import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleGpsSport;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SportDetailsPresenterImpl implements SportCommonView {
    private SportCommonPageView view;
    /**
     * Capture target created by getOutputUri; resolveUriPath reads it back when called with flag
     * 0, so a camera crop depends on an earlier capture in this same presenter instance.
     */
    private File photoFile;
    /**
     * Set only by showElevationData; until then onSuccess2 and showDefaultImage do nothing.
     */
    private BleSwimRecord currentSport;

    public SportDetailsPresenterImpl(SportCommonPageView view){
        this.view = view;
        view.setPresenter(this);
    }


    //解析游泳数据
    private void analysisSport(BleSwimRecord swimRecord) {
        // A null view or a null record leaves the screen unchanged.
        if(view ==null) return;
        if (swimRecord==null) return;
        Log.d("BleSportDetailsPresente", "analysisSport:  泳姿数组   " +swimRecord.getSwimStrokes());
        // The stroke string holds segments separated by '|', each of the form 'type:count', for
        // example '1:20|3:45'; split takes a regex, so the pipe and colon are wrapped in brackets
        // to match them literally.
        String[] temps = swimRecord.getSwimStrokes().split("[|]");
        Log.d("BleSportDetailsPresente", "analysisSport:    "+temps.length);
        ArrayList<String> strings = new ArrayList<>();
        int stype=0;
        int StrokeMax=0;
        // Keeps the stroke type with the highest count. The strict greater-than keeps the earlier
        // type on ties, and if every count is 0 stype stays 0. For '1:20|3:45' the result is type
        // 3.
        for(int i=0;i<temps.length;i++){
            String[] strings1 = temps[i].split("[:]");

            int type = Integer.valueOf(strings1[0]);
            int countSwim = Integer.valueOf(strings1[1]);
            if(countSwim>StrokeMax){
                StrokeMax = countSwim;
                stype = type;
            }
        }
        String Stype;
        // Maps the chosen type 0 to 4 to a localized stroke name; any other type shows an empty
        // string.
        switch (stype){
            case 0:
                Stype= AppUtils.getString(R.string.swimming_backstroke);
                break;
            case 1:
                Stype= AppUtils.getString(R.string.swimming_breaststroke);
                break;
            case 2:
                Stype= AppUtils.getString(R.string.swimming_butterfly_stroke);
                break;
            case 3:
                Stype= AppUtils.getString(R.string.swimming_freestyle);
                break;
            case 4:
                Stype= AppUtils.getString(R.string.swimming_medley_stroke);
                break;

            default:
                Stype="";
                break;
        }

        // Formats the duration in seconds as zero-padded HH:MM:SS, e.g. 3725 gives 01:02:05; hours
        // above 99 simply print more digits.
        String allTime =(swimRecord.getDuration()/3600<10?"0":"")+swimRecord.getDuration()/3600 +":"
                + (swimRecord.getDuration()/60%60<10?"0":"")+swimRecord.getDuration()/60%60+":"
                +(swimRecord.getDuration()%60<10?"0":"")+swimRecord.getDuration()%60;


        // The value sent to the view as odometer length is avgCount multiplied by strokeCount.
        String OdemeterLength = String.valueOf((swimRecord.getAvgCount() * swimRecord.getStrokeCount()));
        String AvgC = String.valueOf(swimRecord.getAvgCount());
        String SwolfAVG = String.valueOf(swimRecord.getSwolfAvg());
        String StrokePh = String.valueOf(swimRecord.getStrokeRate()/60);
        String Stoke = String.valueOf(swimRecord.getStrokeCount());
        // Duration per stroke, e.g. 600 over 300 strokes gives 2; a stroke count of 0 yields 0
        // instead of dividing by zero.
        String strokeTime = String.valueOf(swimRecord.getStrokeCount() == 0 ? 0 : swimRecord.getDuration()/swimRecord.getStrokeCount());
        String SumDistance = String.valueOf(swimRecord.getSumDistance());
        // Each string goes to a fixed view method whose name does not describe it: the stroke name
        // through showDate, the HH:MM:SS time through showCadence, the total distance through
        // showAvgPace, and so on.
        view.showDate(Stype);
        view.showCadence(allTime);
        view.showDuration(OdemeterLength);
        view.showSpeed(AvgC);
        view.showHeartRate(SwolfAVG);
        view.showWeather(StrokePh);
        view.showNote(Stoke);
        view.showDistance(strokeTime);
        view.showAvgPace(SumDistance);
    }


    @Override
    public void showSummary(SportRecord sport) {
    }

    @Override
    public void showTrackPoints(SportRecord2 points) {
    }

    @Override
    public void showLapData(SportSummary sport) {
    }

    @Override
    public void showSplitData(BleGpsSport sport) {

    }

    @Override
    public void showPaceData(BleSportSession point) {

    }

    @Override
    public void showHeartRateData(BleSportSegment seg) {

    }

    @Override
    public void showElevationData(BleSwimRecord sport) {
        // Only stores the record; the screen is filled later when onSuccess2 runs.
        currentSport = sport;
    }
    private Bitmap loadSportBitmap(int maleRes, int femaleRes) {
        return BitmapFactory.decodeResource(AppUtils.getResources(),
                (isFemale() ?femaleRes:maleRes));
    }

    /**
     * A gender value of 0 selects the female drawable in loadSportBitmap; every other value
     * selects the male one.
     */
    private boolean isFemale(){
        return UserSettings.getInstance().getGenderValue() == 0;
    }

    private void showDefaultImage() {
        // The default is always the swimming pair, matching the BleSwimRecord held in
        // currentSport.
        if (currentSport != null) {
            Bitmap bitmap = loadSportBitmap(R.mipmap.sport_details_swimming_man,
                    R.mipmap.sport_details_swimming_woman);

            this.view.showMapImage(bitmap);
        }
    }


    @Override
    public void onFailure2() {

    }


    @Override
    public void onSuccess2() {
        // Does nothing until showElevationData has supplied a record; sharing is enabled only
        // after the data has been pushed to the view.
        if (currentSport != null) {
            analysisSport(currentSport);//解析详细数据
            this.view.setShareEnabled(true);

            // A stored photo path is tried first; when it is empty or the file cannot be decoded,
            // the gender-based default is shown instead.
            if (!CommonUtils.isEmpty(currentSport.getPhotoPath())) {
                //本地头像显示图片
                Bitmap photoBm = BitmapFactory.decodeFile(currentSport.getPhotoPath());
                if (!CommonUtils.isEmpty(photoBm)){
                    this.view.showMapImage(photoBm);
                }else{
                    showDefaultImage();
                }
            }else{
                showDefaultImage();
            }

        }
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
            if (CommonUtils.isEmpty(photoBm)){
                return;
            }
            this.view.showMapImage(photoBm);
            // Storing and saving the path makes the next onSuccess2 load this photo instead of the
            // default.
            currentSport.setPhotoPath(photoPath);
            DaoManager.getInstance(AppUtils.getContext()).save(currentSport);
        }
    }

    @Override
    public Uri getOutputUri(){
        Uri imageUri = null;
        try {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            // 判断存储卡是否可以用，可用进行存储

            String state = Environment.getExternalStorageState();
            // The capture file goes under tempImage/ on external storage, named with the current
            // time in milliseconds, and is only created when the storage state is MEDIA_MOUNTED;
            // otherwise photoFile stays null and the method returns null.
            String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            photoFile = null;

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File fileDirectory = new File(path);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }
                photoFile = new File(path + System.currentTimeMillis()+ ".JPEG");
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
                // Request code 0 marks the capture result; the caller keeps the returned Uri and
                // later passes it to resolveUriPath.
                this.view.startForResult(intentFromCapture, 0);
                return imageUri;
            }
        }catch (Exception ex){

        }
        // Any exception while preparing the capture is swallowed and, like unmounted storage,
        // yields null.
        return  null;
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
            // media Uri for photoFile; any other flag, such as a gallery pick, uses the Uri as
            // given.
            if (flag == 0) {
                 inputUri = AppUtil.getMediaUriForFile(AppUtils.getContext(), photoFile);
            }

            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            // Requests a 720x480 crop at a matching 3:2 aspect, written as JPEG to cropPath rather
            // than returned inside the result intent.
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
