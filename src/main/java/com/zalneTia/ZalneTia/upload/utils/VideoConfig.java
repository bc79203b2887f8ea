/*
 * Static lists for the chosen videos, their delete buttons and their progress bars, plus the video
 * limit; OssManager updates VideoProgressList by each uploaded video's index.
 */
package com.zalneTia.ZalneTia.upload.utils;

import android.widget.ImageView;

import com.zalneTia.ZalneTia.upload.obj.VideoBeanOBJ;

import java.util.ArrayList;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 当前已选择的视频、删除按钮及上传进度条
 */
public class VideoConfig {
    public static int MAX_VIDEO_SIZE = 3;//最多可上传视频个数
    public static ArrayList<VideoBeanOBJ> ChoseVideoList = new ArrayList<>();
    public static ArrayList<ImageView> ChoseVideoListDelete = new ArrayList<>();
    public static ArrayList<ZzHorizontalProgressBar> VideoProgressList = new ArrayList<>();
}
