/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling the bitmap afterwards.
 */
package com.zalneTia.ZalneTia.home.utils.share_utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具：Bitmap 转 byte[]（微信分享缩略图）
 */
public class Util {

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. Recycling happens only
        // after compress, because a recycled bitmap can no longer be encoded.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // The bytes have already been copied out, so the result does not depend on the close
            // succeeding.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
