/*
 * Owns the background thread and looper that DecodeHandler runs on, and builds its decoding hints
 * from the activity's config. The constructor gathers the formats, character set and result-point
 * callback. run creates the handler on the new thread and then releases the latch, so awaitHandler
 * blocks its caller until that handler exists.
 */
package com.yzq.zxinglibrary.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

// 开启新线程去处理扫描的结果，对应DecodeHandler的消息处理
public final class DecodeHandlerThread extends Thread {
    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final Vector<BarcodeFormat> formats;
    private final CountDownLatch latch;
    private Handler handler;

    public DecodeHandlerThread(CaptureActivity activity, ResultPointCallback callback) {
        this.activity = activity;
        latch = new CountDownLatch(1);
        hints = new Hashtable<>();
        formats = new Vector<>();
        // Optional formats go in first and only when the config enables them; primary and
        // secondary formats are always added.
        if (activity.config.isOptionalFormatsEnabled()) {
            formats.addAll(BarcodeFormats.OPTIONAL_FORMATS);
        }
        formats.addAll(BarcodeFormats.PRIMARY_FORMATS);
        formats.addAll(BarcodeFormats.SECONDARY_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
    }

    public final Handler awaitHandler() {
        try {
            // If the wait is interrupted, the method returns whatever handler is set at that
            // moment, which may still be null.
            latch.await();
        } catch (InterruptedException e) {
        }
        return handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        latch.countDown();
        Looper.loop();
    }
}
