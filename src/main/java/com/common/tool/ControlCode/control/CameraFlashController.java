/*
 * Drives the torch through the camera2 CameraManager on the first camera id whose characteristics
 * report a flash. The constructor picks that id once, and setTorch does nothing when no such
 * camera was found. isSwitchEnabled records the last state that was set without an exception.
 * TurnOnTask and TurnOffTask call setTorch off the main thread.
 */
package com.common.tool.ControlCode.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;

/**
 * The torch from API 23 on, through CameraManager.setTorchMode on the first camera that has a
 * flash unit.
 */
@TargetApi(23)
public final class CameraFlashController {
    /**
     * Changes only after setTorchMode returns normally, so a failed call leaves the previous
     * value.
     */
    public boolean isSwitchEnabled = false;
    private CameraManager cameraManager;
    private String cameraId;

    public CameraFlashController(Context context) {
        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : cameraManager.getCameraIdList()) {
                // The value can be null when the key isn't reported; Boolean.TRUE.equals treats
                // null as no flash.
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTorch(boolean on) {
        // Covers both a failed service lookup and a device with no camera that has a flash.
        if (cameraManager == null || cameraId == null) {
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            isSwitchEnabled = on;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so each task calls setTorch on the controller that created it.
     */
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
            return null;
        }
    }
}
