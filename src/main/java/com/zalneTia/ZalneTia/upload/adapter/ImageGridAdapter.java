/*
 * Adapter for a grid of album images. Each cell shows an ImageItem's thumbnail through
 * ImageDisplayer and a green or white mark from its isSelected flag. The adapter keeps a reference
 * to the caller's list, so changes to that list or to item flags appear only after the grid is
 * told to redraw, for example through notifyDataSetChanged.
 */
package com.zalneTia.ZalneTia.upload.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.upload.utils.ImageDisplayer;

import java.util.List;

/**
 * 相册中图片的选择网格（根据ImageItem.isSelected显示选中状态）
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> mDataList;
    private LayoutInflater mInflater;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid never asks getItem or getView for a
        // position.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: the child views are looked up once when a cell is inflated, then
        // taken from the tag when the grid recycles the cell.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.upload_item_image_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.upload_item_image_grid_image);
            holder.selected = (ImageView) convertView.findViewById(R.id.upload_item_image_grid_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = mDataList.get(position);
        // Both paths are handed to ImageDisplayer on every bind, so a recycled cell is given the
        // current item's image.
        ImageDisplayer.getInstance(mContext).displayBmp(holder.image, item.ImageThumbnailPath, item.ImageSourcePath);
        // Set on every bind so that a recycled cell never keeps the previous item's mark.
        holder.selected.setImageResource(item.isSelected ? R.drawable.select_green : R.drawable.select_white);
        return convertView;
    }

    class ViewHolder {
        ImageView image;//图片
        ImageView selected;//选中标记
    }
}
