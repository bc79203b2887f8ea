/*
 * Binds a list of PersonFestivalObj items into rows that reuse the discover item layout, switched
 * into a title-and-author mode: every counter and icon is hidden, the linear title block is shown,
 * and Glide loads the item's picture from its file path plus a width suffix. Taps on the picture
 * go to one static listener with the position captured at bind time. The last holder bound is kept
 * in a static field. That field is cleared when the RecyclerView leaves its window.
 */
package com.zalneTia.ZalneTia.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.PersonFestivalObj;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class FestivalProductionAdapter extends RecyclerView.Adapter<FestivalProductionAdapter.ViewHolder> {
    /**
     * This is the caller's own list, kept by reference, so getItemCount and binding always read
     * its current contents.
     */
    private List<PersonFestivalObj> listFestival;
    private Context context;
    /**
     * Static: overwritten on every bind with the last holder bound, cleared when the list leaves
     * its window, and shared by all instances of this adapter.
     */
    public static ViewHolder holder;
    /**
     * Static, so setting it through any adapter instance replaces it for every instance; while it
     * is null, taps on the picture do nothing.
     */
    public static OnItemClickListener mOnItemClickListener;


    public FestivalProductionAdapter(List<PersonFestivalObj> listFestival, Context context) {
        this.listFestival = listFestival;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with the parent so the root's layout params resolve, but attachToRoot is false
        // because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_discover_recl_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reset on every bind so a recycled view starts from the same size: the width fills the
        // row and the height follows the loaded picture.
        final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageView.setLayoutParams(params);
        // This writes the static field, not a per-instance one, so any adapter binding a row
        // replaces it.
        this.holder = holder;
        // get throws IndexOutOfBoundsException if the list shrank without the adapter being
        // notified.
        final PersonFestivalObj OBJ = listFestival.get(position);
        // All five icon and count pairs are hidden in this mode; nothing later in this method
        // shows them again.
        holder.browse.setVisibility(View.GONE);
        holder.PictureBrowseCount.setVisibility(View.GONE);

        holder.like.setVisibility(View.GONE);
        holder.PictureLikeCount.setVisibility(View.GONE);

        holder.comments.setVisibility(View.GONE);
        holder.PictureCommmentsCount.setVisibility(View.GONE);

        holder.collection.setVisibility(View.GONE);
        holder.PictureCollectionCount.setVisibility(View.GONE);
        holder.reward.setVisibility(View.GONE);
        holder.PictureRewardCount.setVisibility(View.GONE);
        // The title and author go into both the relative block and the linear block, but only the
        // linear block is made visible below.
        holder.PictureTitle.setText(OBJ.getDocTiTle());
        holder.PictureAuther.setText("@" + OBJ.getUserName());
        holder.RelateivateShow.setVisibility(View.GONE);
        holder.LinearShow.setVisibility(View.VISIBLE);
        holder.Title.setText(OBJ.getDocTiTle());
        holder.Auther.setText("@" + OBJ.getUserName());

        // A 750 dp width converted to pixels; setPictureWith turns it into the string appended to
        // the file path to form the request.
        int weith = DensityUtil.dip2px(context, 750);
        Log.d("123654", "onBindViewHolder: ------------------------" + OBJ.getFilePath());
        // The placeholder shows while loading, dontAnimate skips the fade when the picture
        // replaces it, and RESULT caches the transformed image on disk rather than the source.
        Glide.with(context).
                load(OBJ.getFilePath() +
                        PictureConfig.setPictureWith(weith)).
                fitCenter().
                placeholder(R.mipmap.demo).
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                into(holder.imageView);
        Log.d("123456", "onBindViewHolder: -------------------------" + OBJ.getFilePath());


        // position is the value captured at this bind; the listener is replaced on each rebind of
        // the view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
        holder.ItemRela.setVisibility(View.VISIBLE);


    }


    /**
     * Each time this adapter is attached to a RecyclerView, a new attach-state listener is added
     * to that RecyclerView.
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
                // This clears the adapter's static holder field, so after detaching the field
                // stays null until the next bind.
                holder = null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFestival.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter; views are
     * looked up once here so binding never searches the tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView browse;
        private ImageView like;
        private ImageView comments;
        private ImageView collection;
        private ImageView reward;
        private TextView PictureTitle;
        private TextView PictureAuther;
        private TextView PictureLikeCount;
        private TextView PictureCommmentsCount;
        private TextView PictureBrowseCount;
        private TextView PictureCollectionCount;
        private TextView PictureRewardCount;
        private RelativeLayout ItemRela;
        private RelativeLayout RelateivateShow;
        private LinearLayout LinearShow;
        private TextView Title;
        private TextView Auther;
        private ImageView PriseCup;

        public ViewHolder(View itemView) {
            super(itemView);
            browse = (ImageView) itemView.findViewById(R.id.browse_img);
            like = (ImageView) itemView.findViewById(R.id.like_img);
            comments = (ImageView) itemView.findViewById(R.id.comments_img);
            collection = (ImageView) itemView.findViewById(R.id.collection_img);
            reward = (ImageView) itemView.findViewById(R.id.reward_img);
            PictureTitle = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_title);
            PictureAuther = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_auther);
            PictureLikeCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_like_count);
            PictureCommmentsCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_comments_count);
            PictureBrowseCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_browse_count);
            PictureCollectionCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_collection_count);
            PictureRewardCount = (TextView) itemView.findViewById(R.id.item_discover_review_item_img_reward_count);
            imageView = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img);
            PriseCup = (ImageView) itemView.findViewById(R.id.item_discover_review_item_img_is_add_event);
            ItemRela = (RelativeLayout) itemView.findViewById(R.id.discover_item_rela);
            RelateivateShow = (RelativeLayout) itemView.findViewById(R.id.relativate_show);
            LinearShow = (LinearLayout) itemView.findViewById(R.id.festival_specail_show_linear);
            Title = (TextView) itemView.findViewById(R.id.text_linear_title);
            Auther = (TextView) itemView.findViewById(R.id.text_linear_auther);
            ButterKnife.bind(this, itemView);
            // Lets code that only has the row view get this holder back through getTag.
            itemView.setTag(this);
        }
    }
}
