/*
 * Uploads local images or videos to an OSS bucket on one background thread per batch, one file
 * after another. Each file's progress is posted to the main thread and written to the progress bar
 * at the same index in ChosePictureList or VideoConfig. Each success sends an "UpdateUploadUI"
 * broadcast carrying the file's URL and size. After the batch, a count of failures is toasted and
 * a final "UpdateUploadUI" broadcast marks the end. Broadcasts, toasts and progress updates all go
 * through one main-thread Handler, so they arrive in the order they were posted.
 */
package com.zalneTia.ZalneTia.upload.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.zalneTia.ZalneTia.upload.obj.VideoBeanOBJ;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 上传文件到阿里云OSS，进度显示在已选图片/视频的进度条上，
 * 每个文件上传完成后以广播"UpdateUploadUI"通知上传页面提交信息
 */
public class OssManager {
    private static final String TAG = "OssManager";
    private static OssManager instance;
    /**
     * UI work is posted through this handler because the upload threads cannot touch views or show
     * toasts directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OssManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized OssManager getInstance() {
        if (instance == null) {
            instance = new OssManager();
        }
        return instance;
    }

    /**
     * A new client is built for each batch call, with 15 s connect and socket timeouts and up to
     * two retries on error.
     */
    private OSS getClient(Context context, String endpoint, String accessKeyId, String accessKeySecret) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        return new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf);
    }

    /**
     * 上传图片
     */
    public void takePicture(final ArrayList<String> paths, Activity activity, String endpoint, final String bucketName,
                            String accessKeyId, String accessKeySecret, final String type) {
        final Context context = activity.getApplicationContext();
        final OSS oss = getClient(context, endpoint, accessKeyId, accessKeySecret);
        // Copied so that later changes to the caller's list don't affect the running batch.
        final ArrayList<String> uploadPaths = new ArrayList<>(paths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (int i = 0; i < uploadPaths.size(); i++) {
                    // Final copy of the index for the callback; it ties the file to its progress
                    // bar and is sent as "postion".
                    final int position = i;
                    String path = uploadPaths.get(i);
                    // Each file gets a fresh key, so uploading the same path twice creates two
                    // objects.
                    String objectKey = getObjectKey(type, path);
                    PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // setProgress turns the byte counts into a percentage and applies it
                            // on the main thread.
                            setProgress(ChosePictureList.PictureProgressList, position, currentSize, totalSize);
                        }
                    });
                    try {
                        // putObject blocks until the upload finishes or throws, so files go up
                        // strictly one at a time.
                        oss.putObject(put);
                        // The URL sent to the page is built from the bucket and the key just used.
                        String url = oss.presignPublicObjectURL(bucketName, objectKey);
                        //通知上传页面提交图片信息
                        Intent intent = new Intent();
                        intent.setAction("UpdateUploadUI");
                        intent.putExtra("Message", "Send");
                        intent.putExtra("url", url);
                        intent.putExtra("postion", position);
                        // Width and height as an int array read from the file header; 0 when
                        // unreadable.
                        intent.putExtra("wh", getImageSize(path));
                        sendBroadcast(context, intent);
                    } catch (ClientException e) {
                        failed++;
                        Log.e(TAG, "takePicture: " + path, e);
                    } catch (ServiceException e) {
                        failed++;
                        Log.e(TAG, "takePicture: " + path + " " + e.getErrorCode() + " " + e.getRawMessage());
                    }
                }
                // Shows a toast only when at least one file failed; the count is followed by the
                // given text.
                showFailed(context, failed, "张图片上传失败");
                //全部完成，通知上传页面刷新
                Intent intent = new Intent();
                // Posted after every per-file broadcast, so it arrives last through the same
                // handler.
                intent.setAction("UpdateUploadUI");
                intent.putExtra("Message", "Update");
                sendBroadcast(context, intent);
            }
        }).start();
    }

    /**
     * 上传视频（先传缩略图，再传视频文件）
     */
    public void UploadVideo(ArrayList<VideoBeanOBJ> list, Activity activity, String endpoint, final String bucketName,
                            String accessKeyId, String accessKeySecret, final String type) {
        final Context context = activity.getApplicationContext();
        final OSS oss = getClient(context, endpoint, accessKeyId, accessKeySecret);
        // Copied like the image paths, so later edits to the caller's list don't affect this
        // batch.
        final ArrayList<VideoBeanOBJ> videos = new ArrayList<>(list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (int i = 0; i < videos.size(); i++) {
                    final int position = i;
                    VideoBeanOBJ video = videos.get(i);
                    String path = video.getPath();
                    try {
                        //缩略图
                        String thumbnailUrl = "";
                        // Without a bitmap, no thumbnail is uploaded and ThumbnailUrl stays an
                        // empty string.
                        Bitmap bitmap = video.getBitmap();
                        if (bitmap != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            // Encoded in memory as JPEG at quality 90 and uploaded from the byte
                            // array.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            // Appending .jpg makes getObjectKey give a .jpg suffix; for type "1"
                            // the key looks like thumbnail/video/<day>/<uuid>.jpg.
                            String thumbnailKey = "thumbnail/" + getObjectKey(type, path + ".jpg");
                            // A failed thumbnail upload throws into the catch below, so the video
                            // file is skipped as well.
                            oss.putObject(new PutObjectRequest(bucketName, thumbnailKey, out.toByteArray()));
                            thumbnailUrl = oss.presignPublicObjectURL(bucketName, thumbnailKey);
                        }
                        //视频文件
                        String objectKey = getObjectKey(type, path);
                        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                // Progress goes to VideoConfig's bar at this video's index.
                                setProgress(VideoConfig.VideoProgressList, position, currentSize, totalSize);
                            }
                        });
                        oss.putObject(put);
                        String videoUrl = oss.presignPublicObjectURL(bucketName, objectKey);
                        //通知上传页面提交视频信息
                        Intent intent = new Intent();
                        intent.setAction("UpdateUploadUI");
                        intent.putExtra("Message", "VideoInfor");
                        intent.putExtra("ThumbnailUrl", thumbnailUrl);
                        intent.putExtra("VideoUrl", videoUrl);
                        // Starts from the bitmap's size, then replaced by the video's own size
                        // when its metadata can be read.
                        intent.putExtra("wh", getVideoSize(path, bitmap));
                        // File length in bytes, sent as a string; 0 if the file doesn't exist.
                        intent.putExtra("totallongth", String.valueOf(new File(path).length()));
                        sendBroadcast(context, intent);
                    } catch (ClientException e) {
                        failed++;
                        Log.e(TAG, "UploadVideo: " + path, e);
                    } catch (ServiceException e) {
                        failed++;
                        Log.e(TAG, "UploadVideo: " + path + " " + e.getErrorCode() + " " + e.getRawMessage());
                    }
                }
                showFailed(context, failed, "个视频上传失败");
                //全部完成，通知上传页面刷新
                Intent intent = new Intent();
                intent.setAction("UpdateUploadUI");
                // "Update_Video" marks the end of a video batch, as "Update" does for images.
                intent.putExtra("Message", "Update_Video");
                sendBroadcast(context, intent);
            }
        }).start();
    }

    //OSS文件名：目录/日期/UUID.后缀（type "0"图片，"1"视频）
    private String getObjectKey(String type, String path) {
        // Any type other than "1", including null, goes to the picture folder.
        String folder = "1".equals(type) ? "video" : "picture";
        String suffix = "";
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // A suffix is taken only from a dot after the last slash, so a dot in a folder name is
        // ignored; /a.b/c gives none and /x/IMG.JPG gives .jpg.
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            suffix = path.substring(dot).toLowerCase();
        }
        // The day is formatted in the device's default time zone and locale.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Removing the dashes leaves 32 hex digits, giving keys like picture/<yyyyMMdd>/<32
        // hex>.jpg.
        return folder + "/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + suffix;
    }

    //在主线程按顺序发送广播
    private void sendBroadcast(final Context context, final Intent intent) {
        // Posting keeps broadcasts in send order on the main thread, together with progress and
        // toast updates.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }

    //更新进度条（主线程）
    private void setProgress(final List<ZzHorizontalProgressBar> bars, final int position, long currentSize, long totalSize) {
        // Integer percent computed in long so large files don't overflow; 3,500,000 of 7,000,000
        // bytes gives 50, and a zero or unknown total gives 0.
        final int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bars list can change or be shorter than the batch, so the index is checked
                // on the main thread before use.
                if (position < bars.size() && bars.get(position) != null) {
                    bars.get(position).setProgress(progress);
                }
            }
        });
    }

    private void showFailed(final Context context, final int failed, final String text) {
        // No toast when every file succeeded.
        if (failed == 0) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, failed + text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //图片宽高
    private int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The negative sizes left by an unreadable file become 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    //视频宽高，读取失败时用缩略图宽高
    private int[] getVideoSize(String path, Bitmap bitmap) {
        // Starts at 0x0, then takes the thumbnail's size, then the video metadata if present.
        int[] wh = new int[]{0, 0};
        if (bitmap != null) {
            wh[0] = bitmap.getWidth();
            wh[1] = bitmap.getHeight();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width != null && height != null) {
                // For a video rotated 90 or 270 degrees, width and height are swapped to match how
                // it is shown; 1920x1080 at 90 gives 1080x1920.
                boolean rotate = "90".equals(rotation) || "270".equals(rotation);
                wh[0] = Integer.parseInt(rotate ? height : width);
                wh[1] = Integer.parseInt(rotate ? width : height);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getVideoSize: " + path, e);
        } finally {
            // Wrapped so that a failure while releasing doesn't replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return wh;
    }
}
