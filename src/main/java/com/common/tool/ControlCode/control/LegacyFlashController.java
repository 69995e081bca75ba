/*
 * Drives the torch with the older Camera API and opens the camera lazily on the first setTorch,
 * keeping it open between calls. Turning on sets torch flash mode and starts the preview on an
 * offscreen SurfaceTexture. Turning off sets flash off and stops the preview. stop releases the
 * camera and texture so the next setTorch opens them again. setTorch and stop are synchronized, so
 * the tasks and direct calls don't interleave on the camera.
 */
package com.common.tool.ControlCode.control;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * The torch below API 23, through android.hardware.Camera in torch flash mode. A hidden panel
 * releases the camera when the torch goes off, so other apps can open it.
 */
@SuppressWarnings("deprecation")
public final class LegacyFlashController {
    public boolean isSwitchEnabled = false;
    private Camera camera;
    private SurfaceTexture texture;

    public final synchronized void setTorch(boolean on) {
        try {
            if (camera == null) {
                camera = Camera.open();
                // The preview needs a target; an offscreen texture gives it one without showing
                // anything on screen.
                texture = new SurfaceTexture(0);
                camera.setPreviewTexture(texture);
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            if (on) {
                camera.startPreview();
            } else {
                camera.stopPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With hidden set, turning off also releases the camera; when turning on, hidden is ignored.
     */
    public final void setTorch(boolean on, boolean hidden) {
        setTorch(on);
        if (!on && hidden) {
            stop();
        }
    }

    public final synchronized void stop() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if release threw, so the next setTorch opens a new camera instead of
            // reusing this handle.
            camera = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public final class TurnOnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            setTorch(true);
            return null;
        }
    }

    public final class TurnOffTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            setTorch(false);
            // Unlike a plain setTorch(false), this task also releases the camera.
            stop();
            return null;
        }
    }
}
