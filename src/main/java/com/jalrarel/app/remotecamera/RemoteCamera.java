/*
 * Runs a full-screen live camera preview for a remote camera session and reports its lifecycle to
 * RemoteCameraController. onCreate refuses to start unless DaoSession.canStart is set, then
 * registers with DaoSession and starts accelerometer updates. onResume opens the camera, retrying
 * once, and hands it to the preview view. onPause and camera errors both lead to finish(), which
 * releases the camera and sensor, and they reset the shared DaoSession flags. Accelerometer
 * readings travel from OrientationListener through message 123 on orientationHandler into the
 * static orientation, which applyOrientation pushes to the view.
 */
package com.jalrarel.app.remotecamera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import common.lib.app.util.AppContextHolder;

import com.mediatek.camera.service.RemoteCameraController;

public class RemoteCamera extends Activity implements DaoSession.CloseListener {

    private HeartRateDetailsContract previewView;
    private Camera camera;
    /**
     * Holds 0, 90, 180 or 270 as set by orientationHandler. It is static, so the last value
     * outlives the activity instance.
     */
    static int orientation;
    private int cameraCount;
    public static Context instance;

    /**
     * Set only by onDialerClose, so that the next onPause skips sendOnDestory once and then clears
     * it again.
     */
    private boolean closedByDialer = false;

    private RemoteCameraController cameraController = RemoteCameraController.getInstance();

    /**
     * Stops finish() from running twice from onPause, the error callback or a failed open, since
     * each checks it first.
     */
    private boolean finished = false;

    @Override
    public void onDialerClose() {
        closedByDialer = true;
        DaoSession.closing = true;
        finish();
    }

    @Override
    public void applyOrientation() {
        // previewView stays null until onCreate passes the canStart check, so a call before then
        // does nothing.
        if(previewView != null) {
            previewView.setOrientation(orientation);
        }
    }

    private final Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 123 is the code OrientationListener sends, and any other message is ignored.
            if (msg.what != 123)
                return;
            int delta;
            int value = msg.arg1;
            Log.i("AppManager/Camera", "Sensor Change orientation:" + String.valueOf(value));
            // Example: 100 maps to 270 and 200 maps to 180. The boundary values 0, 45, 135, 225
            // and 315, and the -1 sent for a flat device, fall to the final else and leave
            // orientation unchanged.
            if (value > 45 && value < 135) {
                delta = 270;
            } else if (value > 135 && value < 225) {
                delta = 180;
            } else if (value > 225 && value < 315) {
                delta = 90;
            } else if (value > 315 && value < 360 || value > 0 && value < 45) {
                delta = 0;
            } else {
                return;
            }
            orientation = delta;
        }
    };

    private final OrientationListener sensorListener = new OrientationListener(orientationHandler);

    @Override
    public void finish() {
        Log.i("AppManager/Camera", "finish");
        finished = true;

        if (camera != null) {
            // The view lets go of the camera and callbacks are cleared before the camera is
            // stopped and released.
            camera.setPreviewCallback(null);
            previewView.setCamera(null);
            camera.stopPreview();

            camera.release();
            camera = null;
        }

        // Unregisters even when no camera was opened, matching the registration made in onCreate.
        SensorManager sensorManager = (SensorManager) AppContextHolder.get().getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorListener);

        DaoSession.closing = false;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedState) {
        Log.i("AppManager/Camera", "onCreate");
        super.onCreate(savedState);

        // On a new instance finished is still false, so this finishes whenever canStart is false.
        if (!DaoSession.canStart && !finished) {
            finish();
            return;
        }

        finished = false;
        instance = this;

        DaoSession.register(this);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SensorManager sensorManager = (SensorManager) AppContextHolder.get().getSystemService(SENSOR_SERVICE);
        // Because the handler is passed, sensor events arrive on that handler's thread, the same
        // one that handles message 123.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI, orientationHandler);

        // The framework requires requestWindowFeature before setContentView, which is why it comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        previewView = new HeartRateDetailsContract(this);
        setContentView(previewView);

        cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("AppManager/Camera", "onDestroy: isNotifiedToCloseByBTDialer is:" + closedByDialer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("AppManager/Camera", "onPause: isNotifiedToCloseByBTDialer is:" + closedByDialer);

        // Leaving the foreground always ends the session. The camera is released here rather than
        // kept across pauses.
        if (!finished) {
            finish();
        }

        if (closedByDialer) {
            closedByDialer = false;
        } else {
            cameraController.sendOnDestory();
        }

        DaoSession.register(null);
        DaoSession.connected = false;
        DaoSession.closing = false;
    }

    @Override
    protected void onResume() {
        Log.i("AppManager/Camera", "onResume");
        super.onResume();
        // Two attempts at most. A first exception waits one second and retries, while a second
        // exception or a null camera reports sendOnStart(false), clears canStart and finishes.
        for (int i = 0; i < 2; i++) {
            try {
                camera = android.hardware.Camera.open();
                if (camera == null) {
                    Log.i("AppManager/Camera", "Can't open the camera");
                    closedByDialer = false;
                    cameraController.sendOnStart(false);
                    DaoSession.canStart = false;

                    finish();
                    return;
                }

                // A camera error ends the activity and reports a crash once, then clears the
                // session flags the same way onPause does.
                camera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int errorNo, Camera camera) {
                        Log.e("AppManager/Camera", "Got camera error callback, error=" + errorNo);
                        Log.i("AppManager/Camera", "exit app if receive camera error");
                        if (!finished) {
                            finish();
                            cameraController.sendOnApCrashed();
                        }

                        DaoSession.register(null);
                        DaoSession.connected = false;
                        DaoSession.closing = false;
                    }
                });
                break;
            } catch (Exception e) {
                Log.i("AppManager/Camera", "onResume, i = " + i + ", e = " + e);
                if (i != 0) {
                    closedByDialer = false;
                    cameraController.sendOnStart(false);
                    DaoSession.canStart = false;

                    finish();
                    return;
                } else {
                    // retry once after a short delay
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }
            }
        }
        // On success the camera is given to the view and the start is reported. canStart is
        // cleared, so a later onCreate finishes unless something sets it again.
        if (previewView != null) {
            previewView.setCamera(camera);
            cameraController.sendOnStart(true);
            DaoSession.connected = true;
            DaoSession.closing = false;
            DaoSession.canStart = false;
        }
    }

    class OrientationListener implements SensorEventListener {

        private final Handler handler;

        public OrientationListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            Log.i("AppManager/Camera", "Sensor Change event:");
            int rot = -1;
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            // Uses the squared length of the horizontal part. The test 4(x²+y²) ≥ z² passes unless
            // the device lies nearly flat.
            float magnitude = x * x + y * y;
            // only derive an orientation when the device is not lying flat
            if (magnitude * 4 >= z * z) {
                // radians to degrees
                rot = 90 - Math.round((float) Math.atan2(-y, x) * 57.29578F);
                // atan2 gives -180..180, so rot starts in -90..270 and is folded into 0..359.
                // Example: values (0, 9.8, 0) give x=0, y=-9.8, atan2(9.8, 0)=90° and rot=0, while
                // values (9.8, 0, 0) give 180° and rot=-90, which becomes 270.
                while (rot >= 360)
                    rot -= 360;
                while (rot < 0)
                    rot += 360;
            }
            // The angle is sent in arg1 with code 123, and this is -1 when flat.
            if (handler != null) handler.obtainMessage(123, rot, 0).sendToTarget();
        }
    }
}
