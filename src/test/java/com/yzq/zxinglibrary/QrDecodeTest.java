/*
 * Robolectric tests of QR decoding in native graphics mode. qrImage() encodes text with ZXing's
 * QRCodeWriter, paints it into a bitmap in the given colours and saves it as a temporary PNG. In
 * the capture test, the image path goes into the system property CameraManager.FRAME_SETTING.
 * CaptureActivity is then driven until it finishes, and its result intent should hold the text
 * under codedContent. A second test leaves the property unset and expects the screen to stay open.
 * The third decodes a coloured image with ImageDecodeThread. clearFrames removes the property
 * after each test, so a frame set by one test does not reach the next.
 */
package com.yzq.zxinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.a.a_2;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.camera.CameraManager;
import com.yzq.zxinglibrary.decode.DecodeCallback;
import com.yzq.zxinglibrary.decode.ImageDecodeThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A QR code decodes to its text through the capture screen and through a picked image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrDecodeTest {

    @After
    public void clearFrames() {
        System.clearProperty(CameraManager.FRAME_SETTING);
    }

    /** A QR code image in the given colours, saved as a PNG. */
    private static String qrImage(String text, int ink, int paper) throws Exception {
        // Encodes the text as a 240 by 240 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set modules take the ink colour and the rest take the paper colour.
                bitmap.setPixel(x, y, matrix.get(x, y) ? ink : paper);
            }
        }
        // Saved as a PNG at quality 100 in a temporary file, and the path is handed to the code
        // under test.
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void captureScreenReturnsTheCameraFramesCode() throws Exception {
        // Black on white, with the image path given through the frame property.
        System.setProperty(CameraManager.FRAME_SETTING, qrImage("https://example.com/qr", 0xFF000000, 0xFFFFFFFF));
        a_2 config = new a_2();
        config.c(true);
        Intent intent = new Intent().putExtra("zxingConfig", config);
        // The config object travels in the zxingConfig extra, which the capture screen reads at
        // startup.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = controller.get();
        // Decoding runs on another thread. Each pass sleeps 50 ms of real time and then advances
        // the looper by 200 ms, so posted results are delivered. The loop stops after 100 passes
        // or once the activity finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.com/qr", shadowOf(activity).getResultIntent().getStringExtra("codedContent"));
        // Takes the activity through pause, stop and destroy after the checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void captureScreenWaitsWithoutFrames() throws Exception {
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        // Real time and looper time both pass with no frame set, so nothing can be decoded and the
        // screen must stay open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void pickedImageInColourDecodesByLuminance() throws Exception {
        // Dark blue on white: both colours have a full blue byte, so only the luminance tells them apart.
        String path = qrImage("colour code", 0xFF0000FF, 0xFFFFFFFF);
        // A one-element array lets the anonymous callback store its result for the checks below.
        final Result[] found = new Result[1];
        // run() is called directly on the test thread instead of start(), so the callback has
        // fired before the assertions.
        new ImageDecodeThread(path, new DecodeCallback() {
            @Override
            public void onSuccess(Result result) {
                found[0] = result;
            }

            @Override
            public void onFailure() {
            }
        }).run();
        assertNotNull(found[0]);
        assertEquals("colour code", found[0].getText());
    }
}
