/*
 * Shows one picture full screen from an ImageFile passed in the intent, and lets the user save the
 * full image to external storage. onCreate reads the extras first, because the toolbar needs the
 * title and the image view needs the file path. Tapping the save text posts message 0 to the
 * handler, which starts a worker thread that runs download. download then posts 1 or 2 back, so
 * the handler shows the success or failure toast on the thread that created it. The toolbar's back
 * icon just finishes the activity.
 */
package com.zalneTia.ZalneTia.home;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.custom.ZoomImageView;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PictureDetailedActivity extends BaseActivity{

    private ZoomImageView imageView;
    private CurToolBar toolBar;
    /**
     * Filled from the "image" extra. Its file path is the stem of the display URL and also the
     * full download URL.
     */
    private ImageFile image;
    /**
     * Filled from the "Title" extra and shown as the toolbar title.
     */
    private String Title;
    private boolean IsShowToolbar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detaile);
        // Must run before initToolbar and initView, which read Title and image.
        getData();
        initToolbar();
        initView();

    }
    private void getData() {
        image = (ImageFile) getIntent().getSerializableExtra("image");
        Title = getIntent().getStringExtra("Title");
    }

    private void initView() {
        imageView = (ZoomImageView) findViewById(R.id.picture_detaile_image);
        // 320dp converted to pixels for the current screen density, used to request a sized-down
        // copy for display.
        int weith = DensityUtil.dip2px(this,320);
        // Display appends the string PictureConfig.setPictureWith returns for that width to the
        // path, while saving fetches the bare path. RESULT caches the decoded, resized result
        // rather than the source.
        Glide.with(this).load(image.getFilePath()+ PictureConfig.setPictureWith(weith)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.pciture_detaile_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.setCurToolBarBackGround(R.color.deep_black);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(Title);
        toolBar.getTextViewTitle().setTextColor(getResources().getColor(R.color.white));

        toolBar.getTextRegister().setText("保存");
        toolBar.getTextRegister().setTextColor(getResources().getColor(R.color.white));
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts message 0. The blocking network work starts on a new thread from the
                // handler, not on the click.
                handler.sendEmptyMessage(0);
            }
        });
    }
    @Override
    protected void setStatusBar() {
        // setColor runs after setTransparent, so black is the colour the status bar ends with.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.black));
    }

    /**
     * 下载图片的操作
     *
     * @param downloadUrl
     */
    private void download(String downloadUrl){

        // Runs on the worker thread started for message 0. It never touches views and reports only
        // through handler messages: 1 after a full save, 2 on any exception, such as a failed
        // connection, open or write.
        try {
            Log.d("121212312332", "download: --------------------"+downloadUrl);
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            InputStream inStream = conn.getInputStream();
            conn.getContentLength();
            // Files go into MobilePhoto/PictureDownload under the external storage root. If mkdirs
            // cannot create the folder, opening the output stream below throws and message 2 is
            // sent.
            String storagePath = Environment.getExternalStorageDirectory()+"/MobilePhoto/PictureDownload/";
            File file = new File(storagePath);
            if(!file.exists()){
                file.mkdirs();
            }
            // The name is "SJ" plus the current milliseconds plus ".jpg", e.g. SJ123.jpg when the
            // clock reads 123. Only two saves in the same millisecond share a name.
            String name = "SJ"+System.currentTimeMillis()+ ".jpg";

            String temp = storagePath + name;

            file = new File(temp);
            // Any same-named file is removed so the write starts from nothing.
            if(file.exists()){
                file.delete();
            }

            // Copies 1024 bytes at a time until read returns -1. write uses len because the last
            // read can fill only part of the buffer, e.g. a 2500-byte image copies 1024, 1024,
            // then 452.
            byte[] buffer = new byte[1024];
            int len = 0;
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(temp);
                while( (len = inStream.read(buffer)) != -1){
                    outStream.write(buffer, 0, len);
                }
            } finally {
                // The nested finally still closes the input stream when closing the output stream
                // throws.
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } finally {
                    inStream.close();
                }
            }
            // Reached only after the whole stream is copied and both streams are closed.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {

            Log.d("121212312332", "download: -----------------------"+e);
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread building the activity. So
     * handleMessage runs there, and the worker can post 1 and 2 to show toasts safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:// 下载文件

                    // Each tap starts its own thread, so repeated taps run parallel downloads into
                    // separate files.
                    new Thread() {
                        public void run() {
                            super.run();
                            download(image.getFilePath());
                        }
                    }.start();

                    break;
                case 1:// 保存成功
                    Toast.makeText(PictureDetailedActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:// 保存失败
                    Toast.makeText(PictureDetailedActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }

    };
}
