package com.zalneTia.ZalneTia.home.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

/**
 * Reads one frame of a local or network video; returns null when the source cannot be opened or
 * decoded.
 */
public class GetVideoBitmap{
    /**
     * 根据视频的网络地址生成视频缩略图
     *
     * @param videoPath 视频地址
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @return 视频缩略图，获取失败时为 null
     */
    public Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MICRO_KIND;
        try {
            // The overload that takes headers exists from API 14 and is needed for network paths;
            // the empty map sends no extra headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // 取得视频的一帧作为缩略图
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
    	} catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
    	} finally {
            // Release runs even after a failure, and a failure in release is swallowed so the
            // frame or null is still returned.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
    	    }
    	}
    	
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        
        return bitmap;
    }
}
