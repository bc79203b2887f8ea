/*
 * Binds RewardOBJ entries to avatar images loaded by Glide from each entry's head image URL. A
 * size suffix for a square of DensityUtil.dip2px(context, 30) pixels is appended to that URL. Taps
 * on an avatar go to a static OnItemClickListener shared by every instance, together with the
 * bound position. A tap is ignored when no listener is set.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.m_purse.obj.RewardOBJ;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.ArrayList;

/**
 * 打赏用户横向头像列表，点击头像通过静态监听返回位置
 */
public class PicInforAvatarRecyRewardAdapter extends RecyclerView.Adapter<PicInforAvatarRecyRewardAdapter.ViewHolder> {

    private ArrayList<RewardOBJ> list;
    private Context context;

    /**
     * Static, so it is shared by all instances of this adapter, and the most recent
     * setOnItemClickListener call applies to all of them.
     */
    public static OnItemClickListener mOnItemClickListener;

    public PicInforAvatarRecyRewardAdapter(ArrayList<RewardOBJ> list, Context context) {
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
                .inflate(R.layout.layout_pic_infor_avatar_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RewardOBJ obj = list.get(position);
        // The same pixel value is used for width and height, so setWH builds a size suffix for a
        // square avatar.
        int weith = DensityUtil.dip2px(context, 30);
        // RESULT stores the resized, transformed image in the disk cache, so later binds at the
        // same size reuse it.
        Glide.with(context).load(obj.getHeadimg() + PictureConfig.setWH(weith, weith))
                .fitCenter()
                .placeholder(R.mipmap.demo)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.AvatarImage);
        // The listener is checked for null at tap time, and the position handed over is the one
        // captured when the row was bound.
        holder.AvatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.AvatarImage, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty list view instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView AvatarImage;

        public ViewHolder(View itemView) {
            super(itemView);
            AvatarImage = (ImageView) itemView.findViewById(R.id.pic_infor_avatar_item_img);
        }
    }
}
