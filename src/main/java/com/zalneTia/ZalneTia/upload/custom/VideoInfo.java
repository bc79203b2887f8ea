/*
 * A serializable holder for one local video's file path, MIME type, title and thumbnail path,
 * filled through setters, so it can travel in an Intent extra or Bundle.
 */
package com.zalneTia.ZalneTia.upload.custom;

import java.io.Serializable;

/**
 * 本地视频信息
 */
public class VideoInfo implements Serializable {
    private String filePath;//视频路径
    private String mimeType;
    private String title;
    private String thumbPath;//缩略图路径

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
