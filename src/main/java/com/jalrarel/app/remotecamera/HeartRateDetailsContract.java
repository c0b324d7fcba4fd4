/*
 * Shows a Camera preview on this surface once two things hold: a camera is set and the surface is
 * valid. setCamera starts the preview at once if the surface already exists; otherwise
 * surfaceCreated starts it later. A resize restarts the preview, and destroying the surface stops
 * it while keeping the camera reference.
 */
package com.jalrarel.app.remotecamera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview surface of the remote camera: shows the given camera's preview, turned by the
 * orientation the phone is held in.
 */
public class HeartRateDetailsContract extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private int orientation;

    public HeartRateDetailsContract(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Starts the preview on the camera, or stops it for null. */
    public void setCamera(Camera camera) {
        // Only clearing an existing camera stops its preview here.
        if (this.camera != null && camera == null) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        startPreview();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (camera != null) {
            // Adds 90 to the phone's orientation and wraps at 360: orientation 0 gives 90, and 270
            // gives 0.
            camera.setDisplayOrientation((90 + orientation) % 360);
        }
    }

    private void startPreview() {
        // Without a valid surface the preview cannot be attached, so the start waits for
        // surfaceCreated.
        if (camera == null || getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {
            return;
        }
        try {
            camera.setDisplayOrientation((90 + orientation) % 360);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.e("AppManager/Camera", "startPreview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
