/*
 * Asks ThumbnailUtils for the video's thumbnail of the given kind, then crops and scales it to
 * width by height, recycling the intermediate bitmap.
 */
package com.zalneTia.ZalneTia.home.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoUtil {
    public static Bitmap createVideoThumbnail(String vidioPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(vidioPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
