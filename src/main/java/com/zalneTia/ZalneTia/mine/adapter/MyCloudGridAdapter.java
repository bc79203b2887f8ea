/*
 * Grid adapter that shows each AlbumCoverInfor as a cover image with its name and photo count,
 * written across three TextViews so the cell reads as name(count). Cells are recycled through a
 * ViewHolder stored as the view's tag. IDs "A" to "F" get fixed bundled drawables. Any other album
 * loads its AlbumCoverPIC URL through Glide, or shows a bundled fallback image when that string is
 * empty.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

/**
 * 我的云图 相册数据展示适配器
 */
public class MyCloudGridAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater layoutInflater;//动态布局的流文件
    private ArrayList<AlbumCoverInfor> list;
    /**
     * Reassigned on each getView to the holder of the cell being bound; it carries nothing from
     * one call to the next.
     */
    private ViewHolder viewHolder;


    public MyCloudGridAdapter(ArrayList<AlbumCoverInfor> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);//获取系统的服务获取活动的对象
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        AlbumCoverInfor Obj = null;
        // A new cell is inflated only when the grid offers no view to reuse. Its holder is built
        // once and kept as the tag, so later binds skip the view lookups.
        if (view == null) {
            Obj = list.get(position);
            view = layoutInflater.inflate(R.layout.layout_my_cloud_gride_item, null);

            viewHolder = new ViewHolder();

            viewHolder.AlbumName = (TextView) view.findViewById(R.id.my_cloud_item_album_name);
            viewHolder.AlbumPicCount = (TextView) view.findViewById(R.id.my_cloud_item_text_count);
            viewHolder.AlbumCoverImage = (ImageView) view.findViewById(R.id.album_imageView);
            viewHolder.AlbumCountRight = (TextView) view.findViewById(R.id.my_cloud_item_text_count_right);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
            Obj = list.get(position);
            // Clearing cancels any Glide load still pending for this recycled ImageView, so a late
            // cover from the album it showed before cannot replace the image set below.
            Glide.clear(viewHolder.AlbumCoverImage);

            // An album named Trip with 12 photos shows Trip(, then 12, then ), which reads as
            // Trip(12).
            viewHolder.AlbumName.setText(Obj.getAlbumName() + "(");
            viewHolder.AlbumPicCount.setText(Obj.getPhotoCount() + "");
            viewHolder.AlbumCountRight.setText(")");

            // The fixed IDs are matched before any URL is used, so these cells send no image
            // request; equals is called on getID, so the ID must not be null.
            if (Obj.getID().equals("A")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.quanbu);
            } else if (Obj.getID().equals("B")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.cansai);
            } else if (Obj.getID().equals("C")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.renxiang);
            } else if (Obj.getID().equals("D")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.shipin);
            } else if (Obj.getID().equals("E")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.gongkai);
            } else if (Obj.getID().equals("F")) {
                viewHolder.AlbumCoverImage.setImageResource(R.drawable.huishou);
            } else {

                // An empty cover string shows testimg1 without a request; equals is called on the
                // string, so it must not be null.
                if (Obj.getAlbumCoverPIC().equals("")) {
                    viewHolder.AlbumCoverImage.setImageResource(R.drawable.testimg1);
                } else {

                    // The cover is requested at 82 by 106 dp converted to pixels, with the
                    // PictureConfig.setWH size suffix appended to the URL.
                    int weith = DensityUtil.dip2px(mContext, 82);
                    int height = DensityUtil.dip2px(mContext, 106);
                    String url = Obj.getAlbumCoverPIC() + PictureConfig.setWH(weith, height);

                    Glide.with(mContext)
                            .load(url)
                            .fitCenter()
                            .placeholder(R.mipmap.demo)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(viewHolder.AlbumCoverImage);
                }

            }
            // Set visible on every bind, not only when the cell is inflated.
            viewHolder.AlbumCountRight.setVisibility(View.VISIBLE);


        return view;
    }

    class ViewHolder {
        ImageView AlbumCoverImage;
        TextView AlbumName, AlbumPicCount, AlbumCountRight;
    }
}
