/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Sizes are summed recursively and formatted as KB, MB or GB with
 * two decimals. Clearing runs on a new thread and reports success through a single static
 * listener.
 */
package com.zalneTia.ZalneTia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算与清除(内部缓存目录和外部缓存目录)
 */
public class CacheUtil {

    /**
     * Only one listener is kept; setting a new one replaces the old one, and it is called on the
     * clearing thread.
     */
    public static OnGetClearCodeListener MyGetClearCodeListener;

    public interface OnGetClearCodeListener {
        void onGetCode(boolean code);
    }

    public static void setGetClearRequestCodeListener(OnGetClearCodeListener GetClearCodeListener) {
        MyGetClearCodeListener = GetClearCodeListener;
    }

    /**
     * 缓存总大小，例如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null, which getFolderSize counts as 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 在子线程中清除缓存，完成后通过监听回调(子线程)
     */
    public static void clearAllCache(final Context context) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean success = deleteDir(context.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // deleteDir is evaluated first, so it isn't skipped when success is already
                    // false.
                    success = deleteDir(context.getExternalCacheDir()) && success;
                }
                if (MyGetClearCodeListener != null) {
                    // Called on the worker thread; true only if every delete succeeded.
                    MyGetClearCodeListener.onGetCode(success);
                }
            }
        }.start();
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    private static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean success = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subdirectories are emptied before being deleted, since File.delete fails on
                    // a non-empty directory.
                    success = deleteDir(child) && success;
                }
                // The delete is evaluated before && success, so one failure doesn't stop the rest.
                success = child.delete() && success;
            }
        }
        return success;
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which counts as 0.
        if (fileList == null) {
            return 0;
        }
        for (File child : fileList) {
            if (child.isDirectory()) {
                size = size + getFolderSize(child);
            } else {
                size = size + child.length();
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 KB/MB/GB
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as 0KB.
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // For example, 1536 bytes is 1.5 KB, printed as 1.50KB; values under 1024 KB stay in
            // KB.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            // For example, 1,310,720 bytes is 1280 KB, or 1.25 MB, shown as 1.25MB.
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // Anything of 1024 MB or more is shown in GB.
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
