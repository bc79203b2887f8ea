/*
 * Binds FestivalPicObj items to rows of an image plus its description text, with the image loaded
 * through Glide at the screen width. The adapter keeps the caller's list and context as given.
 * Taps on an image go to a static OnItemClickListener, set through setOnItemClickListener,
 * together with the bound position. Because that listener is static, every instance shares it and
 * the last registration wins.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

/**
 * 影展图片竖向列表：图片 + 图片描述，点击图片通过静态监听返回位置
 */
public class FestivalPictureShowAdapter extends RecyclerView.Adapter<FestivalPictureShowAdapter.ViewHolder> {

    private ArrayList<FestivalPicObj> list;
    private Context context;

    /**
     * Static, so it is shared by all instances of this adapter and outlives any one list. A click
     * is dropped while it is null.
     */
    public static OnItemClickListener mOnItemClickListener;

    public FestivalPictureShowAdapter(ArrayList<FestivalPicObj> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_festival_picture_show_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FestivalPicObj obj = list.get(position);
        // Screen width in pixels, for example 1080 on a 1080-pixel-wide screen. The suffix that
        // PictureConfig.setPictureWith builds from it is appended to the file path to form the URL
        // Glide loads.
        int weith = context.getResources().getDisplayMetrics().widthPixels;
        // SOURCE caches the originally downloaded data rather than the resized result. The demo
        // image shows until loading finishes.
        Glide.with(context).load(obj.getFilepath() + PictureConfig.setPictureWith(weith))
                .fitCenter()
                .dontAnimate()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.Picture);
        holder.Describe.setText(obj.getFiledescribe());
        // The static listener is read when the click happens, so a listener registered after
        // binding still receives it. The position passed is the one captured at bind time.
        holder.Picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.Picture, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView Picture;
        public TextView Describe;

        public ViewHolder(View itemView) {
            super(itemView);
            Picture = (ImageView) itemView.findViewById(R.id.festival_picture_show_item_img);
            Describe = (TextView) itemView.findViewById(R.id.festival_picture_show_item_describe);
        }
    }
}
