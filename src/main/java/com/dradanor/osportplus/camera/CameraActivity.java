/*
 * Runs a full-screen phone camera on the android.hardware.Camera API that can be triggered by the
 * on-screen button, a local broadcast or an EventBus camera event from a paired watch. onCreate
 * wires the views, the surface callback and the receivers; onResume opens the camera for the
 * current facing, and surfaceCreated and surfaceChanged start the preview, while onPause and
 * surfaceDestroyed release it, so the camera field may be null at any moment. A shutter request
 * checks storage permission, takes a picture guarded by canCapture, and a background thread
 * rotates, saves and registers the JPEG before restarting the preview. Taps become focus areas,
 * pinches become zoom steps, and onStop and onRestart report the camera as closed or open to the
 * watch service picked by the stored device type.
 */
package com.dradanor.osportplus.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.silvercrest.R;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机相机
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Local broadcast actions handled by CameraReceiver: the first runs the same
     * permission-checked capture as the shutter button, the second finishes the activity. They are
     * non-final statics, so setupListeners registers whatever values they hold at that moment.
     */
    public static  String ACTION_TAKE_PICTURES = "action_take_pictures";
    public static  String ACTION_FINISH = "ACTION_FINISH";
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    ImageButton flashButton;
    View focusIndex;

    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private CameraReceiver receiver;
    private Camera camera;
    private Handler handler = new Handler();

    /**
     * Cleared just before takePicture and set back only at the end of the save thread, after the
     * catch, so a capture request while a picture is still being processed is ignored, and a
     * failed save still re-enables capturing.
     */
    boolean canCapture = true;
    //进行拍照并保存到相册
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Decoding, rotating and writing a full-size JPEG run on a new thread to keep the main
            // thread free; the preview is restarted at the end because the camera stops it after
            // takePicture.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix matrix = new Matrix();
                        //手机的预览界面和保存的图片的方向相反，做对应的调整
                        Log.d("CameraActivity", "run:  cameraPosition  " + cameraFacing);
                        // Facing 0 is the back camera, where a 90 degree turn makes the sensor
                        // image upright; for 1, the front camera, a -90 degree turn is followed by
                        // a horizontal flip. Any other index leaves the matrix as identity and the
                        // image unrotated.
                        switch (cameraFacing) {
                            case 0:
                                matrix.preRotate(90);
                                break;
                            case 1:
                                matrix.preRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                        }

                        // Builds a new bitmap with the matrix applied and filtering on; a
                        // 4000x3000 frame turned by 90 degrees comes out 3000x4000.
                        Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                        saveImage(getBaseContext(), rotaBitmap);
                        // The activity field is read here, and onPause may already have released
                        // and nulled it; the resulting exception lands in the catch below, and
                        // canCapture is still reset.
                        CameraActivity.this.camera.stopPreview();
                        CameraActivity.this.camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canCapture = true;
                }
            }).start();

        }
    };
    RxPermissions rxPermissions;

    private AlertDialog previewDialog;


    /**
     * Waits 100 ms on a fresh thread before asking for autofocus; on success the callback
     * reapplies setupCameraParameters, which sets auto focus mode when supported and recomputes
     * the preview and picture sizes.
     */
    private void startAutoFocus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The camera may have been released by onPause or surfaceDestroyed during the
                // wait, or its preview may not have started; autoFocus then throws.
                Camera focusCamera = camera;
                if (focusCamera == null) {
                    return;
                }
                try {
                    focusCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean b, Camera camera) {
                            if (b){
                                setupCameraParameters(camera);
                            }
                        }
                    });
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Asks the type-1 watch service to enter photo mode with value 1; if that service has no
     * instance nothing is sent.
     */
    private void notifyWatchCamera() {
        if (UserSettings.getInstance().getDeviceType() == 1) {
            if (BLEBluetoothService.getInstance() == null) {
                return;
            }
            BLEBluetoothService.getInstance().setTakePhoto(1);
        }
    }


    private void initViews(){
        rxPermissions = RxPermissions.getInstance(this);
        surfaceView = findViewById(R.id.my_surfaceView);
        flashButton = findViewById(R.id.openLight);
        focusIndex = findViewById(R.id.focus_index);
        bottomLayout=findViewById(R.id.bootomRly);
        ImageView backBtn = findViewById(R.id.back);
        ImageView lookPictureIv = findViewById(R.id.lookPictureIv);
        Button takePhoto = findViewById(R.id.takePhoto);
        ImageButton switchButton = findViewById(R.id.cameraSwitch);
        backBtn.setOnClickListener(this);
        lookPictureIv.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
    }
    /**
     * Index passed to Camera.open; starts at the back-camera constant, which is 0, and cycles
     * through all cameras on the switch button, while the capture rotation treats 0 as back and 1
     * as front.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Called once from onCreate so a type-1 watch learns the camera opened; other device types get
     * nothing at start-up.
     */
    private void syncWatchCamera() {
        if (UserSettings.getInstance().getDeviceType() == 1) {
            notifyWatchCamera();
        }
    }
    View bottomLayout;

    /**
     * Detaches the preview callback, stops the preview and releases the hardware before nulling
     * the field; the null check makes further calls from onPause, surfaceDestroyed or the switch
     * button do nothing.
     */
    private void releaseCamera(){
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Requests write access to external storage each time; when granted it captures only if no
     * capture is in flight and a camera is open, playing the shutter sound right after
     * takePicture. When denied it shows a dialog whose OK button opens this app's page in system
     * settings.
     */
    private void takePictureWithPermission() {
        rxPermissions
                .requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .subscribe(new ProgressSubscriber<Permission>() {
            @Override
            public void onNext(Permission permission) {
                if (permission.granted) {
                    if (CameraActivity.this.canCapture && camera != null) {
                        CameraActivity.this.canCapture = false;
                        camera.takePicture(null, null, pictureCallback);//进行拍摄并执行回调
                        playShutterSound();
                    }


                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CameraActivity.this);
                    dialog.setTitle(getString(R.string.camera_activity_permission));
                    dialog.setMessage(getString(R.string.camera_activity_hint));
                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens a camera only when none is held, using the facing chosen last; openCamera returns
        // null on failure, in which case no preview starts here.
        if (camera == null) {
            camera = openCamera(cameraFacing);
            if (surfaceHolder != null && camera != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }



    int zoom = 0;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //当预览表面创建的时候，把这个预览表面交给摄像头来进行管理
        startPreview(camera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //当预览表面发生变化的时候，重新设置一下
        if (camera != null) {
            // The preview is stopped before startPreview reapplies sizes, the surface and
            // orientation for the changed surface. Autofocus is scheduled even with no camera
            // open, in which case the focus thread returns without doing anything.
            camera.stopPreview();
            startPreview(camera, holder);
        }
        startAutoFocus();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //当预览表面销毁的时候，把摄像头进行释放
        releaseCamera();
    }

    /**
     * Position of the last ACTION_DOWN in view pixels; the click listener reuses it as the tap
     * point for focusing and for placing the focus indicator.
     */
    private float touchDownX, touchDownY;

    /**
     * 1 for single-finger use, 2 once a second finger lands more than 10 px from the first; only
     * mode 2 lets ACTION_MOVE change the zoom.
     */
    private int touchMode;

    /**
     * Finger spacing recorded at ACTION_POINTER_DOWN; every move is measured against this fixed
     * start value, not against the previous move.
     */
    private float pinchDistance;

    //手指间距离
    private float getFingerSpacing(MotionEvent event) {
        // Returns the straight-line distance between pointers 0 and 1, so the event needs two
        // pointers; fingers at (100,200) and (400,600) give sqrt(300²+400²) = 500.
        if (event == null) {
            return 0;

        } else {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }

    private void setupCameraParameters(Camera camera){
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        //设置对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        //最佳预览分辨率
        Camera.Size previewSize = CameraHelper.getPreviewSize(camera);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        //照片分辨率
        Camera.Size pictureSize = CameraHelper.getInstance().getBestPictureSize(parameters.getSupportedPictureSizes(), 1000);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);

        //动态调整surfaceView大小保证不变形(the SurfaceView fill the screen)
        int needWidth = (CameraHelper.screenWidth * previewSize.width) / previewSize.height;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CameraHelper.screenWidth, needWidth);
        surfaceView.setLayoutParams(layoutParams);

    }

    /**
     * Parameters are set first, then the surface is attached and the orientation applied, and only
     * then does the preview start. Any failure, including a null camera, is caught and logged and
     * leaves the preview off.
     */
    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            setupCameraParameters(camera);
            //把摄像头和预览表面联系起来
            camera.setPreviewDisplay(surfaceHolder);
            //调整预览界面的方向
            CameraHelper.getInstance().setDisplayOrientation(this, cameraFacing, camera);
            //开启预览界面
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Shared by focusOnPoint and setFocusArea: focusOnPoint loads it from the camera, setFocusArea
     * edits it, and focusOnPoint writes it back, so setFocusArea is only meaningful inside that
     * sequence.
     */
    Camera.Parameters parameters ;

    /**
     * Cancels any running autofocus, applies a metering area around the tap with
     * continuous-picture focus, then schedules a fresh autofocus. With no camera open the first
     * call throws, and the click listener catches it.
     */
    private void focusOnPoint(int x, int y) {
        camera.cancelAutoFocus();
        parameters = camera.getParameters();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setFocusArea(x,y);
        }

        camera.setParameters(parameters);
        startAutoFocus();
    }

    /**
     * Cycles off, on, auto, off, skipping modes the camera does not list: from on it goes to auto
     * if available, otherwise straight to off. The icon changes only when the mode changes, and
     * any other current mode, such as torch, leaves both untouched.
     */
    private void toggleFlash(Camera camera) {
        if ((camera != null
                && camera.getParameters() != null)
                && camera.getParameters().getSupportedFlashModes() != null) {
            Camera.Parameters p = camera.getParameters();
            String flashMode = camera.getParameters().getFlashMode();
            List<String> modes = camera.getParameters().getSupportedFlashModes();

            if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                // Turn on the camera flash.
                if (modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    camera.setParameters(p);
                    flashButton.setImageResource(R.drawable.camera_flash_on);
                }

            } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                // Switch the camera flash to auto, or off if auto is not supported.
                if (modes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    camera.setParameters(p);
                    flashButton.setImageResource(R.drawable.camera_flash_auto);
                } else if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                    flashButton.setImageResource(R.drawable.camera_flash_off);
                }

            } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
                if (modes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                    flashButton.setImageResource(R.drawable.camera_flash_off);
                }
            }
        }
    }


    /**
     * Maps a tap into the camera's -1000..1000 area space with the axes swapped: screen y gives
     * the rectangle's horizontal range and inverted screen x its vertical range. On a 1080x1920
     * screen a tap at (270,480) gives focusX = 500 and focusY = -500, so the rectangle is (-600,
     * 400, -400, 600) with sides of 200.
     */
    private void setFocusArea(int x, int y) {

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();

            // display orientation of camera

            int focusX = -x * 2000 / CameraHelper.screenWidth + 1000;
            int focusY = y * 2000 / CameraHelper.screenHeight - 1000;

            int sideLength = 100;
			// Each edge is clamped to ±1000, so a tap near a screen edge gives a smaller rectangle
			// that stays inside the valid range.
			int left = (focusY - sideLength) < -1000
					? -1000 : focusY - sideLength;
			int right = (focusY + sideLength) > 1000
					? 1000 : focusY + sideLength;
			int top = (focusX - sideLength) < -1000
					? -1000 : focusX - sideLength;
			int bottom = (focusX + sideLength) > 1000
					? 1000 : focusX + sideLength;

            Rect rect = new Rect(left, top, right, bottom);
            // Weight 800 lies inside the API's 1..1000 range for area weights.
            Camera.Area area = new Camera.Area(rect, 800);
            areas.add(area);

            parameters.setMeteringAreas(areas);
        }
        // Set whether or not the camera supports metering areas; focusOnPoint then writes it back
        // with the other parameters.
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }


    /**
     * Shows the bitmap in a dialog built around a plain ImageView; previewDialog keeps the dialog
     * created last.
     */
    private void showCapturedImage(Bitmap bitmap) {

        final AlertDialog.Builder 대화 = new AlertDialog.Builder(CameraActivity.this);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        대화.setView(imageView);
        대화.create();
        Log.d("CameraActivity", "showImg:   ");
        previewDialog = 대화.create();
        if (!previewDialog.isShowing())
            previewDialog.show();

    }

    //缩放
    private void adjustZoom(int delta) {
        try {
            Camera.Parameters params = camera.getParameters();
            Log.d("Camera", "Is support Zoom " + params.isZoomSupported());
            if (!params.isZoomSupported()) {
                return;
            }
            zoom = zoom + delta;
            if (zoom < 0) {
                zoom = 0;
            } else if (zoom > params.getMaxZoom()) {
                zoom = params.getMaxZoom();
            }
            if (!params.isSmoothZoomSupported()) {
                params.setZoom(zoom);
                camera.setParameters(params);
                return;
            }
            camera.startSmoothZoom(zoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when Camera.open throws, for example when the camera is busy or the index is
     * out of range; callers check for null or rely on their try blocks.
     */
    private Camera openCamera(int type) {
        Camera camera = null;
        //打开指定摄像头
        try {
            camera = Camera.open(type);
        } catch (Exception e) {
        }
        return camera;
    }

    private MediaPlayer mediaPlayer;

    public void playShutterSound() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int ring = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        //通知音量不为0时播放快门声
        if (ring != AudioManager.RINGER_MODE_SILENT) {
            // The player is created and prepared from the bundled asset on first use and reused
            // for later shots.
            if (mediaPlayer==null){
                try {
                    mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor file = getAssets().openFd("music/camera_click.ogg");
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the package at the
     * external storage root, named by the current time in milliseconds, then inserts it into
     * MediaStore and broadcasts a media scan. It runs on the capture thread, so failure toasts are
     * posted to the UI thread.
     */
    public void saveImage(Context context, Bitmap bmp) {
        // 首先新建一个文件夹用来存储图片
        File appDir = new File(Environment.getExternalStorageDirectory(), AppUtils.getContext().getPackageName());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // 确认存储图片名称
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        // 下面一块代码，是将bitmap保存到文件中去
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(context, getString(R.string.camera_activity_save_print_failure), Toast.LENGTH_SHORT).show());
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(context, getString(R.string.camera_activity_save_print_failure), Toast.LENGTH_SHORT).show());
        }
        //通知系统相册刷新
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }


    /**
     * Needs initViews to have run first, since it uses surfaceView and bottomLayout. Registers
     * CameraReceiver for both local actions, ties this activity to the surface lifecycle, and
     * installs the touch and tap listeners.
     */
    protected void setupListeners() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TAKE_PICTURES);
        intentFilter.addAction(ACTION_FINISH);
        receiver = new CameraReceiver();
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        //获得一个表面管理器来管理SurfaceView
        surfaceHolder = surfaceView.getHolder();
        //surfaceType表面的类型
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //添加表面的回调接口
        surfaceHolder.addCallback(this);

        // Setting a listener makes the bar clickable, so taps on it are consumed there and do not
        // reach the views beneath.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置预览界面的手指点击对焦和双指缩放
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_MASK strips the pointer index so second-finger events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        //按下后同样进入单指模式
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pinchDistance = getFingerSpacing(event);
                        // Pinch mode starts only if the fingers are more than 10 px apart, which
                        // also keeps pinchDistance away from zero for the division during moves.
                        if (getFingerSpacing(event) > 10f) {
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 2) {
                            float newDistance = getFingerSpacing(event);
                            if (newDistance > 10f) {
                                // The relative change since the pinch began is truncated to an
                                // int: spreading from 200 to 500 px gives 1.5, so +1; closing from
                                // 200 to 150 gives -0.25, times 10 is -2.5, so -2. Because the
                                // start value is fixed, each move event applies the step again.
                                float scale = (newDistance - pinchDistance) / pinchDistance;

                                if (scale < 0) {
                                    scale = scale * 10;
                                }
                                adjustZoom((int) scale);
                            }
                        }

                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires and focuses on the tap.
                return false;
            }
        });

        //手指点击对焦的实现
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    focusOnPoint((int) touchDownX, (int) touchDownY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //获取focusView布局参数
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusIndex.getLayoutParams());
                // Margins place the indicator's top-left corner 60 px up and left of the tap
                // point.
                layoutParams.setMargins((int) touchDownX - 60, (int) touchDownY - 60, 0, 0);
                focusIndex.setLayoutParams(layoutParams);
                focusIndex.setVisibility(View.VISIBLE);

                // Shrinks the indicator from three times its size around its own center over 800
                // ms; it is hidden after 700 ms, before the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                focusIndex.startAnimation(scaleAnimation);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusIndex.setVisibility(View.INVISIBLE);
                    }
                }, 700);

            }
        });

    }

    /**
     * Request code whose returned image is shown in the preview dialog.
     */
    private static int REQUEST_PICK_IMAGE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CameraActivity", "onActivityResult:  resultCode  " + resultCode);
        if (resultCode == RESULT_OK) {
            System.out.println("requestCode" + requestCode);
            if (requestCode == REQUEST_PICK_IMAGE) {
                Bitmap bitmap = null;
                // The returned URI is used when present, otherwise a bitmap in the "data" extra;
                // with neither, only a log line is written.
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("CameraActivity", "onActivityResult:   " + e.toString());
                    }
                } else {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bitmap = bundle.getParcelable("data");
                    }
                }
                if (bitmap != null) {
                    showCapturedImage(bitmap);
                } else {
                    Log.d("CameraActivity", "onActivityResult:   bitmap null");
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cameraSwitch://切换前后摄像头
                releaseCamera();
                // Moves to the next camera index modulo the camera count, so with two cameras 0
                // goes to 1 and back, and with one it stays 0. The old camera is released first
                // because Camera.open fails while a camera is still held.
                cameraFacing = (cameraFacing + 1) % Camera.getNumberOfCameras();
                camera = openCamera(cameraFacing);
                if (surfaceHolder != null) {
                    startPreview(camera, surfaceHolder);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.openLight://开启/关闭闪光灯
                toggleFlash(camera);
                break;
            case R.id.takePhoto://拍照

                this.takePictureWithPermission();

                break;
            case R.id.lookPictureIv://查看保存的图片
                startActivity(new Intent(this,PicturePreviewActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // CameraHelper.init is called before any code that reads CameraHelper.screenWidth or
        // screenHeight.
        CameraHelper.init(this);
        initViews();
        setupListeners();
        syncWatchCamera();
        EventBus.getDefault().register(this);
        // Marks the session as requested from the phone rather than the device; for type 1
        // sendCameraState only notifies the watch while the device-require flag is false.
        UserSettings.getInstance().setDeviceRequire(false);
        UserSettings.getInstance().setPhoneRequire(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the registration done in setupListeners.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen reports the camera closed and coming back reports it open; the first
        // opening is reported by syncWatchCamera in onCreate, not here.
        sendCameraState(false);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        sendCameraState(true);
    }


    /**
     * For type 1, the watch is notified only when the device side did not request the mode and
     * the service exists; 1 means open and 2 closed. Type 3 takes a boolean. Other types send
     * nothing.
     */
    private void sendCameraState(boolean isOpen){
        int type = UserSettings.getInstance().getDeviceType();
        switch (type) {
            case 1:
                if (!UserSettings.getInstance().getDeviceRequire() && BLEBluetoothService.getInstance() != null) {
                    UserSettings.getInstance().setPhoneRequire(true);
                    BLEBluetoothService.getInstance().setTakePhoto(isOpen ? 1 : 2);
                }
                break;
            case 3:
                UETBleService.getInstance().setShakeMode(isOpen);
                break;
        }
    }


    /**
     * Device type 5 can close the camera with state 0 and take a shot with state 2; type 7 can
     * only take a shot. Other types and states are ignored, and MAIN delivery means finish and the
     * permission request run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCamera(CameraEvent cp) {
        if (cp.getDeviceType()==5){
            Log.d("CameraActivity", "on2503Camera:   拍照返回   " + cp.getCameraState());
            switch (cp.getCameraState()) {
                case 0:// 关闭拍照
                    finish();
                    break;
                case 2:// 拍照
                    takePictureWithPermission();
                    break;
            }
        }else if (cp.getDeviceType()==7){
            switch (cp.getCameraState()) {
                case 2:// 拍照
                    takePictureWithPermission();
               break;
            }
        }
    }



    /**
     * Handles the two local broadcasts registered in setupListeners; an intent without an action
     * is ignored.
     */
    private class CameraReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()!=null) {
                if (intent.getAction().equals(ACTION_TAKE_PICTURES)) {
                    takePictureWithPermission();
                }else if (intent.getAction().equals(ACTION_FINISH)){
                    finish();
                }
            }
        }
    }
}
