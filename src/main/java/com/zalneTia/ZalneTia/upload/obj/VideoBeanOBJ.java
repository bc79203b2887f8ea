/*
 * Holds one video queued for upload: an ID, the local file path and a thumbnail bitmap.
 * OssManager.UploadVideo reads the path and uploads the bitmap as a JPEG when it is non-null.
 */
package com.zalneTia.ZalneTia.upload.obj;

import android.graphics.Bitmap;

/**
 * 待上传的视频
 */
public class VideoBeanOBJ {
    private String ID;
    private String Path;//视频路径
    private Bitmap bitmap;//缩略图

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
