/*
 * Binds ImageFile pictures to cards that show a title, author, several counts and a full-width
 * image, plus a select mark and a badge. A GetDiscoverData callback per picture sets the badge's
 * visibility. The list and both click listeners are static fields, so every instance shares them
 * and the most recently constructed adapter's list is the one all instances read. Taps on the
 * image or the select mark go to the registered listeners with the bound position. Partial rebinds
 * with a String payload change only the select mark.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.adapter;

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
import com.zalneTia.ZalneTia.discover.discover_data.GetDiscoverData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.util.List;

public class FestivalAlbumVertrialAdapter extends RecyclerView.Adapter<FestivalAlbumVertrialAdapter.ViewHolder> {
    private Context context;
    /**
     * Constructing any instance replaces this list for all instances. getItemCount and both bind
     * methods read it.
     */
    public static List<ImageFile> listReview;
    public static int index = 0;

    /**
     * Registers the select-mark listener for every instance, because the field is static. Until it
     * is set, taps on the mark are ignored.
     */
    public static void setOnItemSelectImageClickListener(OnItemSelectImageClickListener onItemClickLitener) {
        mOnItemSelectImageClickListener = onItemClickLitener;
    }

    public static OnItemSelectImageClickListener mOnItemSelectImageClickListener;

    public static void setOnItemClickListener(OnItemClickListener onItemClickLitener) {
        mOnItemClickListener = onItemClickLitener;
    }

    public static OnItemClickListener mOnItemClickListener;


    /**
     * Stores the list by reference in the static field.
     */
    public FestivalAlbumVertrialAdapter(List<ImageFile> list, Context context) {
        this.context = context;
        listReview = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_picture_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Each bind resets the image to full width, with height following the picture and centred
        // fitting, because a recycled holder may carry other settings.
        ViewGroup.LayoutParams layoutParams1 = viewHolder.imageView.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.imageView.setLayoutParams(layoutParams1);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final ImageFile netPictureObj = listReview.get(i);
        viewHolder.PictureCommmentsCount.setText(netPictureObj.getFileCommentsCount());
        viewHolder.PictureLikeCount.setText(netPictureObj.getFilePraiseCount());
        viewHolder.PictureAuther.setText("@" + netPictureObj.getAutherName());
        viewHolder.PictureBrowseCount.setText(netPictureObj.getFileBrowseCount());
        viewHolder.PictureCollectionCount.setText(netPictureObj.getFileCollectionCount());
        viewHolder.PictureRewardCount.setText(netPictureObj.getFileRewardCount());
        viewHolder.PictureTitle.setText(netPictureObj.getFileTitle());
        // The mark follows the item's isSelect flag. Only the payload bind below flips that flag.
        if (netPictureObj.isSelect()) {
            viewHolder.imageSelectState.setImageDrawable(context.getResources().getDrawable(R.drawable.select_green));
        } else {
            viewHolder.imageSelectState.setImageDrawable(context.getResources().getDrawable(R.drawable.select_white));
        }
        viewHolder.imageSelectState.setVisibility(View.VISIBLE);
        viewHolder.imageSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemSelectImageClickListener != null) {
                    // Passes i, the position captured when this row was bound.
                    mOnItemSelectImageClickListener.onItemClick(viewHolder.imageSelectState, i);
                }

            }
        });

        // Converts 750dp to pixels as the requested width. File type "1" loads from the thumbnail
        // path and any other type from the file path; both show the demo placeholder while
        // loading.
        final int weith = DensityUtil.dip2px(context, 750);
        if (netPictureObj.getFileType().equals("1")) {
            Glide.with(context).load(netPictureObj.getPhonethumbnailpathimg().toString() + PictureConfig.setPictureWith(weith)).
                    fitCenter().
                    dontAnimate().
                    placeholder(R.mipmap.demo).
                    thumbnail(0.5f).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        } else {
            Glide.with(context).load(netPictureObj.getFilePath().toString() + PictureConfig.setPictureWith(weith)).
                    fitCenter().
                    dontAnimate().
                    placeholder(R.mipmap.demo).
                    thumbnail(0.5f).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder.imageView, i);
                }
            }
        });
        final String picId = netPictureObj.getId();
        // The badge is tagged with this picture's id and hidden until the callback answers, so a
        // recycled holder does not keep the previous picture's badge.
        viewHolder.PriseCup.setTag(picId);
        viewHolder.PriseCup.setVisibility(View.INVISIBLE);
        GetDiscoverData getPicInfot = new GetDiscoverData(3, context, picId);
        getPicInfot.setGetPicEventsInforRequestCodeListener(new GetDiscoverData.OnGetPicEventsInforCodeListener() {
            @Override
            public void onGetCode(boolean PicCode) {
                if (PicCode) {
                    viewHolder.PriseCup.post(() -> {
                        // post runs the change on the view's thread. The == check compares the
                        // exact String object tagged in this bind, so a result for a picture the
                        // holder no longer shows is dropped.
                        if (viewHolder.PriseCup.getTag() == picId) {
                            viewHolder.PriseCup.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    viewHolder.PriseCup.post(() -> {
                        if (viewHolder.PriseCup.getTag() == picId) {
                            viewHolder.PriseCup.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });

        viewHolder.ItemRela.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this is a full bind. Otherwise only the first payload is read, and it
        // must be a String.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String action = (String) payloads.get(0);
            // "show" and "hide" reset the mark to white and change its visibility, but leave the
            // item's isSelect flag as it is.
            if (action.equals("show")) {
                holder.imageSelectState.setImageResource(R.drawable.select_white);
                holder.imageSelectState.setVisibility(View.VISIBLE);
            } else if (action.equals("hide")) {
                holder.imageSelectState.setImageResource(R.drawable.select_white);
                holder.imageSelectState.setVisibility(View.INVISIBLE);
            } else {
                // Any other string toggles isSelect on the item and switches the mark between
                // green and white to match.
                ImageFile imageFile = listReview.get(position);
                if (imageFile.isSelect()) {
                    imageFile.setSelect(false);
                    holder.imageSelectState.setImageResource(R.drawable.select_white);
                } else {
                    imageFile.setSelect(true);
                    holder.imageSelectState.setImageResource(R.drawable.select_green);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return listReview.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView PictureTitle;
        private ImageView imageView;
        private TextView PictureAuther;
        private TextView PictureLikeCount;
        private TextView PictureCommmentsCount;
        private ImageView PriseCup;
        private TextView PictureBrowseCount;
        private TextView PictureCollectionCount;
        private TextView PictureRewardCount;
        private RelativeLayout ItemRela;
        private ImageView imageSelectState;


        public ViewHolder(View view) {
            super(view);
            PictureTitle = (TextView) view.findViewById(R.id.item_album_review_item_img_title);
            PictureAuther = (TextView) view.findViewById(R.id.item_album_review_item_img_auther);
            PictureLikeCount = (TextView) view.findViewById(R.id.item_album_review_item_img_like_count);
            PictureCommmentsCount = (TextView) view.findViewById(R.id.item_album_review_item_img_comments_count);
            PictureBrowseCount = (TextView) view.findViewById(R.id.item_album_review_item_img_browse_count);
            PictureCollectionCount = (TextView) view.findViewById(R.id.item_album_review_item_img_collection_count);
            PictureRewardCount = (TextView) view.findViewById(R.id.item_album_review_item_img_reward_count);
            imageView = (ImageView) view.findViewById(R.id.item_album_review_item_img);
            PriseCup = (ImageView) view.findViewById(R.id.item_album_review_item_img_is_add_event);
            ItemRela = (RelativeLayout) view.findViewById(R.id.item_album_item_rela);
            imageSelectState = (ImageView) view.findViewById(R.id.item_album_select_img);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int i);
    }

    /**
     * Has the same signature as OnItemClickListener, but is fired from the select mark instead of
     * the image.
     */
    public interface OnItemSelectImageClickListener {
        void onItemClick(View view, int i);
    }
}
