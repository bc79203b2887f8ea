/*
 * Shows each VideoBean as a thumbnail with like and comment counts and a play icon, loading the
 * thumbnail through Glide at a fixed pixel height. Taps on the thumbnail go to a static listener
 * shared by every instance, and each bind also stores its holder in a static field.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.VideoBean;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private List<VideoBean> listVideo;
    private Context context;

    public VideoAdapter(List<VideoBean> listVideo, Context context) {
        this.listVideo = listVideo;
        this.context = context;
    }

    /**
     * Holds the views of one video row; title, author and the info layout are looked up, but this
     * adapter's bind writes only the counts, image and play icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, imageViewPlay;
        TextView Comments, Like, PictureAuther, PictureTitle;
        RelativeLayout InformationRL;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.grade_item_net_img1);
            Comments = (TextView) itemView.findViewById(R.id.grade_item_net_img_comments_count1);
            Like = (TextView) itemView.findViewById(R.id.grade_item_net_img_like_count1);
            PictureTitle = (TextView) itemView.findViewById(R.id.grade_item_net_img_mame1);
            PictureAuther = (TextView) itemView.findViewById(R.id.grade_item_net_img_auther);
            InformationRL = (RelativeLayout) itemView.findViewById(R.id.grade_item_net_img_rl1);
            imageViewPlay = (ImageView) itemView.findViewById(R.id.hoime_page_item_play_button_img);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Static: a listener set through any instance serves all of them, and null makes thumbnail
     * taps do nothing.
     */
    public static OnItemClickListener mOnItemClickListener;

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_page_video_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    /**
     * Static and written through the instance on each bind, so it refers to the last holder bound
     * by any VideoAdapter.
     */
    public static ViewHolder holder;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Layout params are reset on every bind, with the height filling the parent and the width
        // wrapping the image, so recycled rows do not keep a different size.
        final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        this.holder = holder;
        final VideoBean videoBean = listVideo.get(position);
        holder.Like.setText(videoBean.getFilePariseCount());
        holder.Comments.setText(videoBean.getFileCommentsCount());
        //对图片的宽高进行自定义
        int height = DensityUtil.dip2px(context, 160);
        // fitCenter keeps the whole thumbnail visible and RESULT caches the resized image on disk;
        // unlike the other image adapters, no placeholder is set.
        Glide.with(context)
                .load(videoBean.getPhoneThumbnailPathUrl() + PictureConfig.setPictureHeight
                        (height))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);

        // Every row is a video, so the play icon is shown on each bind.
        holder.imageViewPlay.setVisibility(View.VISIBLE);
        //如果设置了监听器,则激活
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        //管理记录条数
        int size = listVideo.size();
        return size;
    }
}
