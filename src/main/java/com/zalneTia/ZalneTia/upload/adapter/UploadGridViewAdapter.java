/*
 * Fills a grid with thumbnails of chosen images plus one trailing "add" cell, and has no upper
 * limit on the image count. getView reuses recycled cells through a ViewHolder tag and shows each
 * thumbnail with ImageDisplayer. It also records each image cell's progress bar in the static
 * ChosePictureList.PictureProgressList at that image's position, so other code can reach the bar
 * for image n by index. The constructor empties that shared list, so a new adapter starts from a
 * clean index map.
 */
package com.zalneTia.ZalneTia.upload.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.upload.utils.ChosePictureList;
import com.zalneTia.ZalneTia.upload.utils.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class UploadGridViewAdapter extends BaseAdapter
{
    /**
     * Counts getView calls only for the log message.
     */
    int getViewCount=1;

    //定义原始item集合
    private List<ImageItem> ImageDataList = new ArrayList<ImageItem>();

    LayoutInflater mLayoutInflater;
    /**
     * Holds the holder of the cell bound most recently and is overwritten on each getView call.
     */
    private ViewHolder mViewHolder;

    private Context mContext;
    private boolean hasdo;

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show after
     * the grid refreshes.
     */
    public UploadGridViewAdapter(List<ImageItem> ImageDataList,Context mContext)
    {
        Log.d("123654", "UploadGridViewAdapter: --------------------传过来的ImageDataList有"+ImageDataList.size()+"个");
        if (this.ImageDataList.size()!=0)
        {
            Log.d("123654", "UploadGridViewAdapter: ---------------------此时adapter里的集合不是0个，有"+this.ImageDataList.size()+"个");
            this.ImageDataList.clear();
            this.ImageDataList = ImageDataList;
        }else
        {
            Log.d("123654", "UploadGridViewAdapter: ---------------------此时adapter里的集合有0个");
            this.ImageDataList = ImageDataList;
        }

        this.mContext = mContext;

        //清空之前保存的进度条集合
        if (ChosePictureList.PictureProgressList.size()!=0)
        {
            // Clearing is needed because putAt keeps an existing entry, so bars left by an earlier
            // adapter at higher positions would otherwise stay in the list.
            ChosePictureList.PictureProgressList.clear();
        }

        mLayoutInflater = LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        // The extra cell is the "add" cell: no images give 1 cell and 3 images give 4.
        return ImageDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below the list size map to an image, because the trailing add cell has no
        // element.
        return ImageDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Log.d("123654", "getView: -----------------执行了-----"+getViewCount+"----------------次");
        getViewCount++;
        // A recycled view may last have shown either an image or the add cell, so both branches
        // below set the image and the progress-bar visibility each time.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_upload_grid_view_item, null);

            mViewHolder = new ViewHolder();
            mViewHolder.ImagePic = (ImageView) convertView.findViewById(R.id.upload_item_grid_image);
            mViewHolder.progressBar = (ZzHorizontalProgressBar) convertView.findViewById(R.id.upload_gridview_item_progress);

            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

            // Positions below the size are images, and the position equal to the size is the add
            // cell.
            if (position < ImageDataList.size()) {
                ImageItem item = ImageDataList.get(position);
                ImageDisplayer imageDisplay = ImageDisplayer.getInstance(mContext);
                imageDisplay.displayBmp(mViewHolder.ImagePic,item.ImageThumbnailPath, item.ImageSourcePath);
                // Visibility is set explicitly because the recycled cell may last have been the
                // add cell. putAt pads the list with nulls up to this position and replaces an
                // entry only when it is null or its bar's grandparent is not this grid.
                mViewHolder.progressBar.setVisibility(View.VISIBLE);

                // Each binding registers its progress bar at its image's position.
                UploadGridVideoAdapter.putAt(ChosePictureList.PictureProgressList, position, mViewHolder.progressBar, parent);

            } else {
                mViewHolder.ImagePic.setImageResource(R.drawable.upload_btn_add_pic);
                mViewHolder.ImagePic.setBackgroundResource(R.color.bg_gray);
                // INVISIBLE rather than GONE keeps the bar's space, so the add cell's layout
                // matches the image cells.
                mViewHolder.progressBar.setVisibility(View.INVISIBLE);
            }

        return convertView;
    }

    class ViewHolder {
        ImageView ImagePic;//显示image的布局
        ZzHorizontalProgressBar progressBar;//进度条对象

    }

    //发送广播通知上传界面更新
    private void UpdateUI()
    {
        // Sends a broadcast with action "UpdateUploadUI" and extra Message=Start, which only
        // receivers registered for that action get.
        Intent UpdateUpload=new Intent();
        UpdateUpload.setAction("UpdateUploadUI");
        UpdateUpload.putExtra("Message","Start");
        mContext.sendBroadcast(UpdateUpload);
    }

    private boolean isShowAddItem(int position) {
        // Treats a null list as empty, so the check is true only for the trailing cell: with 3
        // images, only position 3.
        int size = ImageDataList == null ? 0 : ImageDataList.size();
        return position == size;
    }

}
