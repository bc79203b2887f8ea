/*
 * A serializable record for one local image that the picker lists, previews and passes between
 * screens in Intent extras.
 */
package com.zalneTia.ZalneTia.upload.obj;

import java.io.Serializable;

/**
 * 本地图片（选择上传用）
 */
public class ImageItem implements Serializable {
    public String ImageID;//图片ID
    public String ImageThumbnailPath;//缩略图路径
    public String ImageSourcePath;//原图路径
    public int size;//图片大小（字节）
    public boolean isSelected = false;//是否选中
}
