package com.yzq.zxinglibrary.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.yzq.zxinglibrary.decode.BitmapLuminanceSource;

import java.io.File;

/**
 * Stand-in for the QR library's camera manager: the camera is a device, so the preview frames
 * come from the image file that the setting "camera.frame" (a system property) names. Without it
 * no frame arrives, as from a camera that sees nothing. Each frame is the image's luminance plane.
 */
public final class CameraManager {
    public static final String FRAME_SETTING = "camera.frame";
    /** Pause between frames, as a camera's preview rate. */
    private static final long FRAME_INTERVAL_MS = 100;

    /** Sends one preview frame (obj the luminance bytes, arg1 width, arg2 height) to the handler. */
    public void requestPreviewFrame(Handler handler, int what) {
        String path = System.getProperty(FRAME_SETTING);
        if (handler == null || path == null || !new File(path).isFile()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        byte[] frame = new BitmapLuminanceSource(bitmap).getMatrix();
        handler.sendMessageDelayed(Message.obtain(handler, what, bitmap.getWidth(), bitmap.getHeight(), frame), FRAME_INTERVAL_MS);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
