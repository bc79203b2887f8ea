/*
 * Process-wide static lists of the chosen images and their progress bars; OssManager updates the
 * bar whose index matches each uploaded path.
 */
package com.zalneTia.ZalneTia.upload.utils;

import com.zalneTia.ZalneTia.upload.obj.ImageItem;

import java.util.ArrayList;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 当前已选择的图片及其上传进度条
 */
public class ChosePictureList {
    public static ArrayList<ImageItem> ChosePicList = new ArrayList<>();
    public static ArrayList<ZzHorizontalProgressBar> PictureProgressList = new ArrayList<>();
}
