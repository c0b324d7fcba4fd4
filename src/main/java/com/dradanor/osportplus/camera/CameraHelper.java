package com.dradanor.osportplus.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.List;

/**
 * Camera sizing for CameraActivity: the screen size, the preview and picture sizes that match the
 * screen's shape, and the preview rotation for the display.
 */
public class CameraHelper {
    private static final double RATIO_TOLERANCE = 0.1;
    private static CameraHelper instance;

    /** Screen size in pixels, set by init. */
    public static int screenWidth;
    public static int screenHeight;

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public static void init(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /** Long side over short side of the screen; camera sizes are given landscape. */
    private static double screenRatio() {
        int w = Math.min(screenWidth, screenHeight);
        int h = Math.max(screenWidth, screenHeight);
        return w == 0 ? 4.0 / 3.0 : (double) h / w;
    }

    /**
     * The largest preview size with the screen's shape, or the one whose shape comes closest.
     */
    public static Camera.Size getPreviewSize(Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        double target = screenRatio();
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double diff = Math.abs((double) size.width / size.height - target);
            boolean sameShape = diff <= RATIO_TOLERANCE;
            boolean bestSameShape = bestDiff <= RATIO_TOLERANCE;
            if (best == null
                    || (sameShape && (!bestSameShape || size.width > best.width))
                    || (!sameShape && !bestSameShape && diff < bestDiff)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The smallest picture size with the screen's shape that is at least minWidth wide; without
     * one, the largest size offered.
     */
    public Camera.Size getBestPictureSize(List<Camera.Size> sizes, int minWidth) {
        double target = screenRatio();
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth && Math.abs((double) size.width / size.height - target) <= RATIO_TOLERANCE
                    && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        if (best == null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    /**
     * Turns the preview so that it stands upright for the activity's display rotation.
     */
    public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
