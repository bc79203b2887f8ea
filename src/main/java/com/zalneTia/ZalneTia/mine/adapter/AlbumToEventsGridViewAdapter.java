/*
 * Fills a grid with image thumbnails from a list of ImageFile objects, one cell per entry, using
 * the BaseAdapter recycled-view and ViewHolder pattern. getView inflates a cell only when no
 * recycled view is passed in, caches the cell's views in a ViewHolder stored as the view's tag,
 * and then has Glide load each file path plus a size suffix into that cell's image. The upload
 * progress bar in each cell is hidden when the cell is created and is not shown anywhere here.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class AlbumToEventsGridViewAdapter extends BaseAdapter {

    private Context mContext;
    LayoutInflater layoutInflater;          //获取LayoutInfalter
    private ViewHolder holder;

    /**
     * The constructor replaces this empty list with the caller's list, so count and items follow
     * whatever that list holds.
     */
    private List<ImageFile> ImageDataList = new ArrayList<>();

    public AlbumToEventsGridViewAdapter(List<ImageFile> ImageDataList, Context context) {
        this.mContext = context;
        this.ImageDataList = ImageDataList;
        Log.d("1254893.3", "AlbumToEventsGridViewAdapter: ---------11111---------");
        layoutInflater = LayoutInflater.from(mContext);
        holder = new ViewHolder();
    }

    @Override
    public int getCount() {
        return ImageDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return ImageDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only unique within the current list order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means there is nothing to recycle, so a cell is inflated and tagged with a
        // new holder; otherwise the holder comes from the recycled view's tag and no lookups are
        // repeated.
        if (view == null){
            view = layoutInflater.inflate(R.layout.layout_upload_grid_view_item,null);
            holder = new ViewHolder();
            holder.ImagePic = (ImageView) view.findViewById(R.id.upload_item_grid_image);
            holder.progressBar = (ZzHorizontalProgressBar) view.findViewById(R.id.upload_gridview_item_progress);
            holder.progressBar.setVisibility(View.GONE);

            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Width and height are the same value, so the suffix from PictureConfig.setWH asks for a
        // square image for a 48 dp cell.
        int weith = DensityUtil.dip2px(mContext,48);
        int height = weith;
        Log.d("1254893.3", "getView: -----------------" + ImageDataList.get(i).getFilePath());
        Glide.with(mContext).load(ImageDataList.get(i).getFilePath() + PictureConfig.setWH(weith,height))
                .placeholder(R.mipmap.demo).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.ImagePic);

        return view;
    }

    class ViewHolder{
        ImageView ImagePic;
        ZzHorizontalProgressBar progressBar;
    }

}
