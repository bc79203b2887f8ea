/*
 * Shows one group's pictures as a horizontal strip, each cell giving a Glide-loaded image with
 * title, like count and comment count. Image URLs get a height suffix from PictureConfig built
 * from 160 dp converted to pixels. A tap on the image is routed by type: 0 goes to
 * mOnItemClickListener, any other value to mOnItemClickListener2. Both listeners receive the
 * picture's index in this strip and the owning group's position from the outer adapter. Both
 * listener fields are static, so they are shared by every strip on screen.
 */
package com.zalneTia.ZalneTia.events.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.object.EventsPictureOBJ;
import com.zalneTia.ZalneTia.home.utils.ImageLoader;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class ReviewReclHorizontalAdapter extends RecyclerView.Adapter<ReviewReclHorizontalAdapter.ViewHolder> {

    private Context context;
    private List<EventsPictureOBJ> listReview;
    private ImageLoader imageLoader;
    /**
     * Index of the owning group in the outer list, fixed for the life of this adapter and reported
     * with every tap.
     */
    private int EventsPostion;
    /**
     * Static, so setting it from anywhere affects all instances; each set call replaces the
     * previous listener.
     */
    public static ReviewReclHorizontalAdapter.OnItemClickListener mOnItemClickListener;
    public static ReviewReclHorizontalAdapter.OnItemClickListener2 mOnItemClickListener2;
    private int type = -1;

    public ReviewReclHorizontalAdapter(List<EventsPictureOBJ> listReview, Context context, int EventsPostion, int type) {
        this.context = context;
        this.listReview = listReview;
        imageLoader = new ImageLoader();
        this.EventsPostion = EventsPostion;
        this.type = type;
    }

    public static void setOnItemClickListener(ReviewReclHorizontalAdapter.OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    public static void setOnItemClickListener2(ReviewReclHorizontalAdapter.OnItemClickListener2 mOnItemClickLitener2) {
        mOnItemClickListener2 = mOnItemClickLitener2;
    }

    @Override
    public ReviewReclHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_events_review_horizontal_rec_item, parent, false);
        ReviewReclHorizontalAdapter.ViewHolder holder = new ReviewReclHorizontalAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReviewReclHorizontalAdapter.ViewHolder holder, final int position) {
        // Layout params are reset to wrap content on every bind because the holder may be recycled
        // from another cell.
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final EventsPictureOBJ reviewEventOBJ = listReview.get(position);

        holder.PictureCommmentsCount.setText(reviewEventOBJ.getFileCommentsCount());
        holder.PictureLikeCount.setText(reviewEventOBJ.getFilePariseCount());
        holder.PictureTitle.setText(reviewEventOBJ.getDocTitle());
        // 160 dp converted to pixels; the result is turned into a URL suffix by
        // PictureConfig.setPictureHeight so the server returns a matching height.
        int height = DensityUtil.dip2px(context, 160);


        // The placeholder shows until loading finishes, and DiskCacheStrategy.RESULT keeps the
        // transformed, center-cropped image on disk rather than the source.
        Glide.with(context).load(reviewEventOBJ.getFilePath() + PictureConfig.setPictureHeight(height)).centerCrop().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 uses the first listener; every other value, including -1, uses the
                // second.
                if (type == 0) {
                    if (mOnItemClickListener != null) {
                        // position is the picture's index in this strip, EventsPostion the group's
                        // index in the outer list.
                        mOnItemClickListener.onItemClick(holder.imageView, position, EventsPostion);
                    }
                } else {
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(holder.imageView, position, EventsPostion);
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    /**
     * Views of one picture cell, looked up by id when the cell is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView PictureTitle;
        private TextView PictureAuther;
        private TextView PictureLikeCount;
        private TextView PictureCommmentsCount;

        public ViewHolder(View itemView) {
            super(itemView);

            PictureTitle = (TextView) itemView.findViewById(R.id.item_events_review_img_title);

            PictureAuther = (TextView) itemView.findViewById(R.id.item_events_review_img_auther);

            PictureLikeCount = (TextView) itemView.findViewById(R.id.item_events_review_img_like_count);

            PictureCommmentsCount = (TextView) itemView.findViewById(R.id.item_events_review_img_comments_count);

            imageView = (ImageView) itemView.findViewById(R.id.item_events_review_img);
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }

    /**
     * Same signature as OnItemClickListener2; the adapter's type decides which one is called.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int EventsPosition);
    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, int EventsPosition);
    }
}
