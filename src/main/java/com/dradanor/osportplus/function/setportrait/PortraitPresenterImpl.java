/*
 * Presenter that holds the portrait the user is choosing and writes it to storage on save. The
 * constructor registers itself with the view through onResult. onSuccess2 fetches UserSettings and
 * shows the saved portrait. loadResource and loadImage decode a preset or a cropped file, show a
 * circular copy and remember the uncropped bitmap. saveImage writes that bitmap to portraitDir
 * under a timestamp name, deletes the other files there and stores the new path. takePhoto and
 * cropImage build the camera and crop intents and send them through the view as requests 0 and 2.
 */
package com.dradanor.osportplus.function.setportrait;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.data.UserSettings;

import app.util.AppConstants;
import app.util.AppContextHolder;
import app.util.AppUtil;
import app.util.CircleBitmapUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 个人信息presenter
 */
public class PortraitPresenterImpl implements PortraitPresenter {
    private PortraitView view;
    /**
     * Uncropped bitmap from the last loadImage or loadResource; the collector may clear it, in
     * which case saveImage decodes imagePath again.
     */
    private WeakReference<Bitmap> cachedBitmap = null;
    /**
     * Strong reference to a chosen preset, which has no imagePath to fall back on.
     */
    private Bitmap presetBitmap = null;
    /**
     * Null until onSuccess2 runs; loadSavedPortrait and saveImage both dereference it, so
     * onSuccess2 must come first.
     */
    private UserSettings settings = null;
    /**
     * Last path passed to loadImage; saveImage decodes it when the cached bitmap is gone.
     */
    private String imagePath = "";
    /**
     * Camera output file created by takePhoto and read by cropImage when position is 0.
     */
    private File photoFile;
    /**
     * 构造器
     */
    public PortraitPresenterImpl(PortraitView view) {
        this.view = view;
        // Hands this presenter to the view at construction, so the view can call it as soon as the
        // constructor returns.
        view.onResult(this);
    }

    /**
     * 加载图片
     */
    private void loadSavedPortrait(){
        String saved = settings.getPortraitFile();
        if(CommonUtils.isEmpty((Object) saved)){
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(saved);

        // Returns without showing anything when the file could not be decoded.
        if(CommonUtils.isEmpty(bitmap)){
            return;
        }
        Bitmap cropBitmap = CircleBitmapUtils.toCircleBitmap(bitmap);
        view.showBitmap(cropBitmap);

    }
    /**
     * 保存图片
     */
    @Override
    public void saveImage() {

        // A preset stays reachable through presetBitmap, so this fallback mainly serves cropped
        // files whose bitmap was collected.
        if(cachedBitmap==null||cachedBitmap.get()==null){
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if(CommonUtils.isEmpty(bitmap)){
                return;
            }
            String fileName = DateUtils.getCurrentDateTime();
                try {
                    // Other files in portraitDir are removed after the save, so only the new file
                    // remains. The stored path is portraitDir plus the name plus ".JPEG".
                    StorageUtils.saveAvatar(bitmap,fileName);
                    deleteOtherPortraits(StorageUtils.portraitDir+fileName+".JPEG");
                    settings.setPortraitFile(StorageUtils.portraitDir+fileName+".JPEG");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                Bitmap bitmap = cachedBitmap.get();
                String fileName = DateUtils.getCurrentDateTime();
                try {
                    StorageUtils.saveAvatar(bitmap,fileName);
                    deleteOtherPortraits(StorageUtils.portraitDir+fileName+".JPEG");
                    settings.setPortraitFile(StorageUtils.portraitDir+fileName+".JPEG");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    }

    /**
     * Lists the parent directory of keepPath and deletes every plain file other than keepPath;
     * subdirectories stay. Example: keeping x.JPEG in a folder holding a.JPEG and x.JPEG removes
     * a.JPEG. Without a parent directory or a listing, nothing is deleted.
     */
    private static void deleteOtherPortraits(String keepPath) {
        File keep = new File(keepPath);
        File dir = keep.getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.equals(keep)) {
                file.delete();
            }
        }
    }

    /**
     *
     * @param uri
     * @param position 0 表示拍照, 1 表示相册
     */
    @Override
    public String cropImage(Uri uri,int position) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            String dateStr = sdf.format(new Date());
            boolean dirExists = StorageUtils.isFileExists("");
            if(!dirExists){
                StorageUtils.createDirUnderPortrait("");
            }

            // Crop output lives in portraitDir under a name built from the current time plus
            // ".JPEG", and this path is returned to the fragment.
            String localPath = StorageUtils.portraitDir+dateStr+".JPEG";
            //保存对应的文件
            Uri outputUri = Uri.fromFile(new File(localPath));
            //产生个intent
            Intent intent = new Intent("com.android.camera.action.CROP");
            // On API 24 and above the crop app needs read permission for the content URI it is
            // given.
            if (Build.VERSION.SDK_INT >= 24){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Position 0 crops the camera file in photoFile and ignores uri; any other position
            // crops the given gallery uri.
            intent.setDataAndType(position == 0?AppUtil.getMediaUriForFile(AppContextHolder.getContext(),photoFile):uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // Sent as request 2; the path is returned before the crop finishes, and the fragment
            // loads it when the result is OK. An IOException returns null instead.
            view.startIntentForResult(intent, 2);
            return  localPath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void loadImage(String uri) {
        if(CommonUtils.isEmpty((Object) uri)){
            return;
        }
        // Stored before decoding, so a file that fails to decode still becomes the fallback path.
        imagePath = uri;
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        if(CommonUtils.isEmpty(bitmap)){
            return;
        }
        Bitmap cropBitmap = CircleBitmapUtils.toCircleBitmap(bitmap);
        // Dropping the preset leaves the cropped bitmap held only weakly; saveImage can still
        // decode it from imagePath.
        presetBitmap = null;
        cachedBitmap = new WeakReference<>(bitmap);
        view.showBitmap(cropBitmap);
    }

    /**
     * 加载资源
     * @param resId
     */
    @Override
    public void loadResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(),resId);
        if(CommonUtils.isEmpty(bitmap)){
            return;
        }
        // The strong reference keeps the weak cache filled for saveImage, since a preset has no
        // file path.
        presetBitmap = bitmap;
        cachedBitmap = new WeakReference<>(bitmap);
       Bitmap cropBitmap = CircleBitmapUtils.toCircleBitmap(bitmap);
       view.showBitmap(cropBitmap);
    }

    @Override
    public Uri takePhoto() {
        try {
            // 执行拍照前，应该先判断SD卡是否存在
            Uri photoUri = null;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String SDState = Environment.getExternalStorageState();
            // Reset first so cropImage cannot reuse an older capture file when this attempt starts
            // no camera.
            this.photoFile = null;
            // Only with external storage mounted is the camera started; otherwise photoUri stays
            // null and is returned.
            if (SDState.equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
                File fileDir = new File(path);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                photoFile = new File(path+System.currentTimeMillis()+".JPEG");
                if(photoFile != null){
                    if (Build.VERSION.SDK_INT >= 24){
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        photoUri = FileProvider.getUriForFile(AppContextHolder.getContext(), AppConstants.FILE_PROVIDER_AUTHORITY, photoFile);
                    }else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    view.startIntentForResult(intent, 0);
                }
            }

            return photoUri;
        }catch (Exception ex){
            // Any exception yields null, and the fragment then skips the crop for request 0.
            return null;
        }
    }

    @Override
    public void onSuccess2() {
        settings = UserSettings.getInstance();
        loadSavedPortrait();
    }

    @Override
    public void onFailure2() {

    }
}
