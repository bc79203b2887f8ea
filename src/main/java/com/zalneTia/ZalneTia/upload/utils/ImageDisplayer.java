/*
 * Loads local images into ImageViews through one shared instance. A hit in the in-memory LRU cache
 * is shown at once; otherwise a three-thread pool decodes a downsampled bitmap and the main thread
 * sets it. A weak map from each view to the path it last asked for lets a late result be dropped
 * when the view has been reused for another image. Cache size is counted in kilobytes and capped
 * at an eighth of the heap limit.
 */
package com.zalneTia.ZalneTia.upload.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图加载（内存缓存 + 后台解码）
 */
public class ImageDisplayer {
    private static ImageDisplayer instance;

    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //记录每个ImageView当前应显示的路径，防止复用错位
    private final Map<ImageView, String> mViewPaths = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final int mThumbSize;

    private ImageDisplayer(Context context) {
        // Heap limit in KB; for example, a 256 MB heap gives 262144 KB, so the cache holds up to
        // 32768 KB of bitmaps.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        mCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the unit of the cache's maxSize.
                return value.getByteCount() / 1024;
            }
        };
        //缩略图边长：屏幕宽度的三分之一
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        // Widths under 3 px give 0 and fall back to 200.
        mThumbSize = width > 0 ? width : 200;
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used, to read the screen width once.
            instance = new ImageDisplayer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 显示图片：优先使用缩略图，缩略图不存在时解码原图
     */
    public void displayBmp(final ImageView imageView, final String thumbnailPath, final String sourcePath) {
        // A thumbnail path that is empty or names a missing file falls back to the source path.
        final String path = exists(thumbnailPath) ? thumbnailPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            // Forgetting the view's path stops any pending decode from drawing into it.
            mViewPaths.remove(imageView);
            imageView.setImageBitmap(null);
            return;
        }
        // Recorded before the cache check so the latest request for this view wins over any older
        // one still in flight.
        mViewPaths.put(imageView, path);
        Bitmap cached = mCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old image while decoding, so a recycled view doesn't show the previous item.
        imageView.setImageBitmap(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // A failed decode leaves the view blank and is not cached, so the next call tries
                // again.
                if (bitmap == null) {
                    return;
                }
                mCache.put(path, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if the view still wants this path.
                        if (path.equals(mViewPaths.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private Bitmap decode(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Doubles the sample while both halved sides stay at least mThumbSize. For 4000x3000
            // with mThumbSize 360: 2000/1500 passes, 1000/750 passes, 500/375 passes, 250 fails,
            // so sample is 8 and the result is 500x375. An unreadable file leaves the size
            // negative, so the loop doesn't run.
            while (options.outWidth / (sample * 2) >= mThumbSize && options.outHeight / (sample * 2) >= mThumbSize) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
