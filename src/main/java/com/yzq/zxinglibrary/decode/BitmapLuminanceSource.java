/*
 * Converts an Android Bitmap into one luminance byte per pixel so ZXing can decode a still image.
 * The constructor computes the whole grayscale array once, and getMatrix and getRow serve that
 * same array.
 */
package com.yzq.zxinglibrary.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

// 该类继承LuminanceSource，并实现父类重写的一些方法，在不调用相机预览的情况下将Bitmap转换成二进制bitmap图，方便接下来的解析不同类型条码
public final class BitmapLuminanceSource extends LuminanceSource {

    //用来存储BitMap解析出来的二进制图
    private byte[] matrix;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        matrix = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Luminance of the ARGB pixel, (R + 2G + B) / 4. For example, 0xFF336699 becomes 0x66.
            int pixel = pixels[i];
            matrix[i] = (byte) ((((pixel >> 16) & 0xff) + 2 * ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 4);
        }
    }

    //返回二进制矩阵图像
    @Override
    public final byte[] getMatrix() {
        // Returns the stored array itself, so a caller that writes into it changes what later
        // getRow calls return.
        return matrix;
    }

    //读取二进制矩阵中的一行作为一个行图像
    @Override
    public final byte[] getRow(int y, byte[] row) {
        // Copies getWidth() bytes starting at row y, so the caller's row array must hold at least
        // that many bytes, and y must lie in 0 to height-1 or arraycopy throws.
        System.arraycopy(matrix, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
