/*
 * Robolectric tests of CameraActivity saving pictures, and of the two watch shutter paths:
 * DataProcessingService.receiveData with SET,14 messages at firmware 1.21, and CameraEvent posted
 * on EventBus. openCamera registers one camera and grants the storage permission before building
 * the screen; awaitPhoto polls storage, because the picture is written off the main thread.
 * topActivity fills the running-task list that decides whether a shutter message opens the screen
 * or takes a shot. The fields keep the controllers a test built so close() can tear them down and
 * reset the firmware version.
 */
package com.dradanor.osportplus.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.data.UserSettings;

import com.dradanor.osportplus.bean.CameraEvent;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

/** The phone camera and the watch's remote shutter (an MTK 1.21 watch sends SET,14,x to DataProcessingService; a 2503 watch posts CameraEvent). */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both controllers stay null in tests that don't build them, which close() checks.
     */
    private ActivityController<CameraActivity> camera;
    private ServiceController<DataProcessingService> watchService;

    /** Closes the screen and the service, so their receivers and the firmware version do not outlive the test. */
    @After
    public void close() {
        if (camera != null) {
            // Running pause, stop and destroy in order lets the screen unregister what it
            // registered in its lifecycle.
            camera.pause().stop().destroy();
        }
        if (watchService != null) {
            watchService.destroy();
            // Reset only here, since only mtkWatchService sets the firmware version.
            UserSettings.getInstance().setDeviceVersion(0f);
        }
    }

    /** Waits (bounded) for the picture thread to save the JPEG under <ext storage>/<package>/ and finish. */
    private File awaitPhoto(CameraActivity activity) throws InterruptedException {
        // Idling first runs the work the click or event posted before polling starts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        // At most 100 tries of 50 ms each, about five seconds.
        for (int i = 0; i < 100; i++) {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
            // Exactly one .jpg plus canCapture back to true means the save has finished; listFiles
            // returns null while the folder doesn't exist. A second saved picture would keep the
            // count at two and end in null.
            if (files != null && files.length == 1 && activity.canCapture) {
                // An empty file counts as no photo.
                return files[0].length() > 0 ? files[0] : null;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The phone has a back camera, and the app may write the pictures. */
    private CameraActivity openCamera() {
        // Camera index 0 with a default CameraInfo.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        camera = Robolectric.buildActivity(CameraActivity.class).setup();
        return camera.get();
    }

    /** The task list the service reads: the given screen on top. */
    private void topActivity(Class<?> type) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private DataProcessingService mtkWatchService() {
        // The version is set before the service is created.
        UserSettings.getInstance().setDeviceVersion(1.21f);
        watchService = Robolectric.buildService(DataProcessingService.class).create();
        return watchService.get();
    }

    @Test
    public void takePhotoSavesJpeg() throws Exception {
        CameraActivity activity = openCamera();

        activity.findViewById(R.id.takePhoto).performClick();

        assertNotNull(awaitPhoto(activity));
    }

    /** A write that fails is told on the screen, and the next shot can be taken. */
    @Test
    public void failedSaveShowsMessageAndFreesShutter() throws Exception {
        CameraActivity activity = openCamera();
        File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        // A plain file where the picture folder belongs makes the save under it fail.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());

        activity.findViewById(R.id.takePhoto).performClick();
        // The failure toast is posted to the main looper from the saving thread, so the looper is
        // idled on each try until a toast shows, for about five seconds at most.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.camera_activity_save_print_failure), ShadowToast.getTextOfLatestToast());
        // After the failure the shutter is free again.
        assertTrue(activity.canCapture);
    }

    /** A shutter while the screen is paused is dropped, and one after it resumes still takes the picture. */
    @Test
    public void shutterWhilePausedLeavesLaterShotsWorking() throws Exception {
        CameraActivity activity = openCamera();
        camera.pause();
        // Posted while paused; after resume, awaitPhoto's one-file rule also catches a picture
        // saved from this event.
        EventBus.getDefault().post(new CameraEvent(2, 7));
        camera.resume();

        EventBus.getDefault().post(new CameraEvent(2, 7));

        assertNotNull(awaitPhoto(activity));
    }

    /** A type-1 phone whose watch service was never started leaves and reopens the camera screen. */
    @Test
    public void stopAndRestartWithoutWatchService() {
        // Device type 1 is put back to 0 at the end, since close() doesn't reset it.
        UserSettings.getInstance().setDeviceType(1);
        openCamera();

        camera.pause().stop().restart().start().resume();

        assertFalse(camera.get().isFinishing());
        UserSettings.getInstance().setDeviceType(0);
    }

    @Test
    public void watchShutterOpensCameraScreen() {
        topActivity(MainActivity.class);
        mtkWatchService().receiveData("SET,14,1");

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // The screen is started from a service, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void watchShutterWithNoTaskOpensCameraScreen() {
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        mtkWatchService().receiveData("SET,14,1");

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void watchShutterTakesPictureOnOpenCameraScreen() throws Exception {
        CameraActivity activity = openCamera();
        // With the camera screen on top, SET,14,2 takes a picture instead of opening the screen.
        topActivity(CameraActivity.class);
        DataProcessingService service = mtkWatchService();

        service.receiveData("SET,14,2");
        assertNotNull(awaitPhoto(activity));

        service.receiveData("SET,14,0");
        // Idling runs any finish work posted by the SET,14,0 message before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void watchCameraEventClosesOnlyFor2503() {
        CameraActivity activity = openCamera();

        // The same first value with 7 leaves the screen open, while with 5 it closes it.
        EventBus.getDefault().post(new CameraEvent(0, 7));
        assertFalse(activity.isFinishing());
        EventBus.getDefault().post(new CameraEvent(0, 5));
        assertTrue(activity.isFinishing());
    }
}
