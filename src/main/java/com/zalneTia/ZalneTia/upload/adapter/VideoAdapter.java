/*
 * List adapter for local videos. Each row shows a VideoInfo's title and a thumbnail loaded through
 * ImageDisplayer, with the demo image used when the video has no thumbnail path. Rows are recycled
 * through a view holder. The adapter keeps a reference to the list passed in, so it shows that
 * list's current contents whenever it redraws.
 */
package com.zalneTia.ZalneTia.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.upload.custom.VideoInfo;
import com.zalneTia.ZalneTia.upload.utils.ImageDisplayer;

import java.util.ArrayList;

/**
 * 本地视频列表
 */
public class VideoAdapter extends BaseAdapter {
    private ArrayList<VideoInfo> mVideoList;
    private Context mContext;
    private LayoutInflater mInflater;

    public VideoAdapter(ArrayList<VideoInfo> videoList, Context context) {
        this.mVideoList = videoList;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never called for it.
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and then reused from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.upload_item_video, parent, false);
            holder = new ViewHolder();
            holder.thumb = (ImageView) convertView.findViewById(R.id.upload_item_video_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.upload_item_video_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoInfo info = mVideoList.get(position);
        holder.title.setText(info.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so both take the placeholder branch.
        if (!TextUtils.isEmpty(info.getThumbPath())) {
            ImageDisplayer.getInstance(mContext).displayBmp(holder.thumb, info.getThumbPath(), null);
        } else {
            // ImageDisplayer is still called, with null paths, before the demo image is set
            // directly.
            ImageDisplayer.getInstance(mContext).displayBmp(holder.thumb, null, null);
            // Setting the placeholder on every empty-path bind stops a recycled row from showing
            // another video's thumbnail.
            holder.thumb.setImageResource(R.mipmap.demo);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView thumb;//缩略图
        TextView title;//标题
    }
}
