/*
 * A screen that reads every image in the device's external MediaStore, groups them by folder name,
 * and lists each folder with its newest image as cover and its image count. Thumbnail paths are
 * matched to images through a map built first from the thumbnail table. Tapping a folder opens
 * ImageChoose with that folder's items, its name and the remaining selection limit. The screen
 * closes itself when a "CloseAcitvity" broadcast with Message "Close" arrives.
 */
package com.zalneTia.ZalneTia.upload.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.upload.utils.ImageConfig;
import com.zalneTia.ZalneTia.upload.utils.ImageDisplayer;
import com.zalneTia.ZalneTia.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 选择相册（按手机图片所在文件夹分组），点击进入ImageChoose选择图片
 */
public class ImageBucketChose extends BaseActivity {

    private CurToolBar toolBar;
    private ListView mListView;
    /**
     * Parallel lists: index i of mBucketNames names the folder whose images are at index i of
     * mBuckets.
     */
    private ArrayList<String> mBucketNames = new ArrayList<>();
    private ArrayList<ArrayList<ImageItem>> mBuckets = new ArrayList<>();
    /**
     * Read from the incoming can_add_image_size extra, defaulting to ImageConfig.MAX_IMAGE_SIZE,
     * and passed on unchanged to ImageChoose.
     */
    private int availableSize;//还可以选择的张数
    private CloseReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket_chose);
        // Registered so AppManager.AppExit can finish this screen.
        AppManager.getInstance().addActivity(this);
        availableSize = getIntent().getIntExtra("can_add_image_size", ImageConfig.MAX_IMAGE_SIZE);
        initToolbar();
        // Data is loaded before initView so the adapter sees the full lists; both queries run on
        // the main thread.
        initData();
        initView();
        //选图完成后关闭本页
        receiver = new CloseReceiver();
        // Registered in onCreate and unregistered in onDestroy, so the pair stays balanced.
        registerReceiver(receiver, new IntentFilter("CloseAcitvity"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.upload_bucket_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBucketChose.this.finish();
            }
        });
    }

    /**
     * 读取手机图片，按文件夹分组
     */
    private void initData() {
        //缩略图
        HashMap<String, String> thumbnails = new HashMap<>();
        String[] thumbColumns = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        // Maps image ID to thumbnail path; if an image has several thumbnail rows, the last one
        // read wins.
        Cursor thumbCursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns, null, null, null);
        // A null cursor leaves the map empty, and images then fall back to their source paths in
        // ImageDisplayer.
        if (thumbCursor != null) {
            while (thumbCursor.moveToNext()) {
                thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
            }
            thumbCursor.close();
        }
        //图片
        LinkedHashMap<String, ArrayList<ImageItem>> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.ImageID = cursor.getString(0);
                item.ImageSourcePath = cursor.getString(1);
                // Null when the image has no thumbnail row.
                item.ImageThumbnailPath = thumbnails.get(item.ImageID);
                item.size = cursor.getInt(3);
                String bucketName = cursor.getString(2);
                // Images with no folder name share one group under an empty name.
                if (bucketName == null) {
                    bucketName = "";
                }
                // The LinkedHashMap keeps folders in the order their first image appears.
                ArrayList<ImageItem> list = buckets.get(bucketName);
                if (list == null) {
                    list = new ArrayList<>();
                    buckets.put(bucketName, list);
                }
                list.add(item);
            }
            cursor.close();
        }
        // keySet and values iterate in the same order, so the two lists stay aligned.
        mBucketNames.addAll(buckets.keySet());
        mBuckets.addAll(buckets.values());
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.upload_bucket_listview);
        mListView.setAdapter(new BucketAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(ImageBucketChose.this, ImageChoose.class);
                // The folder's ArrayList of serializable ImageItems travels as a serializable
                // extra.
                intent.putExtra("image_list", mBuckets.get(position));
                intent.putExtra("buck_name", mBucketNames.get(position));
                intent.putExtra("can_add_image_size", availableSize);
                startActivity(intent);
            }
        });
    }

    class BucketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse; cover, name and count are set
            // again for every position.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageBucketChose.this).inflate(R.layout.upload_item_image_bucket, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.upload_item_bucket_cover);
            TextView name = (TextView) convertView.findViewById(R.id.upload_item_bucket_name);
            TextView count = (TextView) convertView.findViewById(R.id.upload_item_bucket_count);
            ArrayList<ImageItem> list = mBuckets.get(position);
            //最新的一张作为封面
            ImageItem last = list.get(list.size() - 1);
            // ImageDisplayer tracks the cover view's path, so a recycled row won't get another
            // folder's late cover.
            ImageDisplayer.getInstance(ImageBucketChose.this).displayBmp(cover, last.ImageThumbnailPath, last.ImageSourcePath);
            name.setText(mBucketNames.get(position));
            // The image count followed by 张.
            count.setText(list.size() + "张");
            return convertView;
        }
    }

    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other Message values on this action are ignored.
            if ("Close".equals(intent.getStringExtra("Message"))) {
                ImageBucketChose.this.finish();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then colors it with app_basic.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
