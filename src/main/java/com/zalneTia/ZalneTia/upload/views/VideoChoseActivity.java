/*
 * Lists every video in external media storage and hands the tapped one to listeners by broadcast.
 * init runs one MediaStore query for the videos, then a second query per video for its thumbnail
 * row. It fills a VideoInfo for each video and binds the list to a VideoAdapter. A tap broadcasts
 * that VideoInfo and closes the screen; the toolbar icon closes it without sending anything.
 */
package com.zalneTia.ZalneTia.upload.views;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.upload.adapter.VideoAdapter;
import com.zalneTia.ZalneTia.upload.custom.VideoInfo;

import java.util.ArrayList;

public class VideoChoseActivity extends BaseActivity {

    private CurToolBar toolBar;
    private ListView mLvVideo;
    private ArrayList<VideoInfo> mVideoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chose);
        initToolBar();
        // The media queries run inside onCreate, on the main thread, before the screen is first
        // drawn.
        init();
    }

    private void init() {
        mLvVideo = (ListView) findViewById(R.id.lvVideo);
        String[] thumColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE};
        // managedQuery ties each cursor's lifecycle to the activity, so neither cursor is closed
        // here; no selection or sort order is passed, so every row comes back in the provider's
        // default order.
        Cursor cursor = this.managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                null, null, null);
        mVideoList = new ArrayList<VideoInfo>();
        // moveToFirst is false on an empty result, which leaves mVideoList empty and the list
        // blank.
        if (cursor.moveToFirst()) {
            do {
                VideoInfo info = new VideoInfo();
                info.setFilePath(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setMimeType(cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                info.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                int videoId = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // The video's _ID is bound through a placeholder argument, so a video with _ID 42
                // queries the thumbnails whose VIDEO_ID equals "42".
                String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                String[] selectionArgs = {videoId + ""};
                Cursor thumCursor = this.managedQuery(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumColumns, selection, selectionArgs, null);
                // The thumbnail path is set only when the second query finds a row; otherwise it
                // stays unset.
                if (thumCursor.moveToFirst()) {
                    info.setThumbPath(thumCursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                }
                mVideoList.add(info);
            } while (cursor.moveToNext());
        }
        VideoAdapter adapter = new VideoAdapter(mVideoList, this);
        mLvVideo.setAdapter(adapter);
        mLvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mVideoList directly, which holds because the adapter was
                // built from that same list.
                SendMessage(mVideoList.get(i));
                VideoChoseActivity.this.finish();
            }
        });
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.video_chose_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoChoseActivity.this.finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("\u6211\u7684\u89c6\u9891");

    }

    /**
     * Broadcasts the chosen video.
     */
    private void SendMessage(VideoInfo info) {
        Intent intent = new Intent();
        intent.setAction("SendMessage");
        intent.putExtra("Message", "ChoseVideo");
        // VideoInfo goes in as an extra, so it has to be Serializable or Parcelable for putExtra
        // to accept it.
        intent.putExtra("VideoOBJ", info);
        sendBroadcast(intent);
    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // The two-argument setColor applies the library's default status bar alpha, unlike the
        // alpha 0 used on the image screen.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
}
