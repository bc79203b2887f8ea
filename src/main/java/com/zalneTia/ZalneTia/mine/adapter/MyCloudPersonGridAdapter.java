/*
 * Grid adapter for albums that adds one "add album" cell after the last album. getCount reports
 * the list size plus one, and getView fills that last position with the add image, a gray
 * background and the new-album label. Earlier positions show each album's cover, name and photo
 * count, as in the other album grid. One ViewHolder instance is created in the constructor, and
 * its fields are filled each time a cell is inflated.
 */
package com.zalneTia.ZalneTia.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
public class MyCloudPersonGridAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater layoutInflater;//动态布局的流文件
    /**
     * Starts as an empty list but is replaced by the constructor argument, so the adapter ends up
     * reading the caller's list.
     */
    public ArrayList<AlbumCoverInfor> list = new ArrayList<>();
    private ViewHolder viewHolder;


    public MyCloudPersonGridAdapter(ArrayList<AlbumCoverInfor> list, Context mContext) {
        // Field initializers run before this body, so the size here is always 0 and the else
        // branch runs; both branches store the caller's list.
        if (this.list.size() != 0) {
            this.list.clear();
            this.list = list;
        } else {
            this.list = list;
        }

        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);//获取系统的服务获取活动的对象
        viewHolder = new ViewHolder();
    }

    @Override
    public int getCount() {
        // The extra count is the add-album cell: with 4 albums the grid has 5 cells, and position
        // 4 is the add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Only positions below list.size() map to an album; the add cell has no entry in the list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        if (view == null) {

            view = layoutInflater.inflate(R.layout.layout_my_cloud_gride_item, null);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.my_cloud_album_Relative);
            viewHolder.AlbumName = (TextView) view.findViewById(R.id.my_cloud_item_album_name);
            viewHolder.AlbumPicCount = (TextView) view.findViewById(R.id.my_cloud_item_text_count);
            viewHolder.AlbumCoverImage = (ImageView) view.findViewById(R.id.album_imageView);
            viewHolder.AlbumCountRight = (TextView) view.findViewById(R.id.my_cloud_item_text_count_right);


            // A position equal to list.size() is the add cell, the last position the grid asks
            // for.
            if (position == list.size()) {

                viewHolder.AlbumCoverImage.setImageResource(R.drawable.upload_btn_add_pic);
                viewHolder.AlbumCoverImage.setBackgroundResource(R.color.bg_gray);
                viewHolder.AlbumName.setText("新增相册");
            } else if (position < list.size()) {

                final AlbumCoverInfor Obj = list.get(position);
                // Albums flagged isEdite get the bg_album_rela_bg background on the cell's layout.
                if (Obj.isEdite()) {
                    viewHolder.relativeLayout.setBackgroundResource(R.drawable.bg_album_rela_bg);
                }

                // An empty cover string shows testimg1. Otherwise the cover is loaded through
                // Glide at 82 by 106 dp, with the PictureConfig.setWH size suffix on the URL.
                if (Obj.getAlbumCoverPIC().equals("")) {
                    viewHolder.AlbumCoverImage.setImageResource(R.drawable.testimg1);
                } else {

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

                viewHolder.AlbumName.setText(Obj.getAlbumName() + "(");
                viewHolder.AlbumPicCount.setText(Obj.getPhotoCount() + "");
                viewHolder.AlbumCountRight.setVisibility(View.VISIBLE);
                viewHolder.AlbumCountRight.setText(")");

            }

            // Storing the holder as the tag lets a reused view be matched with it again.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        return view;
    }


    class ViewHolder {
        ImageView AlbumCoverImage, SelectPic;
        TextView AlbumName, AlbumPicCount, AlbumCountRight;
        RelativeLayout relativeLayout;
    }
}
