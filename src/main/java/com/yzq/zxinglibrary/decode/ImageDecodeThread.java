/*
 * Decodes a barcode from an image file on its own thread and reports the outcome through the
 * callback. run first reads only the image bounds, picks a sample size from the height and decodes
 * a downscaled bitmap. It then passes that bitmap through BitmapLuminanceSource and a hybrid
 * binarizer to a reader limited to the optional, primary and secondary formats. A found result
 * goes to onSuccess. Any exception, including the one raised when the file cannot be decoded and
 * the bitmap is null, leads to onFailure.
 */
package com.yzq.zxinglibrary.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

// 通过图片解析二维码
public final class ImageDecodeThread extends Thread {
    private String path; //用来存储待解析的图片地址
    private Bitmap bitmap; //通过地址生成的bitmap
    private DecodeCallback callback; //回调接口

    public ImageDecodeThread(String path, DecodeCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        super.run();
        // With an empty path or no callback, nothing is decoded and neither callback method is
        // called.
        if (!TextUtils.isEmpty(path) && null != callback) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //设置成了true,不占用内存，只获取bitmap宽高
            bitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false; //把options.inJustDecodeBounds又设回 false了
            // Sample size is the height divided by 400, rounded down, with 1 as the floor; e.g. a
            // 1000-pixel-tall image gives 2, while anything under 800 tall gives 1 and is decoded
            // at full size.
            int be = (int) (options.outHeight / (float) 400);
            if (be <= 0) {
                be = 1;
            }
            options.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(path, options);

            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
            Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
            if (decodeFormats.isEmpty()) {
                decodeFormats = new Vector<BarcodeFormat>();
                decodeFormats.addAll(BarcodeFormats.OPTIONAL_FORMATS);
                decodeFormats.addAll(BarcodeFormats.PRIMARY_FORMATS);
                decodeFormats.addAll(BarcodeFormats.SECONDARY_FORMATS);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            reader.setHints(hints);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
                Log.i("解析结果",result.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure();
            }
        }
    }
}
