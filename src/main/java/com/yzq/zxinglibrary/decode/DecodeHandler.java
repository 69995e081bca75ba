/*
 * Runs on the decode thread's looper and turns camera preview frames into barcode results. A
 * message with what 1 carries the frame bytes in obj and its width and height in arg1 and arg2.
 * The frame is rotated and turned into a luminance source by the activity's camera manager, then
 * binarized and decoded. The outcome goes to the activity's handler as what 3 with the Result, or
 * as what 2 when nothing is found. A message with what 5 stops handling and quits this thread's
 * looper.
 */
package com.yzq.zxinglibrary.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Map;

// 处理解码消息的Handler：将预览帧数据旋转后进行解析，并把结果发送给扫描界面的Handler
public final class DecodeHandler extends Handler {
    private static final String TAG = DecodeHandler.class.getSimpleName();
    private final CaptureActivity activity;
    private final MultiFormatReader reader;
    /**
     * Cleared by the quit message, so any later message that still reaches this handler is
     * ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!running) return;
        switch (message.what) {
            case 1:
                byte[] data = (byte[]) message.obj;
                int width = message.arg1;
                int height = message.arg2;
                byte[] rotatedData = new byte[data.length];
                int y = 0;

                // 将数据顺时针旋转90度
                for (int rowStart = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        // Pixel (x, y) moves to row x, column height-1-y of a rotated image that
                        // is height wide; e.g. with width 4 and height 3, pixel (0,0) lands at
                        // index 2. Only the first width*height bytes are rotated, and the rest of
                        // rotatedData stays zero.
                        rotatedData[x * height + height - y - 1] = data[rowStart + x];
                    }

                    rowStart += width;
                }

                Result result = null;
                // Width and height are passed swapped because the rotated frame is height wide and
                // width tall.
                PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData, height, width);
                if (source != null) {
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

                    try {
                        result = reader.decodeWithState(bitmap);
                    } catch (ReaderException re) {
                        // 未解析出条码，result保持为null
                    } finally {
                        // Runs after every attempt, found or not, so reader state from this frame
                        // does not carry into the next.
                        reader.reset();
                    }
                }

                Handler scanhandler = activity.getHandler();
                if (result != null) {
                    if (scanhandler != null) {
                        Message success = Message.obtain(scanhandler, 3, result);
                        success.sendToTarget();
                    }
                } else {
                    if (scanhandler != null) {
                        Message failed = Message.obtain(scanhandler, 2);
                        failed.sendToTarget();
                    }
                }
                break;
            case 5:
                running = false;
                Looper.myLooper().quit();
                break;
        }
    }
}
