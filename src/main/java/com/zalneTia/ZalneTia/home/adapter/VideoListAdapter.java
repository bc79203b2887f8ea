/*
 * Shows each VideoBean as a full-width cropped thumbnail with title, author, like and comment
 * counts and a play icon. Thumbnail taps go to a static listener shared by every instance. Each
 * bind records its holder in a static field, and a listener added when the adapter attaches to a
 * RecyclerView clears that field once the list leaves its window.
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

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private List<VideoBean> listVideo;
    private Context context;

    public VideoListAdapter(List<VideoBean> listVideo, Context context) {
        this.listVideo = listVideo;
        this.context = context;
    }

    /**
     * Holds one row's thumbnail, play icon, title, author, count views and info layout, looked up
     * once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, imageViewPlay;
        TextView Comments, Like, PictureAuther, PictureTitle;
        RelativeLayout InformationRL;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.video_list_grade_item_net_img1);
            Comments = (TextView) itemView.findViewById(R.id
                    .video_list_grade_item_net_img_comments_count1);
            Like = (TextView) itemView.findViewById(R.id.video_list_grade_item_net_img_like_count1);
            PictureTitle = (TextView) itemView.findViewById(R.id.video_list_grade_item_net_img_mame1);
            PictureAuther = (TextView) itemView.findViewById(R.id.video_list_grade_item_net_img_auther);
            InformationRL = (RelativeLayout) itemView.findViewById(R.id.video_list_item_net_img_rl1);
            imageViewPlay = (ImageView) itemView.findViewById(R.id.video_list_page_item_play_button_img);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Static: setting it through any instance affects all of them, and a null value turns taps
     * into no-ops.
     */
    public static OnItemClickListener mOnItemClickListener;

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_videolist_page_video_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Attaches the window listener to the RecyclerView itself, not to a row, so the detach
     * callback fires when the whole list leaves the window.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dropping the static reference stops the class from keeping the last bound row's
                // views reachable after the list is gone.
                holder = null;
            }
        });
    }

    /**
     * Static and shared by all instances; every bind overwrites it with the last holder bound, and it is
     * cleared when the list leaves its window.
     */
    public static ViewHolder holder;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Unlike VideoAdapter, the image fills the width and wraps its height, and CENTER_CROP
        // fills that box without letter-boxing; params are reapplied on each bind so recycled rows
        // are reset.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.holder = holder;
        VideoBean videoBean = listVideo.get(position);
        holder.PictureTitle.setText(videoBean.getDocTitle());
        holder.Like.setText(videoBean.getFilePariseCount());
        holder.Comments.setText(videoBean.getFileCommentsCount());
        // The author name is shown with a leading @, so a user name "abc" becomes "@abc".
        holder.PictureAuther.setText("@" + videoBean.getUserName());
        //对图片的宽高进行自定义
        int width = DensityUtil.dip2px(context, 320);
        Glide.with(context)
                .load(videoBean.getPhoneThumbnailPathUrl()+PictureConfig.setPictureWith(width))
                .centerCrop()
                .placeholder(R.mipmap.demo)//默认图片
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.imageView);

        // Shown on each bind, since every row is a video.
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
